/*
 * Shared error codes used when reporting failed requests to callers.
 */
package com.core.http;

public interface ErrorCode {

    int CODE_UNKNOWN = -1111;
    int CODE_SUCCESS = 200;

    //网络错误
    int CODE_NETWORK_ERROR = -999;
}
