/*
 * A settings-row layout that inflates printer_info_view into itself. It fills a name, a value, a
 * version label, a right arrow and a bottom divider from styled XML attributes, then lets code
 * change them. The fields keep the attribute values so later setters can combine them:
 * setMenuValue consults showRightArrow, and setVersionInfo and setUpdate consult each other's
 * stored value.
 */
package com.printer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.printer.R;

/**
 * @description 公共控件
 */
public class PrinterInfoWidget extends RelativeLayout {

    //#region ==================== 变量 ====================

    private String menuName;
    /**
     * Holds only the XML value; later changes live in valueView.
     */
    private String menuValue;
    /**
     * The version label is shown only while this is true.
     */
    private boolean versionUpdate;
    private String versionInfo;
    private boolean showRightArrow;
    /**
     * Defaults to true from XML, but stays false when the widget is built in code without
     * attributes.
     */
    private boolean showBottomLine;
    private int valueColor;

    private TextView nameView;
    private TextView valueView;
    private TextView versionView;
    private ImageView arrowView;
    private View bottomLine;
    private ImageView valueLeftIcon;

    //#endregion

    public PrinterInfoWidget(Context context) {
        this(context, null);
    }

    public PrinterInfoWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * valueColor gets its default before attributes are read, so a widget built in code without
     * attrs still has it; its other fields keep Java defaults, such as null text and a hidden
     * arrow and bottom line.
     */
    public PrinterInfoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        valueColor = getResources().getColor(R.color.color_999999);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PrinterInfoWidget);
            menuName = typedArray.getString(R.styleable.PrinterInfoWidget_menu_name);
            menuValue = typedArray.getString(R.styleable.PrinterInfoWidget_menu_value);
            versionInfo = typedArray.getString(R.styleable.PrinterInfoWidget_menu_version_info);
            versionUpdate = typedArray.getBoolean(R.styleable.PrinterInfoWidget_menu_version_update, false);
            valueColor = typedArray.getColor(R.styleable.PrinterInfoWidget_menu_value_color, getResources().getColor(R.color.color_999999));
            showRightArrow = typedArray.getBoolean(R.styleable.PrinterInfoWidget_menu_show_right_arrow, false);
            showBottomLine = typedArray.getBoolean(R.styleable.PrinterInfoWidget_menu_show_bottom_line, true);
            // The TypedArray must be recycled after the last read.
            typedArray.recycle();
        }
        // Runs after the attributes are read, because it applies the stored values to the inflated
        // views.
        initView(valueColor);
    }

    private void initView(int valueColor) {
        // Inflating with this as the root attaches the row's children directly to this
        // RelativeLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.printer_info_view, this);
        nameView = findViewById(R.id.tv_menu_name);
        valueView = findViewById(R.id.tv_menu_value);
        versionView = findViewById(R.id.tv_version_info);
        arrowView = findViewById(R.id.iv_right_arrow);
        bottomLine = findViewById(R.id.v_bottom_line);
        nameView.setText(menuName);
        valueView.setText(menuValue);
        valueView.setTextColor(valueColor);
        valueLeftIcon = findViewById(R.id.iv_value_left);

        if (versionInfo != null) {
            versionView.setText(versionInfo);
        }
        // Only makes the label visible; when false, the layout's own visibility for it stands.
        if (versionUpdate) {
            versionView.setVisibility(VISIBLE);
        }

        arrowView.setVisibility(showRightArrow ? VISIBLE : GONE);

        bottomLine.setVisibility(showBottomLine ? VISIBLE : GONE);

    }

    /**
     * 是否升级
     *
     * @return boolean
     */
    public boolean isVersionUpdate() {
        return versionUpdate;
    }

    /**
     * 获取menu_value的value值
     *
     * @return string
     */
    public String getMenuValue() {
        // Reads the view's current text, so it reflects setMenuValue rather than the menuValue
        // field.
        return valueView.getText().toString();
    }

    /**
     * 设置menu_name的value值
     *
     * @param name
     */
    public void setMenuName(String name) {
        nameView.setText(name);
    }

    /**
     * 设置menu_value的value值
     *
     * @param value
     */
    public void setMenuValue(@Nullable String value) {
        valueView.setText(value);
        boolean isNull = value == null;
        // A null value always hides the arrow; otherwise the arrow follows showRightArrow, so with
        // showRightArrow false it stays hidden either way.
        arrowView.setVisibility(isNull ? GONE : showRightArrow ? VISIBLE : GONE);
    }

    public void setMenuValueColor(int color) {
        valueView.setTextColor(color);
    }

    /**
     * 设置menu_value的value值左侧Icon
     */
    public void setMenuValueLeftRes(int res) {
        valueLeftIcon.setImageResource(res);
        // Resource id 0 hides the icon; any other id shows it.
        valueLeftIcon.setVisibility(res == 0 ? GONE : VISIBLE);
    }

    /**
     * Turning the update on shows the label with the stored versionInfo if there is one; turning
     * it off hides the label.
     */
    public void setUpdate(boolean versionUpdate) {
        this.versionUpdate = versionUpdate;
        if (versionUpdate && versionInfo != null) {
            versionView.setText(versionInfo);
        }
        versionView.setVisibility(versionUpdate ? VISIBLE : GONE);
    }

    /**
     * The text is always stored but reaches the view only while versionUpdate is true; a later
     * setUpdate(true) applies it.
     */
    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
        if (versionUpdate) {
            versionView.setText(versionInfo);
        }
    }

}
