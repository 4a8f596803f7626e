/*
 * One page of a paged print preview hosted by DocumentPrintDocActivity. The activity pushes the
 * page image path, check state and counts through showPage and updateSelectionState. The fragment
 * reports user checkbox toggles back through setPageSelected. The image is decoded and scaled on
 * an IO thread, and the last zoom scale and center seen from the image view are reapplied when a
 * new image is set. Calls made while the fragment has no view do nothing.
 */
package com.evberio.app.ui.document.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.core.base.CoreFragment;
import com.core.http.ResponseSubscriber;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.util.ToastUtils;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.belrivan.imageproc.YKImageProc;
import com.evberio.app.R;
import com.evberio.app.ui.document.DocumentPrintDocActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;

public class DocumentPrintDocFragment extends CoreFragment {

    private SubsamplingScaleImageView imageView;
    private CheckBox checkBox;
    private TextView pageInfoView;
    /**
     * Last zoom state reported by the image view, starting at scale 0 and center (0,0); loadImage
     * passes both into the ImageViewState of each new image.
     */
    float scale = 0F;
    PointF center = new PointF();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_document_print_doc;
    }

    @Override
    protected void initViews() {
        imageView = findView(R.id.img_doc);
        checkBox = findView(R.id.checkbox);
        pageInfoView = findView(R.id.tv_page_info);
    }

    @Override
    public void loadData() {
        int page = getArguments().getInt("current_page");
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only user presses are forwarded, so setChecked calls from showPage or
            // updateSelectionState do not echo back to the activity.
            if (buttonView.isPressed()) {
                ((DocumentPrintDocActivity) getActivity()).setPageSelected(page, isChecked);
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

    public static DocumentPrintDocFragment newInstance(int page, int totalPage) {
        DocumentPrintDocFragment fragment = new DocumentPrintDocFragment();
        Bundle arguments = new Bundle();
        // Only the page index is stored, and loadData reads it back under the same key.
        arguments.putInt("current_page", page);
        fragment.setArguments(arguments);
        return fragment;
    }

    // Decodes and scales the page off the main thread, keeping the current zoom state
    private void loadImage(@NonNull SubsamplingScaleImageView view, @NonNull String bitmapPath, int picType) {
        // The emitted 1 is ignored; it only starts the chain so that map runs on the IO scheduler
        // and the subscriber runs on the main thread.
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(integer -> {
                    // The target width is the screen width minus 14 dp on each side: on a 1080 px
                    // screen at density 3 that is 1080 - 42 * 2 = 996 px.
                    Bitmap bitmap = ImageUtils.scaleToWidth(BitmapFactory.decodeFile(bitmapPath)
                            , ScreenUtils.getScreenWidth() - SizeUtils.dp2px(14) * 2, false);
                    // Only picType 1 sends the bitmap through YKImageProc.imageCropAroundJava;
                    // other values keep the scaled bitmap as it is.
                    if (picType == 1) {
                        bitmap = YKImageProc.imageCropAroundJava(bitmap, 0);
                    }
                    return bitmap;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // Releases the previous image, then posts setImage with the saved scale
                        // and center so the new page opens at the same zoom.
                        view.recycle();
                        view.post(() -> view.setImage(ImageSource.cachedBitmap(bitmap), null, new ImageViewState(scale, center, 0)));
                    }

                    @Override
                    public void onFail(int code, String message) {
                        ToastUtils.showShort(message);
                    }
                });
    }

    public void showPage(String bitmapPath, boolean checked, int page, int selectCount, int totalCount, int picType) {
        if (ObjectUtils.isNotEmpty(getView())) {
            imageView = findView(R.id.img_doc);
            checkBox = findView(R.id.checkbox);
            checkBox.setChecked(checked);
            pageInfoView = (TextView) findView(R.id.tv_page_info);
            pageInfoView.setText(MessageFormat.format(getString(R.string.format_select_all), selectCount, totalCount));
            // page is zero-based here, so page 0 is shown as 1.
            checkBox.setText(MessageFormat.format(getString(R.string.format_cur_pager), page + 1));
            loadImage(imageView, bitmapPath, picType);
        }
    }


    /**
     * Refreshes the checkbox and the count text without reloading the image.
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
        // Frees the image view's bitmap when the view is torn down.
        if (imageView != null) {
            imageView.recycle();
        }
    }
}
