/*
 * Sends an image to an HTTP recognition service and hands a result bitmap or an error text back to
 * a listener. recognize stores the listener, then an Rx chain shrinks the bitmap until its JPEG
 * form fits 2048 KB, Base64-encodes it, and calls postRecognition. That method sends a JSON body
 * through OkHttp asynchronously. A response code of 0 has its Base64 result decoded to a Bitmap;
 * every other outcome becomes a message. Both outcomes go through one shared listener field and
 * are posted to the main looper.
 */
package com.xp.trocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxSchedulersHelper;
import com.core.util.CoreJsonUtil;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.xp.trocr.bean.TrOcrRequestBean;
import com.xp.trocr.bean.TrOcrResponseBean;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class TrOcr {
    /**
     * Resolved once per instance; errorCode12Message is shown only for response code 1012.
     */
    private final String errorMessage = StringUtils.getString(R.string.trocr_error_msg);
    private final String errorCode12Message = StringUtils.getString(R.string.trocr_code_12_msg);
    /**
     * Overwritten by each recognize call, so replies still pending from an earlier call go to the
     * newest listener.
     */
    private IListener listener;

    /**
     * Fallback charset when the response has no Content-Type or that header names no charset.
     */
    private final Charset charset = Charset.forName("UTF-8");
    private final int connectTimeout = 30; //connect超时时间，单位：秒
    private final int readTimeout = 60; //read超时时间，单位：秒
    private final int writeTimeout = 30; //write超时时间，单位：秒
    /**
     * Compared against getJpegSizeKb, which truncates to whole KB.
     */
    private final int maxImageSizeKb = 2048; //我们使用的JPEG图片最大不能超过这个值
    private final int jpegQuality = 90;//JPEG质量，百分比

    /**
     * One client per TrOcr instance; the timeouts are the second values declared above, and OkHttp
     * retries connection failures.
     */
    private OkHttpClient httpClient = new OkHttpClient().newBuilder()
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .writeTimeout(writeTimeout, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build();

    /**
     * Listener calls are posted here, so they run on the main thread whichever thread produced the
     * result.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface IListener {
        void onResult(String result);

        void onBitmap(Bitmap bitmap);
    }

    private interface CODE {
        int SUCCESS = 0;
        int ERROR_CODE_1012 = 1012;
    }

    private Bitmap decodeBase64ToBitmap(String base64) {
        // BitmapFactory returns null for bytes it cannot decode, and notifyResult passes that null
        // on.
        byte[] decodedBytes = android.util.Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    private String encodeBitmapToBase64(Bitmap image) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, jpegQuality, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        return encodedImage;
    }

    private String readResponseBody(Response response) {
        try {
            ResponseBody body = response.body();
            BufferedSource source = body.source();
            // Buffer the entire body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset responseCharset = this.charset;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                responseCharset = contentType.charset(this.charset);
            }
            // Reading a clone leaves the source buffer unconsumed.
            String bodyString = buffer.clone().readString(responseCharset);
            return bodyString;
        } catch (IOException e) {
            // A read failure yields null, which is then handed to fromJson.
            return null;
        }
    }

    private int getJpegSizeKb(Bitmap bitmap, int quality) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // Integer division: 2,098,175 bytes gives 2048, which passes the 2048 KB limit.
        return byteArray.length / 1024;
    }

    private void notifyError(String msg) {
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> listener.onResult(msg));
    }

    private void notifyResult(Bitmap bitmap) {
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> listener.onBitmap(bitmap));
    }

    /**
     * Each pass scales the original bitmap to 0.9 of the previous pass's size: 4000x3000 becomes
     * 3600x2700, then 3240x2430. The loop stops once the re-encoded size is 2048 KB or less, and
     * returns the input unchanged if it already fits.
     */
    private Bitmap compressBitmap(Bitmap bitmap, int maxSizeKb, int quality) {
        int orignalSizeKb = getJpegSizeKb(bitmap, quality);
        int currentSizeKb = orignalSizeKb;
        Bitmap newBitmap = bitmap;
        double ratio = 0.9;
        while (currentSizeKb > maxSizeKb) {
            // 创建新的缩放后的Bitmap对象
            newBitmap = Bitmap.createScaledBitmap(bitmap, (int) (newBitmap.getWidth() * ratio), (int) (newBitmap.getHeight() * ratio), true);
            currentSizeKb = getJpegSizeKb(newBitmap, quality);
        }
        return newBitmap;
    }

    private void postRecognition(String base64Str, String url, @Nullable Headers headers) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (headers != null) {
            // builder.headers replaces all headers on the request with the given set.
            builder.headers(headers);
        }

        MediaType contentType;
        // Content type is JSON unless headers are given and contain a Content-Type, in which case
        // that value is parsed instead.
        if (headers == null) {
            contentType = MediaType.get("application/json; charset=utf-8");
        } else {
            String headerType = headers.get("Content-Type");
            contentType = headerType == null ? MediaType.get("application/json; charset=utf-8") : MediaType.parse(headerType);
        }

        TrOcrRequestBean trOcrRequestBean = new TrOcrRequestBean();
        trOcrRequestBean.setMedia_id(base64Str);
        boolean keepOri = true;//是否保留原图
        trOcrRequestBean.setKeep_ori(keepOri);

        // The body is the serialized request bean holding the Base64 image and the keep-original
        // flag.
        builder.post(RequestBody.create(contentType, CoreJsonUtil.toJson(trOcrRequestBean)));//获取base64编码的图片

        Request request = builder.build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(errorMessage + " " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is reported with the HTTP message; the body is not parsed.
                if (response.isSuccessful() == false) {
                    notifyError(errorMessage + " " + response.message());
                    response.close();
                    return;
                }

                try {
                    String jsonString = readResponseBody(response);
                    TrOcrResponseBean responseBean = CoreJsonUtil.fromJson(jsonString, TrOcrResponseBean.class);
                    // A null bean from fromJson is reported as a deserialization error.
                    if (responseBean == null) {
                        notifyError(errorMessage + " Deserialize Error");
                        return;
                    }
                    if (responseBean.getCode() == CODE.SUCCESS) {
                        // Throws if data is null, and the catch below turns that into a message.
                        String base64Result = responseBean.getData().getMedia_id();
                        Bitmap bitmap = decodeBase64ToBitmap(base64Result);
                        notifyResult(bitmap);
                        return;
                    }
                    if (responseBean.getCode() == CODE.ERROR_CODE_1012) {
                        notifyError(errorCode12Message);
                        return;
                    }
                    notifyError(errorMessage + " Error Code =" + responseBean.getCode());
                } catch (Exception e) {
                    notifyError(errorMessage + " " + e.getMessage());
                } finally {
                    // Runs after the early returns in the try as well, so each parsed response is
                    // closed once.
                    response.close();
                }
            }
        });
    }

    /**
     * 压缩图片后提交识别，结果通过回调返回
     *
     * @param bitmap   需要识别的图片
     * @param url      识别服务的URL
     * @param headers  请求头，可为空
     * @param listener 结果回调
     */
    public void recognize(@NonNull Bitmap bitmap, @NonNull String url, @Nullable Headers headers, @NonNull IListener listener) {
        // Stored before the chain starts, so notifyError and notifyResult can reach it from any
        // callback.
        this.listener = listener;
        Observable.just(bitmap)
                .map(new Function<Bitmap, String>() {
                    @Override
                    public String apply(Bitmap bitmap) throws Exception {
                        Bitmap compressedBitmap = compressBitmap(bitmap, maxImageSizeKb, jpegQuality);
                        return encodeBitmapToBase64(compressedBitmap);
                    }
                })
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String data) {
                        postRecognition(data, url, headers);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Failures from compression or encoding go to the listener and are also
                        // shown as a toast.
                        notifyError(msg);
                        ToastUtils.show(msg);
                    }
                });
    }
}
