/*
 * A TextView that sets white text at size 12 (scaled pixels, TextView's default unit) in every
 * constructor, because the one- and two-argument forms chain to the three-argument one. That
 * constructor also calls setBackground(), whose body is empty here.
 */
package com.evberio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evberio.app.R;

public  class IndicatorWidght extends TextView {


    public IndicatorWidght(Context context) {
        this(context,null);
    }

    public IndicatorWidght(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public IndicatorWidght(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextColor(getResources().getColor(R.color.white));
        setTextSize(12);
        setBackground();
    }

    public  void setBackground() {
    }

    }
