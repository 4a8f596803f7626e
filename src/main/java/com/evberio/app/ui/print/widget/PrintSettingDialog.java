/*
 * Bottom-sheet dialog that edits a caller-supplied PrintConfig in place. Each option row (print
 * mode, density, text enhance, orientation, margin, column split, paper length, cut, copy count)
 * writes the chosen value into that config, repaints the row's selected and unselected styling,
 * then calls the matching listener if one is set. The constructor sets up the window, paints the
 * initial state from the config in initViews, and only then wires the handlers. Callbacks carry no
 * arguments, so receivers read the same PrintConfig object this dialog mutates. Public setters let
 * the host show or hide single rows or options, and swap the window flags and restore them.
 */
package com.evberio.app.ui.print.widget;

import android.app.Dialog;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.core.rxjava.RxViewHelper;
import com.core.util.LongTouchHelper;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.util.TouchOutsizeDispatchEvent2ActivityAndDismissHelper;
import com.printer.bean.PaperBean;
import com.printer.bean.PrintConfig;
import com.printer.utils.PaperBeanFactor;
import com.printer.utils.PrinterUtils;
import com.evberio.app.R;

/**
 * 打印界面底部的设置弹窗
 */
public class PrintSettingDialog extends Dialog implements View.OnClickListener {
    /**
     * Option views for each row. Each row is painted by its own update…Style method, which
     * compares its argument against fixed option codes for that row.
     */
    private TextView modelText;
    private TextView modelPicture;
    private TextView densityPoor;
    private TextView densityMedium;
    private TextView densityThick;
    private ImageView lessAmount;
    private TextView amountText;
    private ImageView addAmount;
    /**
     * Hosting activity, given to the touch helper so it can work with the activity beneath the
     * dialog.
     */
    private AppCompatActivity activity;
    /**
     * 打印份数
     */
    private int amount = 1;
    /**
     * 横向竖向
     */
    private TextView layoutVertical;
    private TextView layoutHorizontal;
    /**
     * 打印模式图文布局
     */
    private LinearLayout modelLayout;
    /**
     * 边距布局
     */
    private LinearLayout marginLayout;
    private TextView marginOriginal;
    private TextView marginNarrow;
    /**
     * 横向竖向布局
     */
    private LinearLayout orientationLayout;
    /**
     * 份数布局
     */
    private LinearLayout countLayout;
    /**
     * 一拆几布局
     */
    private LinearLayout columnLayout;
    private TextView column1;
    private TextView column2;
    private TextView column3;
    /**
     * 裁纸布局
     */
    private ConstraintLayout cutLayout;
    private ImageView cutToggle;
    /**
     * 纸张长度布局
     */
    private LinearLayout paperLengthLayout;
    private TextView paperLengthFixed;
    private TextView paperLengthFlex;
    private ImageView downButton;
    /**
     * Optional per-row listeners set through the public setters. Each call site checks
     * ObjectUtils.isNotEmpty first, so an unset listener just means no notification.
     */
    private IPrintModelChangeListener modelChangeListener;
    private IPrintMarginChangeListener marginChangeListener;
    private IPrintOrientationChangeListener orientationChangeListener;
    private IPrintPaperLengthChangeListener paperLengthChangeListener;
    private IPrintPaperSizeChangeListener paperSizeChangeListener;
    private IPrintCountChangeListener countChangeListener;
    /**
     * 字体加强布局
     */
    private LinearLayout textEnhanceLayout;
    private TextView textEnhancePoor;
    private TextView textEnhanceMedium;
    private TextView textEnhanceThick;
    /**
     * 图片模式
     */
    private TextView modelPhoto;
    /**
     * 高清模式
     */
    private TextView modelHd;
    /**
     * 正常模式
     */
    private TextView modelNormal;
    /**
     * 字体加强监听器
     */
    private IPrintTextEnhanceValueChangeListener textEnhanceChangeListener;
    /**
     * 一拆几改变监听器
     */
    private IPrinterColumnChangeListener columnChangeListener;
    /**
     * Inclusive bounds for the copy stepper. The long-touch callbacks only step while amount stays
     * inside 1..20, so at 20 the add callback does nothing and at 1 the less callback does
     * nothing.
     */
    private final int maxAmount = 20;
    private final int minAmount = 1;

