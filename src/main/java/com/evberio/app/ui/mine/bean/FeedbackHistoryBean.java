/*
 * Holds one feedback history record behind plain getters and setters, and turns its
 * slash-separated problem-type codes into one joined label. getQtypeString fills a per-instance
 * lookup map from string resources on its first call. It then maps each code in qtype through that
 * map and joins the results with '、'.
 */
package com.evberio.app.ui.mine.bean;

import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.evberio.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackHistoryBean {
    private String content;
    private String createTime;
    private List<String> images;
    private int isRead;
    private String printerType;
    private String qtype;
    private String result;
    private String type;
    /**
     * Built lazily by getQtypeString and null until then; each instance keeps its own map rather
     * than sharing one.
     */
    private Map<String, String> qTypeHashMap;


    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<String> getImages() {
        return images;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getPrinterType() {
        return printerType;
    }

    public String getQtype() {
        return qtype;
    }

    /**
     * Example: qtype "crash/notclear" splits into two codes and gives the crash label, then '、',
     * then the not-clear label. A code that is not in the map comes back as a null lookup, which
     * StringBuilder.append writes as the text null.
     */
    public String getQtypeString() {
        // The map is filled only while it is empty, so the resource lookups happen once per
        // instance and later calls reuse it.
        if (ObjectUtils.isEmpty(qTypeHashMap)) {
            qTypeHashMap = new HashMap<>();
            qTypeHashMap.put("crash", StringUtils.getString(R.string.help_crash));
            qTypeHashMap.put("download", StringUtils.getString(R.string.help_download));
            qTypeHashMap.put("other", StringUtils.getString(R.string.help_others));
            qTypeHashMap.put("printjam", StringUtils.getString(R.string.help_paper_block));
            qTypeHashMap.put("notresizetext", StringUtils.getString(R.string.help_not_resize_text));
            qTypeHashMap.put("pagebeautifly", StringUtils.getString(R.string.help_page_beautifly));
            qTypeHashMap.put("featureoptimization", StringUtils.getString(R.string.help_feature_optimization));
            qTypeHashMap.put("notclear", StringUtils.getString(R.string.help_not_clear));
            qTypeHashMap.put("cannotconnect", StringUtils.getString(R.string.help_cannot_connect));
        }
        String[] split = getQtype().split("/");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            // The last code gets no trailing separator, so n codes produce n-1 '、' marks.
            if (i == split.length - 1) {
                builder.append(qTypeHashMap.get(split[i]));
            } else {
                builder.append(qTypeHashMap.get(split[i])).append("、");
            }

        }

        return builder.toString();
    }

    public String getResult() {
        return result;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setType(String type) {
        this.type = type;
    }
}
