/*
 * Carries the outcome of one upload: the remote url, the local file path it came from, a success
 * flag and an optional message, all changeable after construction through setters.
 */
package com.core.oss.bean;

/**
 * 上传结果实体
 */
public class OSSUploadResultBean {


    private String url;
    private String localPath;
    private boolean isSuccess;
    private String message;

    /**
     * Delegates with an empty message, so results built this way return "" rather than null from
     * getMessage.
     */
    public OSSUploadResultBean(String url, String localPath, boolean isSuccess) {
        this(url, localPath, isSuccess, "");
    }

    public OSSUploadResultBean(String url, String localPath, boolean isSuccess, String message) {
        this.url = url;
        this.localPath = localPath;
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Named setSuccess to pair with isSuccess(); it writes the isSuccess field.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
