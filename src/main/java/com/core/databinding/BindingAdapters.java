/*
 * Binding adapters that let layout XML set view properties through custom attribute names, each a
 * static method the data-binding compiler calls when the bound expression changes. Most of them
 * pass the bound value straight to the matching view setter. Colour attributes take a colour
 * resource id, which ColorUtils resolves before it reaches the view. The typeface and
 * selected-style adapters choose between two outcomes: the bound path or the default font, and
 * bold or normal. The methods share no state, so they can be used in any combination and in any
 * order.
 */
package com.core.databinding;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.core.util.ColorUtils;
import com.core.util.ObjectUtils;

/**
 * 数据绑定适配器，用于简化布局中的属性声明
 */
public class BindingAdapters {
    
    /**
     * 设置背景颜色，使用ColorUtils工具类获取颜色
     */
    @BindingAdapter("setBackgroundColor")
    public static void bindBackgroundColor(View view, int colorId) {
        // colorId is a resource id, not an ARGB value; ColorUtils turns it into the colour int
        // that setBackgroundColor expects.
        view.setBackgroundColor(ColorUtils.getColor(colorId));
    }

    /**
     * 设置背景资源
     */
    @BindingAdapter("setBackgroundResource")
    public static void bindBackgroundResource(View view, int resourceId) {
        view.setBackgroundResource(resourceId);
    }
    
    /**
     * 设置图像资源
     */
    @BindingAdapter("setImageResource")
    public static void bindImageResource(ImageView imageView, int resourceId) {
        imageView.setImageResource(resourceId);
    }

    /**
     * 设置启用状态
     */
    @BindingAdapter("setEnabled")
    public static void bindEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    /**
     * 设置文本颜色，使用ColorUtils工具类获取颜色
     */
    @BindingAdapter("setTextColor")
    public static void bindTextColor(TextView view, int colorId) {
        // As with the background adapter, the bound int is a colour resource id, and ColorUtils
        // resolves it first.
        view.setTextColor(ColorUtils.getColor(colorId));
    }

    /**
     * 设置文本大小
     * @param size 文本大小（SP单位）
     */
    @BindingAdapter("setTextSize")
    public static void bindTextSize(TextView view, int size) {
        // The unit is fixed to SP, so a bound value of 14 renders like android:textSize="14sp" and
        // follows the user's font-scale setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * 设置文本样式
     * @param style 文本样式，对应Typeface的样式常量
     */
    @BindingAdapter("setTextStyle")
    public static void bindTextStyle(TextView view, int style) {
        // style is one of the Typeface constants, for example 1 for BOLD; defaultFromStyle returns
        // the shared default family in that style.
        view.setTypeface(Typeface.defaultFromStyle(style));
    }

    /**
     * 设置TextView左侧图标
     */
    @BindingAdapter("setTextViewDrawableLeft")
    public static void bindTextViewDrawableLeft(TextView view, int res) {
        // The relative setter places the drawable at the start edge, which is the right side in
        // right-to-left layouts. Passing 0 for the other three slots clears any drawable set
        // there, so the four drawable adapters replace one another.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(res, 0, 0, 0);
    }

    /**
     * 设置TextView右侧图标
     */
    @BindingAdapter("setTextViewDrawableRight")
    public static void bindTextViewDrawableRight(TextView view, int res) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, res, 0);
    }

    /**
     * 设置TextView顶部图标
     */
    @BindingAdapter("setTextViewDrawableTop")
    public static void bindTextViewDrawableTop(TextView view, int res) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, res, 0, 0);
    }

    /**
     * 设置TextView底部图标
     */
    @BindingAdapter("setTextViewDrawableBottom")
    public static void bindTextViewDrawableBottom(TextView view, int res) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, res);
    }

    /**
     * 设置字体路径
     */
    @BindingAdapter("setTypeface")
    public static void bindTypeface(TextView view, String path) {
        // A null or empty path falls back to Typeface.DEFAULT, so clearing the binding restores
        // the system font. A non-empty path is loaded from the file system on every rebind.
        if (ObjectUtils.isNotEmpty(path)) {
            view.setTypeface(Typeface.createFromFile(path));
        } else {
            view.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * 设置TextView的Gravity属性
     */
    @BindingAdapter("setTextViewGravity")
    public static void bindTextViewGravity(TextView view, int gravity) {
        view.setGravity(gravity);
    }

    /**
     * 设置选中样式 (the teaching-material dialog): a selected option is bold and selected.
     */
    @BindingAdapter("setSelectedStyle")
    public static void bindSelectedStyle(TextView view, boolean selected) {
        view.setSelected(selected);
        // The selected state and the bold weight change together, so a state-list background or
        // colour and the font weight stay in step.
        view.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
    }
}
