/*
 * A fixed-height header bar that builds its children once in the constructor from XML attributes:
 * an optional centred title, and on each side either an icon or a text label. The constructor
 * first copies every attribute into fields. Then init sets the background and minimum height and
 * adds the title, left and right views in that order, so later children draw above earlier ones.
 * Side views exist only if created at construction, and the public setters only update whichever
 * view exists. The title view can still be created later, on demand, by getTitleText or setTitle.
 */
package com.core.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.core.R;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;

/**
 * 头部
 * ================================================
 */

public class TitleBar extends FrameLayout {
    private String title;
    private String leftText;
    private String rightText;
    private Drawable leftIcon;
    private Drawable rightIcon;
    /**
     * Title side margins in dp, kept as plain integers and converted with dp2px only when the
     * title's layout params are built.
     */
    private int titleLeftMargin;
    private int titleRightMargin;
    private Drawable titleBackground;
    /**
     * Null when neither an icon nor non-empty text was given for that side;
     * getLeftView/getRightView then return null and the setters do nothing.
     */
    private View leftView;
    private View rightView;
    /**
     * Created lazily by getTitleText, so it stays null until there is a non-empty title attribute
     * or a call to getTitleText or setTitle.
     */
    private TextView titleView;
    private int titleTextColor;

    public TitleBar(@NonNull Context context) {
        this(context, null);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = null;
        try {
            // No default style is passed here, so defStyleAttr only reaches the superclass; the
            // array is recycled in finally even if a read throws.
            array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            title = array.getString(R.styleable.TitleBar_titleText);
            leftIcon = array.getDrawable(R.styleable.TitleBar_leftIcon);
            rightIcon = array.getDrawable(R.styleable.TitleBar_rightIcon);
            // Read with getInt, not as a dimension, and defaulting to 70; getTitleText treats them
            // as dp, so the default becomes dp2px(70).
            titleLeftMargin = array.getInt(R.styleable.TitleBar_titleLeftMargin, 70);
            titleRightMargin = array.getInt(R.styleable.TitleBar_titleRightMargin, 70);
            titleBackground = array.getDrawable(R.styleable.TitleBar_titleBackground);

            // A missing background attribute falls back to a solid gray drawable, so init never
            // sets a null background.
            if (titleBackground == null) {
                titleBackground = new ColorDrawable(getResources().getColor(R.color.page_color_gray));
            }
            titleTextColor = array.getColor(R.styleable.TitleBar_titleTextColor, getResources().getColor(R.color.color_222222));
            // An icon takes precedence: the text attribute is read only when no icon is set, so
            // giving both yields just the icon.
            if (leftIcon == null) {
                leftText = array.getString(R.styleable.TitleBar_leftText);
            }
            if (rightIcon == null) {
                rightText = array.getString(R.styleable.TitleBar_rightText);
            }
        } finally {
            if (array != null) {
                array.recycle();
            }
        }

        // Runs after the array is recycled; everything init needs has already been copied into
        // fields.
        init();
    }

