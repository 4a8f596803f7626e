/*
 * A centered placeholder showing an icon above a hint text, with hint, text size and colour read
 * from XML attributes and a "no data" string used when no hint is given.
 */
package com.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.core.R;
import com.core.util.ColorUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;

public class EmptyView extends FrameLayout {

    private String hintText;
    /**
     * Holds pixels once read from attributes, and the constructor applies it as pixels.
     */
    private int textSize = 14;
    private int textColor = ColorUtils.getColor(R.color.text_hint);
    private TextView hintView;

    public EmptyView(@NonNull Context context) {
        this(context, null);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
        if (typedArray != null) {
            hintText = typedArray.getString(R.styleable.EmptyView_hint);
            // The fallback is 14 sp converted to pixels for the current display.
            textSize = (int) typedArray.getDimension(R.styleable.EmptyView_textSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
            textColor = typedArray.getColor(R.styleable.EmptyView_textColor, ColorUtils.getColor(R.color.text_hint));
            typedArray.recycle();
        }

        // Empty or missing hint attribute falls back to the no_data string.
        if (ObjectUtils.isEmpty(hintText)) {
            hintText = StringUtils.getString(R.string.no_data);
        }

        initView(context);
    }

    private void initView(@NonNull Context context) {
        hintView = new TextView(context);
        // Text view is 200 dp wide and centered, with the nocontent icon drawn above the text 20
        // dp away.
        LayoutParams rootViewLayoutParams = new LayoutParams(SizeUtils.dp2px(200), LayoutParams.WRAP_CONTENT);
        rootViewLayoutParams.gravity = Gravity.CENTER;
        hintView.setLayoutParams(rootViewLayoutParams);
        hintView.setGravity(Gravity.CENTER);
        hintView.setCompoundDrawablePadding(SizeUtils.dp2px(20));
        hintView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,  getResources().getDrawable(R.mipmap.nocontent), null, null);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        hintView.setTextColor(textColor);
        hintView.setText(hintText);
        addView(hintView);
    }

    public void setContentHint(String hint) {
        hintView.setText(hint);
    }

    public void setTextColor(int color) {
        hintView.setTextColor(color);
    }

    /**
     * The value goes to TextView.setTextSize(float), which reads it as sp, unlike the pixel size
     * used in the constructor.
     */
    public void setTextSize(int textSize) {
        hintView.setTextSize(textSize);
    }
}
