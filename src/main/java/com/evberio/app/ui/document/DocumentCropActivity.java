/*
 * Crop screen: shows a bitmap that was handed over through a static field, lets the user adjust a
 * crop rectangle, and returns that rectangle as the result. The caller must call setCropBitmap
 * before starting the screen, because initData reads the field. The optional "cropPoint" extra
 * sets the starting rectangle as left, top, right, bottom. Confirming returns the rectangle under
 * the same key and in the same order. The static reference is dropped in onDestroy.
 */
package com.evberio.app.ui.document;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.rxjava.RxViewHelper;
import com.core.util.ColorUtils;
import com.core.util.ObjectUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityDocumentCropBinding;

/**
 * 【当前功能】
 * 1.裁剪页面
 */
@Route(path = "/document/crop")
public class DocumentCropActivity extends CoreActivity implements View.OnClickListener {

    private ActivityDocumentCropBinding binding;
    /**
     * Static, so the bitmap reaches the screen without being put in the Intent. It is shared by
     * every instance of this activity.
     */
    private static Bitmap cropBitmap;

    private static void clearCropBitmap() {
        cropBitmap = null;
    }

    public static void setCropBitmap(Bitmap bitmap) {
        cropBitmap = bitmap;
    }

    @Override
    protected void initData(Bundle bundle) {
        binding.ivCrop.setImageBitmap(cropBitmap);
        Bundle bundleCrop = getIntent().getExtras();
        float[] cropPoint = bundleCrop.getFloatArray("cropPoint");
        if (ObjectUtils.isNotEmptyArray(cropPoint)) {
            // The float coordinates are cut down to ints, so 10.7 becomes 10. The array must hold
            // at least four values in the order left, top, right, bottom.
            Rect rect = new Rect((int) cropPoint[0], (int) cropPoint[1], (int) cropPoint[2], (int) cropPoint[3]);
            binding.ivCrop.setCropRect(rect);
        } else {
            // With no starting points, the crop box covers the whole image.
            binding.ivCrop.setCropRect(binding.ivCrop.getWholeImageRect());
        }
    }

    @Override
    protected void initListeners() {
        // Throttled taps on the close and confirm buttons are routed to onClick below.
        RxViewHelper.throttleClicks(this, binding.ivClose, binding.ivOk);
    }

    @Override
    protected void initStatusBar() {
        super.setStatusBarColor(ColorUtils.getColor(R.color.color_141414));
    }

    @Override
    protected View getCustomContentView() {
        binding = ActivityDocumentCropBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            // Finishes without setting a result, so the caller receives RESULT_CANCELED and no
            // crop points.
            finish();
        } else if (id == R.id.iv_ok) {
            Intent intent = new Intent();
            Rect cropRect = binding.ivCrop.getCropRect();
            // Uses the same key and order as the input, so a returned result can be passed back in
            // as the starting rectangle of a later crop.
            intent.putExtra("cropPoint", new float[]{cropRect.left, cropRect.top, cropRect.right, cropRect.bottom});
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static bitmap when the screen closes, so it is not held after that. The next
        // caller must set it again.
        clearCropBitmap();
    }
}
