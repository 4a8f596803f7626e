/*
 * Plain mutable holder for one course: a list of sections, each holding key points, plus a default
 * key point, a type string, a tip string and several "extra" counters and names, all read and
 * written through matching getters and setters with no checks. The repository receives a list of
 * these from the course-list request and posts it unchanged under COURSE_LIST.
 */
package com.evberio.app.ui.oral_arithmetic.bean;

import java.util.List;

public class CourseBean {
    private String borrowKeypointTip;
    private KeyPointBean defaultKeypoint;
    /**
     * Like the other int fields, this reads 0 until set, so a stored 0 cannot be told apart from a
     * missing value.
     */
    private int extraQuestionCount;
    private int extraQuestionSelectedPosition;
    private int extraSelectedKeyPointId;
    private String extraSubjectName;
    /**
     * The getter and setter pass this list reference through as is, so changes a caller makes to
     * it are seen by every holder; it stays null until set.
     */
    private List<SectionBean> sections;
    private String type;

    public String getBorrowKeypointTip() {
        return this.borrowKeypointTip;
    }

    public KeyPointBean getDefaultKeypoint() {
        return this.defaultKeypoint;
    }

    public int getExtraQuestionCount() {
        return this.extraQuestionCount;
    }

    public int getExtraQuestionSelectedPosition() {
        return this.extraQuestionSelectedPosition;
    }

    public int getExtraSelectedKeyPointId() {
        return this.extraSelectedKeyPointId;
    }

    public String getExtraSubjectName() {
        return this.extraSubjectName;
    }

    public List<SectionBean> getSections() {
        return this.sections;
    }

    public String getType() {
        return this.type;
    }

    public void setBorrowKeypointTip(String borrowKeypointTip) {
        this.borrowKeypointTip = borrowKeypointTip;
    }

    public void setDefaultKeypoint(KeyPointBean defaultKeypoint) {
        this.defaultKeypoint = defaultKeypoint;
    }

    public void setExtraQuestionCount(int extraQuestionCount) {
        this.extraQuestionCount = extraQuestionCount;
    }

    public void setExtraQuestionSelectedPosition(int extraQuestionSelectedPosition) {
        this.extraQuestionSelectedPosition = extraQuestionSelectedPosition;
    }

    public void setExtraSelectedKeyPointId(int extraSelectedKeyPointId) {
        this.extraSelectedKeyPointId = extraSelectedKeyPointId;
    }

    public void setExtraSubjectName(String extraSubjectName) {
        this.extraSubjectName = extraSubjectName;
    }

    public void setSections(List<SectionBean> sections) {
        this.sections = sections;
    }

    public void setType(String type) {
        this.type = type;
    }
}
