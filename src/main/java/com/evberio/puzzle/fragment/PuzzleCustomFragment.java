/*
 * Lays out the chosen pictures as movable stickers inside a scrollable StickerView for a custom
 * puzzle. newInstance stores the paths in the arguments, loadData reads them back and asks
 * PuzzleViewModel to build stickers, and the observer set in initListeners adds each one with its
 * scale, position and angle. Results from crop or filter screens come in through handlePickResult,
 * which asks the view model for a new sticker and keeps progress shown until getSticker emits it.
 * viewModel is created in initViews, so loadData and initListeners depend on that having run
 * first.
 */
package com.evberio.puzzle.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.core.base.CoreFragment;
import com.core.constants.CoreConstants;
import com.core.util.CoreUtil;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.evlalor.Sticker;
import com.evlalor.StickerBean;
import com.evlalor.StickerView;
import com.evberio.puzzle.R;
import com.evberio.puzzle.viewmodel.PuzzleViewModel;

import java.util.ArrayList;
import java.util.List;

public class PuzzleCustomFragment extends CoreFragment {

    private PuzzleViewModel viewModel;
    private List<String> picturePaths;
    private StickerView stickerView;
    private ScrollView scrollView;

    public static PuzzleCustomFragment newInstance(List<String> picturePaths) {
        Bundle bundle = new Bundle();
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        bundle.putStringArrayList("paths", (ArrayList<String>) picturePaths);
        PuzzleCustomFragment fragment = new PuzzleCustomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_puzzle_custom;
    }

    @Override
    public void loadData() {
        // Relies on arguments set by newInstance; for a fragment created any other way
        // getArguments() is null and this throws.
        picturePaths = getArguments().getStringArrayList("paths");
        viewModel.loadStickers(picturePaths);
    }

    @Override
    protected void initViews() {
        scrollView = (ScrollView) findView(R.id.scroll_view);
        stickerView = (StickerView) findView(R.id.sticker_view);

        stickerView.setMinHeight(SizeUtils.dp2px(20f));
        stickerView.initDefaultIcons();
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setPaddingBottom(30);
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerRemoved(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeselected() {

            }

            @Override
            public void onStickerSelected(@NonNull Sticker sticker) {

            }

            // These callbacks govern whether the ScrollView may intercept touches. The end of a drag
            // allows it, dragging blocks it, and a touch sets it from isCurrentStickerTop().
            @Override
            public void onStickerDragEnded(@NonNull Sticker sticker) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerTouched(@NonNull Sticker sticker) {
                // True keeps the gesture with the sticker; false lets the ScrollView take it and
                // scroll.
                scrollView.requestDisallowInterceptTouchEvent(stickerView.isCurrentStickerTop());
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onLabelTextScaled(int i) {

            }

            @Override
            public void onStickerDragStarted(@NonNull Sticker sticker) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        });

        // Made directly by NewInstanceFactory instead of a provider tied to this fragment, so the
        // instance is not retained across recreation and each initViews call makes a new one.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(PuzzleViewModel.class);
    }

    @Override
    protected void initListeners() {
        // Each emitted list is added in full with no clearing, so a second emission adds its
        // stickers on top of those already shown.
        viewModel.getStickers().observe(this, list -> {
            for (StickerBean bean : list) {
                stickerView.addStickerWithTransform(bean.getSticker(), bean.getScale(), bean.getPosition(), bean.getAngle());
            }
        });

        // Closes the progress opened in handlePickResult and swaps the currently selected sticker
        // for the new one.
        viewModel.getSticker().observe(this, sticker -> {
            dismissProgressDialog();
            stickerView.replaceCurrentSticker(sticker);
        });
    }

    /**
     * Reads the crop screen's output. With a sticker selected, its position and both filter
     * positions carry over to the replacement; with none selected, position and both filters fall
     * back to 0.
     */
    private void handleCropResult(Intent intent) {
        String path = intent.getStringExtra("path");
        String originPath = intent.getStringExtra("originalPath");
        float rotation = intent.getFloatExtra("rotation", 0f);
        float[] matrix = intent.getFloatArrayExtra("cropRect");

        Sticker sticker = stickerView.getCurrentSticker();
        if (ObjectUtils.isNotEmpty(sticker)) {
            viewModel.createSticker(path, originPath, sticker.getPosition(), rotation, matrix, sticker.getFilterImagePosition(), sticker.getFilterTextPosition());
        } else {
            viewModel.createSticker(path, originPath, 0, rotation, matrix, 0, 0);
        }
    }

    /**
     * Reads the filter screen's output, where position and both filter positions come from the
     * intent and default to 0 when absent. Its keys differ from the crop result: "pic" and
     * "originPath" here, "path" and "originalPath" there.
     */
    private void handleEditResult(Intent intent) {
        String path = intent.getStringExtra("pic");
        String originPath = intent.getStringExtra("originPath");
        int position = intent.getIntExtra("position", 0);
        float rotation = intent.getFloatExtra("rotation", 0f);
        float[] matrix = intent.getFloatArrayExtra("cropRect");
        int imageFilterPosition = intent.getIntExtra("filterImagePosition", 0);
        int textFilterPosition = intent.getIntExtra("filterTextPosition", 0);
        viewModel.createSticker(path, originPath, position, rotation, matrix, imageFilterPosition, textFilterPosition);
    }

    public Bitmap captureBitmap() {
        // Deselects the sticker before the view is drawn into the returned bitmap.
        stickerView.deselectSticker();
        return CoreUtil.BitmapUtil.captureView(stickerView);
    }

    /**
     * IMAGEFILTER is handled as an edit result and every other code as a crop result. The
     * progress shown here stays up until getSticker emits.
     */
    public void handlePickResult(int requestCode, Intent intent) {
        showProgress(StringUtils.getString(R.string.please_wait));
        if (requestCode == CoreConstants.ACTIVITY_REQUEST_CODE.IMAGEFILTER) {
            handleEditResult(intent);
        } else {
            handleCropResult(intent);
        }
    }
}
