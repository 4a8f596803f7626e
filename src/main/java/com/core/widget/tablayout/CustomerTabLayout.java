/*
 * Extends TabLayout so the selected tab can switch to bold text and a different text size. The
 * constructors read attributes that supply the bold flag, the selected size and the default
 * android:textSize, and they register a selection listener. That listener styles two possible text
 * views: the built-in one inside TabView, reached by reflection and cached by position, and the
 * R.id.textview inside a custom tab view made by createTabView. addTextTab gives a tab such a
 * custom view, and tabs added through addTab(Tab) have their tooltip cleared.
 */
package com.core.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.core.R;
import com.core.util.ObjectUtils;
import com.core.util.TooltipUtils;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义 TabLayout 控件
 * <p>
 * 做了以下更改：
 * <p>
 * 1. 通过反射获取并缓存 Tab 内部的 TextView，切换 Tab 时设置字体样式；
 * 2. 增加属性 {@link R.styleable#CustomerTabLayout_isSelectedBold}，可以自行决定选中 tab 是否需要加粗；
 * 3. 增加属性 {@link R.styleable#CustomerTabLayout_selectedTextSize}，可以自行决定选中 tab 字号大小。
 */
public class CustomerTabLayout extends TabLayout {
    // 选中字体是否加粗
    private boolean selectedBold = true;
    // 选中时字号大小
    private int selectedTextSize;
    // 默认字号大小
    private int textSize;

    /**
     * Entries are keyed by tab position and replaced when they no longer belong to the tab at that position.
     */
    private Map<Integer, TextView> textViewCache = new HashMap<>();

    public CustomerTabLayout(@NonNull Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CustomerTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CustomerTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Returns null when the tab has no custom view or its custom view lacks R.id.textview.
     */
    private TextView findTabTextView(Tab tab) {
        TextView textView = null;
        View tabView = tab.getCustomView();
        if (tabView != null) {
            textView = tabView.findViewById(R.id.textview);
        }
        return textView;
    }

    private TextView getTabTextViewCached(Tab tab) {
        int position = tab.getPosition();
        TextView textView = textViewCache.get(position);
        // A cached view is reused only while its parent is still this tab's TabView. After tabs
        // are removed or reordered, a position may map to another tab's view, and the parent check
        // replaces it. If the reflective lookup fails, the error is printed and null is returned.
        if (textView == null || textView.getParent() != tab.view) {
            textView = null;
            TabView tabView = tab.view;
            try {
                // 通过反射读取 TabView 内部的文本控件
                Field textViewField = TabLayout.TabView.class.getDeclaredField("textView");
                textViewField.setAccessible(true);
                textView = (TextView) textViewField.get(tabView);
                textViewCache.put(position, textView);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return textView;
    }

    private void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Without attrs, selectedBold stays true and both sizes stay 0, so the listener only
        // toggles bold.
        if (attrs != null) {
            // 加载 CustomerTabLayout 自定义的属性
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomerTabLayout);
                selectedBold = typedArray.getBoolean(R.styleable.CustomerTabLayout_isSelectedBold, true);
                // 0 marks the attribute as absent, and the listener then falls back to textSize.
                selectedTextSize = typedArray.getDimensionPixelSize(R.styleable.CustomerTabLayout_selectedTextSize, 0);
            } catch (Exception ignored) {
            } finally {
                if (ObjectUtils.isNotEmpty(typedArray)) {
                    typedArray.recycle();
                }
            }
            // 读取 android:textSize 作为默认字号
            TypedArray textAppearance = null;
            try {
                // The TextAppearance styleable is resolved against this view's attribute set, so
                // an android:textSize given for this view is picked up; 0 means none was found.
                textAppearance = context.obtainStyledAttributes(attrs, androidx.appcompat.R.styleable.TextAppearance);
                textSize = textAppearance.getDimensionPixelSize(androidx.appcompat.R.styleable.TextAppearance_android_textSize, 0);
            } catch (Exception ignored) {
            } finally {
                if (ObjectUtils.isNotEmpty(textAppearance)) {
                    textAppearance.recycle();
                }
            }
        }

        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabReselected(Tab tab) {
            }

            @Override
            public void onTabSelected(Tab tab) {
                // The built-in text view only gets the weight change; the size is applied further
                // down, to the custom view alone.
                TextView textView = getTabTextViewCached(tab);
                if (textView != null && selectedBold) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }

                textView = findTabTextView(tab);
                if (textView != null) {
                    // The selected size wins: selectedTextSize 48px with textSize 42px gives 48px.
                    // selectedTextSize 0 falls back to 42px, and with both at 0 the size is left
                    // unchanged.
                    if (selectedTextSize != 0)
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                    else if (textSize != 0)
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    if (selectedBold) {
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                TextView textView = getTabTextViewCached(tab);
                if (textView != null && selectedBold) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                textView = findTabTextView(tab);
                if (textView != null) {
                    // Unselecting applies the default size only when one was set; with textSize 0
                    // the current size is left unchanged.
                    if (textSize != 0)
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    if (selectedBold) {
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }
        });
    }

    public void addTextTab(Context context, String text) {
        addTab(newTab().setCustomView(createTabView(context, text)));
    }

    public View createTabView(Context context, String text) {
        View tab = LayoutInflater.from(context).inflate(R.layout.layout_custom_tab, null);
        TextView textView = tab.findViewById(R.id.textview);
        textView.setText(text);
        // Text color comes from the layout's tab text color state list, so it follows the view's
        // selected state.
        textView.setTextColor(getTabTextColors());
        if (textSize != 0)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return tab;
    }

    @Override
    public void addTab(@NonNull Tab tab) {
        super.addTab(tab);
        TooltipUtils.clearTooltip(tab.view);
    }

    public String getTabText(Tab tab) {
        TextView textView = findTabTextView(tab);
        // Tabs without a custom R.id.textview yield an empty string, even when the built-in tab
        // view shows text.
        if (textView == null)
            return "";

        return textView.getText().toString();
    }
}
