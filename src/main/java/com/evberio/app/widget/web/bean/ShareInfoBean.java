package com.evberio.app.widget.web.bean;

/**
 * What a page asks to share: its title, content and address.
 */
public class ShareInfoBean {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
