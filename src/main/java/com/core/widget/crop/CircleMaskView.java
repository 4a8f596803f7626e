/*
 * Draws a translucent overlay across its whole area with a clear, soft-edged circle cut out of the
 * centre, marking the crop region shown by CropView.
 */
package com.core.widget.crop;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.core.R;
import com.core.util.ColorUtils;
import com.core.util.SizeUtils;

/**
 * 头像截取遮罩
 * ================================================
 */

public class CircleMaskView extends View {

    /**
     * Shared with CropView, which sizes and cuts its crop to this radius, so changing it moves
     * both the hole and the crop.
     */
    public static final int radius = SizeUtils.dp2px(121.0F);

    private Paint paint;
    private final int maskColor = ColorUtils.getColor(R.color.transparent50);

    public CircleMaskView(Context context) {
        this(context, null);
    }

    public CircleMaskView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // CLEAR erases whatever the circle covers, punching the hole through the mask colour drawn
        // just before it.
        PorterDuffXfermode mMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(mMode);
        // The INNER blur softens the hole's edge inward by 10 px.
        paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER));
        // Blur mask filters are not drawn by the hardware pipeline, so the view uses a software
        // layer, which also gives CLEAR this view's own pixels to erase.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        paint.setColor(ColorUtils.getColor(R.color.white));
    }

    public CircleMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill must come first; clearing the circle before filling would leave no hole.
        canvas.drawColor(maskColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
