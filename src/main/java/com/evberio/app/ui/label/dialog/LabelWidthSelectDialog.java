/*
 * A bottom-anchored dialog for choosing a content width, either automatic or a number from 20 to
 * 300. The width can be typed into the input or stepped by long-pressing the minus and plus icons.
 * Both paths write the shared width field, and the stepper icons are redrawn from it. The auto
 * switch flips autoWidth and disables the numeric controls. Confirm checks the range, reports
 * (autoWidth, width) to the listener if one is set, and dismisses.
 */
package com.evberio.app.ui.label.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.core.rxjava.RxViewHelper;
import com.core.util.ColorUtils;
import com.core.util.LongTouchHelper;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.DialogLabelWidthSelectBinding;

/**
 * 自定义内容宽度弹窗。
 */
public class LabelWidthSelectDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the final choice; value is always within 20..300 here, even when auto is true,
     * because confirm calls this only after its range check.
     */
    public interface IClickListener {
        void onConfirm(boolean auto, int value);
    }

    /**
     * Bounds shared by the range check in confirm, the long-touch steppers and the stepper icon
     * states.
     */
    private final int maxWidth = 300;//最大宽度

    private final int minWidth = 20;//最小宽度

    @NonNull
    private DialogLabelWidthSelectBinding binding;

    /**
     * Current width; written by the constructor, the text watcher and the steppers, and read by
     * confirm.
     */
    private int width;

    private boolean autoWidth;

    private IClickListener clickListener;

    public LabelWidthSelectDialog(@NonNull Context context,
                                  boolean autoWidth,
                                  int value) {
        super(context, R.style.FontsDialogStyle);
        this.autoWidth = autoWidth;
        this.width = value;
        // Clamping comes before initWindow because refreshAll there writes width into the input;
        // for example, 450 becomes 300 and shows with the plus icon disabled.
        clampWidth();
        initWindow();
        // Listeners are attached after initWindow, which inflates binding, so the initial setText
        // in refreshAll runs before the text watcher exists.
        bindListeners();
    }

    /**
     * 确认并回传当前宽度配置。
     */
    private void confirm() {
        // The check runs in both modes, so confirming with auto on still needs a width in 20..300;
        // a typed 15 or an empty input (parsed as 0) shows the tip and keeps the dialog open.
        if (width < minWidth || width > maxWidth) {
            ToastUtils.show(StringUtils.getString(R.string.label_width_limit_tip));
            return;
        }
        if (clickListener != null) {
            clickListener.onConfirm(autoWidth, width);
        }
        dismiss();

    }

    /**
     * 同步刷新宽度文案、输入框状态和按钮态。
     */
    private void refreshAll() {
        updateWidthText();
        updateStepperIcons();
        updateAutoState();
    }

    /**
     * 配置弹窗基础样式、底部锚定和初始尺寸。
     */
    private void initWindow() {
        // Inflating here makes binding available to bindListeners, which the constructor calls
        // next.
        binding = DialogLabelWidthSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full screen width and a fixed 228dp height; with bottom gravity and the decor padding
        // removed, the dialog sits flush against the bottom edge.
        lp.height = SizeUtils.dp2px(228.0F);
        window.setAttributes(lp);
        refreshAll();
    }

    /**
     * 把传入宽度限制在最大值以内。
     */
    private void clampWidth() {
        // Only the upper bound is applied; values below minWidth pass through unchanged and are
        // rejected later by confirm.
        if (width > maxWidth) {
            width = maxWidth;
        }
    }

    /**
     * 注册所有输入、按钮和长按步进交互。
     */
    private void bindListeners() {
        // Taps on confirm and on the auto switch are routed to onClick.
        RxViewHelper.setOnClickListeners(this, binding.ivOk, binding.ivWidthAuto);
        binding.etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // Any text that is not a plain integer, including an empty field, leaves val at 0;
                // for example, "12a" gives 0, which disables the minus icon and fails confirm.
                int val = 0;
                try {
                    val = Integer.parseInt(text);
                } catch (Exception ignored) {

                }
                width = val;
                // Only the icons are refreshed; the text stays as the user typed it.
                updateStepperIcons();
            }
        });
        new LongTouchHelper(binding.ivReduce, new LongTouchHelper.ICallbackListener() {
            @Override
            public void onLongTouch() {
                // Each long-touch callback steps down by one and stops at 20; setText then fires
                // the watcher, which parses the same number back into width.
                if (width > minWidth) {
                    width--;
                    updateWidthText();
                    updateStepperIcons();
                    return;
                }
            }
        });
        new LongTouchHelper(binding.ivIncrease, new LongTouchHelper.ICallbackListener() {
            @Override
            public void onLongTouch() {
                // Mirrors the minus stepper, stepping up by one and stopping at 300.
                if (width < maxWidth) {
                    width++;
                    updateWidthText();
                    updateStepperIcons();
                    return;
                }
            }
        });
    }

    /**
     * 同步“自动”开关和输入区整体状态。
     */
    private void updateAutoState() {
        updateAutoStyle();
        setInputsEnabled();
    }

    /**
     * 根据自动模式切换数字输入区和步进按钮的可用性。
     */
    private void setInputsEnabled() {
        // Auto mode disables typing and both steppers but keeps the last width, which is still
        // reported on confirm.
        binding.etValue.setEnabled(!autoWidth);
        binding.ivReduce.setEnabled(!autoWidth);
        binding.ivIncrease.setEnabled(!autoWidth);
    }

    /**
     * 根据自动模式切换开关图标和文字颜色。
     */
    private void updateAutoStyle() {
        binding.ivWidthAuto.setImageResource(autoWidth
                ? R.mipmap.ic_mine_setting_togglebutton_open
                : R.mipmap.ic_mine_setting_togglebutton_close);
        binding.tvSet1.setTextColor(autoWidth
                ? ColorUtils.getColor(R.color.color_999999)
                : ColorUtils.getColor(R.color.color_333333));
        binding.etValue.setTextColor(autoWidth
                ? ColorUtils.getColor(R.color.color_999999)
                : ColorUtils.getColor(R.color.color_333333));
    }

    /**
     * 根据当前值显示步进按钮的可点击状态。
     */
    private void updateStepperIcons() {
        // Icons show disabled at or beyond the bounds; for example, width 20 or a typed 0 greys
        // out minus, and 300 or more greys out plus.
        binding.ivReduce.setImageResource(width <= minWidth
                ? R.mipmap.stepper_ic_back_disabled
                : R.mipmap.stepper_ic_back);
        binding.ivIncrease.setImageResource(width >= maxWidth
                ? R.mipmap.stepper_ic_add_disabled
                : R.mipmap.stepper_ic_add);
    }

    /**
     * 把当前宽度写回输入框。
     */
    private void updateWidthText() {
        binding.etValue.setText(String.valueOf(width));
    }

    /**
     * 设置确认回调。
     */
    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 统一分发确认与自动开关点击。
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_ok) {
            confirm();
        } else if (viewId == R.id.iv_width_auto) {
            // Toggling auto changes only the enabled state and the colours; width is left
            // untouched.
            autoWidth = !autoWidth;
            updateAutoState();
        }

    }
}
