package com.common.bean;

/**
 * The token a conversion request answers, with which its result is polled.
 */
public class TokenBean {
    private String token;

    public String getToken() {
        return token;
    }
}
