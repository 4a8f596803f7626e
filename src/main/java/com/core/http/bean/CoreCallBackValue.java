/*
 * Callback result combining a success flag, an error code, typed data and a free key/value map.
 * The data constructors derive success from the code, where only 200 succeeds. The create factory
 * sets the flag directly and leaves the code at -1111 and the data null.
 */
package com.core.http.bean;

import com.core.util.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

public class CoreCallBackValue<T> {
    private Map<String, Object> map = new HashMap<>();
    private int errorCode = -1111;
    private T data;
    private boolean isSuccess;

    private CoreCallBackValue(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public static CoreCallBackValue create(boolean isSuccess) {
        CoreCallBackValue callBackValue = new CoreCallBackValue(isSuccess);
        return callBackValue;
    }

    public CoreCallBackValue add(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public Object get(String key) {
        return map.get(key);
    }

    public T getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public CoreCallBackValue(T data) {
        // Example: non-null data gives code 200 and success; data that ObjectUtils.isNull reports
        // gives -1111 and failure.
        this(ObjectUtils.isNull(data) ? -1111 : 200, data);
    }

    public CoreCallBackValue(int errorCode, T data) {
        this.errorCode = errorCode;
        this.data = data;
        this.isSuccess = errorCode == 200;
    }
}
