/*
 * A view that, for any count other than 1, fills itself with a translucent black and draws count -
 * 1 white dashed vertical lines splitting its width into equal columns; with a count of 1 it draws
 * nothing.
 */
package com.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.core.R;
import com.core.util.ColorUtils;
import com.core.util.SizeUtils;

public class DashLineView extends View {

    private Paint dashPaint;
    /**
     * Number of columns; the default 1 leaves the view blank.
     */
    private int dashCount = 1;
    private int unusedSize;

    public DashLineView(Context context) {
        this(context, null);
    }

    public DashLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(SizeUtils.dp2px(2));
        dashPaint.setColor(ColorUtils.getColor(R.color.white));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Software layer is set with the dash paint on each draw before the dashed lines are
        // drawn.
        setLayerType(View.LAYER_TYPE_SOFTWARE, dashPaint);
        // Counts of 0 or below still paint the background, but the loop draws no line.
        if (dashCount != 1) {
            canvas.drawColor(ColorUtils.getColor(R.color.color_black_transparent_20));
            for (int i = 0; i < dashCount; i++) {
                float dash1 = SizeUtils.dp2px(6);
                float dash2 = SizeUtils.dp2px(6);
                float[] dasH = {dash1, dash2};   //点画线（dash1长度为实线长度，dash2为间隔长度）
                DashPathEffect effects = new DashPathEffect(dasH, 0);
                dashPaint.setPathEffect(effects);
                // 绘制线段
                if (i != 0) {
                    canvas.drawLine(getWidth() / dashCount * i, 0, getWidth() / dashCount * i, getHeight(), dashPaint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * invalidate is needed so the new column count is drawn.
     */
    public void setCount(int count) {
        dashCount = count;
        invalidate();
    }
}
