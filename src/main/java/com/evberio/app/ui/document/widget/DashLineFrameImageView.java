/*
 * Outlines the scaled image of a RecycleImageView with a dashed rectangle. On each draw that has a
 * drawable, setImageDisplayRect sizes displayRect from the drawable's intrinsic size times the
 * image matrix scale. onDraw then centres that size in the view and strokes it with the shared
 * paint. The border is placed as if the image were centred in the view.
 */
package com.evberio.app.ui.document.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.core.widget.RecycleImageView;
import com.evberio.app.R;

public class DashLineFrameImageView extends RecycleImageView {
    private Paint paint;
    private RectF bounds;
    private RectF displayRect;

    public DashLineFrameImageView(Context context) {
        super(context);
        initPaint();
    }

    public DashLineFrameImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DashLineFrameImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    private void initPaint() {
        paint = new Paint();
        paint.setColor(ResourcesCompat.getColor(getResources(), R.color.color_cccccc, null));
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        paint.setStrokeWidth(3);
        bounds = new RectF();
        displayRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is outlined without a drawable, because setImageDisplayRect reads the drawable's
        // intrinsic size.
        if (getDrawable() != null) {
            setImageDisplayRect(displayRect);
            // Example: a 1000×800 view with a 750×600 displayRect gives l = 125 and t = 100, so
            // the border runs from 125,100 to 875,700.
            float l = (getMeasuredWidth() - displayRect.width()) / 2.0f;
            float t = (getMeasuredHeight() - displayRect.height()) / 2.0f;

            float r = l + displayRect.width();
            float b = t + displayRect.height();
            bounds.set(l, t, r, b);
            canvas.drawRect(bounds, paint);
        }
    }

    /**
     * 获取全部图片的可显示区域
     */
    public void setImageDisplayRect(RectF displayRect) {
        // 获取当前整体矩阵参数
        Matrix matrix = getImageMatrix();
        // Only the two scale entries are read from the matrix, so the result is a size placed at
        // the origin, not a position on screen.
        float[] matrixValues = new float[10];
        matrix.getValues(matrixValues);
        Drawable img = getDrawable();
        // 图片的固有宽度
        float imgWidth = img.getIntrinsicWidth();
        // 图片的固有高度
        float imgHeight = img.getIntrinsicHeight();
        // 获取缩放比率
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float scaleY = matrixValues[Matrix.MSCALE_Y];
        // 图片实际的宽度，乘以缩放比率
        float realImgWidth = scaleX * imgWidth;
        // 图片实际的高度，乘以缩放比率
        float realImgHeight = scaleY * imgHeight;

        displayRect.left = 0;
        displayRect.top = 0;
        // Sizes are truncated to whole pixels. Example: intrinsic 500×400 at scale 1.5 gives right
        // 750 and bottom 600, with left and top at 0.
        displayRect.right = 0 + (int) realImgWidth;
        displayRect.bottom = 0 + (int) realImgHeight;
    }
}
