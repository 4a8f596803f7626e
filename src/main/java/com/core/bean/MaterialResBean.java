/*
 * Groups eight picture slots for one material resource, each a FeedPicBean: add-left, down, left,
 * list, resource, right, top and download. Each slot has a plain getter and setter and may be
 * null. Because FeedPicBean equality uses only its pic string, two slots with the same pic compare
 * equal.
 */
package com.core.bean;

public class MaterialResBean {

    /**
     * Every slot has the same type, so a caller must pick the slot by its getter name.
     */
    private FeedPicBean addLeftUrl;
    private FeedPicBean downUrl;
    private FeedPicBean leftUrl;
    private FeedPicBean listUrl;
    private FeedPicBean resUrl;
    private FeedPicBean rightUrl;
    private FeedPicBean topUrl;
    private FeedPicBean downloadUrl;

    public FeedPicBean getAddLeftUrl() {
        return addLeftUrl;
    }

    public void setAddLeftUrl(FeedPicBean addLeftUrl) {
        this.addLeftUrl = addLeftUrl;
    }

    public FeedPicBean getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(FeedPicBean downUrl) {
        this.downUrl = downUrl;
    }

    public FeedPicBean getLeftUrl() {
        return leftUrl;
    }

    public void setLeftUrl(FeedPicBean leftUrl) {
        this.leftUrl = leftUrl;
    }

    public FeedPicBean getListUrl() {
        return listUrl;
    }

    public void setListUrl(FeedPicBean listUrl) {
        this.listUrl = listUrl;
    }

    public FeedPicBean getResUrl() {
        return resUrl;
    }

    public void setResUrl(FeedPicBean resUrl) {
        this.resUrl = resUrl;
    }

    public FeedPicBean getRightUrl() {
        return rightUrl;
    }

    public void setRightUrl(FeedPicBean rightUrl) {
        this.rightUrl = rightUrl;
    }

    public FeedPicBean getTopUrl() {
        return topUrl;
    }

    public void setTopUrl(FeedPicBean topUrl) {
        this.topUrl = topUrl;
    }

    public FeedPicBean getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(FeedPicBean downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