    /**
     * Builds at most one left view. An icon gives an ImageView with 14dp padding on all sides;
     * otherwise non-empty text gives a black, centred TextView with 15dp horizontal padding. With
     * neither, leftView stays null and nothing is added.
     */
    private void addLeftView() {
        if (leftIcon != null) {
            ImageView imageView = new ImageView(getContext());
            leftView = imageView;
            imageView.setImageDrawable(leftIcon);
            int padding = SizeUtils.dp2px(14.0F);
            leftView.setPadding(padding, padding, padding, padding);
        }
        // The leftView == null test is what lets the icon branch win; leftView is null here
        // exactly when no icon was set.
        if (leftView == null && !StringUtils.isEmpty(leftText)) {
            TextView textView = new TextView(getContext());
            leftView = textView;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.core.R.dimen.text_middle));
            ((TextView) leftView).setGravity(Gravity.CENTER);
            ((TextView) leftView).setTextColor(getResources().getColor(com.core.R.color.black));
            ((TextView) leftView).setText(leftText);
            int padding = SizeUtils.dp2px(15.0F);
            leftView.setPadding(padding, 0, padding, 0);
        }
        if (leftView != null) {
            // The fixed id lets callers find the view (see getTitleLeftId); with no horizontal
            // gravity the full-height view sits at the left edge.
            leftView.setId(R.id.title_left);
            LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            leftParams.gravity = Gravity.CENTER_VERTICAL;
            addView(leftView, leftParams);
        }
    }


    /**
     * Mirrors addLeftView with its own sizes: 12dp padding, 14sp text coloured from a colour state
     * list, and right gravity. No icon and empty text leave rightView null.
     */
    private void addRightView() {
        if (rightIcon != null) {
            ImageView imageView = new ImageView(getContext());
            rightView = imageView;
            imageView.setImageDrawable(rightIcon);
            int padding = SizeUtils.dp2px(12.0F);
            rightView.setPadding(padding, padding, padding, padding);
        }
        if (rightView == null && !StringUtils.isEmpty(rightText)) {
            TextView textView = new TextView(getContext());
            rightView = textView;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ((TextView) rightView).setGravity(Gravity.CENTER);
            // A ColorStateList lets the text colour follow the view's state; setRightViewTextColor
            // later replaces it with a single colour.
            ColorStateList textColor = AppCompatResources.getColorStateList(getContext(), com.core.R.color.color_66666_primary_enable);
            ((TextView) rightView).setTextColor(textColor);
            ((TextView) rightView).setText(rightText);
            int padding = SizeUtils.dp2px(12.0F);
            rightView.setPadding(padding, 0, padding, 0);
        }
        if (rightView != null) {
            rightView.setId(R.id.title_right);
            LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rightParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            addView(rightView, rightParams);
        }
    }

    /**
     * Creates the title view only for a non-empty title, so a bar without one has no title child
     * until getTitleText or setTitle is called.
     */
    private void updateTitle() {
        if (!StringUtils.isEmpty(title)) {
            getTitleText();
            titleView.setText(title);
        }
    }


    /**
     * Order matters: the title is added before the side views, so they draw on top of it where
     * they overlap. A title created later by setTitle is added last and draws above them.
     */
    private void init() {
        // 44dp is only a minimum; the real height still follows the bar's own layout params.
        setMinimumHeight(SizeUtils.dp2px(44.0F));
        setBackground(titleBackground);
        updateTitle();
        addLeftView();
        addRightView();
    }

    public View getLeftView() {
        return leftView;
    }

    public View getRightView() {
        return rightView;
    }

    /**
     * Returns the id constant whether or not a left view was actually created.
     */
    public int getTitleLeftId() {
        return R.id.title_left;
    }

    public int getTitleRightId() {
        return R.id.title_right;
    }

    /**
     * Creates and adds the title view on the first call and returns that same instance afterwards,
     * so title updates always reuse one child.
     */
    public TextView getTitleText() {
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setId(R.id.title_text);
            titleView.setCompoundDrawablePadding(SizeUtils.dp2px(8.0F));
            // With no unit given, this size is in sp.
            titleView.setTextSize(18);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(titleTextColor);
            titleView.setText(title);
            //设置超出范围用省略号代替
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            // Centred both ways across the full height. The side margins limit the title's width,
            // so long text is cut with an ellipsis instead of running to the bar's edges.
            LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleParams.gravity = Gravity.CENTER;
            titleParams.leftMargin = SizeUtils.dp2px(titleLeftMargin);
            titleParams.rightMargin = SizeUtils.dp2px(titleRightMargin);
            addView(titleView, titleParams);
        }
        return titleView;
    }

    /**
     * 设置左边的图片
     *
     */
    public void setLeftIcon(int leftIcon) {
        // Only changes the left view if it is an ImageView; a bar built with left text, or with no
        // left view, ignores this call.
        if (leftView != null) {
            if (leftView instanceof ImageView) {
                ((ImageView) leftView).setImageResource(leftIcon);
            }
        }
    }

    /**
     * 设置左边的文字
     *
     */
    public void setLeftText(String leftText) {
        // Only a text-built left view is updated; no setter can create a left view after
        // construction.
        if (leftView != null) {
            if (leftView instanceof TextView) {
                ((TextView) leftView).setText(leftText);
            }
        }
    }

    /**
     * 设置左边的图片
     *
     */
    public void setLeftIcon(Drawable leftIcon) {
        // Same rule as the resource overload: no effect unless the left view is an ImageView.
        if (leftView != null) {
            if (leftView instanceof ImageView) {
                ((ImageView) leftView).setImageDrawable(leftIcon);
            }
        }
    }

    /**
     * 设置右边图片
     *
     */
    public void setRightIcon(int rightIcon) {
        // No effect unless the right view was built from an icon.
        if (rightView != null) {
            if (rightView instanceof ImageView) {
                ((ImageView) rightView).setImageResource(rightIcon);
            }
        }
    }

    /**
     * 设置右边图片
     *
     */
    public void setRightIcon(Drawable rightIcon) {
        if (rightView != null) {
            if (rightView instanceof ImageView) {
                ((ImageView) rightView).setImageDrawable(rightIcon);
            }
        }
    }

    /**
     * 设置右边文字
     *
     */
    public void setRightText(String rightText) {
        // No effect unless the right view was built from text.
        if (rightView != null) {
            if (rightView instanceof TextView) {
                ((TextView) rightView).setText(rightText);
            }
        }
    }

    /**
     * Replaces the constructor's colour state list with one colour for all states.
     */
    public void setRightViewTextColor(@ColorInt int color) {
        if (rightView != null) {
            if (rightView instanceof TextView) {
                ((TextView) rightView).setTextColor(color);
            }
        }
    }

    /**
     * 设置标题
     *
     */
    public void setTitle(String title) {
        // Creates the title view if needed, so this works even without a title attribute; a null
        // or empty title is set as given and shows nothing.
        getTitleText();
        titleView.setText(title);
    }
}
