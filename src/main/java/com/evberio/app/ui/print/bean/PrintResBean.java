/*
 * Holds one printable resource: its kind as an int, a resource url, content text, id, user id, a
 * flag string and a second url field. RESTYPE names the three kinds that resType takes.
 */
package com.evberio.app.ui.print.bean;

public class PrintResBean {

    public static class RESTYPE{
        //笔记编辑合成的格式含文字
        public static final int NOTE_EDIT = 0;
        //原图格式打印
        public static final int PICTURE = 1;
        //声音资源
        public static final int VOICE = 2;
    }

    /**
     * Defaults to 0, which is RESTYPE.NOTE_EDIT, until setResType is called.
     */
    private int resType;// 资源类型：0-合成图片，1-非合成纯图片，2-声音
    private String resUrl;// 资源地址URL
    private String content;
    private String id;
    private String userid;
    private String flag;
    /**
     * Separate from resUrl; nothing in this class links the two fields.
     */
    private String url;

    public String getContent() {
        return content;
    }

    public String getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public int getResType() {
        return resType;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getUserid() {
        return userid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setResType(int res_type) {
        this.resType = res_type;
    }

    public void setResUrl(String res_url) {
        this.resUrl = res_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
