/*
 * Removes text from bitmaps by fetching a signed endpoint description, building a URL from it and
 * handing each bitmap to TrOcr, with results published through two LiveData values. clearText
 * handles one bitmap and posts either the cleaned bitmap or null to resultBitmap. clearTextBatch
 * works through a list strictly one bitmap after another, and each step requests a fresh
 * signature. It posts either the full list or null to resultBitmaps.
 */
package com.evberio.app.ui.text_clear.viewmodel;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.core.http.ResponseSubscriber;
import com.core.util.ObjectUtils;
import com.core.util.ToastUtils;
import com.xp.trocr.TrOcr;
import com.evberio.app.ui.text_clear.bean.TrOcrDirectSignBean;
import com.evberio.app.ui.text_clear.repository.TextClearRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TextClearViewModel extends ViewModel {

    private MutableLiveData<Bitmap> resultBitmap = new MutableLiveData<>();
    private MutableLiveData<List<Bitmap>> resultBitmaps = new MutableLiveData<>();

    private TrOcr trOcr = new TrOcr();
    private TextClearRepository repository = new TextClearRepository();
    /**
     * Joins host and path, then appends each signing parameter as-is in the map's key order, the
     * first with "?" and the rest with "&". For params {a=1, b=2} this yields
     * host+path+"?a=1&b=2". When ObjectUtils reports the map empty, only host+path is returned.
     */
    private String buildSignedUrl(TrOcrDirectSignBean bean) {
        StringBuilder url = new StringBuilder(bean.getHost() + bean.getPath());
        Map<String, String> signParams = bean.getParams();
        if (ObjectUtils.isNotEmpty(signParams)) {
            int index = 0;
            for (String paramName : signParams.keySet()) {
                url.append(index == 0 ? "?" : "&");
                url.append(paramName).append("=").append(signParams.get(paramName));
                index++;
            }
        }

        return url.toString();
    }

    private interface ITextClearBitmapListener {
        void onSuccess(Bitmap bitmap);
        void onFail(String msg);
    }

    /**
     * Every call makes its own signature request before recognizing, so a signed URL is never
     * shared between bitmaps. A text result from the recognizer is passed on as a failure, and
     * only a bitmap callback counts as success. A failed signature request reports the message to
     * the listener and also shows it as a toast.
     */
    private void recognizeBitmap(Bitmap bitmap, ITextClearBitmapListener listener) {
        repository.fetchDirectSign().subscribe(new ResponseSubscriber<TrOcrDirectSignBean>() {
            @Override
            public void onSuccess(TrOcrDirectSignBean bean) {
                String signUrl = buildSignedUrl(bean);
                trOcr.recognize(bitmap, signUrl, null, new TrOcr.IListener() {
                    @Override
                    public void onResult(String result) {
                        listener.onFail(result);
                    }

                    @Override
                    public void onBitmap(Bitmap bitmap) {
                        listener.onSuccess(bitmap);
                    }
                });
            }

            @Override
            public void onFail(int errCode, String message) {
                listener.onFail(message);
                ToastUtils.show(message);
            }
        });
    }


    public void clearText(Bitmap originalBitmap) {
        recognizeBitmap(originalBitmap, new ITextClearBitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (resultBitmap != null) {
                    resultBitmap.postValue(bitmap);
                }
            }

            @Override
            public void onFail(String msg) {
                if (resultBitmap != null) {
                    resultBitmap.postValue(null);
                }
            }
        });
    }

    public void clearTextBatch(List<Bitmap> originalBitmaps) {
        processFrom(originalBitmaps, 0, new ArrayList<>());
    }

    // Processes the bitmaps one after another; the first failure publishes null.
    private void processFrom(List<Bitmap> list, int index, @NonNull ArrayList<Bitmap> results) {
        // The stop test counts collected results rather than checking index. Each success adds one
        // result and advances index by one, so the two stay equal. Three bitmaps finish after
        // indices 0, 1 and 2 add three results; an empty list posts an empty list at once.
        if (results.size() >= list.size()) {
            if (resultBitmaps != null) {
                resultBitmaps.postValue(results);
            }
            return;
        }

        Bitmap currentBitmap = list.get(index);
        recognizeBitmap(currentBitmap, new ITextClearBitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                results.add(bitmap);
                processFrom(list, index + 1, results);
            }

            @Override
            public void onFail(String msg) {
                if (resultBitmaps != null) {
                    resultBitmaps.postValue(null);
                }
            }
        });
    }

    private interface IGetTextClearBitmapListener {
        void onSuccess(Bitmap bitmap);

        void onFail(String msg);
    }

    public MutableLiveData<List<Bitmap>> getResultBitmaps() {
        return resultBitmaps;
    }

    public MutableLiveData<Bitmap> getResultBitmap() {
        return resultBitmap;
    }
}
