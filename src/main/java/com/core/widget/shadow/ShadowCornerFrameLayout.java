/*
 * Wraps children in a rounded, clipped card that casts a shadow. Elevation, corner radius and
 * outline alpha are read from XML attributes when the view is built, falling back to 3dp, 12dp and
 * 0.84, and updateShadow then applies them. The outline provider reads alpha and corner each time
 * the framework asks for the outline. Elevation, by contrast, is only pushed to the view inside
 * updateShadow, so a value set through setShadowElevation takes effect only after updateShadow is
 * called again.
 */
package com.core.widget.shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.core.R;
import com.core.util.SizeUtils;

/**
 * 加了阴影的布局
 */
public class ShadowCornerFrameLayout extends FrameLayout {
    private final int defaultElevation = SizeUtils.dp2px(3f);
    private final float defaultAlpha = 0.84f;
    private final int defaultCorner = SizeUtils.dp2px(12f);
    private int elevation = defaultElevation;
    private float alpha = defaultAlpha;
    private int corner = defaultCorner;

    public ShadowCornerFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShadowCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShadowCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;

        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowCornerFrameLayout);
            // getDimension returns pixels as a float and the cast truncates, so 12.7px becomes a
            // 12px radius.
            elevation = (int) typedArray.getDimension(R.styleable.ShadowCornerFrameLayout_shadow_elevation, defaultElevation);
            corner = (int) typedArray.getDimension(R.styleable.ShadowCornerFrameLayout_shadow_conner, defaultCorner);
            // The alpha fallback is the literal 0.84f, the same value as defaultAlpha.
            alpha = typedArray.getFloat(R.styleable.ShadowCornerFrameLayout_shadow_alpha, 0.84f);
        } finally {
            if (typedArray != null) typedArray.recycle();
        }
        updateShadow();
    }

    /**
     * 更新阴影
     */
    public void updateShadow() {
        setElevation(elevation);
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setAlpha(alpha);
                // The radius is read from the enclosing instance on each query, so a later
                // setShadowConner shows up the next time the outline is rebuilt.
                int conner = ShadowCornerFrameLayout.this.corner;
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), conner);
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Only stores the value; it reaches the shadow the next time the outline is queried.
     */
    public void setShadowAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setShadowConner(int conner) {
        this.corner = conner;
    }

    public void setShadowElevation(int elevation) {
        this.elevation = elevation;
    }
}
