/*
 * Shows a centred dialog listing a printer's abnormal states, each as a numbered hint beside an
 * icon that is highlighted when that state is active. showAbnormalStatus takes an AbnormalStatus,
 * calls show() (which runs onCreate the first time to inflate the binding and read model flags
 * from the current printer), then builds one SpannableStringBuilder from the active states and
 * sets it on the reminder text. The model flags set in onCreate decide the P82 wording and whether
 * the paperless hint carries a clickable guide link and a put-paper button. Button taps go through
 * onClick, which dismisses and may notify an IClickListener.
 */
package com.printer.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.core.rxjava.RxViewHelper;
import com.core.util.ActivityUtils;
import com.core.util.AppUtils;
import com.core.util.ColorUtils;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.printer.PrinterManager;
import com.printer.R;
import com.printer.bean.AbnormalStatus;
import com.printer.databinding.PrinterDeviceStatusDialogBinding;
import com.printer.printer.Printer;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.fendarel.RouterPath;

/**
 * 打印机异常状态弹窗
 */
public class PrinterStatusDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until onCreate inflates it; every use in showAbnormalStatus comes after show(), which
     * triggers onCreate on first display.
     */
    private PrinterDeviceStatusDialogBinding binding;
    private IClickListener clickListener;
    /**
     * These four flags stay false until onCreate finds a current printer and reads its model; they
     * are not reread afterwards.
     */
    boolean isP82Printer = false;
    boolean hasPaperSensorFlag = false;
    boolean hasRibbonFlag = false;
    boolean hasPaperlessFlag = false;

    public PrinterStatusDialog(@NonNull Context context) {
        super(context, R.style.BaseAlertTheme);
    }

    private String getDeviceProperlyHint() {
        return getContext().getResources().getString(R.string.device_properly_hint);
    }

    private String getCutterStuckSecondHint() {
        // Returns "" for non-P82 models, and showAbnormalStatus skips appending and styling when
        // this is empty.
        return isP82Printer ? getContext().getResources().getString(R.string.p82_cutter_stuck_abnormal_second) : "";
    }

    private String getCutterStuckHint() {
        return isP82Printer ? getContext().getResources().getString(R.string.p82_cutter_stuck_abnormal) : "";
    }

    private String getPaperSkewedHint() {
        return StringUtils.getString(R.string.device_paper_skewed);
    }

    /**
     * Picks one of three texts: P82 models get their own string; when the guide is needed, a
     * multi-line text with a blue underlined clickable keyword is built; otherwise the plain paper
     * hint is returned.
     */
    private SpannableStringBuilder buildPaperlessMessage() {
        if (isP82Printer) {
            return new SpannableStringBuilder(getContext().getResources().getString(R.string.p82_paperless_abnormal));
        }
        boolean paperless = isPaperlessGuideNeeded();
        if (paperless) {
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            spannable.append(".");
            spannable.append(StringUtils.getString(R.string.printer_paperless_check_paper_trough));
            spannable.append("\n");
            String message = StringUtils.getString(R.string.printer_paperless_click_check_help_format);
            String keyword = StringUtils.getString(R.string.image_text_guide);
            String fullMessage = String.format(message, keyword);
            spannable.append(fullMessage);
            spannable.append("\n");
            // The keyword is searched for in the whole built text, so startIndex is its offset
            // inside spannable; if it is not found (-1), no span is added and the text stays
            // plain.
            int startIndex = spannable.toString().indexOf(keyword);
            int endIndex = startIndex + keyword.length();
            if (startIndex >= 0) {
                spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_19a0ff)),
                        startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // Taps on this span only fire because showAbnormalStatus sets LinkMovementMethod
                // on the reminder text after setting it.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        Router.navigate(RouterPath.Printer.consumablesInstallationGuidePath);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(true);
                    }
                };
                spannable.setSpan(clickableSpan,
                        startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            return spannable;
        }
        return new SpannableStringBuilder(getContext().getResources().getString(R.string.device_paper_hint));
    }

    private String getRibbonOutHint() {
        return StringUtils.getString(R.string.device_ribbon_out);
    }

    private String getTemperatureHighHint() {
        return getContext().getResources().getString(R.string.device_temperature_high_hint);
    }

    private String getUncappedHint() {
        return isP82Printer ? getContext().getResources().getString(R.string.p82_uncapped_abnormal)
                : getContext().getResources().getString(R.string.device_opening_hint);
    }

    private boolean isPaperlessGuideNeeded() {
        boolean needGuide = hasPaperSensorFlag || hasRibbonFlag || hasPaperlessFlag;
        Printer printer = PrinterManager.INSTANCE.getCurrentPrinter();
        // A null current printer counts as a Dragon printer, so the method then returns false and
        // neither the guide link nor the put-paper button appears.
        boolean hasDragonPrinter = printer != null ? PrinterUtils.isDragonPrinter(printer.getSerialNumber()) : true;
        return needGuide && !hasDragonPrinter;
    }

    private void bindClickListeners() {
        // Registers this dialog as the listener for both buttons with throttled clicks; onClick
        // tells them apart by view id.
        RxViewHelper.throttleClicks(this, binding.okText, binding.putPaperText);
    }

    /**
     * Only states the status says to handle get a visible icon; the rest are GONE. A null status
     * leaves the layout's default visibility.
     */
    private void updateIconVisibility(AbnormalStatus status) {
        if (status == null) {
            return;
        }
        binding.paperlessIcon.setVisibility(status.isDealPaperless() ? View.VISIBLE : View.GONE);
        binding.paperSkewedIcon.setVisibility(status.isDealPaperSkewed() ? View.VISIBLE : View.GONE);
        binding.temperatureIcon.setVisibility(status.isDealTemperature() ? View.VISIBLE : View.GONE);
        binding.uncappedIcon.setVisibility(status.isDealUncapped() ? View.VISIBLE : View.GONE);
        binding.batteryIcon.setVisibility(status.isDealBattery() ? View.VISIBLE : View.GONE);
        binding.cutterStuckIcon.setVisibility(status.isDealCutterStuck() ? View.VISIBLE : View.GONE);
        binding.ribbonOutIcon.setVisibility(status.isDealRibbonOut() ? View.VISIBLE : View.GONE);
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 显示打印机异常状态
     */
    public void showAbnormalStatus(AbnormalStatus abnormalStatus) {
        // Any one of the three checks is enough to go on; if all fail, the call does nothing.
        if (ActivityUtils.isActivityAlive(getContext())
                || ActivityUtils.getTopActivity() != null
                || AppUtils.isAppForeground()
        ) {
            boolean isUncapped = abnormalStatus.isUncapped();
            boolean isPaperSkewed = abnormalStatus.isPaperSkewed();
            boolean isBattery = abnormalStatus.isBattery();
            boolean isTemperature = abnormalStatus.isTemperature();
            boolean isPaperLess = abnormalStatus.isPaperless();
            boolean isCutterStuck = abnormalStatus.isCutterStuck();
            boolean ribbonOut = abnormalStatus.isRibbonOut();

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // Hints are numbered in the order the blocks below run; for example with battery and
            // temperature both active the text reads "1" plus the battery hint, then "2" plus the
            // temperature hint.
            int index = 1;
            // A status with no abnormality dismisses the dialog and builds nothing.
            if (!abnormalStatus.isAbnormal()) {  // 无异常则直接关闭弹窗
                dismiss();
                return;
            }
            show();

            // show() may not have made the dialog visible; returning here avoids filling views
            // that are not on screen.
            if (!isShowing()) {
                return;
            }

            // Each block below follows one pattern: the isDeal flag decides whether the state is
            // handled at all, the icon switches between highlighted and normal, and a numbered
            // hint is appended only when the state is active.
            if (abnormalStatus.isDealBattery()) {
                if (isBattery) {
                    binding.batteryIcon.setImageResource(R.mipmap.connect_electric_quantity_highlight);
                    spannableStringBuilder.append(String.valueOf(index++));
                    spannableStringBuilder.append(getDeviceProperlyHint());
                } else {
                    binding.batteryIcon.setImageResource(R.mipmap.connect_electric_quantity);
                }
            }

            if (abnormalStatus.isDealPaperSkewed()) {
                if (isPaperSkewed) {
                    binding.paperSkewedIcon.setImageResource(R.mipmap.connect_printing_paper_skewed_hightlight);
                } else {
                    binding.paperSkewedIcon.setImageResource(R.mipmap.connect_printing_paper_skewed);
                }
                if (isPaperSkewed) {
                    spannableStringBuilder.append(String.valueOf(index++));
                    spannableStringBuilder.append(getPaperSkewedHint());
                }
            }

            if (abnormalStatus.isDealPaperless()) {
                if (isPaperLess) {
                    binding.paperlessIcon.setImageResource(R.mipmap.connect_printing_paper_highlight);
                } else {
                    binding.paperlessIcon.setImageResource(R.mipmap.connect_printing_paper);
                }
                if (isPaperLess) {
                    spannableStringBuilder.append(String.valueOf(index++));
                    spannableStringBuilder.append(buildPaperlessMessage());
                }
                // The put-paper button appears only when paper is out and the guide applies,
                // matching the clickable guide text built by buildPaperlessMessage.
                binding.putPaperText.setVisibility(isPaperLess && isPaperlessGuideNeeded() ? View.VISIBLE : View.GONE);
            }

            if (abnormalStatus.isDealTemperature()) {
                if (isTemperature) {
                    binding.temperatureIcon.setImageResource(R.mipmap.connect_temperature_highlight);
                } else {
                    binding.temperatureIcon.setImageResource(R.mipmap.connect_temperature);
                }
                if (isTemperature) {
                    spannableStringBuilder.append(String.valueOf(index++));
                    spannableStringBuilder.append(getTemperatureHighHint());
                }
            }

            if (abnormalStatus.isDealUncapped()) {
                if (isUncapped) {
                    binding.uncappedIcon.setImageResource(R.mipmap.connect_box_open_highlight);
                } else {
                    binding.uncappedIcon.setImageResource(R.mipmap.connect_box_open);
                }
                if (isUncapped) {
                    spannableStringBuilder.append(String.valueOf(index++));
                    spannableStringBuilder.append(getUncappedHint());
                }
            }

            if (abnormalStatus.isDealRibbonOut()) {
                if (ribbonOut) {
                    binding.ribbonOutIcon.setImageResource(R.mipmap.connect_printing_ribbon_out_hightlight);
                } else {
                    binding.ribbonOutIcon.setImageResource(R.mipmap.connect_printing_ribbon_out);
                }
                if (ribbonOut) {
                    spannableStringBuilder.append(String.valueOf(index++));
                    spannableStringBuilder.append(getRibbonOutHint());
                }
            }

            if (abnormalStatus.isDealCutterStuck()) {
                if (isCutterStuck) {
                    binding.cutterStuckIcon.setImageResource(R.mipmap.connect_cutter_stuck_highlight);
                } else {
                    binding.cutterStuckIcon.setImageResource(R.mipmap.connect_cutter_stuck);
                }
                if (isCutterStuck) {
                    spannableStringBuilder.append(String.valueOf(index++));
                    spannableStringBuilder.append(getCutterStuckHint());
                    String second = getCutterStuckSecondHint();
                    if (ObjectUtils.isNotEmpty(second)) {
                        // start and end bracket only the second hint, so the grey colour and the
                        // 12 dp size (the true flag makes the size dp) apply to it and not to the
                        // first cutter hint.
                        int start = spannableStringBuilder.length();
                        spannableStringBuilder.append(second);
                        int end = spannableStringBuilder.length();
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_999999)),
                                start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(12, true),
                                start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }

            // A transparent highlight keeps the text from being tinted when the clickable guide
            // keyword is tapped.
            binding.statusReminderText.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
            binding.statusReminderText.setText(spannableStringBuilder);
            binding.statusReminderText.setMovementMethod(LinkMovementMethod.getInstance());
            // When the guide applies to a paperless state, the OK button switches to the stroked
            // style with dark text so the put-paper button stands out; otherwise it is filled with
            // white text.
            binding.okText.setBackgroundResource(isPaperlessGuideNeeded() && isPaperLess ? R.drawable.btn_stroke_primary : R.drawable.btn_primary);
            binding.okText.setTextColor(isPaperlessGuideNeeded() && isPaperLess ? ColorUtils.getColor(R.color.color_222222) : Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // OK only dismisses; the put-paper button dismisses first and then calls the listener if
        // one is set.
        if (id == R.id.tv_ok) {
            dismiss();
        } else if (id == R.id.tv_put_paper) {
            dismiss();
            if (clickListener != null) {
                clickListener.onPutPaperClick();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating here makes binding available to showAbnormalStatus, which always calls show()
        // and so reaches onCreate before touching the views.
        binding = PrinterDeviceStatusDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Leaves a 14 dp margin on each side; at density 3 on a 1080 px wide screen the width is
        // 1080 - 42 * 2 = 996 px.
        layoutParams.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(14) * 2;
        window.setAttributes(layoutParams);

        // Icon visibility comes from the manager's status at creation time, not from the status
        // later passed to showAbnormalStatus.
        updateIconVisibility(PrinterManager.INSTANCE.getAbnormalStatus());

        Printer printer = PrinterManager.INSTANCE.getCurrentPrinter();
        if(printer != null){
            String model = printer.getPrinterTypeName();
            isP82Printer = PrinterUtils.isP82(model);
            hasPaperSensorFlag = PrinterUtils.hasPaperSensorFlag(model);
            hasRibbonFlag = PrinterUtils.hasRibbonFlag(model);
            hasPaperlessFlag = PrinterUtils.hasPaperlessFlag(model);
        }
        bindClickListeners();
    }

    /**
     * Implemented by the caller to react to the put-paper button; it is called after the dialog
     * has already been dismissed.
     */
    public interface IClickListener {

        void onPutPaperClick();
    }
}
