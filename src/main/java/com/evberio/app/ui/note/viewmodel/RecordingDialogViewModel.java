/*
 * Wraps one QR repository for two requests. requestText passes a URI to createVoiceQrCode with
 * stringResult for the outcome, and requestCallback passes a URL to uploadQrSource with
 * callbackResult.
 */
package com.evberio.app.ui.note.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.core.http.bean.CoreCallBackValue;
import com.evberio.app.ui.note.repository.QRCodeRepository;

public class RecordingDialogViewModel extends ViewModel {
    private QRCodeRepository repository;

    private MutableLiveData<CoreCallBackValue> callbackResult = new MutableLiveData<>();

    private MutableLiveData<String> stringResult = new MutableLiveData<>();

    public RecordingDialogViewModel() {
        repository = new QRCodeRepository();
    }

    /**
     * Returned as MutableLiveData, so callers can also post values into it.
     */
    public MutableLiveData<String> getStringResult() {
        return stringResult;
    }

    public MutableLiveData<CoreCallBackValue> getCallbackResult() {
        return callbackResult;
    }

    public void requestText(String uri) {
        repository.createVoiceQrCode(uri, stringResult);
    }

    public void requestCallback(String url) {
        repository.uploadQrSource(url, callbackResult);
    }
}
