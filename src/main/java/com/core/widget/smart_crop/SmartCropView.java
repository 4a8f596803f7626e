/*
 * Adds quarter-turn rotation to the crop view. The rotation field cycles through 0, 90, 180 and
 * 270, applyRotation turns the view and resizes its height, and crop turns the cropped bitmap by
 * the same angle so the result matches what is on screen.
 */
package com.core.widget.smart_crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.core.util.ImageUtils;
import com.core.util.ScreenUtils;

import me.pqpo.smartcropperlib.view.CropImageView;

public class SmartCropView extends CropImageView {
    private int rotation = 0;
    private int initialHeight;

    public void resetRotation() {
        rotation = 0;
        applyRotation();
    }

    private void applyRotation() {
        setRotation(rotation);
        if (rotation == 90 || rotation == 270) {
            // Turned sideways, the view's height is set to the screen width so the rotated content
            // spans the screen width. Layout params must already exist, so the rotation methods
            // need an inflated or attached view.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = ScreenUtils.getScreenWidth();
        } else {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = initialHeight;
        }
        requestLayout();
    }

    public void rotateLeft() {
        rotation -= 90;
        // Stepping left from 0 gives -90, which wraps to 270.
        if (rotation < 0) {
            rotation = 270;
        }
        applyRotation();
    }

    @Override
    public Bitmap crop() {
        Bitmap bitmap = super.crop();
        return ImageUtils.rotate(bitmap, rotation, 0f, 0f);
    }

    public void rotateRight() {
        rotation += 90;
        // Stepping right from 270 gives 360, which wraps to 0.
        if (rotation >= 360) {
            rotation = 0;
        }
        applyRotation();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 存储初始高度，用于在旋转回0度或180度时恢复原始高度
        if (initialHeight == 0) {
            initialHeight = h;
        }
    }

    public SmartCropView(Context context) {
        super(context);
    }

    public SmartCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
