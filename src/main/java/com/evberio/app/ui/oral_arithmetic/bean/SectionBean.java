/*
 * Named group of key points inside a course; the getter returns the same list reference that was
 * set, and both fields stay null until set.
 */
package com.evberio.app.ui.oral_arithmetic.bean;

import java.util.List;

public class SectionBean {
    private List<KeyPointBean> keypoints;
    private String sectionName;

    public List<KeyPointBean> getKeypoints() {
        return this.keypoints;
    }

    public String getSectionName() {
        return this.sectionName;
    }

    public void setKeypoints(List<KeyPointBean> keypoints) {
        this.keypoints = keypoints;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
