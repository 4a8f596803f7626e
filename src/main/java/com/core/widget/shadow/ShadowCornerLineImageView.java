/*
 * Draws an image with a rounded border and a clip sized to the drawn picture rather than to the
 * whole view. On each onDraw with a drawable, setImageDisplayRect derives the picture's on-screen
 * size from the image matrix. onDraw then centers that size in the view to get borderRect,
 * reinstalls the outline provider from borderRect and strokes the border. Until the first such
 * draw, no outline provider is set here, so the view keeps its default outline.
 */
package com.core.widget.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.core.R;
import com.core.util.SizeUtils;
import com.core.widget.RecycleImageView;

/**
 * 带阴影和边框线的圆角ImageView
 */
public class ShadowCornerLineImageView extends RecycleImageView {
    private Paint borderPaint;
    private RectF borderRect;
    private RectF imageRect;
    private int elevation = 0;
    private int cornerRadius = SizeUtils.dp2px(4f);

    public ShadowCornerLineImageView(Context context) {
        super(context);
        initPaint();
    }

    public ShadowCornerLineImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ShadowCornerLineImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        borderPaint = new Paint();
        borderPaint.setColor(ResourcesCompat.getColor(getResources(), R.color.color_e6e6e6, null));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(SizeUtils.dp2px(1f));
        borderRect = new RectF();
        imageRect = new RectF();
    }

    private void updateOutline() {

        if (elevation > 0) {
            setElevation(elevation);
        }

        setClipToOutline(true);

        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (elevation > 0) {
                    outline.setAlpha(0.84f);
                }
                outline.setRoundRect((int) borderRect.left,
                        (int) borderRect.top,
                        (int) borderRect.right,
                        (int) borderRect.bottom,
                        cornerRadius);
            }
        });

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without a drawable nothing extra is drawn, and the outline stays as it was last set.
        if (getDrawable() != null) {
            setImageDisplayRect(imageRect);
            // The rect is centered in the measured size: a 300x150 picture in a 400x400 view gives
            // left 50, top 125, right 350 and bottom 275.
            float left = (getMeasuredWidth() - imageRect.width()) / 2.0f;
            float top = (getMeasuredHeight() - imageRect.height()) / 2.0f;
            float right = left + imageRect.width();
            float bottom = top + imageRect.height();
            // Truncating to ints keeps the border on the same pixel edges as the integer outline
            // rect.
            int intLeft = (int) left;
            int intTop = (int) top;
            int intRight = (int) right;
            int intBottom = (int) bottom;
            borderRect.set(intLeft, intTop, intRight, intBottom);

            // The outline provider is replaced on every draw so that the clip follows the latest
            // borderRect.
            updateOutline();

            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
        }
    }

    /**
     * Fills rect with the picture's scaled size, placed at the origin. Only the scale entries of
     * the image matrix are used, so any translation is ignored and the caller does the
     * positioning. For example, a 200x100 drawable with scale 1.5 on both axes yields a 300x150
     * rect. A non-null drawable is required.
     */
    public void setImageDisplayRect(RectF rect) {
        float left, top, right, bottom;
        int width;
        int height;
        Matrix matrix = getImageMatrix();
        float[] values = new float[10];
        matrix.getValues(values);
        Drawable imageDrawable = getDrawable();
        float imageWidth = imageDrawable.getIntrinsicWidth();
        float imageHeight = imageDrawable.getIntrinsicHeight();

        float scaleX = values[Matrix.MSCALE_X];
        float scaleY = values[Matrix.MSCALE_Y];

        width = (int) (imageWidth * scaleX);
        height = (int) (imageHeight * scaleY);

        left = 0;
        top = 0;

        right = left + width;
        bottom = top + height;

        rect.left = left;
        rect.top = top;
        rect.right = right;
        rect.bottom = bottom;
    }
}
