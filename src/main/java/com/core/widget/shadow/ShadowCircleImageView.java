/*
 * Renders its image as a circle with a soft shadow. The constructors end in setupShadow, which
 * sets an elevation and installs an outline provider whose rounded rect also clips the drawn
 * content. draw paints a white base before the image is drawn.
 */
package com.core.widget.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.core.util.SizeUtils;

/**
 * 带阴影效果的圆形ImageView
 */
public class ShadowCircleImageView extends AppCompatImageView {
    public ShadowCircleImageView(@NonNull Context context) {
        this(context, null);
    }

    public ShadowCircleImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShadowCircleImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupShadow();
    }

    private void setupShadow() {
        // A 2dp elevation makes the view cast a shadow along its outline.
        setElevation(SizeUtils.dp2px(2f));
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Outline alpha 0.84 scales how opaque the cast shadow is drawn.
                outline.setAlpha(0.84f);
                // The outline is rebuilt from the current size on each query. The radius is half
                // the smaller side, so a square view of any size becomes a circle.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        Math.min(view.getWidth(), view.getHeight()) / 2f);
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        // The white fill goes down before the image, so transparent image pixels show white inside
        // the circular clip instead of whatever lies behind the view.
        canvas.drawColor(Color.WHITE);
        super.draw(canvas);
    }
}
