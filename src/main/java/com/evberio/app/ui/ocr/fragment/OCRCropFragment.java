/*
 * Crop screen for OCR. The cropped bitmap is passed to OCRViewModel for recognition, and its
 * result list opens the OCR text screen under the "content" key. A progress dialog is shown when a
 * crop starts and closed when a result arrives.
 */
package com.evberio.app.ui.ocr.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.core.util.StringUtils;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.ui.ocr.viewmodel.OCRViewModel;
import com.evberio.app.ui.recognition.fragment.CommonCropFragment;

import java.util.ArrayList;

public class OCRCropFragment extends CommonCropFragment{

    private OCRViewModel viewModel;

    public static OCRCropFragment newInstance() {
        Bundle args = new Bundle();
        OCRCropFragment fragment = new OCRCropFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Created before initListeners, which reads getResults from it.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(OCRViewModel.class);
        binding.tvTitle.setText(StringUtils.getString(R.string.setting_ocr_area));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Each result closes the progress dialog, but only a non-null list opens the OCR screen.
        // The cast matches withStringArrayList, which takes an ArrayList.
        viewModel.getResults().observe(this,(list)->{
            dismissProgressDialog();
            if (list != null) {
                Router.createPostcard("/app/ocr")
                        .withStringArrayList("content",((ArrayList<String>) list))
                        .navigation();
            }
        });

    }

    @Override
    protected void onCropped(Bitmap bitmap) {
        // The progress shown here is closed in the results observer set up in initListeners.
        showDefaultProgress();
        viewModel.recognize(bitmap);
    }
}
