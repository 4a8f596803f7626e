/*
 * Turns a bitmap into a list of recognized text lines and delivers it through a LiveData. The
 * public entry point saves the bitmap as a JPEG file, uploads that file, and asks the API to
 * recognize words at the returned URL. A second chain instead runs the bitmap through YKImageProc,
 * Base64-encodes it and sends the string to the API. Every step reports into the one
 * MutableLiveData the caller passed in: a list on success, or null after a toast on any failure,
 * so observers must treat null as the error signal.
 */
package com.evberio.app.ui.ocr.repository;

import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;

import com.core.http.ResponseSubscriber;
import com.core.oss.OSSHelper;
import com.core.oss.bean.OSSUploadResultBean;
import com.core.rxjava.RxSchedulersHelper;
import com.core.util.ImageUtils;
import com.core.util.ToastUtils;
import com.belrivan.imageproc.YKImageProc;
import com.evberio.app.api.AppApiService;
import com.evberio.app.utils.BitmapUtil;

import io.reactivex.Observable;

import java.util.List;

public class OCRRepository {
    /**
     * Uses postValue rather than setValue, so it does not matter which thread runs the response
     * callback. A failed request shows the server message and then posts null.
     */
    private void requestOcrByBase64(String base64, MutableLiveData<List<String>> result) {
        AppApiService.recognizeWordsFromBase64(base64).subscribe(new ResponseSubscriber<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                result.postValue(data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtils.show(errMsg);
                result.postValue(null);
            }
        });
    }

    /**
     * Last step of the upload chain: url is the address returned by a successful upload, and the
     * outcome goes straight into the caller's LiveData.
     */
    private void requestOcrByUrl(String url, MutableLiveData<List<String>> result) {
        AppApiService.recognizeWordsFromUrl(url).subscribe(new ResponseSubscriber<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                result.postValue(data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtils.show(errMsg);
                result.postValue(null);
            }
        });
    }

    /**
     * Second step of the upload chain: path is the local file written by encodeAndUpload. Only a
     * successful upload goes on to the URL request; otherwise the upload's message is shown and
     * null ends the chain.
     */
    private void uploadAndRecognize(String path, MutableLiveData<List<String>> result) {
        OSSHelper.getInstance().uploadFileAsync(path, new OSSHelper.OSSUploadListener() {
            @Override
            public void onResult(OSSUploadResultBean ossUploadResultBean) {
                super.onResult(ossUploadResultBean);
                if (ossUploadResultBean.isSuccess()) {
                    requestOcrByUrl(ossUploadResultBean.getUrl(), result);
                } else {
                    ToastUtils.show(ossUploadResultBean.getMessage());
                    result.postValue(null);
                }
            }
        });
    }

    /**
     * Sends the image inline instead of uploading it. Inside the map step, the bitmap goes through
     * YKImageProc and is then Base64-encoded, on the schedulers set by ioToMainTransformer. The
     * resulting string goes on to requestOcrByBase64.
     */
    private void processAndRecognize(Bitmap bitmap, MutableLiveData<List<String>> result) {
        Observable.just(bitmap)
                .map(bitmap1 -> {
                    YKImageProc.printTextImageProcJava(bitmap);
                    return BitmapUtil.encodeBitmapBase64(bitmap);
                })
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String data) {
                        requestOcrByBase64(data, result);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        result.postValue(null);
                        ToastUtils.show(errMsg);
                    }
                });
    }

    /**
     * Writes the bitmap to a JPEG file inside map, so the disk work runs on the transformer's
     * schedulers. On success the path string goes to uploadAndRecognize; a failure reported to
     * onFail posts null before the toast.
     */
    private void encodeAndUpload(Bitmap bitmap, MutableLiveData<List<String>> result) {
        Observable.just(bitmap)
                .map(bitmap1 -> ImageUtils.saveBitmap(bitmap1, Bitmap.CompressFormat.JPEG))
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String data) {
                        uploadAndRecognize(data, result);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        result.postValue(null);
                        ToastUtils.show(errMsg);
                    }
                });
    }


    /**
     * Results arrive later and asynchronously in data, not as a return value. Overlapping calls
     * post into the same LiveData, so observers only see the most recently posted value.
     */
    public void recognize(Bitmap bitmap, MutableLiveData<List<String>> data) {
        encodeAndUpload(bitmap, data);
    }
}
