/*
 * PDF page in the print preview, hosted by DocumentPrintPdfActivity, which pushes a rendered
 * Bitmap, check state and counts through showPage and updateSelectionState. User checkbox presses
 * go back through setPageChecked with the page index from the arguments. Zoom scale and center are
 * tracked from the image view and reused for each new bitmap, and calls made while there is no
 * view are ignored.
 */
package com.evberio.app.ui.document.fragment;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.core.base.CoreFragment;
import com.core.util.ObjectUtils;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evberio.app.R;
import com.evberio.app.ui.document.DocumentPrintPdfActivity;

import java.text.MessageFormat;

public class DocumentPrintPdfFragment extends CoreFragment {

    private SubsamplingScaleImageView imageView;
    private CheckBox checkBox;
    private TextView pageInfoView;
    private float scale = 0F;
    /**
     * Zoom state that starts at scale 0 and center (0,0) and then follows the image view's
     * listener.
     */
    private PointF center = new PointF();
    private ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_document_print_pdf;
    }

    @Override
    protected void initViews() {
        imageView = findView(R.id.img_pdf);
        checkBox = findView(R.id.checkbox);
        pageInfoView = findView(R.id.tv_page_info);
        progressBar = findView(R.id.pb_loading);
    }

    @Override
    public void loadData() {
        int page = getArguments().getInt("current_page");
        getArguments().getInt("count_page");
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only real presses reach the activity, so showPage's own setChecked does not call
            // back.
            if (buttonView.isPressed()) {
                ((DocumentPrintPdfActivity) getActivity()).setPageChecked(page, isChecked);
            }
        });

        imageView.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
            @Override
            public void onScaleChanged(float newScale, int origin) {
                scale = newScale;
            }

            @Override
            public void onCenterChanged(PointF newCenter, int origin) {
                center = newCenter;
            }
        });
    }

    public static DocumentPrintPdfFragment newInstance(int page, int totalPage) {
        DocumentPrintPdfFragment fragment = new DocumentPrintPdfFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("current_page", page);
        // Both the page index and the total are stored as arguments.
        arguments.putInt("count_page", totalPage);
        fragment.setArguments(arguments);
        return fragment;
    }


    public void showPage(Bitmap bitmap, boolean checked, int page, int selectCount, int totalCount) {
        if (ObjectUtils.isNotEmpty(getView())) {
            imageView = findView(R.id.img_pdf);
            checkBox = findView(R.id.checkbox);
            pageInfoView = findView(R.id.tv_page_info);
            pageInfoView.setText(MessageFormat.format(getString(R.string.format_select_all), selectCount, totalCount));
            // The selected and total counts fill format_select_all, and the label shows page + 1,
            // so index 4 reads as 5.
            checkBox.setText(MessageFormat.format(getString(R.string.format_cur_pager), page + 1));
            checkBox.setChecked(checked);
            // Frees the old image, then posts the new bitmap with the kept zoom.
            imageView.recycle();
            imageView.post(() -> imageView.setImage(ImageSource.cachedBitmap(bitmap), null, new ImageViewState(scale, center, 0)));
            progressBar = findView(R.id.pb_loading);
            // Hides the loading bar and reveals the checkbox once a page is shown.
            progressBar.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Updates the check state and counts without touching the image.
     */
    public void updateSelectionState(boolean checked, int selectCount, int totalCount) {
        if (ObjectUtils.isNotEmpty(getView())) {
            checkBox = findView(R.id.checkbox);
            checkBox.setChecked(checked);
            pageInfoView = findView(R.id.tv_page_info);
            pageInfoView.setText(MessageFormat.format(getString(R.string.format_select_all), selectCount, totalCount));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the image when the view is destroyed.
        if (imageView != null) {
            imageView.recycle();
        }
    }
}
