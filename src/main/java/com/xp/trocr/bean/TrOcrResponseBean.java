package com.xp.trocr.bean;

/**
 * Answer of the handwriting-removal service: code 0 carries the cleaned page in data.media_id as
 * base64, any other code is an error.
 */
public class TrOcrResponseBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String media_id;

        public String getMedia_id() {
            return media_id;
        }
    }
}
