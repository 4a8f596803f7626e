/*
 * Hosts a print preview screen. initData reads a PrintConfig from the intent, picks one preview
 * fragment by the config's picture-source code, adds it to the content frame and keeps it as an
 * IPrintPreview. Menu items and the settings dialog reach the fragment only through the optional
 * interfaces it implements (ICrop, ITextSize, IPrintRange). Paper, text-size and setting changes
 * funnel into refreshPreviewInfo and refreshPreview. Printing hands the fragment a listener that
 * clones the shared config for each output item and each copy, then starts a PrinterHelper batch;
 * RxBus events and activity results can also start a print.
 */
package com.evberio.app.ui.print;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.constants.CoreConstants;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxViewHelper;
import com.core.util.FragmentUtils;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.printer.bean.PaperBean;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterHelper;
import com.printer.utils.PrinterUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityCommonPrintPreviewBinding;
import com.evberio.app.ui.banner.fragment.BannerPrintPreviewFragment;
import com.evberio.app.ui.label.fragment.LabelPrintPreviewFragment;
import com.evberio.app.ui.note.fragment.NoteLandscapePrintPreviewFragment;
import com.evberio.app.ui.note.fragment.NotePortraitPrintPreviewFragment;
import com.evberio.app.ui.print.dialog.PaperSizeTypeDialog;
import com.evberio.app.ui.print.fragment.DraftsPicPrintPreviewFragment;
import com.evberio.app.ui.print.fragment.PicPrintPreviewFragment;
import com.evberio.app.ui.print.fragment.TemplateClassPrintPreviewFragment;
import com.evberio.app.ui.print.interfaces.ICrop;
import com.evberio.app.ui.print.interfaces.IPrintPreview;
import com.evberio.app.ui.print.interfaces.IPrintRange;
import com.evberio.app.ui.print.interfaces.ITextSize;
import com.evberio.app.ui.print.widget.PrintSettingDialog;
import com.evberio.app.ui.print.widget.PrintTxtSizeDialog;
import com.evberio.app.ui.web.fragment.WebPrintPreviewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Print preview coordinator that delegates to the appropriate feature preview fragment.
 * 打印预览协调器，负责根据入口类型委托对应功能预览片段。
 */
@Route(path = "/app/common_print_preview")
public class CommonPrintPreviewActivity extends CoreActivity implements View.OnClickListener {

    /**
     * Set in getCustomContentView; every other method reaches its views through this binding.
     */
    private ActivityCommonPrintPreviewBinding binding;
    /**
     * Chosen in initData. Callers test it with instanceof before casting to an optional interface.
     */
    private IPrintPreview printPreview;
    /**
     * Config from the caller, shared by reference with the dialogs; doPrint clones it for each
     * printed item.
     */
    private PrintConfig printConfig;

    /**
     * Runs the print batch and publishes paper full-size changes through a LiveData observed in
     * initListeners.
     */
    private PrinterHelper printerHelper = new PrinterHelper(this);

    /**
     * Both dialogs are created on first use and reused afterwards.
     */
    private PrintTxtSizeDialog txtSizeDialog;
    private PrintSettingDialog settingDialog;

    /**
     * Only forwards the flag to PrinterHelper.setBatchMode.
     */
    public void setPrinterEnabled(boolean enable) {
        printerHelper.setBatchMode(enable);
    }

