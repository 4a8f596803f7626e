/*
 * Holds one LiveData of recognized text lines. Each recognize call goes to an OCRRepository, which
 * later posts a list into it, or null on failure.
 */
package com.evberio.app.ui.ocr.viewmodel;

import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evberio.app.ui.ocr.repository.OCRRepository;

import java.util.List;

public class OCRViewModel extends ViewModel {
    private MutableLiveData<List<String>> results;
    private OCRRepository repository;

    {
        results = new MutableLiveData<>();
        repository = new OCRRepository();
    }

    public MutableLiveData<List<String>> getResults() {
        return results;
    }

    public void recognize(Bitmap bitmap) {
        repository.recognize(bitmap, results);
    }
}
