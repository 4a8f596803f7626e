package com.evberio.app.ui.mine.bean;

/**
 * A printer model the user can name in a feedback: its name and picture.
 */
public class FeedbackDeviceTypeBean {
    private String name;
    private String picUrl;

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
