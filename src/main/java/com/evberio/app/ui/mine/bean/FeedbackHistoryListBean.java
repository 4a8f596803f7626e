/*
 * Groups feedback history records into a hardware list and a software list of FeedbackHistoryBean,
 * read and replaced through plain accessors.
 */
package com.evberio.app.ui.mine.bean;

import java.util.List;

public class FeedbackHistoryListBean {
    private List<FeedbackHistoryBean> hardwares;
    private List<FeedbackHistoryBean> softwares;

    public List<FeedbackHistoryBean> getHardwares() {
        return hardwares;
    }

    public List<FeedbackHistoryBean> getSoftwares() {
        return softwares;
    }

    public void setHardwares(List<FeedbackHistoryBean> hardwares) {
        this.hardwares = hardwares;
    }

    public void setSoftwares(List<FeedbackHistoryBean> softwares) {
        this.softwares = softwares;
    }
}
