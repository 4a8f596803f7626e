package com.evberio.app.ui.mine.bean;

/**
 * A help entry (question, strategy or video): its title, the page it opens and its cover picture.
 */
public class FeedbackQuestionBean {
    private String title;
    private String url;
    private String coverUrl;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
