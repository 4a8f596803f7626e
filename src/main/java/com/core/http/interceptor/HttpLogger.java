/*
 * Logger for HttpLoggingInterceptor that discards every message it receives.
 */
package com.core.http.interceptor;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
    }
}
