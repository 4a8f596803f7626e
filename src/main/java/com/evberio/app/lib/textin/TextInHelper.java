/*
 * Prepares a bitmap for a remote document crop-and-enhance service, sends it over HTTP, and passes
 * the corrected image back to a listener on the main thread. recognizeWithPosition runs inside an
 * Rx map step: it clamps the size, compresses to a size limit, optionally scales corner points,
 * saves a JPEG file and reads it back, and yields an OkHttp Request. sendRequest then enqueues
 * that request and parses the JSON reply into TextInResponseBean. Both outcomes go through
 * notifyError or notifySuccess, which post to mainHandler and drop the result once the activity
 * has reached ON_DESTROY. Results arriving while no listener is set are silently discarded.
 */
package com.evberio.app.lib.textin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.core.constants.CoreConstants;
import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxSchedulersHelper;
import com.core.util.CoreJsonUtil;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.evberio.app.lib.textin.bean.TextInResponseBean;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 合合AI-文档图像矫正增强
 */

public class TextInHelper {

    /**
     *  接口地址
     */
    private final String apiUrl = CoreConstants.BaseUrl.host("https://api.textin.com") + "/ai/service/v1/crop_enhance_image";

    /**
     * Sent as request headers by buildRequest, alongside secretCode, to identify the caller to the
     * service.
     */
    private final String appId = "YOUR_TEXTIN_APP_ID";
    private final String secretCode = "YOUR_TEXTIN_SECRET_CODE";
    /**
     * 默认提示语
     * */
    private final String defaultErrorMessage = "出错啦，请重新再试";

    private FragmentActivity activity;
    private Handler mainHandler;

    /**
     * Prefixed, with a space, to every error message raised from sendRequest.
     */
    private String errorPrefix = defaultErrorMessage;
    private IListener listener;
    /**
     * Written from the lifecycle callback and read on OkHttp worker threads, hence volatile; once
     * true it is never reset, so this helper delivers nothing afterwards.
     */
    private volatile boolean destroyed;
    private final Charset charset = Charset.forName("UTF-8");
    private OkHttpClient httpClient;
    /**
     * Timeouts in seconds; readTimeout is reused as the write timeout too.
     */
    private final int connectTimeout = 30;
    private final int readTimeout = 30;
    private final int jpegQuality = 90;
    /**
     * Upper bound in KB checked by compressToLimit: 50 * 1024 = 51200 KB.
     */
    private final int maxSizeKb = 50 * 1024;

