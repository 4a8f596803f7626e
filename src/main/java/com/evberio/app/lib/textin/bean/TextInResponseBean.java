/*
 * Top-level response object. TextInHelper checks code against 200, uses message as the error text
 * otherwise, and reads result on success. duration, version and x_request_id are carried but not
 * read there. There is no validation in the getters or setters, and result stays null unless it is
 * set.
 */
package com.evberio.app.lib.textin.bean;

public class TextInResponseBean {
    /**
     *  状态码，同http请求的code
     */
    private int code;
    /**
     *  任务耗时
     */
    private int duration;

    private String message;
    private TextInResultBean result;
    private String version;
    /**
     *  本次请求的requestId
     */
    private String x_request_id;

    public int getCode() {
        return code;
    }

    public int getDuration() {
        return duration;
    }

    public String getMessage() {
        return message;
    }

    public TextInResultBean getResult() {
        return result;
    }

    public String getVersion() {
        return version;
    }

    public String getX_request_id() {
        return x_request_id;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(TextInResultBean result) {
        this.result = result;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setX_request_id(String x_request_id) {
        this.x_request_id = x_request_id;
    }
}
