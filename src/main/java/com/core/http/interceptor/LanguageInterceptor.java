package com.core.http.interceptor;

import com.core.util.LanguageUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells the server the app's current language, so texts come back in it.
 */
public class LanguageInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("language", LanguageUtils.getLanguage())
                .build();
        return chain.proceed(request);
    }
}
