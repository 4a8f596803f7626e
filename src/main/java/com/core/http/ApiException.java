/*
 * A Throwable that carries a numeric error code with its message, defaulting to CODE_UNKNOWN.
 */
package com.core.http;

public class ApiException extends Throwable {

    private int code;

    public int getCode() {
        return code;
    }

    public ApiException(String message) {
        super(message);
        this.code = ErrorCode.CODE_UNKNOWN;
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
