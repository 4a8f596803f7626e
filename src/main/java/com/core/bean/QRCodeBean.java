/*
 * Holds a scanned code's type and a params string. toString serialises the bean with CoreJsonUtil
 * and puts the STARAPP prefix in front.
 */
package com.core.bean;

import com.core.util.CoreJsonUtil;

/**
 * 扫码之后返回的静态码数据
 */
public class QRCodeBean {

    public static final String STARAPP = "starApp:";

    private int type;
    private String params;

    public String getParams() {
        return params;
    }

    public int getType() {
        return type;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Any string use of the bean, such as concatenation or logging, yields the prefixed JSON form,
     * not a debug view.
     */
    @Override
    public String toString() {
        return STARAPP + CoreJsonUtil.toJson(this);
    }

    public static class TYPE {
        /**
         * Type value 1; no other type constant is defined here.
         */
        public static final int APPLY_FRIEND = 1;
    }
}
