/*
 * OkHttp interceptor that appends four identifying headers to every outgoing request before
 * passing it on. The user agent and device identifier are cached in static fields shared by all
 * instances.
 */
package com.core.http.interceptor;

import com.core.base.CoreApplication;
import com.core.util.AuthorizeUtil;
import com.core.util.CoreUtil;
import com.core.util.ObjectUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private static String userAgent;
    private static String uniqueFlag = "";

    private String getUserAgent() {
        // The http.agent property is read again on each call while the cached value is empty.
        if (ObjectUtils.isEmpty(userAgent)) {
            userAgent = System.getProperty("http.agent");
        }
        return userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Before authorization the unique-flag header is an empty string; afterwards the device
        // UUID is fetched once and cached.
        if (ObjectUtils.isEmpty(uniqueFlag) && AuthorizeUtil.isAuthorized()) {
            uniqueFlag = CoreUtil.getDeviceUuid();
        }
        Request build = chain.request().newBuilder()
                .addHeader("ua-flag", getUserAgent())
                .addHeader("unique-flag", uniqueFlag)
                .addHeader("sadais-agent", CoreApplication.getUserAgent())
                .addHeader("overseas", CoreUtil.isGoogleChannel() ? "1" : "0")
                .build();
        return chain.proceed(build);
    }
}