    @Override
    protected View getCustomContentView() {
        binding = ActivityCommonPrintPreviewBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initListeners() {
        // All these clicks arrive in onClick, which dispatches by view id.
        RxViewHelper.setOnClickListeners(this, binding.titleBar.getLeftView());
        RxViewHelper.setOnClickListeners(this,
                binding.includeMenu.setLayout,
                binding.includeMenu.printLayout,
                binding.includeMenu.cropLayout,
                binding.includeMenu.rangeLayout,
                binding.includeMenu.textSizeLayout,
                binding.layoutPaperType.tvPaperSizeType);

        // A paper change from the helper is applied only while the config's paper size type is
        // automatic; with a fixed size the event is ignored.
        printerHelper.getPaperFullSizeLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (PrinterUtils.isAutoPaperSizeType(printConfig.getPaperBean().getPaperSizeType())) {
                    onPaperSwitched(aBoolean);
                }
            }
        });
    }

    /**
     * Posted to tvPrintLength so it runs on that view's message queue. Roll-paper printers show a
     * length text for the current page; other printers show info built from the total page count
     * and the current page.
     */
    public void updateInfoText() {
        binding.tvPrintLength.post(() -> {
            int totalPage = printPreview.getPageCount();
            int selection = printPreview.getCurrentPage();

            if (PrinterUtils.isRollPaperPrinter(PrinterUtils.getCurrentPrinter().getType())) {
                binding.tvPrintLength.setText(PrinterUtils.getPrintLengthText(selection, printConfig));
            } else {
                binding.tvPrintLength.setText(PrinterUtils.getPrintInfoText(totalPage, selection, printConfig));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.tv_paper_size_type:
                showPaperSizeDialog();
                break;
            case R.id.mLayoutPrint:
                doPrint();
                break;
            case R.id.mLayoutRange:
                applyPrintRange();
                break;
            case R.id.mLayoutTextSize:
                showTextSizeDialog();
                break;
            case R.id.mLayoutSet:
                toggleSettingDialog();
                break;
            case R.id.mLayoutCrop:
                cropPicture();
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getExtras must be non-null and hold a PrintConfig under "print_config".
        printConfig = (PrintConfig) getIntent().getExtras().get("print_config");

        // Several source codes share the picture preview and two share the template-class preview.
        // Each create method also adds its fragment to fl_content.
        switch (printConfig.getPictureFrom()) {
            case 4:
            case 13:
            case 17:
            case 19:
            case 20:
            case 24:
            case 29:
            case 33:
            case 36:
                printPreview = createPicPreview();
                break;
            case 6: {
                printPreview = createWebPreview();
                break;
            }
            case 2:
            case 15:
                printPreview = createTemplateClassPreview();
                break;
            case 14:
                printPreview = createNoteLandscapePreview();
                break;
            case 8:
                printPreview = createNotePortraitPreview();
                break;
            case 1:
                printPreview = createBannerPreview();
                break;
            case 5:
                printPreview = createDraftsPreview();
                break;
            case 35:
                printPreview = createLabelPreview();
                break;
        }
        // setSettingMenuVisibility toggles the crop item, shown only for ICrop previews;
        // setBottomMenuVisibility toggles the text-size item, shown only for ITextSize previews.
        setSettingMenuVisibility(printPreview instanceof ICrop);
        setBottomMenuVisibility(printPreview instanceof ITextSize);

        // The fragments have already received picPath in newInstance. Clearing it here leaves the
        // shared config with no print source; doPrint sets one on each clone.
        clearPrintSource();
        updateExtraVisibility();
        updatePrintButtons();
        updatePaperSizeText(printConfig.getPaperBean());
        refreshPreviewInfo();
    }

    /**
     * True for source codes 7 and 23; it feeds only getSettingVisibility.
     */
    private boolean isSpecialPictureFrom() {
        return printConfig.getPictureFrom() == 7
                || printConfig.getPictureFrom() == 23;
    }

    /**
     * VISIBLE only for source code 25.
     */
    private int getPictureSourceVisibility() {
        if (printConfig.getPictureFrom() == 25) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    /**
     * Decides whether the settings dialog shows its paper-length row: VISIBLE for roll-paper
     * printers.
     */
    private int getPrinterStatusVisibility() {
        if (PrinterUtils.isRollPaperPrinter(PrinterUtils.getCurrentPrinter().getType())) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    /**
     * Hides the dialog's model layout for source codes 7, 23, 25, 29 and 35.
     */
    private int getSettingVisibility() {
        if (isSpecialPictureFrom()
                || printConfig.getPictureFrom() == 25
                || printConfig.getPictureFrom() == 29
                || printConfig.getPictureFrom() == 35) {
            return View.GONE;
        }
        return View.VISIBLE;
    }

    /**
     * Other printers print at once. Roll-paper printers show a loading indicator, wait 3000 ms on
     * the title bar's handler, then dismiss it and print. Used by the print RxBus event and by a
     * successful printer-connect result.
     */
    private void printWithDelay() {
        if (!PrinterUtils.isRollPaperPrinter(PrinterUtils.getCurrentPrinter().getType())) {
            doPrint();
        } else {
            showLoading();
            binding.titleBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    doPrint();
                }
            }, 3000);
        }
    }

    /**
     * Passes the cropped image's "path" extra to a crop-capable preview.
     */
    private void applyCropResult(@Nullable Intent data) {
        if (printPreview instanceof ICrop) {
            String path = data.getStringExtra("path");
            ((ICrop) printPreview).setImagePath(path);
        }
    }

    /**
     * Shows which paper was switched to, resets the config's paper bean, then reuses the
     * PAPER_CHECKED handler to update the texts, text size and preview.
     */
    private void onPaperSwitched(Boolean tag) {
        printConfig.getPictureFrom();
        ToastUtils.showShort(String.format(StringUtils.getString(R.string.paper_switch_format), PrinterUtils.getPaperSwitchName(tag)));
        printConfig.resetPaperBean();
        onSelectPaperType("");
    }

    /**
     * Forwards a range result unchanged to a range-capable preview.
     */
    private void onPrintRangeResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (printPreview instanceof IPrintRange) {
            ((IPrintRange) printPreview).onRangeResult(requestCode, resultCode, data);
        }
    }

    /**
     * Does nothing unless the helper reports it can print. The listener runs when the fragment
     * delivers its output. Paths take priority over bitmaps, and the whole list repeats once per
     * copy. For example, amount 2 with paths [a, b] queues a, b, a, b, so four configs. If both
     * are empty, an empty list is queued. Earlier configs are cleared first. The fragment is
     * refreshed after printing starts.
     */
    private void doPrint() {
        if (printerHelper.canPrint()) {
            dismissSettingDialog();

            printPreview.setPrintListener((bmList, paths) -> {
                printerHelper.clearConfigs();

                List<PrintConfig> configList = new ArrayList<>();

                for (int i = 0; i < printConfig.getAmount(); i++) {
                    if (ObjectUtils.isNotEmpty(paths)) {
                        for (String path : paths) {
                            PrintConfig config = printConfig.clone();
                            config.setPicPath(path);
                            configList.add(config);
                        }
                    } else if (ObjectUtils.isNotEmpty(bmList)) {
                        for (Bitmap bm : bmList) {
                            PrintConfig config = printConfig.clone();
                            config.setPrintBitmap(bm);
                            configList.add(config);
                        }
                    }
                }
                printerHelper.setPrintConfigs(configList);
                printerHelper.startPrint();
                printPreview.refresh();
            });

        }
    }

    /**
     * The range menu item calls cancel on a range-capable preview; for other previews the click
     * does nothing.
     */
    private void applyPrintRange() {
        if (printPreview instanceof IPrintRange) {
            ((IPrintRange) printPreview).cancel();
        }
    }

    /**
     * Adds the fragment to fl_content through FragmentUtils and marks it user-visible.
     */
    private void addPreviewFragment(Fragment fragment) {
        FragmentUtils.add(getSupportFragmentManager(), fragment, R.id.fl_content, false);
        fragment.setUserVisibleHint(true);
    }

    /**
     * Zeroes the left, right and bottom margins in the content frame's existing LinearLayout
     * params object.
     */
    private void removeBottomMargins() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.flContent.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        params.bottomMargin = 0;
    }

    /**
     * For roll-paper printers the paper size selector is disabled and its suffix icon hidden; the
     * local name connected holds that roll-paper check.
     */
    private void updatePrintButtons() {
        boolean connected = PrinterUtils.isRollPaperPrinter(PrinterUtils.getCurrentPrinter().getType());
        binding.layoutPaperType.tvPaperSizeType.setEnabled(!connected);
        binding.layoutPaperType.ivPaperTypeSuffix.setVisibility(connected ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the text PrinterUtils builds for the given paper.
     */
    private void updatePaperSizeText(PaperBean paperBean) {
        String text = PrinterUtils.getPaperSizeText(paperBean);
        binding.layoutPaperType.tvPaperSizeType.setText(text);
    }

    /**
     * The paper tip shows only when PrinterUtils enables it and the source is not label code 35.
     */
    private void updateExtraVisibility() {
        boolean isLabel = printConfig.getPictureFrom() == 35;
        boolean connected = PrinterUtils.isPaperTipEnabled();
        binding.layoutPaperType.tvPaperTip.setVisibility(connected && !isLabel ? View.VISIBLE : View.GONE);
    }

    /**
     * Updates only the info text; refreshPreview is the one that makes the fragment prepare again.
     */
    private void refreshPreviewInfo() {
        updateInfoText();
    }

    private void refreshPreview() {
        printPreview.prepare();
    }

    /**
     * Only ITextSize previews open this dialog. Step, maximum and current size are read on every
     * tap, but only the first tap passes them to the dialog; later taps reuse it. Each size change
     * updates the fragment, the info text and the preview.
     */
    private void showTextSizeDialog() {
        if (printPreview instanceof ITextSize) {
            int seekBarProgress = ((ITextSize) printPreview).getTextSize();
            int maxSeekBarProgress = ((ITextSize) printPreview).getMaxTextSize();
            int MAX_TEXT_SIZE_STEP = ((ITextSize) printPreview).getTextSizeStep();
            if (txtSizeDialog == null) {
                final CommonPrintPreviewActivity activity = this;
                txtSizeDialog = new PrintTxtSizeDialog(this, MAX_TEXT_SIZE_STEP, maxSeekBarProgress, seekBarProgress, 1);
                txtSizeDialog.setSizeChangeListener(size -> {
                    ((ITextSize) printPreview).setTextSize(size);
                    activity.refreshPreviewInfo();
                    activity.refreshPreview();
                });
                txtSizeDialog.setOnDismissListener(dialog -> binding.includeMenu.textSizeLayout.setBackground(getResources()
                        .getDrawable(R.drawable.shape_print_bottom_menu_sel)));
                txtSizeDialog.setOnShowListener(dialog -> binding.includeMenu.textSizeLayout.setBackground(getResources()
                        .getDrawable(R.drawable.shape_print_bottom_menu_nor)));
            }
            txtSizeDialog.show();
        }
    }

    /**
     * Builds a new dialog on every tap, bound to the shared config.
     */
    private void showPaperSizeDialog() {
        new PaperSizeTypeDialog(this, printConfig).show();
    }

    /**
     * Creates the settings dialog if needed and shows it only when hidden.
     */
    private void showSettingDialog() {
        ensureSettingDialog();
        if (!settingDialog.isShowing())
            settingDialog.show();
    }

    /**
     * The settings menu item opens or closes the same dialog.
     */
    private void toggleSettingDialog() {
        ensureSettingDialog();
        if (settingDialog.isShowing()) {
            settingDialog.dismiss();
        } else {
            settingDialog.show();
        }
    }

    /**
     * Safe to call before the dialog was ever created.
     */
    private void dismissSettingDialog() {
        if (settingDialog != null) settingDialog.dismiss();
    }

    /**
     * The visibilities and callbacks are fixed when the dialog is first built. A paper size change
     * resets the text size to its minimum, as onSelectPaperType does. Count changes update only
     * the info text, model changes only the preview, and orientation and paper-length changes
     * update both.
     */
    private void ensureSettingDialog() {
        if (null == settingDialog) {
            final CommonPrintPreviewActivity activity = this;

            int modelLayoutVisibility = getSettingVisibility();

            settingDialog = new PrintSettingDialog(this, printConfig);
            settingDialog.setModelLayoutVisibility(modelLayoutVisibility);
            settingDialog.setPaperLengthVisibility(getPrinterStatusVisibility());
            settingDialog.setSettingCallBack(() -> activity.refreshPreviewInfo());
            settingDialog.setPaperSizeChangeListener(() -> {
                activity.refreshPreviewInfo();
                if (printPreview instanceof ITextSize) {
                    int MIN_TEXT_SIZE_STEP = ((ITextSize) printPreview).getMinTextSize();
                    ((ITextSize) printPreview).setTextSize(MIN_TEXT_SIZE_STEP);
                }
                activity.refreshPreview();
            });

            settingDialog.setCountChangeListener(() -> activity.refreshPreviewInfo());
            settingDialog.setModelChangeListener(() -> activity.refreshPreview());
            settingDialog.setOrientationChangeListener(() -> {
                activity.refreshPreview();
                activity.refreshPreviewInfo();
            });
            settingDialog.setPaperLengthChangeListener(new PrintSettingDialog.IPrintPaperLengthChangeListener() {
                @Override
                public void onPaperLengthChange() {
                    activity.refreshPreview();
                    activity.refreshPreviewInfo();
                }
            });

            // The settings item takes the selected background while the dialog shows and the
            // normal one when it closes.
            settingDialog.setOnShowListener(dialog -> binding.includeMenu.setLayout.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_sel)));
            settingDialog.setOnDismissListener(dialog -> binding.includeMenu.setLayout.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_nor)));
        }
    }


    private void setBottomMenuVisibility(boolean visible) {
        binding.includeMenu.textSizeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setSettingMenuVisibility(boolean visible) {
        binding.includeMenu.cropLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the web preview turns the range item on.
     */
    private void setRangeMenuVisibility(boolean visible) {
        binding.includeMenu.rangeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Used for most image sources; the fragment gets the config's picture path.
     */
    private IPrintPreview createPicPreview() {
        PicPrintPreviewFragment fragment =
                PicPrintPreviewFragment.newInstanceWithPath(printConfig.getPicPath());
        addPreviewFragment(fragment);
        return fragment;
    }

    /**
     * Also shows the range menu item, which no other preview enables.
     */
    private IPrintPreview createWebPreview() {
        setRangeMenuVisibility(true);
        WebPrintPreviewFragment fragment = WebPrintPreviewFragment.newInstance(printConfig.getPicPath());
        addPreviewFragment(fragment);
        return fragment;
    }


    private IPrintPreview createTemplateClassPreview() {
        TemplateClassPrintPreviewFragment fragment =
                TemplateClassPrintPreviewFragment.newInstance(printConfig.getPicPath());
        addPreviewFragment(fragment);
        return fragment;
    }


    /**
     * Takes the "paths" list and the "draft" string from the intent, not the config's path.
     */
    private IPrintPreview createNoteLandscapePreview() {
        NoteLandscapePrintPreviewFragment fragment = NoteLandscapePrintPreviewFragment.newInstance(getIntent().getStringArrayListExtra("paths"),getIntent().getStringExtra("draft"));
        addPreviewFragment(fragment);
        return fragment;
    }

    private IPrintPreview createNotePortraitPreview() {
        NotePortraitPrintPreviewFragment fragment =
                NotePortraitPrintPreviewFragment.newInstance(printConfig.getPicPath());
        addPreviewFragment(fragment);
        return fragment;
    }

    private IPrintPreview createBannerPreview() {
        BannerPrintPreviewFragment fragment =
                BannerPrintPreviewFragment.newInstance(printConfig.getPicPath());
        addPreviewFragment(fragment);
        return fragment;
    }

    /**
     * subType defaults to 0 when the intent lacks it.
     */
    private IPrintPreview createDraftsPreview() {
        String type = getIntent().getStringExtra("draft");
        int subType = getIntent().getIntExtra("subType", 0);
        DraftsPicPrintPreviewFragment fragment =
                DraftsPicPrintPreviewFragment.newInstance(printConfig.getPicPath(), type, subType);
        addPreviewFragment(fragment);
        return fragment;
    }


    /**
     * Also passes the config's label print settings.
     */
    private IPrintPreview createLabelPreview() {
        LabelPrintPreviewFragment fragment =
                LabelPrintPreviewFragment.newInstance(printConfig.getPicPath(), printConfig.getLabelPrintConfig());
        addPreviewFragment(fragment);
        return fragment;
    }

    /**
     * The crop menu item calls reset on a crop-capable preview.
     */
    private void cropPicture() {
        if (printPreview instanceof ICrop) {
            ((ICrop) printPreview).reset();
        }
    }

    /**
     * Clears both print sources, the path and the bitmap.
     */
    private void clearPrintSource() {
        printConfig.setPicPath(null);
        printConfig.setPrintBitmap(null);
    }

    /**
     * Runs on the main thread for PAPER_CHECKED. The new paper is read from printConfig, not from
     * the argument. Then the text size drops to the preview's minimum and the preview prepares
     * again.
     */
    @Subscribe(tags = {@Tag("PAPER_CHECKED")}, thread = EventThread.MAIN_THREAD)
    public void onSelectPaperType(String size) {
        refreshPreviewInfo();
        updatePaperSizeText(printConfig.getPaperBean());
        if (printPreview instanceof ITextSize) {
            int MIN_TEXT_SIZE_STEP = ((ITextSize) printPreview).getMinTextSize();
            ((ITextSize) printPreview).setTextSize(MIN_TEXT_SIZE_STEP);
        }
        refreshPreview();
    }

    /**
     * Runs on the main thread for PRINT_PREVIEW_PRINT and prints through the roll-paper delay
     * path.
     */
    @Subscribe(tags = {@Tag("PRINT_PREVIEW_PRINT")}, thread = EventThread.MAIN_THREAD)
    public void printPreviewPrint(String event) {
        printWithDelay();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets both @Subscribe methods receive events; onDestroy unregisters
        // them.
        RxBus.register(this);
    }

    @Override
    protected void onDestroy() {
        RxBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Only RESULT_OK results are handled: a printer connection starts printing, request 105 goes
     * to the range handler, and an image crop updates the preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == CoreConstants.ACTIVITY_REQUEST_CODE.CONNECT_PRINTER) {
                printWithDelay();
            } else if (requestCode == 105) {
                onPrintRangeResult(requestCode, resultCode, data);
            } else if (requestCode == CoreConstants.ACTIVITY_REQUEST_CODE.IMAGE_CROP) {
                applyCropResult(data);
            }
        }
    }

    /**
     * Returns the shared instance itself, so changes made through it affect later prints.
     */
    public PrintConfig getPrintConfig() {
        return printConfig;
    }
}
