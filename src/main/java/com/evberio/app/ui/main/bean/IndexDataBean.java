/*
 * Groups the home-page index data: a picture entry, an activity entry, a floating activity entry,
 * the latest version info and the paper data. The Gson annotation maps the JSON key danglingDto
 * onto the floating activity field. The activityDto field is reachable through two getter and
 * setter pairs that read and write the same value.
 */
package com.evberio.app.ui.main.bean;

import com.google.gson.annotations.SerializedName;

public class IndexDataBean {


    private IndexPicBean indexPicDto;
    private ActivityDtoBean activityDto;
    /**
     * Without this mapping Gson would look for a floatActivityBean key; the other fields use their
     * own names as keys.
     */
    @SerializedName("danglingDto")
    private FloatActivityBean floatActivityBean;
    private LatestVersionBean latestVerDto;
    private PaperListBean paperDto;


    /**
     * Reads the same field as getActivityDto, so either name returns the one stored activity.
     */
    public ActivityDtoBean getActivityDtoBean() {
        return activityDto;
    }

    public IndexPicBean getIndexPicDto() {
        return indexPicDto;
    }

    public ActivityDtoBean getActivityDto() {
        return activityDto;
    }

    public FloatActivityBean getFloatActivityBean() {
        return floatActivityBean;
    }

    public LatestVersionBean getLatestVerDto() {
        return latestVerDto;
    }
    public PaperListBean getPaperDto() {
        return paperDto;
    }

    public void setLatestVerDto(LatestVersionBean latestVerDto) {
        this.latestVerDto = latestVerDto;
    }

    public void setFloatActivityBean(FloatActivityBean floatActivityBean) {
        this.floatActivityBean = floatActivityBean;
    }

    /**
     * Writes the same field as setActivityDto, so whichever of the two is called last wins.
     */
    public void setActivityDtoBean(ActivityDtoBean activityDtoBean) {
        this.activityDto = activityDtoBean;
    }

    public void setActivityDto(ActivityDtoBean activityDto) {
        this.activityDto = activityDto;
    }

    public void setIndexPicDto(IndexPicBean indexPicDto) {
        this.indexPicDto = indexPicDto;
    }

    public void setPaperDto(PaperListBean paperDto) {
        this.paperDto = paperDto;
    }

}
