/*
 * Holds one message string, set and read through its getter and setter.
 */
package com.core.bean;

/**
 * Describe 账号注销Bean
 */
public class AccountCancellationBean {
    String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