    public TextInHelper(FragmentActivity activity) {
        this.activity = activity;
        // 创建请求发送套接字设置
        httpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(readTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        // Listener callbacks are posted here so they run on the main thread rather than on
        // OkHttp's background threads.
        mainHandler = new Handler(Looper.getMainLooper());

        this.activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                // Only ON_DESTROY matters; other events leave destroyed unchanged.
                if(event == Lifecycle.Event.ON_DESTROY){
                    destroyed = true;
                }
            }
        });

    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }


    /**
     * Returns the same bitmap when both sides already lie in 20..10000, otherwise a filtered
     * rescale. For example, 12000x8000 becomes 10000x8000 and 10x500 becomes 20x500, so the aspect
     * ratio is not kept.
     */
    private Bitmap clampBitmap(Bitmap bitmap) {
        int rawW = bitmap.getWidth();
        int w = clampDimension(rawW);
        int rawH = bitmap.getHeight();
        int h = clampDimension(rawH);
        if (rawW == w && rawH == h) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    private Bitmap decodeBitmap(String imageBase64) {
        // Flag 0 is Base64.DEFAULT; decodeByteArray returns null when the bytes are not a
        // decodable image.
        byte[] decodedBytes = Base64.decode(imageBase64, 0);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    private String readBody(Response response) {
        ResponseBody responseBody = response.body();
        try {
            BufferedSource source = Objects.requireNonNull(responseBody).source();
            // Asks for Long.MAX_VALUE bytes so the buffer holds the whole body before it is read.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset charset = this.charset;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                // Uses the Content-Type charset when one is declared, falling back to UTF-8.
                charset = contentType.charset(this.charset);
            }
            // Reading from a clone leaves the source buffer itself unread.
            return buffer.clone().readString(Objects.requireNonNull(charset));
        } catch (IOException e) {
            return "something error when show requestBody.";
        }
    }


    public interface IListener {
        void onError(String message);
        /**
         * Receives the corrected bitmap, the original width and height reported by the service,
         * and the eight corner coordinates it returned.
         */
        void onSuccess2(Bitmap adjustBitmap,int width,int height,int[] xyList);
    }

    public void recognize(@NonNull Bitmap bitmap) {
        // No corner hint, so buildRequest sends no size_and_positon parameter.
        recognizeWithPosition(bitmap, null);
    }
    /**
     * When given, xyList must hold eight coordinates in the pixel space of the passed bitmap; they
     * are rescaled to the size that is actually uploaded.
     */
    public void recognizeWithPosition(@NonNull Bitmap bitmap, @Nullable int[] xyList) {
        Observable.just(bitmap)
                .map(bitmap1 -> {
                            // Clamping comes first, so compression starts from a size within
                            // 20..10000.
                            bitmap1 = clampBitmap(bitmap1);
                            bitmap1 = this.compressToLimit(bitmap1, maxSizeKb, jpegQuality );
                            int[] points = null;
                            if(xyList != null){
                                // Scales from the caller's bitmap size to the final size. For
                                // example, a width of 4000 shrunk to 3600 maps x = 1000 to 900.
                                points = TextInUtils.pointsToArray(TextInUtils.scalePoints(bitmap.getWidth(),bitmap.getHeight(),xyList,bitmap1.getWidth(),bitmap1.getHeight()));
                            }
                            // The bitmap is written to a JPEG file and read back, so the uploaded
                            // bytes are that file's contents.
                            String filePath = ImageUtils.saveBitmap(bitmap1, Bitmap.CompressFormat.JPEG);
                            byte[] fileBytes = this.readFileBytes(filePath);
                            String postionStr = formatPosition(points);
                            return this.buildRequest(fileBytes, postionStr);
                        }
                ).compose(RxSchedulersHelper.ioToMainTransformer())
                .subscribe(new ResponseSubscriber<Request>() {
                    @Override
                    public void onSuccess(Request request) {
                        // Only the Request is built in the chain; the network call happens
                        // asynchronously in sendRequest.
                        TextInHelper.this.sendRequest(request);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // Failures from the preparation chain are reported without errorPrefix.
                        TextInHelper.this.notifyError(message);
                    }
                });

    }

    @Nullable
    private String formatPosition(@Nullable int[] points) {
        String postionStr = null;
        if(points != null){
            postionStr =  "0,0," + points[0] + "," + points[1] + "," + points[2] + "," + points[3] + ","
            + points[4] + "," + points[5] + "," + points[6] + "," + points[7];
        }
        return postionStr;
    }

    private int clampDimension(int value) {
        // For example, 5 gives 20, 12000 gives 10000 and 800 stays 800.
        return Math.min(10000, Math.max(20, value));
    }

    private int getCompressedSizeKb(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Whole KB by integer division, so 1500 bytes counts as 1.
        return out.toByteArray().length / 1024;
    }

    /**
     * Shrinks each attempt to 90% of the previous one's size, always resampling from the original
     * source, until the encoded size is at most maxKb. For example, 4000x3000 tries 3600x2700,
     * then 3240x2430.
     */
    private Bitmap compressToLimit(Bitmap source, int maxKb, int quality) {
        Bitmap result = source;
        while (getCompressedSizeKb(result, quality) > maxKb) {
            result = Bitmap.createScaledBitmap(
                    source,
                    (int) (result.getWidth() * 0.9),
                    (int) (result.getHeight() * 0.9),
                    true
            );
        }
        return result;
    }

    private void notifyError(String message) {
        // Checked both here and inside the posted runnable, because the activity can be destroyed
        // between posting and running.
        if (destroyed) return;
        if(listener != null){
            mainHandler.post(() -> {
                if (!destroyed) listener.onError(message);
            });
        }
    }

    private void notifySuccess(Bitmap bitmap,int width,int height,int[] xyList ) {
        if (destroyed) return;
        if(listener != null){
            mainHandler.post(() -> {
                if (!destroyed) listener.onSuccess2(bitmap,width,height,xyList);
            });
        }
    }

    /**
     * Returns null if opening or reading the file throws; the stack trace is printed instead.
     */
    public byte[] readFileBytes(String filePath) {
        byte[] bytes = null;
        try {
            InputStream is = new FileInputStream(filePath);
            bytes = new byte[is.available()];
            is.read(bytes);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bytes;
    }



    /**
     * The raw JPEG bytes form the body; every option travels as a query parameter and the
     * credentials as headers.
     */
    private Request buildRequest(byte[] imageData, @Nullable String postionStr) {
        RequestBody requestBody = RequestBody.create(MediaType.get("application/octet-stream"), imageData);
        StringBuilder urlBuilder = new StringBuilder(apiUrl);
        Map<String, String> params = new HashMap<>();
        // These values are the same on every request; only size_and_positon varies.
        params.put("enhance_mode", "-1");
        params.put("crop_image", "1");
        params.put("only_position", "0");
        params.put("dewarp_image", "1");
        params.put("deblur_image", "1");
        params.put("correct_direction", "0");
        params.put("round_image", "0");
        params.put("jpeg_quality", "65");
        if(postionStr != null){
            params.put("size_and_positon", postionStr);
        }


        // HashMap has no fixed key order, so the parameter order in the URL can vary. The first
        // key gets "?" and the rest "&", and values are appended without URL encoding.
        if (ObjectUtils.isNotEmpty(params)) {
            int i = 0;
            for (String key : params.keySet()) {
                if (i == 0) {
                    urlBuilder.append("?");
                } else {
                    urlBuilder.append("&");
                }
                urlBuilder.append(key).append("=").append(params.get(key));
                i++;
            }
        }
        return new Request.Builder()
                .addHeader("x-ti-app-id", appId)
                .addHeader("x-ti-secret-code", secretCode)
                .addHeader("Content-Type", "application/octet-stream")
                .url(urlBuilder.toString()).post(requestBody).build();
    }

    private void sendRequest(Request request) {
        // enqueue runs these callbacks on OkHttp worker threads, which is why results go through
        // notifyError and notifySuccess.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(errorPrefix + " " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A 2xx HTTP status is required first; the JSON code field must then also
                    // equal 200.
                    if (response.isSuccessful()) {
                        String reqBody = readBody(response);
                        TextInResponseBean responseBean = CoreJsonUtil.fromJson(reqBody, TextInResponseBean.class);
                        if(responseBean.getCode() == 200){
                            int width = responseBean.getResult().getOrigin_width();
                            int height = responseBean.getResult().getOrigin_height();
                            // Only the first image_list entry is used, and its position array is
                            // passed on unchanged.
                            String imgBase64 = responseBean.getResult().getImage_list().get(0).getImage();
                            int[] xyList = responseBean.getResult().getImage_list().get(0).getPosition();
                            Bitmap bitmap = decodeBitmap(imgBase64);
                            notifySuccess(bitmap,width,height,xyList);
                        }else {
                            notifyError(errorPrefix + " " + responseBean.getMessage());
                        }
                    } else {
                        notifyError(errorPrefix + " " + response.message());
                    }
                } catch (Exception e) {
                    notifyError(errorPrefix + " " + e.getMessage());
                } finally {
                    // Closing in finally releases the response on every path.
                    response.close();
                }
            }
        });
    }

}
