package com.evberio.app.widget.web.bean;

/**
 * What a page asks to share; only its title is read.
 */
public class ShareInfoBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
