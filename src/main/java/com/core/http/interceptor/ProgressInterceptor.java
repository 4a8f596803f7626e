/*
 * Wraps each response body so that reading it counts bytes and reports the percent of the content
 * length to one listener. A report is made only when the whole percent changes, and only when the
 * length is above zero, so a body of unknown length (-1) reports nothing. Reports run on whatever
 * thread reads the body, as the reading happens.
 */
package com.core.http.interceptor;

import com.core.http.listener.OnProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports download progress, in percent, while the response body is read.
 */
public class ProgressInterceptor implements Interceptor {
    private final OnProgressListener listener;

    public ProgressInterceptor(OnProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Only the body is replaced; the status and headers stay as received.
        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
    }

    private static final class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final OnProgressListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, OnProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The wrapped source is built once and cached, so repeated source() calls share one
            // stream and one byte count.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    private long read;
                    private int lastPercent = -1;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long count = super.read(sink, byteCount);
                        long total = contentLength();
                        // At the end of the stream read returns -1, which must not be added to the
                        // count.
                        if (count != -1) {
                            read += count;
                        }
                        if (total > 0) {
                            // The multiplication is done in long, so large bodies do not overflow.
                            // With 1536 of 4096 bytes read, 153600 / 4096 truncates to 37.
                            int percent = (int) (read * 100 / total);
                            // lastPercent starts at -1, so the first read with a known length
                            // reports, even at 0.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                listener.onProgress(percent);
                            }
                        }
                        // The caller gets the underlying count unchanged, -1 included.
                        return count;
                    }
                });
            }
            return source;
        }
    }
}
