package com.core.widget.web;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.core.util.SizeUtils;

/**
 * WebView that can be inflated on Android 5.0/5.1 (whose WebView fails on an AppCompat context)
 * and draws its own loading progress as a thin line along its top edge.
 */
public class LollipopFixedWebView extends WebView {

    private final Paint progressPaint = new Paint();
    private int progress = 100;

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
        progressPaint.setColor(Color.parseColor("#2C7BF6"));
    }

    private static Context getFixedContext(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    /**
     * 更新加载进度（0-100），100 时进度条消失
     */
    public void updateProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 100) {
            canvas.drawRect(getScrollX(), getScrollY(), getScrollX() + getWidth() * progress / 100f,
                    getScrollY() + SizeUtils.dp2px(2), progressPaint);
        }
    }
}
