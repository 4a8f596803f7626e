/*
 * Preview page whose host hands over a ready Bitmap rather than a file path. showPage swaps the
 * image while keeping the zoom state captured from the image view. It also hides the loading bar,
 * reveals the checkbox and pads the top layout when the current printer is a P82. Checkbox presses
 * reach the host only through an ICheckedChangeListener set with setCheckedChangeListener, and
 * resetState drops the kept zoom.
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
import com.core.util.StringUtils;
import com.core.widget.shadow.ShadowCornerLineFrameLayout;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.printer.printer.a4.PrinterP82;
import com.printer.utils.PrinterUtils;
import com.evberio.app.R;

import java.text.MessageFormat;

public class DocumentPrintFragment extends CoreFragment {

    private SubsamplingScaleImageView imageView;
    private CheckBox checkBox;
    private TextView pageInfoView;
    /**
     * Stays null until setCheckedChangeListener is called, so toggles made before that are
     * dropped.
     */
    private ICheckedChangeListener checkedListener;
    private float scale = 0F;
    /**
     * Updated by the image view's state listener and reused by showPage for every new bitmap.
     */
    private PointF center = new PointF();
    private ProgressBar progressBar;
    private ShadowCornerLineFrameLayout topLayout;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_document_print;
    }

    @Override
    protected void initViews() {
        imageView = findView(R.id.img);
        checkBox = findView(R.id.checkbox);
        pageInfoView = findView(R.id.tv_page_info);
        progressBar = findView(R.id.pb_loading);
    }

    @Override
    public void loadData() {
        int page = getArguments().getInt("current_page");

        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Filters out the programmatic setChecked calls from showPage and
            // updateSelectionState.
            if (buttonView.isPressed()) {
                if (checkedListener != null) {
                    checkedListener.onCheckedChanged(page, isChecked);
                }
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

    public static DocumentPrintFragment newInstance(int page, int totalPage) {
        DocumentPrintFragment fragment = new DocumentPrintFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("current_page", page);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Makes the next showPage start from scale 0 and center (0,0) instead of the previous page's
     * zoom.
     */
    public void resetState() {
        scale = 0;
        center = new PointF();
    }

    public void showPage(Bitmap bitmap, boolean checked, int page, int selectCount, int totalCount) {
        // Does nothing while the fragment has no view.
        if (ObjectUtils.isNotEmpty(getView())) {
            imageView = findView(R.id.img);
            checkBox = findView(R.id.checkbox);
            pageInfoView = (TextView) findView(R.id.tv_page_info);
            // The count text shows only the selected number; totalCount goes into the checkbox
            // label instead.
            pageInfoView.setText(MessageFormat.format(StringUtils.getString(R.string.selected_num_format), selectCount));
            // Zero-based page with the total count, so page 2 of 10 reads "3/10".
            checkBox.setText(page + 1 + "/" + totalCount);
            checkBox.setChecked(checked);
            // Recycles the old image before posting the new one with the kept scale and center.
            imageView.recycle();
            imageView.post(() -> imageView.setImage(ImageSource.cachedBitmap(bitmap), null, new ImageViewState(scale, center, 0)));
            progressBar = findView(R.id.pb_loading);
            // The loading bar gives way to the checkbox once a page has been shown.
            progressBar.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            topLayout = findView(R.id.fl_top);
            // Extra padding around the page only for P82 printers
            boolean isP82 = PrinterUtils.isP82Printer(PrinterUtils.getCurrentPrinter().getType());
            // Any other printer type gets zero padding on all four sides.
            int spacing = isP82 ? PrinterP82.Constant.PADDING_VERTICAL : 0;
            int spacingHorizontal = isP82 ? PrinterP82.Constant.PADDING_HORIZONTAL : 0;
            topLayout.setPadding(spacingHorizontal, spacing, spacingHorizontal, spacing);
        }
    }


    public void updateSelectionState(boolean checked, int selectCount, int totalCount) {
        if (ObjectUtils.isNotEmpty(getView())) {
            checkBox = findView(R.id.checkbox);
            checkBox.setChecked(checked);
            pageInfoView = findView(R.id.tv_page_info);
            pageInfoView.setText(MessageFormat.format(StringUtils.getString(R.string.selected_num_format), selectCount));
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (imageView != null) {
            imageView.recycle();
        }
    }


    /**
     * Receives the zero-based page index from the arguments and the checkbox's new state.
     */
    public interface ICheckedChangeListener {
        void onCheckedChanged(int position, boolean checked);
    }

    public void setCheckedChangeListener(ICheckedChangeListener listener) {
        this.checkedListener = listener;
    }
}
