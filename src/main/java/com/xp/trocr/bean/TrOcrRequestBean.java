/*
 * Holds two request values, a keep_ori flag that starts false and a media_id string that starts
 * null, each with a plain getter and setter.
 */
package com.xp.trocr.bean;

public class TrOcrRequestBean {
    private boolean keep_ori;
    private String media_id;

    public String getMedia_id() {
        return media_id;
    }

    public boolean isKeep_ori() {
        return keep_ori;
    }

    public void setKeep_ori(boolean keep_ori) {
        this.keep_ori = keep_ori;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }
}
