/*
 * Holds a callback name and its parameter string as a plain mutable pair; both stay null until
 * set.
 */
package com.evberio.app.ui.main.bean;

public class WebDataChangeBean {

    private String callBackName;
    private String params;

    public String getCallBackName() {
        return callBackName;
    }

    public String getParams() {
        return params;
    }

    public void setCallBackName(String callBackName) {
        this.callBackName = callBackName;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
