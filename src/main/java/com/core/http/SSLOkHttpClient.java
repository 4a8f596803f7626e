/*
 * Returns a default OkHttp builder, which uses the platform's certificate and hostname checks.
 */
package com.core.http;

import okhttp3.OkHttpClient;

public class SSLOkHttpClient {
    /**
     * 创建使用系统默认证书校验和主机名校验的 Builder
     */
    public static OkHttpClient.Builder createBuilder() {
        return new OkHttpClient.Builder();
    }
}