    /**
     * The caller's config, held by reference. Every handler mutates it directly, and listeners
     * learn the new value by reading this same object.
     */
    private PrintConfig printConfig;
    /**
     * Flags captured in the constructor from the touch helper. restoreWindowFlags writes them back
     * after applyDimWindowFlags has replaced them.
     */
    private int        originalWindowFlags;
    private SettingCallBack settingCallBack;

    /**
     * Receives every touch event of the dialog through onTouchEvent, which returns whatever this
     * helper returns.
     */
    private TouchOutsizeDispatchEvent2ActivityAndDismissHelper touchDismissHelper;

    private boolean orientationVisible; //是否显示横纵布局

    /**
     * The order matters: printConfig must be stored before initViews reads it for the initial
     * state, and setupListeners runs last because its handlers dereference views that initViews
     * looks up.
     */
    public PrintSettingDialog(AppCompatActivity activity, PrintConfig printConfig) {
        super(activity, R.style.FontsDialogStyle);
        this.activity = activity;
        setCancelable(true);
        // Created before the flags are read below, because originalWindowFlags is taken from this
        // helper.
        touchDismissHelper = new TouchOutsizeDispatchEvent2ActivityAndDismissHelper(this,
                this.activity);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        View   decorView = window.getDecorView();
        int paddingLeft   = 0;
        int paddingTop    = 0;
        int paddingRight  = 0;
        int paddingBottom = 0;
        // Clearing the decor view's padding lets the MATCH_PARENT width set below fill the screen
        // width, and gravity BOTTOM anchors the sheet at the bottom edge.
        decorView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        originalWindowFlags = touchDismissHelper.getWindowFlags();
        window.setWindowAnimations(R.style.Animation_Bottom);
        windowAttributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowAttributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowAttributes);
        this.printConfig = printConfig;
        // Replaces the field's default of 1 with the config's count. From here on amount is the
        // stepper's working value, copied into the config on each step.
        amount = printConfig.getAmount();
        initViews();
        setupListeners();
    }

    /**
     * Levels 1, 2 and 3 select poor, medium and thick. Any other value leaves all three drawn as
     * unselected.
     */
    private void updateTextEnhanceStyle(int value) {
        textEnhancePoor.setBackground(getContext().getResources().getDrawable(value == 1 ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15));
        textEnhancePoor.setTextColor(getContext().getResources().getColor(value == 1 ? R.color.color_menu_txt_sel : R.color.color_menu_txt_nor));
        textEnhanceMedium.setBackground(getContext().getResources().getDrawable(value == 2 ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15));
        textEnhanceMedium.setTextColor(getContext().getResources().getColor(value == 2 ? R.color.color_menu_txt_sel : R.color.color_menu_txt_nor));
        textEnhanceThick.setBackground(getContext().getResources().getDrawable(value == 3 ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15));
        textEnhanceThick.setTextColor(getContext().getResources().getColor(value == 3 ? R.color.color_menu_txt_sel : R.color.color_menu_txt_nor));
    }

    /**
     * Only swaps the toggle image. The config value is written by the caller, as in the iv_cut
     * case of onClick.
     */
    private void updateCutToggle(boolean isOpen) {
        cutToggle.setImageResource(isOpen
                ? R.mipmap.ic_mine_setting_togglebutton_open
                : R.mipmap.ic_mine_setting_togglebutton_close);
    }

    /**
     * Builds the fixed-length label as name + length label + "：" + length + "mm". For an unnamed
     * size type with a 40 mm height, the label is the length label followed by "：40mm", with no
     * name in front.
     */
    private void updatePaperLengthText(PaperBean paperBean) {
        String paperName;
        if (PrinterUtils.isUnnamedPaperSizeType(paperBean.getPaperSizeType())) {
            paperName = "";
        } else {
            paperName = paperBean.getPaperName();
        }
        int paperLength = paperBean.getPaperHeightMm();
        // For printer types that PrinterUtils reports as using a default length, the paper bean's
        // height is ignored and PaperBeanFactor's default length is shown instead.
        if (PrinterUtils.isDefaultPaperLengthType(PrinterUtils.getCurrentPrinter().getType())) {
            paperLength = PaperBeanFactor.getDefaultPaperLength();
        }
        paperLengthFixed.setText(paperName + StringUtils.getString(R.string.tool_length) + "：" + paperLength + "mm");
    }

    /**
     * Acts only when the level actually changes, so tapping the already selected level neither
     * repaints nor notifies the listener.
     */
    private void setTextEnhance(int value) {
        if (printConfig.getTextEnhanceValue() != value) {
            printConfig.setTextEnhanceValue(value);
            updateTextEnhanceStyle(value);
            if (ObjectUtils.isNotEmpty(textEnhanceChangeListener)) {
                textEnhanceChangeListener.onTextEnhanceValueChange();
            }
        }
    }

    /**
     * Density codes 1, 2 and 3 map to poor, medium and thick. Any other value shows no density
     * selected.
     */
    private void updateDensityStyle(int density) {
        densityPoor.setBackground(getContext().getResources().getDrawable(density == 1 ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15));
        densityPoor.setTextColor(getContext().getResources().getColor(density == 1 ? R.color.color_menu_txt_sel : R.color.color_menu_txt_nor));
        densityMedium.setBackground(getContext().getResources().getDrawable(density == 2 ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15));
        densityMedium.setTextColor(getContext().getResources().getColor(density == 2 ? R.color.color_menu_txt_sel : R.color.color_menu_txt_nor));
        densityThick.setBackground(getContext().getResources().getDrawable(density == 3 ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15));
        densityThick.setTextColor(getContext().getResources().getColor(density == 3 ? R.color.color_menu_txt_sel : R.color.color_menu_txt_nor));
    }

    /**
     * Looks up all views first, then paints every row from printConfig so the dialog opens showing
     * the current settings.
     */
    private void initViews() {
        setContentView(R.layout.view_print_setting);
        modelNormal = findViewById(R.id.tv_model_normal);
        modelHd = findViewById(R.id.tv_model_hd);
        modelPicture = findViewById(R.id.tv_model_picture);
        modelText = findViewById(R.id.tv_model_text);
        modelPhoto = findViewById(R.id.tv_model_photo);
        densityPoor = findViewById(R.id.tv_density_poor);
        densityMedium = findViewById(R.id.tv_density_medium);
        densityThick = findViewById(R.id.tv_density_thick);
        lessAmount = findViewById(R.id.iv_less_amout);
        amountText = findViewById(R.id.tv_amout);
        addAmount = findViewById(R.id.iv_add_amount);
        modelLayout = findViewById(R.id.ll_print_model);
        marginLayout = findViewById(R.id.layout_print_margin);
        marginOriginal = findViewById(R.id.tv_margin_original);
        marginNarrow = findViewById(R.id.tv_margin_narrow);
        orientationLayout = findViewById(R.id.layout_print_orientation);
        countLayout = findViewById(R.id.layout_print_count);
        layoutVertical = findViewById(R.id.tv_layout_vertical);
        layoutHorizontal = findViewById(R.id.tv_layout_horizontal);
        columnLayout = findViewById(R.id.ll_column);
        column1 = findViewById(R.id.tv_column_1);
        column2 = findViewById(R.id.tv_column_2);
        column3 = findViewById(R.id.tv_column_3);
        cutLayout = findViewById(R.id.layout_print_cut);
        cutToggle = findViewById(R.id.iv_cut);
        paperLengthLayout = findViewById(R.id.layout_print_paper_length);
        paperLengthFixed = findViewById(R.id.tv_paper_length_fixed);
        paperLengthFlex = findViewById(R.id.tv_paper_length_flex);
        downButton = findViewById(R.id.iv_down);
        textEnhanceLayout = findViewById(R.id.ll_text_enhance);
        textEnhancePoor = findViewById(R.id.tv_text_enhance_poor);
        textEnhanceMedium = findViewById(R.id.tv_text_enhance_medium);
        textEnhanceThick = findViewById(R.id.tv_text_enhance_thick);

        // printConfig.getPaperBean() is dereferenced twice here, so the config must already carry
        // a paper bean when the dialog is built.
        updateModelStyle(printConfig.getPrintModel());
        updateCutToggle(printConfig.isNeedCut());
        updatePaperLengthText(printConfig.getPaperBean());
        updatePaperLengthStyle(printConfig.getPaperBean().getPaperLength());
        updateMarginStyle(printConfig.getMargin());
        updateDensityStyle(printConfig.getDensityLevel());
        updateTextEnhanceStyle(printConfig.getTextEnhanceValue());
        updateOrientationStyle(printConfig.isVertical());
        // Shows the config's count. amount was loaded from the same getter in the constructor, so
        // the label and the stepper value start out equal.
        amountText.setText(String.valueOf(printConfig.getAmount()));
        updateColumnStyle(printConfig.getColumn());
    }

    /**
     * Column codes 1, 2 and 3 each highlight one button. A value outside that range highlights
     * none.
     */
    private void updateColumnStyle(int column) {
        column1.setBackground(getContext().getResources().getDrawable(column == 1 ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15));
        column1.setTextColor(getContext().getResources().getColor(column == 1 ? R.color.color_menu_txt_sel : R.color.color_menu_txt_nor));
        column2.setBackground(getContext().getResources().getDrawable(column == 2 ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15));
        column2.setTextColor(getContext().getResources().getColor(column == 2 ? R.color.color_menu_txt_sel : R.color.color_menu_txt_nor));
        column3.setBackground(getContext().getResources().getDrawable(column == 3 ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15));
        column3.setTextColor(getContext().getResources().getColor(column == 3 ? R.color.color_menu_txt_sel : R.color.color_menu_txt_nor));

    }

    /**
     * Margin code 0 selects original and code 1 selects narrow.
     */
    private void updateMarginStyle(int marginSelect) {
        marginOriginal.setBackground(getContext().getResources().getDrawable(marginSelect == 0 ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15));
        marginOriginal.setTextColor(getContext().getResources().getColor(marginSelect == 0 ? R.color.color_menu_txt_sel : R.color.color_menu_txt_nor));
        marginNarrow.setBackground(getContext().getResources().getDrawable(marginSelect == 1 ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15));
        marginNarrow.setTextColor(getContext().getResources().getColor(marginSelect == 1 ? R.color.color_menu_txt_sel : R.color.color_menu_txt_nor));
    }

    /**
     * Mode codes are 0 text, 1 picture, 2 photo, 4 normal and 5 HD. Code 3 or any other value
     * highlights no mode button.
     */
    private void updateModelStyle(int modelSelect) {
        //判断哪个模式被选中
        modelPicture.setBackground(getContext().getResources().getDrawable(modelSelect == 1 ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15));
        modelPicture.setTextColor(getContext().getResources().getColor(modelSelect == 1 ? R.color.color_menu_txt_sel : R.color.color_menu_txt_nor));
        modelText.setBackground(getContext().getResources().getDrawable(modelSelect == 0 ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15));
        modelText.setTextColor(getContext().getResources().getColor(modelSelect == 0 ? R.color.color_menu_txt_sel : R.color.color_menu_txt_nor));
        modelPhoto.setBackground(getContext().getResources().getDrawable(modelSelect == 2 ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15));
        modelPhoto.setTextColor(getContext().getResources().getColor(modelSelect == 2 ? R.color.color_menu_txt_sel : R.color.color_menu_txt_nor));
        modelNormal.setBackground(getContext().getResources().getDrawable(modelSelect == 4 ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15));
        modelNormal.setTextColor(getContext().getResources().getColor(modelSelect == 4 ? R.color.color_menu_txt_sel : R.color.color_menu_txt_nor));
        modelHd.setBackground(getContext().getResources().getDrawable(modelSelect == 5 ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15));
        modelHd.setTextColor(getContext().getResources().getColor(modelSelect == 5 ? R.color.color_menu_txt_sel : R.color.color_menu_txt_nor));


    }

    private void updateOrientationStyle(boolean vertical) {
        layoutVertical.setBackground(getContext().getResources().getDrawable(vertical ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15));
        layoutVertical.setTextColor(getContext().getResources().getColor(vertical ? R.color.color_menu_txt_sel : R.color.color_menu_txt_nor));
        layoutHorizontal.setBackground(getContext().getResources().getDrawable(!vertical ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15));
        layoutHorizontal.setTextColor(getContext().getResources().getColor(!vertical ? R.color.color_menu_txt_sel : R.color.color_menu_txt_nor));
    }

    /**
     * Code 0 selects the fixed-length button and code 1 selects the flexible one. Unselected text
     * here uses color_333333, unlike the other rows, which use color_menu_txt_nor.
     */
    private void updatePaperLengthStyle(int paperLength) {
        //判断哪个模式被选中
        paperLengthFixed.setBackground(getContext().getResources().getDrawable(paperLength == 0 ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15));
        paperLengthFixed.setTextColor(getContext().getResources().getColor(paperLength == 0 ? R.color.color_menu_txt_sel : R.color.color_333333));
        paperLengthFlex.setBackground(getContext().getResources().getDrawable(paperLength == 1 ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15));
        paperLengthFlex.setTextColor(getContext().getResources().getColor(paperLength == 1 ? R.color.color_menu_txt_sel : R.color.color_333333));
    }

    /**
     * Sends the new length mode to the printer through PrinterUtils. onClick calls this before it
     * updates the paper bean.
     */
    private void applyPaperLengthToPrinter(int paperLength) {
        PrinterUtils.setPaperLength(paperLength);
    }

    /**
     * Acts only on a real change, so tapping the current column count again does nothing.
     */
    private void setColumn(int i) {
        if (printConfig.getColumn() != i) {
            printConfig.setColumn(i);
            updateColumnStyle(i);
            if (ObjectUtils.isNotEmpty(columnChangeListener)) {
                columnChangeListener.onColumnChange();
            }
        }
    }

    /**
     * The two steppers go through LongTouchHelper callbacks; every other control is routed to
     * onClick.
     */
    private void setupListeners() {
        // Decrement path. Suppose amount is 2: it becomes 1, the config and label are updated, the
        // add icon stays enabled because 1 < 20, and the less icon switches to disabled because 1
        // is not > 1.
        new LongTouchHelper(lessAmount, new LongTouchHelper.ICallbackListener() {
            @Override
            public void onLongTouch() {
                //减
                if (amount > minAmount) {
                    amount--;
                    printConfig.setAmount(amount);
                    amountText.setText(String.valueOf(amount));
                    // Both icons are recomputed on every step, so crossing either bound in either
                    // direction keeps the enabled and disabled images in step with amount.
                    addAmount.setImageResource(amount < maxAmount
                            ? R.mipmap.stepper_ic_add
                            : R.mipmap.stepper_ic_add_disabled);
                    lessAmount.setImageResource(amount > minAmount
                            ? R.mipmap.stepper_ic_back
                            : R.mipmap.stepper_ic_back_disabled);
                    if (ObjectUtils.isNotEmpty(countChangeListener)) {
                        countChangeListener.onCountChange();
                    }
                }
            }
        });

        // Increment path, mirroring the decrement path. Going from 19 to 20 switches the add icon
        // to its disabled image, and later callbacks at 20 are ignored by the guard.
        new LongTouchHelper(addAmount, new LongTouchHelper.ICallbackListener() {
            @Override
            public void onLongTouch() {
                //加
                if (amount < maxAmount) {
                    amount++;
                    printConfig.setAmount(amount);
                    amountText.setText(String.valueOf(amount));
                    addAmount.setImageResource(amount < maxAmount
                            ? R.mipmap.stepper_ic_add
                            : R.mipmap.stepper_ic_add_disabled);
                    lessAmount.setImageResource(amount > minAmount
                            ? R.mipmap.stepper_ic_back
                            : R.mipmap.stepper_ic_back_disabled);
                    if (ObjectUtils.isNotEmpty(countChangeListener)) {
                        countChangeListener.onCountChange();
                    }

                }
            }
        });
        // Hands this dialog and the listed views to RxViewHelper so that their clicks reach
        // onClick. A view missing from this list never reaches the switch.
        RxViewHelper.setOnClickListeners(this, modelPicture, modelText,
                densityPoor, densityMedium, densityThick,
                amountText, layoutVertical, layoutHorizontal,
                marginOriginal, marginNarrow, column1, column2, column3, paperLengthFixed, paperLengthFlex, downButton,
                cutToggle,modelNormal,modelHd,modelPhoto,
                textEnhancePoor, textEnhanceMedium, textEnhanceThick);
    }

    /**
     * 显示或隐藏数量设置
     */
    public void setCountVisibility(int visibility) {
        // These visibility setters take View.VISIBLE, INVISIBLE or GONE and only change what is
        // shown. The stored config values stay the same.
        countLayout.setVisibility(visibility);
    }

    public void setCutVisibility(int visibility) {
        cutLayout.setVisibility(visibility);
    }

    /**
     * 高清
     */
    public void setModelHdVisibility(int visibility) {
        // Hiding a single mode button does not change printConfig's current mode, even if that
        // mode is the one being hidden.
        modelHd.setVisibility(visibility);
    }

    /**
     * 图片
     */
    public void setModelPictureVisibility(int visibility) {
        modelPicture.setVisibility(visibility);
    }

    public void setMarginChangeListener(IPrintMarginChangeListener marginChangeListener) {
        this.marginChangeListener = marginChangeListener;
    }

    /**
     * 边距
     */
    public void setMarginVisibility(int visibility) {
        marginLayout.setVisibility(visibility);
    }

    public void setModelChangeListener(IPrintModelChangeListener modelChangeListener) {
        this.modelChangeListener = modelChangeListener;
    }

    public void setModelLayoutVisibility(int visibility) {
        modelLayout.setVisibility(visibility);
    }

    /**
     * 打印模式正常
     */
    public void setModelNormalVisibility(int visibility) {
        modelNormal.setVisibility(visibility);
    }


    public void setOrientationChangeListener(IPrintOrientationChangeListener orientationChangeListener) {
        this.orientationChangeListener = orientationChangeListener;
    }

    public void setPaperLengthChangeListener(IPrintPaperLengthChangeListener paperLengthChangeListener) {
        this.paperLengthChangeListener = paperLengthChangeListener;
    }

    public void setPaperLengthVisibility(int visibility) {
        paperLengthLayout.setVisibility(visibility);
    }

    public void setPaperSizeChangeListener(IPrintPaperSizeChangeListener paperSizeChangeListener) {
        this.paperSizeChangeListener = paperSizeChangeListener;
    }

    public void setModelPhotoVisibility(int visibility) {
        modelPhoto.setVisibility(visibility);
    }

    public void setTextEnhanceChangeListener(IPrintTextEnhanceValueChangeListener textEnhanceChangeListener) {
        this.textEnhanceChangeListener = textEnhanceChangeListener;
    }

    public void setTextEnhanceVisibility(int visibility) {
        textEnhanceLayout.setVisibility(visibility);
    }

    public void setModelTextVisibility(int visibility) {
        modelText.setVisibility(visibility);
    }

    public void setColumnChangeListener(IPrinterColumnChangeListener columnChangeListener) {
        this.columnChangeListener = columnChangeListener;
    }

    @Override
    public void onClick(View v) {
        // Handles every click wired in setupListeners. Each case writes the config, repaints its
        // row, and then calls that row's listener if one is set.
        switch (v.getId()) {
            case R.id.tv_model_picture: {
                // The mode cases do not compare against the current mode, so tapping the selected
                // mode again still writes the config and calls onModelChange.
                printConfig.setPrintModel(1);
                updateModelStyle(1);
                if (ObjectUtils.isNotEmpty(modelChangeListener)) {
                    modelChangeListener.onModelChange();
                }
                break;
            }

            case R.id.tv_model_text: {
                printConfig.setPrintModel(0);
                updateModelStyle(0);
                if (ObjectUtils.isNotEmpty(modelChangeListener)) {
                    modelChangeListener.onModelChange();
                }
                break;
            }
            case R.id.tv_model_photo: {
                printConfig.setPrintModel(2);
                updateModelStyle(2);
                if (ObjectUtils.isNotEmpty(modelChangeListener)) {
                    modelChangeListener.onModelChange();
                }
                break;
            }

            case R.id.tv_model_normal: {
                printConfig.setPrintModel(4);
                updateModelStyle(4);
                if (ObjectUtils.isNotEmpty(modelChangeListener)) {
                    modelChangeListener.onModelChange();
                }
                break;
            }
            case R.id.tv_model_hd: {
                printConfig.setPrintModel(5);
                updateModelStyle(5);
                if (ObjectUtils.isNotEmpty(modelChangeListener)) {
                    modelChangeListener.onModelChange();
                }
                break;
            }

            // The density cases report through settingCallBack, not through a listener for density
            // alone. They also call it again when the same level is tapped.
            case R.id.tv_density_poor: {
                printConfig.setDensityLevel(1);
                updateDensityStyle(1);
                if (ObjectUtils.isNotEmpty(settingCallBack)) {
                    settingCallBack.onSettingChange();
                }
                break;
            }

            case R.id.tv_density_medium: {
                printConfig.setDensityLevel(2);
                updateDensityStyle(2);
                if (ObjectUtils.isNotEmpty(settingCallBack)) {
                    settingCallBack.onSettingChange();
                }
                break;
            }
            case R.id.tv_density_thick: {
                printConfig.setDensityLevel(3);
                updateDensityStyle(3);
                if (ObjectUtils.isNotEmpty(settingCallBack)) {
                    settingCallBack.onSettingChange();
                }
                break;
            }
            case R.id.tv_layout_vertical: {
                // As with modes, the orientation cases notify even when the chosen orientation is
                // already set.
                printConfig.setVertical(true);
                updateOrientationStyle(true);
                if (ObjectUtils.isNotEmpty(orientationChangeListener)) {
                    orientationChangeListener.onOrientationChange();
                }
                break;
            }
            case R.id.tv_layout_horizontal: {
                printConfig.setVertical(false);
                updateOrientationStyle(false);
                if (ObjectUtils.isNotEmpty(orientationChangeListener)) {
                    orientationChangeListener.onOrientationChange();
                }
                break;
            }
            case R.id.tv_margin_original: {
                // Returns early when the margin is already 0, so repeated taps skip both the
                // repaint and the callback.
                if (printConfig.getMargin() == 0) {
                    break;
                }
                printConfig.setMargin(0);
                updateMarginStyle(0);
                if (ObjectUtils.isNotEmpty(marginChangeListener)) {
                    marginChangeListener.onMarginChange();
                }
                break;
            }
            case R.id.tv_margin_narrow: {
                if (printConfig.getMargin() == 1) {
                    break;
                }
                printConfig.setMargin(1);
                updateMarginStyle(1);
                if (ObjectUtils.isNotEmpty(marginChangeListener)) {
                    marginChangeListener.onMarginChange();
                }
                break;
            }
            case R.id.tv_column_1: {
                setColumn(1);
                break;
            }
            case R.id.tv_column_2: {
                setColumn(2);
                break;
            }
            case R.id.tv_column_3: {
                setColumn(3);
                break;
            }
            case R.id.tv_paper_length_fixed: {
                // Returns early when the length mode is already fixed. Otherwise the printer is
                // updated first, then the paper bean, then the styling, and the listener runs
                // last, so it sees the bean already changed.
                if (printConfig.getPaperBean().getPaperLength() == 0) {
                    break;
                }
                applyPaperLengthToPrinter(0);
                printConfig.getPaperBean().setPaperLength(0);
                updatePaperLengthStyle(0);
                if (ObjectUtils.isNotEmpty(paperLengthChangeListener)) {
                    paperLengthChangeListener.onPaperLengthChange();
                }
                break;
            }
            case R.id.tv_paper_length_flex: {
                // Same order as the fixed case. The length-mode code 1 reaches the printer before
                // the bean records it.
                if (printConfig.getPaperBean().getPaperLength() == 1) {
                    break;
                }
                applyPaperLengthToPrinter(1);
                printConfig.getPaperBean().setPaperLength(1);
                updatePaperLengthStyle(1);
                if (ObjectUtils.isNotEmpty(paperLengthChangeListener)) {
                    paperLengthChangeListener.onPaperLengthChange();
                }
                break;
            }

            case R.id.iv_cut: {
                // Flips the current cut setting and stores it. No listener is called for this row.
                boolean nextValue = !printConfig.isNeedCut();
                updateCutToggle(nextValue);
                printConfig.setNeedCut(nextValue);
                break;
            }
            case R.id.tv_text_enhance_poor: {
                setTextEnhance(1);
                break;
            }
            case R.id.tv_text_enhance_medium: {
                setTextEnhance(2);
                break;
            }
            case R.id.tv_text_enhance_thick: {
                setTextEnhance(3);
                break;
            }
            case R.id.iv_down: {
                // The down arrow closes the dialog. Any changes made so far are already written
                // into printConfig.
                dismiss();
                break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Every touch on the dialog goes to the helper, which decides the return value and any
        // dismissal.
        return touchDismissHelper.onTouchEvent(event);
    }

    public void setSettingCallBack(SettingCallBack settingCallBack) {
        this.settingCallBack = settingCallBack;
    }

    /**
     * Assigning the flags field replaces every existing window flag with FLAG_NOT_FOCUSABLE alone,
     * rather than adding it to them. restoreWindowFlags puts back the value captured at
     * construction.
     */
    public void applyDimWindowFlags() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.setAttributes(attributes);
    }

    public void setOrientationVisible(boolean orientationVisible) {
        // Records the flag and maps true to VISIBLE and false to GONE for the orientation row.
        this.orientationVisible = orientationVisible;
        orientationLayout.setVisibility(orientationVisible ? View.VISIBLE : View.GONE);
    }

    public void setOrientationLayoutVisibility(int visibility) {
        // Sets the orientation row's visibility directly and leaves the orientationVisible field
        // as it was.
        orientationLayout.setVisibility(visibility);
    }

    /**
     * Writes back the flags captured in the constructor, undoing applyDimWindowFlags.
     */
    public void restoreWindowFlags() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags = originalWindowFlags;
        window.setAttributes(params);
    }

    public void setColumnLayoutVisibility(int visibility) {
        columnLayout.setVisibility(visibility);
    }

    /**
     * Callbacks with no arguments; the receiver reads the new value from the shared PrintConfig.
     */
    public interface IPrintModelChangeListener {
        void onModelChange();
    }

    public interface IPrintMarginChangeListener {
        void onMarginChange();
    }

    public interface IPrintOrientationChangeListener {
        void onOrientationChange();
    }

    public interface IPrintPaperLengthChangeListener {
        void onPaperLengthChange();
    }

    public interface IPrintPaperSizeChangeListener {
        void onPaperSizeChange();
    }

    public interface IPrintTextEnhanceValueChangeListener {
        void onTextEnhanceValueChange();
    }

    /**
     * In onClick this callback is fired only by the three density options.
     */
    public interface SettingCallBack {
        void onSettingChange();
    }

    public interface IPrinterColumnChangeListener {
        void onColumnChange();
    }

    public interface IPrintCountChangeListener {
        void onCountChange();
    }

    /**
     * Called by both stepper callbacks after each step that passes the range check, never on a
     * step that was refused at a bound.
     */
    public void setCountChangeListener(IPrintCountChangeListener countChangeListener) {
        this.countChangeListener = countChangeListener;
    }
}
