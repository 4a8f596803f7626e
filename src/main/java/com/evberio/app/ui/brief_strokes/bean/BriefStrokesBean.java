/*
 * Plain data holder for one stroke item: name, remark and type strings, plus a PicVo holding the
 * picture string and its numbers, read by the adapter and the fragment.
 */
package com.evberio.app.ui.brief_strokes.bean;

public class BriefStrokesBean {
    private String name;
    private PicVo picVo;
    private String remark;
    private String type;

    public String getName() {
        return name;
    }

    public PicVo getPicVo() {
        return picVo;
    }

    public String getRemark() {
        return remark;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicVo(PicVo picVo) {
        this.picVo = picVo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(String type) {
        this.type = type;
    }
}
