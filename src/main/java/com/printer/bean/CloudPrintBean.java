package com.printer.bean;

/**
 * The server's answer to a cloud print task: code 0 means the task was accepted, msg says why not.
 */
public class CloudPrintBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
