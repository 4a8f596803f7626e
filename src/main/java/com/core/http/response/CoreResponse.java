package com.core.http.response;

import com.core.util.CoreJsonUtil;

/**
 * The type Core response.
 */
public class CoreResponse<T> {
    /**
     * Mirrors the server JSON envelope: a "head" with ret and msg, and a typed "data".
     */
    private CoreHeader head;
    private T data;

    /**
     * Instantiates a new Core response.
     *
     * @param head the head
     * @param data the data
     */
    public CoreResponse(CoreHeader head, T data) {
        this.head = head;
        this.data = data;
    }

    /**
     * Instantiates a new Core response.
     */
    public CoreResponse() {

    }

    /**
     * Gets data.
     *
     * @return the data
     */
    public T getData() {
        return data;
    }

    /**
     * Gets head.
     *
     * @return the head
     */
    public CoreHeader getHead() {
        return head;
    }

    /**
     * Is success boolean.
     *
     * @return the boolean
     */
    public boolean isSuccess() {
        // A missing head counts as failure even when data is present, unlike CoreHeader.isSuccess
        // on a default header.
        return head != null && head.getRet() == 0;
    }

    /**
     * Sets data.
     *
     * @param data the data
     */
    public void setData(T data) {
        this.data = data;
    }

    /**
     * Sets head.
     *
     * @param head the head
     */
    public void setHead(CoreHeader head) {
        this.head = head;
    }

    @Override
    public String toString() {
        return CoreJsonUtil.toJson(this);
    }
}
