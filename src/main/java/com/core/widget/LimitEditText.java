/*
 * An EditText that limits input by units, where characters below 128 count 1 and all others 2, and
 * can strip whitespace or newlines. Each setter rebuilds the whole filter array in a fixed order:
 * space, unit limit, newline. After each change the unit count goes to the length listener, and
 * input that goes past the limit notifies the overrun listener. Touches on text taller than the
 * field stop the parent from intercepting, so the field can scroll itself.
 */
package com.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.core.R;
import com.core.listener.OnEditTextWatcher;
import com.core.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框
 */

public class LimitEditText extends EditText {

    //添加字符长度，中文等于两个字符
    private int limitNumber;
    
    /**
     * Null means disabled; getInputFilter includes only non-null filters.
     */
    private LineFeedFilter lineFeedFilter;
    private SpaceFilter spaceFilter;
    private CustomFilter customFilter;

    private OnTextLengthListener textLengthListener;
    private OnOverrunCharacterListener overrunListener;

    public LimitEditText(Context context) {
        this(context, null);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.LimitEditText);
            // Missing attribute gives -1, so no unit filter is installed and the length listener
            // never fires until setLimitNumber is called.
            limitNumber = a.getInteger(R.styleable.LimitEditText_limit_char_number, -1);
        } finally {
            if (ObjectUtils.isNotEmpty(a)) {
                a.recycle();
            }
        }

        if (limitNumber > 0) {
            customFilter = new CustomFilter(limitNumber);
        }

        setFilters(getInputFilter());
        addTextChangedListener(new OnEditTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Both checks are required: lengths are reported only while a unit filter exists.
                if (ObjectUtils.isNotEmpty(textLengthListener) && ObjectUtils.isNotEmpty(customFilter)) {
                    textLengthListener.onLengthChanged(customFilter.countCharUnits(s.toString()));
                }
            }
        });
    }

    private boolean isContentOverflowing() {
        int scrlY = getScrollY();
        // How far the text layout extends beyond the inner visible height; 0 means an exact fit.
        int height = getLayout().getHeight() - (getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom());
        if (height == 0) return false;
        // With scroll 0, true exactly when the content is more than 1 px taller than the view; any
        // positive scroll also counts.
        return scrlY > 0 || scrlY < (height - 1);
    }

    private InputFilter[] getInputFilter() {
        List<InputFilter> list = new ArrayList<>();
        // Order matters because each filter gets the previous one's output, so whitespace is
        // removed before units are counted.
        if (spaceFilter != null) {
            list.add(spaceFilter);
        }
        if (customFilter != null) {
            list.add(customFilter);
        }
        if (lineFeedFilter != null) {
            list.add(lineFeedFilter);
        }

        return list.toArray(new InputFilter[list.size()]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taller or scrolled content keeps the parent from stealing the gesture; otherwise the
        // parent may intercept as usual.
        if (isContentOverflowing()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(event);
    }

    public void setLimitNumber(int limitNumber) {
        // Values of 0 or less are ignored and keep the current limit and filter.
        if (limitNumber > 0) {
            this.limitNumber = limitNumber;
            customFilter = new CustomFilter(limitNumber);
            setFilters(getInputFilter());
        }
    }

    public void setLineFeedFilter(boolean enabled) {
        lineFeedFilter = enabled ? new LineFeedFilter() : null;
        setFilters(getInputFilter());
    }

    public void setOverrunCharacterListener(OnOverrunCharacterListener listener) {
        overrunListener = listener;
    }

    public void setSpaceFilter(boolean enabled) {
        spaceFilter = enabled ? new SpaceFilter() : null;
        setFilters(getInputFilter());
    }

    public void setTextLengthListener(OnTextLengthListener listener) {
        textLengthListener = listener;
    }

    /**
     * Blocks input once the existing text reaches the limit and shortens inserted text that would
     * go past it.
     */
    public class CustomFilter implements InputFilter {

        /**
         * 设置要限制的最大字符长度
         */
        private int limit;

        /**
         * @param limit 大于0
         */
        public CustomFilter(int limit) {
            this.limit = limit;
        }

        /**
         * 字符截取
         */
        private CharSequence truncate(CharSequence content, int limit) {

            // cut counts kept chars and cost counts units; at the first char that pushes cost past
            // limit, the prefix before it is returned.
            int cut = 0;
            int cost = 0;
            for (int i = 0; i < content.length(); i++) {
                if (content.charAt(i) < 128) {
                    cost += 1;
                } else {
                    cost += 2;
                }
                if (limit < cost) {
                    // A kept high surrogate without its low half is dropped so a surrogate pair is
                    // not split; for example, a two-char emoji costs 4 units.
                    if (cut > 0 && Character.isHighSurrogate(content.charAt(cut - 1))) {
                        cut -= 1;
                    }
                    return content.subSequence(0, cut);
                } else {
                    cut += 1;
                }
            }
            return content;
        }

        /**
         * 计算字符数量
         */
        public int countCharUnits(CharSequence content) {
            // Null counts as 0; each char below 128 adds 1 and any other adds 2, so "a你" is 3.
            if (content == null) {
                return 0;
            }
            int cost = 0;
            for (int i = 0; i < content.length(); i++) {
                if (content.charAt(i) < 128) {
                    cost += 1;
                } else {
                    cost += 2;
                }
            }
            return cost;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Empty source, as in a deletion, is accepted unchanged.
            if (ObjectUtils.isEmpty(source)) {
                return null;
            }
            int srcLen = countCharUnits(source); // 获得新增字符的长度
            int dstLen = 0;
            if (dest.length() != 0) {
                dstLen = countCharUnits(dest); // 获得原有字符的长度
            }
            // Existing text at or above the limit rejects the whole insertion and reports an
            // overrun.
            if (dstLen >= limit) {//已经大于或者等于限制字符，不允许输入
                if (overrunListener != null) {
                    overrunListener.onOverrun();
                }
                return "";
            }
            // Example with limit 10: dest "abcd" is 4 units and source "你好世界" is 8, total 12, so
            // truncate(source, 6) keeps "你好世" and an overrun is reported.
            int totalLen = dstLen + srcLen;
            if (totalLen > limit && overrunListener != null) {
                overrunListener.onOverrun();
            }
            // Returning null accepts the source as is; truncation applies only when the total
            // exceeds the limit.
            if (dest.length() == 0) {
                if (totalLen <= limit) {
                    return null;
                }
                return truncate(source, limit);
            } else {
                if (totalLen > limit) {
                    return truncate(source, limit - dstLen);
                } else {
                    return null;
                }
            }
        }
    }

    public class SpaceFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The pattern removes every whitespace character, newlines included.
            return source.toString().replaceAll("\\s*", "");
        }
    }

    public class LineFeedFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Removes only '\n' characters.
            return source.toString().replaceAll("\n", "");
        }
    }

    public interface OnOverrunCharacterListener {

        /**
         * 当这次输入之前字符串长度已经大于限制，不允许输入 或者 输入的字符串超过限制
         */
        void onOverrun();
    }

    public interface OnTextLengthListener {

        /**
         * 输入框内容长度变化时
         *
         * @param len 字符长度，汉子等于两个
         */
        void onLengthChanged(int len);
    }
}
