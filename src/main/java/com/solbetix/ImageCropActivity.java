/*
 * Reads a source path, an optional original path, a crop rectangle and a rotation from the intent
 * extras, then hosts an ImageCropFragment in the content frame. Close finishes without setting a
 * result. Complete crops the source image and, when an original path exists, applies the same
 * rectangle and rotation to the original image to make a second bitmap. Both bitmaps go to
 * ImageUtils.saveBitmaps. On success the saved paths, the integer crop rectangle and the rotation
 * return with RESULT_OK.
 */
package com.solbetix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.http.ResponseSubscriber;
import com.core.util.FragmentUtils;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.StatusBarUtil;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;

import java.util.List;

@Route(path = "/imgpicker/image_crop")
public class ImageCropActivity extends CoreActivity {

    private String srcPath;

    private int from;

    /**
     * This default survives only when there are no extras. Otherwise it is replaced by the float
     * extra, which Bundle returns as 0 when the key is missing.
     */
    private int rotation = 90;

    private String originalPath;

    private ImageCropFragment cropFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_crop;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtil.setColor(this, Color.BLACK, 0);
        StatusBarUtil.setDarkMode(this);
        Bundle extras = getIntent().getExtras();
        // Without extras no fragment is added, so the content frame stays empty.
        if (ObjectUtils.isNotEmpty(extras)) {
            srcPath = extras.getString("srcPath");
            originalPath = extras.getString("originalPath");
            float[] cropRect = extras.getFloatArray("cropRect");
            from = extras.getInt("from");
            // Truncates toward zero, so 90.7 becomes 90.
            rotation = (int) extras.getFloat("rotation");
            cropFragment = ImageCropFragment.newInstance();
            cropFragment.setUserVisibleHint(true);
            cropFragment.setClickListener(new ImageCropFragment.IClickListener() {
                @Override
                public void onClose() {
                    finish();
                }
                @Override
                public void onComplete(CropImageView cropImageView) {
                    cropAndReturn(cropImageView);
                }
            });
            // A stored rectangle is reused only when the incoming rotation is exactly 0. The array
            // is read as left, top, right, bottom, with each float truncated, so 10.9 becomes 10.
            if (ObjectUtils.isNotEmpty(cropRect) && rotation == 0) {
                Rect rect = new Rect((int) cropRect[0], (int) cropRect[1], (int) cropRect[2], (int) cropRect[3]);
                cropFragment.setInitialCropRect(rect);
            }
            cropFragment.setImagePath(srcPath);
            FragmentUtils.add(getSupportFragmentManager(), cropFragment, R.id.fl_content, false);
        }
    }

    private void cropAndReturn(CropImageView cropImageView) {
        // The loading message stays up until dismissProgress runs in one of the save callbacks.
        showLoadingMessage(getResources().getString(R.string.please_wait));
        // The region and rotation are read before the view's image is swapped, so the same values
        // can be applied again to the original image.
        Rect rect = cropImageView.getCropRect();
        final int[] cropRect = new int[]{rect.left, rect.top, rect.right, rect.bottom};
        int rotatedDegrees = cropImageView.getRotatedDegrees();
        // This crop comes from the source image currently shown in the view.
        Bitmap cropBitmap = cropImageView.getCroppedImage();
        Bitmap originalBitmap = null;
        // Without an original path, originalBitmap stays null when passed to saveBitmaps.
        if (StringUtils.isNotEmpty(originalPath)) {
            cropImageView.setImageBitmap(ImageUtils.getBitmap(originalPath));
            cropImageView.setCropRect(rect);
            cropImageView.rotateImage(rotatedDegrees);
            originalBitmap = cropImageView.getCroppedImage();
        }
        ImageUtils.saveBitmaps(cropBitmap, originalBitmap)
                .subscribe(new ResponseSubscriber<List<String>>() {
                    @Override
                    public void onSuccess(List<String> model) {
                        dismissProgress();
                        // After saving, puts the original image and rectangle back into the view.
                        if (StringUtils.isNotEmpty(originalPath)) {
                            cropImageView.setImageBitmap(ImageUtils.getBitmap(originalPath));
                            cropImageView.setCropRect(rect);
                            cropImageView.getCroppedImage();
                        }
                        // When the list has no entries, the activity finishes without setting a
                        // result.
                        if (ObjectUtils.isNotEmptyList(model)) {
                            Intent intent = new Intent();
                            intent.putExtra("path", model.get(0));
                            // The second saved path is used when present. With a single path, both
                            // extras carry the same value.
                            intent.putExtra("originalPath", model.get(model.size() >= 2 ? 1 : 0));
                            // This is the integer rectangle captured before any image swap, as
                            // left, top, right, bottom.
                            intent.putExtra("cropRect", cropRect);
                            // Returns the rotation received in the extras, not the view's
                            // rotatedDegrees.
                            intent.putExtra("rotation", rotation);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        dismissProgress();
                        // The activity stays open after a failure, so the user can press complete
                        // again. The source image is put back in the view first.
                        if (StringUtils.isNotEmpty(originalPath)) {
                            cropImageView.setImageBitmap(ImageUtils.getBitmap(srcPath));
                            cropImageView.setCropRect(rect);
                            cropImageView.rotateImage(rotatedDegrees);
                        }
                        ToastUtils.showShort("裁剪失败");
                    }
                });
    }
}
