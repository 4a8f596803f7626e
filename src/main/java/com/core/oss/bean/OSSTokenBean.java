/*
 * Plain data holder for an OSS token response: temporary access key fields, a security token, the
 * request id, an expiration value and a nested OSSParamBean. It has no logic of its own. Each
 * field is filled and read only through its setter and getter, and nothing is validated or
 * converted on the way.
 */
package com.core.oss.bean;

/**
 * OSS Token 接口实体类
 */

public class OSSTokenBean {

    private String accessKey;
    private String accessKeyId;
    private String accessKeySecret;
    /**
     * Kept as the raw string it was set with; nothing here parses it or checks whether the token
     * has expired.
     */
    private String expiration;
    private OSSParamBean paramMap;
    private String requestId;
    private String securityToken;

    public String getAccessKey() {
        return accessKey;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getExpiration() {
        return expiration;
    }

    public OSSParamBean getParamMap() {
        return paramMap;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setParamMap(OSSParamBean paramMap) {
        this.paramMap = paramMap;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
