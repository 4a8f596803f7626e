/*
 * Carries one problem type as three strings (a description, a qtype code and a type) with plain
 * getters and setters. The fields are package-private, so code in the same package can also reach
 * them directly.
 */
package com.evberio.app.ui.mine.bean;

public class FeedbackProblemTypeBean {

    String desc;
    String qtype;
    String type;


    public String getDesc() {
        return desc;
    }

    public String getQtype() {
        return qtype;
    }

    public String getType() {
        return type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public void setType(String type) {
        this.type = type;
    }
}
