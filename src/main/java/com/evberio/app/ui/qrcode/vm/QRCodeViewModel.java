/*
 * Holds a repository and one MutableLiveData of strings. Both request methods forward their input
 * to the repository along with that same LiveData, which getResultLiveData exposes to observers.
 */
package com.evberio.app.ui.qrcode.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evberio.app.ui.note.repository.QRCodeRepository;

public class QRCodeViewModel extends ViewModel {
    private QRCodeRepository repository = new QRCodeRepository();
    MutableLiveData<String> resultLiveData = new MutableLiveData<>();


    public MutableLiveData<String> getResultLiveData() {
        return resultLiveData;
    }

    public void createQrCode(String text) {
        repository.createTextQrCode(text, resultLiveData);
    }

    public void parseQrCode(String path) {
        repository.createVoiceQrCode(path, resultLiveData);
    }
}
