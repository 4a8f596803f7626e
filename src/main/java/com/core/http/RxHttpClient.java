/*
 * The networking entry point, which builds Retrofit services and runs raw OkHttp requests and file
 * downloads. Two shared clients are created once at class load. Both send the header and language
 * interceptors, and only tokenClient adds TokenInterceptor. The Retrofit factories choose the
 * client and base URL, while request() runs a blocking call and returns the body as text.
 * Downloads use a separate client per call with a progress interceptor, write to a ".temp" file
 * and rename it on completion. Every listener callback is posted to the main looper. For resumable
 * downloads the state carried between attempts is the partial temp file on disk.
 */
package com.core.http;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.core.constants.CoreConstants;
import com.core.http.interceptor.HeaderInterceptor;
import com.core.http.interceptor.HttpLogger;
import com.core.http.interceptor.LanguageInterceptor;
import com.core.http.interceptor.ProgressInterceptor;
import com.core.http.interceptor.TokenInterceptor;
import com.core.http.listener.OnDownloadListener;
import com.core.util.FileUtils;
import com.core.util.ObjectUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RxHttpClient {

    private static final int CONNECT_TIMEOUT_SECONDS = 30;

    private static final int READ_TIMEOUT_SECONDS = 30;

    /**
     * Shared by every token-bearing Retrofit service and by request() with withToken, so its
     * connection pool is reused across calls.
     */
    private static final OkHttpClient tokenClient = createPlainClient(new TokenInterceptor());

    private static final OkHttpClient plainClient = createPlainClient(null);

    /**
     * Builds a new client for each service created by createServiceWithNewClient. This client
     * skips the header, language and token interceptors and sends a form-encoded Content-Type
     * header instead.
     */
    private static OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(chain -> chain.proceed(chain.request()
                .newBuilder()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build()));

        // BODY level logs the full headers and bodies of every request and response through
        // HttpLogger.
        builder.addInterceptor(new HttpLoggingInterceptor(new HttpLogger()).setLevel(HttpLoggingInterceptor.Level.BODY));

        builder.proxy(Proxy.NO_PROXY);

        return builder.connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * Writes the request body into an in-memory buffer and reads it back as UTF-8; an IOException
     * returns a fixed placeholder text in place of the body.
     */
    private static String requestBodyToString(Request request) {
        try {
            Request copy = request.newBuilder().build();
            Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);

            return buffer.readUtf8();
        } catch (final IOException e) {
            return "something error when show requestBody.";
        }
    }

    private static String responseBodyToString(Response response) {
        try {
            ResponseBody body = response.body();
            assert body != null;
            BufferedSource source = body.source();
            // Asking for Long.MAX_VALUE bytes makes okio read the whole body into the source's
            // buffer.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            // UTF-8 is the fallback when the response has no Content-Type or its Content-Type
            // names no charset.
            Charset charset = UTF8_CHARSET;
            MediaType contentType = body.contentType();

            if (contentType != null) {
                charset = contentType.charset(UTF8_CHARSET);
            }

            // Reading from a clone leaves the original buffer unconsumed, so the body can still be
            // read from the response afterwards.
            return buffer.clone().readString(charset);
        } catch (final IOException e) {
            return "something error when show requestBody.";
        }
    }

    /**
     * A new Retrofit instance is built on each call against CoreConstants' API base URL and the
     * shared tokenClient; callers may want to keep the returned service.
     */
    public static <T> T createService(Class<T> clz) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CoreConstants.BaseUrl.API())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(tokenClient)
                .build();

        return retrofit.create(clz);
    }

    /**
     * Uses a caller-given base URL with a newly built client that carries no token or common
     * headers. Retrofit requires the base URL to end in "/".
     */
    public static <T> T createServiceWithNewClient(Class<T> clz, String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(createClient())
                .build();

        return retrofit.create(clz);
    }

    /**
     * Same as createService, except that the base URL is given by the caller.
     */
    public static <T> T createServiceWithUrl(Class<T> clz, String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(tokenClient)
                .build();

        return retrofit.create(clz);
    }

    /**
     * Uses the shared plainClient, so requests get the common headers but no token.
     */
    public static <T> T createTextService(Class<T> clz) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://text.example")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(plainClient)
                .build();

        return retrofit.create(clz);
    }

    /**
     * 下载文件，不支持断点续传
     */
    public static void download(String url, final String destFileDir, @NonNull OnDownloadListener listener) {
        downloadFile(url, destFileDir, listener, false);
    }

    /**
     * 下载文件，enableTempDownload 为 true 时支持断点续传
     */
    public static void downloadFile(String url, final String destFileDir, @NonNull OnDownloadListener listener, final boolean enableTempDownload) {
        // An empty URL ends the download at once, and the only callback posted to the listener is
        // onStart.
        if (ObjectUtils.isEmpty(url)) {
            listener.onStart();
            return;
        }
        // OkHttp runs callbacks on its own threads, so this handler moves every listener call onto
        // the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        Request.Builder requestBuilder = new Request.Builder().url(url);
        // The temp file name is the URL's file name plus ".temp"; for ".../a.apk" that is
        // "a.apk.temp" in destFileDir.
        File tempFile = new File(destFileDir, FileUtils.getFileName(url) + ".temp");
        if (enableTempDownload && FileUtils.isFileExists(tempFile)) {
            // The request asks for the bytes after those already saved; a 1024-byte temp file
            // gives "Range: bytes=1024-".
            requestBuilder.addHeader("Range", "bytes=" + tempFile.length() + "-");
        }
        Request request = requestBuilder.build();
        // A new client is built for each download so that its progress interceptor reports to this
        // listener only.
        OkHttpClient client = createDownloadClient(new ProgressInterceptor(percent -> handler.post(() -> listener.onProgress(percent))));
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // A network failure is reported through onStart, the same callback used for the
                // empty-URL case.
                handler.post(listener::onStart);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                File file;
                // The directory is created before the file is opened; FileOutputStream fails if
                // its parent does not exist.
                FileUtils.createOrExistsDir(destFileDir);
                try {
                    String fileName = FileUtils.getFileName(url) + ".temp";
                    file = new File(destFileDir, fileName);
                    // Only a 206 Partial Content reply means the server honoured the Range header.
                    // With any other status, such as 200 with the full file, the old partial file
                    // is removed so the new body is not added onto it.
                    if (enableTempDownload) {
                        //断点续传，服务器未返回 206 时删除临时文件重新下载
                        if (FileUtils.isFileExists(file) && response.code() != 206) {
                            FileUtils.delete(file);
                        }
                    } else {
                        if (FileUtils.isFileExists(file)) {
                            FileUtils.delete(file);
                        }
                    }
                    // An error status goes to the catch block below, so an error page is never
                    // saved as the file.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    // Append mode follows enableTempDownload. When a resume is accepted, new bytes
                    // extend the partial file; otherwise the file was deleted above and the stream
                    // starts a fresh one.
                    fos = new FileOutputStream(file, enableTempDownload);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    //文件重命名
                    FileUtils.rename(file, FileUtils.getFileName(url));
                    fos.flush();
                    handler.post(listener::onSuccess);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while writing, including the HTTP status check, is reported
                    // through onStart.
                    handler.post(listener::onStart);
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Closing the response frees its connection whether the body was fully read or
                    // not.
                    response.close();
                }
            }
        });
    }

    /**
     * Starts from the default-verification builder and adds only the progress interceptor, without
     * headers, token or logging, since logging BODY would read the whole download.
     */
    private static OkHttpClient createDownloadClient(ProgressInterceptor progressResponseBody) {
        OkHttpClient.Builder builder = SSLOkHttpClient.createBuilder();
        if (ObjectUtils.isNotNull(progressResponseBody)) {
            builder.addInterceptor(progressResponseBody);
        }
        return builder.connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

    }

    /**
     * 下载文件，支持断点续传功能
     */
    public static void downloadResume(String url, final String destFileDir, OnDownloadListener listener) {
        downloadFile(url, destFileDir, listener, true);
    }

    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * GET
     */
    private static final String HTTP_GET = "GET";

    /**
     * POST
     */
    private static final String HTTP_POST = "POST";

    // ********* public method start *********

    /**
     * 携带 Token 的 GET 请求，返回响应内容
     */
    public static String getWithToken(String url) {
        return request(HTTP_GET, url, null, true);
    }

    public static String get(String url) {
        return request(HTTP_GET, url, null, false);
    }

    /**
     * 创建 UTF-8 编码的 JSON 请求体
     */
    public static RequestBody createJsonBody(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * Application interceptors run in the order they are added: headers first, then language, then
     * the optional token, then logging.
     */
    private static OkHttpClient createPlainClient(TokenInterceptor interceptor) {
        OkHttpClient.Builder builder = SSLOkHttpClient.createBuilder();
        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(new LanguageInterceptor());
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        // Logging is added last, so it records the request after the earlier interceptors have
        // added their headers.
        builder.addInterceptor(new HttpLoggingInterceptor(new HttpLogger()).setLevel(HttpLoggingInterceptor.Level.BODY));

        // NO_PROXY makes connections bypass any system proxy setting.
        builder.proxy(Proxy.NO_PROXY);

        return builder.connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * Runs a blocking call with execute(), so it must not run on the main thread. Any method other
     * than "GET" is sent as a POST with body. It returns the response body as text, or null when
     * the call throws an IOException.
     */
    public static String request(String method, String url, RequestBody body, boolean withToken) {
        Request.Builder requestBuilder = new Request.Builder().url(url);
        if (HTTP_GET.equals(method)) {
            requestBuilder.get();
        } else {
            requestBuilder.post(body);
        }
        try {
            Response response;
            if (withToken) {
                response = tokenClient.newCall(requestBuilder.build()).execute();
            } else {
                // Calls without a token build a new plain client each time instead of reusing the
                // shared plainClient.
                OkHttpClient clientWithoutToken = createPlainClient(null);
                response = clientWithoutToken.newCall(requestBuilder.build()).execute();
            }
            return responseBodyToString(response);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
