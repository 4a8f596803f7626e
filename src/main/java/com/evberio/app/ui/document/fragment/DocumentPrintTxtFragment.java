/*
 * Shows one page of a text document for printing as a zoomable image, with a checkbox that selects
 * the page and a label that counts the selected pages. The host activity creates each page through
 * createWithPages, which stores the page index and total in the arguments. The activity later
 * pushes a bitmap and the selection state through updateView, or only the selection state through
 * updatePageInfo. The image is scaled, and for one crop type also cropped, on a background thread.
 * It is then shown at the last zoom and centre the state listener recorded. Only a tick made by
 * hand is reported back to DocumentPrintTxtActivity.setPageSelected.
 */
package com.evberio.app.ui.document.fragment;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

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
import com.evberio.app.ui.document.DocumentPrintTxtActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;

public class DocumentPrintTxtFragment extends CoreFragment {
    private CheckBox checkBox;
    private TextView pageInfoView;
    private SubsamplingScaleImageView imageView;

    /**
     * Page numbers are zero-based: loadData passes current_page to setPageSelected as the index,
     * and updateView shows currentPage + 1 on the checkbox.
     */
    public static DocumentPrintTxtFragment createWithPages(int currentPage, int countPage){
        DocumentPrintTxtFragment fragment = new DocumentPrintTxtFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("current_page", currentPage);
        bundle.putInt("count_page", countPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Last scale and centre reported by the image view, reused as the start state each time a new
     * bitmap is set; the scale stays 0 until the listener first reports one.
     */
    float savedScale = 0;
    PointF savedCenter = new PointF();
    private Disposable cropDisposable;
    private void loadCroppedImage(@NonNull SubsamplingScaleImageView view, @NonNull Bitmap sourceBitmap, int type) {
        // Cancels a crop still in flight, so a slower earlier job cannot replace a newer page
        // image.
        if (cropDisposable != null) {
            cropDisposable.dispose();
        }
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(type1 -> {
                    // Runs on the io scheduler. The target width is the screen width minus a 14dp
                    // margin on each side; for example, a 1080 px screen at density 3 gives 1080 -
                    // 42 * 2 = 996 px.
                    Bitmap bitmap = ImageUtils.scaleToWidth(sourceBitmap,
                            ScreenUtils.getScreenWidth() - SizeUtils.dp2px(14.0F) * 2); // 控制图片宽度不要超过屏幕

                    // Only type 1 gets the extra crop; any other value shows the scaled bitmap as
                    // it is.
                    if (type == 1) {
                        bitmap = YKImageProc.imageCropAroundJava(bitmap, 0);
                    }
                    return bitmap;
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> cropDisposable = d)
                .subscribe(new ResponseSubscriber<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // Frees the old image's tiles first; setImage is queued on the view's
                        // message queue and restores the saved scale and centre with no rotation.
                        view.recycle();
                        view.post(() -> view.setImage(ImageSource.cachedBitmap(bitmap), null, new ImageViewState(savedScale, savedCenter,
                                SubsamplingScaleImageView.ORIENTATION_0)));
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }
    /**
     * 更新图片背景
     */
    public void updateView(Bitmap bitmap, boolean selected, int currentPage, int selectedCount, int countPage, int cropType) {
        // Does nothing while there is no view, before creation or after destruction, and the
        // update is not kept for later.
        if(ObjectUtils.isNotEmpty(getView())){
            imageView = (SubsamplingScaleImageView) findView(R.id.iv_txt);
            loadCroppedImage(imageView,  bitmap, cropType);
            checkBox = (CheckBox) findView(R.id.checkbox);
            checkBox.setChecked(selected);

            pageInfoView = (TextView) findView(R.id.tv_page_info);
            // The label shows selectedCount out of countPage through a format string, and the
            // checkbox shows the one-based page number.
            pageInfoView.setText(MessageFormat.format(getString(R.string.format_select_all), selectedCount, countPage));
            checkBox.setText(MessageFormat.format(getString(R.string.format_cur_pager), currentPage + 1));
        }
    }
    /**
     * Same selection and count update as updateView, but without reloading or cropping the image.
     */
    public void updatePageInfo(boolean selected, int selectedCount, int countPage) {
        if(ObjectUtils.isNotEmpty(getView())){
            checkBox = (CheckBox) findView(R.id.checkbox);
            checkBox.setChecked(selected);
            pageInfoView = (TextView) findView(R.id.tv_page_info);
            pageInfoView.setText(MessageFormat.format(getString(R.string.format_select_all), selectedCount, countPage));
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_document_print_txt;
    }

    @Override
    protected void initViews() {
        // Caches the views for loadData and onDestroyView; the update methods look them up again
        // anyway.
        checkBox = (CheckBox) findView(R.id.checkbox);
        pageInfoView = (TextView) findView(R.id.tv_page_info);
        imageView = (SubsamplingScaleImageView) findView(R.id.iv_txt);
    }

    @Override
    public void loadData() {
        final int currentPage = getArguments().getInt("current_page");
        final int countPage = getArguments().getInt("count_page");
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed filters out changes made in code, such as setChecked in the update
            // methods, so only a user tap reaches the activity and updates do not echo back.
            if(buttonView.isPressed()){
                ((DocumentPrintTxtActivity) getActivity()).setPageSelected(currentPage, isChecked);
            }
        });


        // Records every scale and centre change so that loadCroppedImage can restore them on the
        // next image.
        imageView.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
            @Override
            public void onScaleChanged(float newScale, int origin) {
                savedScale = newScale;
            }

            @Override
            public void onCenterChanged(PointF newCenter, int origin) {
                savedCenter = newCenter;
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels an unfinished crop so its result is never set on a destroyed view, then frees
        // the image view's bitmaps.
        if (cropDisposable != null) {
            cropDisposable.dispose();
        }
        if(imageView != null){
            imageView.recycle();
        }
    }
}
