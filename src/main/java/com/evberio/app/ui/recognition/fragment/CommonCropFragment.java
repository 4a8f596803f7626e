/*
 * Abstract crop screen that receives an image as a file path or a bitmap and shows it in the crop
 * view. Images wider than 2048 px are scaled down first. Throttled clicks on close, complete and
 * rotate are routed to onClick. Complete hands the cropped bitmap to the subclass through
 * onCropped, and close goes to the inherited close listener.
 */
package com.evberio.app.ui.recognition.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.core.rxjava.RxViewHelper;
import com.core.util.ImageUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.FragmentCommonCropBinding;
import com.evberio.app.ui.recognition.interfaces.CropBitmapListener;

/**
 * 裁剪手写图片公共Fragment
 */

public abstract class CommonCropFragment extends BaseCropFragment implements View.OnClickListener, CropBitmapListener {

    protected FragmentCommonCropBinding binding;

    @Override
    public void onImagePath(String path) {
        // A path is decoded and then handled exactly like a bitmap passed in directly.
        Bitmap bitmap = ImageUtils.getBitmap(path);
        onBitmap(bitmap);
    }


    /**
     * Only widths strictly greater than 2048 trigger scaling, to a width of 2048. An image exactly
     * 2048 px wide is returned unchanged.
     */
    private Bitmap scaleDownIfLarge(Bitmap bitmap) {
        if (bitmap.getWidth() > 2048) {
            bitmap = ImageUtils.scaleToWidth(bitmap, 2048, true);
        }
        return bitmap;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        bitmap = scaleDownIfLarge(bitmap);
        binding.cropImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        } else if (id == R.id.iv_complete) {
            // Each subclass decides what to do with the bitmap the crop view produces.
            onCropped(binding.cropImageView.getCroppedImage());
        } else if (id == R.id.layout_rotate) {
            // Each tap adds another 90-degree turn to the current rotation.
            binding.cropImageView.rotateImage(90);
        }
    }

    abstract protected void onCropped(Bitmap croppedImage);

    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(this, binding.ivClose, binding.ivComplete, binding.layoutRotate);
    }

    @Override
    protected View createContentView() {
        binding = FragmentCommonCropBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }
}
