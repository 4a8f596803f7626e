package com.common.bean;

/**
 * The answer of the office conversion service: its code (10000 when it went well), message and result.
 */
public class BaseBean<T> {
    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
