/*
 * Shows a print preview for one print job and sends it to the printer. The job arrives as the
 * "print_config" extra, and its picture-source code picks both the preview fragment and the
 * starting print model for the current printer type. The settings, paper-size, text-size and
 * paper-material dialogs all change that one shared PrintConfig, then re-render the preview or
 * refresh the length text. On print, the fragment hands back bitmaps or an HTML path, which are
 * expanded into one PrintConfig list for A4PrinterHelper. Tagged RxBus events for paper selection
 * and printing reach this activity between onCreate and onDestroy, and initData and initListeners
 * rely on binding and viewModel, which only getCustomContentView assigns.
 */
package com.evberio.app.ui.print;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.constants.CoreConstants;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxViewHelper;
import com.core.util.FragmentUtils;
import com.core.util.ObjectUtils;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.printer.bean.PaperBean;
import com.printer.bean.PrintConfig;
import com.printer.bean.PrinterBean;
import com.printer.utils.A4PrinterHelper;
import com.printer.utils.PrinterUtils;
import com.printer.viewmodel.PrinterViewModel;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityA4CommonPrintPreviewBinding;
import com.evberio.app.ui.identity_card.fragment.IdentityCardPrintPreviewFragment;
import com.evberio.app.ui.oral_arithmetic.OralArithmeticPrintPreviewFragment;
import com.evberio.app.ui.print.dialog.PaperMaterialChangeDialog;
import com.evberio.app.ui.print.dialog.PaperSizeTypeDialog;
import com.evberio.app.ui.print.fragment.CommonListPrintPreviewFragment;
import com.evberio.app.ui.print.fragment.CommonPrintPreviewFragment;
import com.evberio.app.ui.print.interfaces.IA4PrintBitmapAndPicPathListener;
import com.evberio.app.ui.print.interfaces.IA4PrintPreview;
import com.evberio.app.ui.print.interfaces.ITextSize;
import com.evberio.app.ui.print.widget.PrintSettingDialog;
import com.evberio.app.ui.print.widget.PrintTxtSizeDialog;
import com.evberio.app.ui.remove_hand_writing.bean.RemoveHandWritingPicBean;
import com.evberio.app.ui.template.fragment.TemplatePrintPreviewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 描述：
 * 通用打印预览页面
 */
@Route(path = "/app/a4_common_print_preview")
public class A4CommonPrintPreviewActivity extends CoreActivity implements View.OnClickListener {
    /**
     * Replaced with a new dialog each time showSettingDialog runs; stays null until the settings
     * button is first used, which is why dismissSettingDialog checks for null.
     */
    private PrintSettingDialog settingDialog;
    /**
     * Maps a paper material type to the print model last used with it. Entries are written only in
     * special mode (A5 printer with source 37), so a paper-material change can restore the model.
     */
    private Map<Integer, Integer> printModelMap = new HashMap<>();
    /**
     * Rebuilt on every print result and handed to printerHelper; it is cleared first so earlier
     * prints do not pile up.
     */
    private List<PrintConfig> printConfigs = new ArrayList<>();
    private PaperSizeTypeDialog paperSizeDialog;
    private PrinterViewModel viewModel;
    private ActivityA4CommonPrintPreviewBinding binding;
    /**
     * Created when the activity object is constructed and released in onDestroy.
     */
    private A4PrinterHelper printerHelper = new A4PrinterHelper(this);
    /**
     * The single job config shared with every dialog, so their edits are visible here without
     * copying back.
     */
    private PrintConfig printConfig;
    /**
     * Set once in initData from the picture-source switch; every menu action and bus event goes
     * through it.
     */
    private IA4PrintPreview previewFragment;
    /**
     * Kept as a field so onDestroy can remove it from the title bar if it is still pending.
     */
    private final Runnable delayedPrintTask = new Runnable() {
        @Override
        public void run() {
            // Closes the loading shown by startPrintWithDelay before printing starts.
            dismissProgress();
            doPrint();
        }
    };

    private IA4PrintPreview createListPreviewFragment() {
        // Reads the ordered list of picture paths from the "paths" extra.
        CommonListPrintPreviewFragment f = CommonListPrintPreviewFragment.ofPicPaths(getIntent().getStringArrayListExtra("paths"));
        showFragment(f);
        return f;
    }

    private IA4PrintPreview createOralArithmeticPreviewFragment() {
        // The preview is built from an HTML string passed in the "html" extra.
        OralArithmeticPrintPreviewFragment f = OralArithmeticPrintPreviewFragment.newInstance(getIntent().getStringExtra("html"));
        showFragment(f);
        return f;
    }

    private IA4PrintPreview createPicListPreviewFragment() {
        // Each bean adds its preview image path to the list, so the pages keep the order of the
        // beans.
        ArrayList<RemoveHandWritingPicBean> picBeans = getIntent().getParcelableArrayListExtra("picBeanList");
        ArrayList<String> paths = new ArrayList<>();
        for (RemoveHandWritingPicBean it : picBeans) {
            paths.add(it.getPreviewImgPath());
        }
        CommonListPrintPreviewFragment f = CommonListPrintPreviewFragment.ofPicPaths(paths);
        showFragment(f);
        return f;
    }

    /**
     * Sets the starting material-to-model entries, but only in special mode; putPrintModel
     * overwrites them later when the user picks a model.
     */
    private void initPrintModelMap() {
        if (isSpecialPrintMode()) {
            putPrintModel(1, 4);
            putPrintModel(4, 5);
        }
    }

    private IA4PrintPreview createTemplatePreviewFragment() {
        TemplatePrintPreviewFragment f = TemplatePrintPreviewFragment.newInstance(
                getIntent().getStringExtra("a4Pic"),
                getIntent().getStringExtra("a5Pic"));
        showFragment(f);
        return f;
    }

    private void refreshPreview() {
        // Asks the fragment to prepare its pages again after text size, print model or paper
        // length has changed.
        previewFragment.prepare();
    }

    /**
     * Hides the cut option on A3, A4, A5 and T20 printers and shows it on every other type. For
     * example, an A4 printer gives GONE.
     */
    private static int getLayoutSetVisibility() {
        PrinterBean current = PrinterUtils.getCurrentPrinter();
        boolean a3 = PrinterUtils.isA3Printer(current.getType());
        boolean a4 = PrinterUtils.isA4Printer(current.getType());
        boolean a5 = PrinterUtils.isA5Printer(current.getType());
        boolean t20 = PrinterUtils.isT20Printer(current.getType());
        return (a3 || a5 || a4 || t20) ? View.GONE : View.VISIBLE;
    }

    private int getPaperMaterialVisibility() {
        // The HD option needs both special mode and a paper whose material PrinterUtils reports as
        // HD.
        return isSpecialPrintMode() && PrinterUtils.isHdPaper(printConfig.getPaperBean().getPaperMaterialType()) ? View.VISIBLE : View.GONE;
    }

    /**
     * On A5 printers the picture-type option is hidden for sources 28 and 37; on other printers
     * only for 37. For example, source 28 on an A4 printer gives VISIBLE.
     */
    private int getPictureTypeVisibility() {
        if (PrinterUtils.isA5Printer(PrinterUtils.getCurrentPrinter().getType())) {
            int from = printConfig.getPictureFrom();
            return from == 28 || from == 37 ? View.GONE : View.VISIBLE;
        } else {
            return printConfig.getPictureFrom() == 37 ? View.GONE : View.VISIBLE;
        }
    }

    /**
     * 默认模板打印
     */
    private int getTemplateVisibility() {
        // Shown only in special mode, the same condition used for the HD option and the model map.
        return isSpecialPrintMode() ? View.VISIBLE : View.GONE;
    }

    private int getPaperLengthVisibility() {
        // Shown only when the printer is neither A3 nor A5 and the current paper offers
        // paper-length choices.
        PrinterBean current = PrinterUtils.getCurrentPrinter();
        boolean a3 = PrinterUtils.isA3Printer(current.getType());
        boolean a5 = PrinterUtils.isA5Printer(current.getType());
        return !a3 && !a5 && printConfig.getPaperBean().hasPaperLengthSelectItems()
                ? View.VISIBLE : View.GONE;
    }

    private int getPrintModelVisibility() {
        // Visible only on an A5 printer with source 19 or 27; every other case, including all
        // non-A5 printers, gives GONE.
        if (PrinterUtils.isA5Printer(PrinterUtils.getCurrentPrinter().getType())) {
            int from = printConfig.getPictureFrom();
            return (from == 19 || from == 27) ?
                    View.VISIBLE : View.GONE;
        }
        return View.GONE;
    }

    private int getPrintSwitchVisibility() {
        // Hidden only on an A5 printer with source 19, 27 or 37; any other source, and any non-A5
        // printer, gives VISIBLE.
        if (PrinterUtils.isA5Printer(PrinterUtils.getCurrentPrinter().getType())) {
            int from = printConfig.getPictureFrom();
            if (from == 19 || from == 27 || from == 37) {
                return View.GONE;
            } else {
                return View.VISIBLE;
            }
        }
        return View.VISIBLE;
    }

    private boolean isSpecialPrintMode() {
        // Special mode is an A5 printer with source 37. It controls the model map, the HD and
        // template options, and restoring the model after a material change.
        return PrinterUtils.isA5Printer(PrinterUtils.getCurrentPrinter().getType()) && printConfig.getPictureFrom() == 37;
    }

    @Override
    protected void initData(Bundle bundle) {
        // The extra must hold a PrintConfig; its picture source drives every later step.
        printConfig = (PrintConfig) getIntent().getExtras().get("print_config");
        updateBottomMenuVisibility();
        // Reset the paper length before the print model and the preview are set up, so both use
        // the default length.
        resetPaperLength();//重置当前纸张的长度
        resolvePrintModel();
        initPrintModelMap();
        // Source codes not listed here create no preview fragment.
        switch (printConfig.getPictureFrom()) {
            case 2:
                previewFragment = createTemplatePreviewFragment();
                break;
            case 6:
            case 19:
            case 36:
            case 37:
                previewFragment = createCommonPreviewFragment();//这四种来源共用同一个预览界面
                break;
            case 25:
                previewFragment = createOralArithmeticPreviewFragment();
                break;
            case 26:
                previewFragment = createPicListPreviewFragment();
                break;
            case 27:
                previewFragment = createIdentityCardPreviewFragment();
                break;
            case 28:
                previewFragment = createListPreviewFragment();
                break;
        }
        // Runs after the fragment is created because createCommonPreviewFragment still reads the
        // picture path that this clears.
        clearPicData();
        updatePaperText(printConfig.getPaperBean());
        // Needs previewFragment, because the length text reads its page count, current page and
        // width.
        refreshInfo();
    }

    @Override
    protected void initListeners() {
        // The title bar's left view is routed to onClick, where the title_left case closes the
        // page.
        RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView());
        RxViewHelper.setOnClickListeners(this, binding.includeMenu.setLayout, binding.includeMenu.printLayout,
                binding.includeMenu.textSizeLayout, binding.llPaperType);
        // Any upload result, true or false, only closes the progress indicator.
        viewModel.getUploadResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                dismissProgress();
            }
        });
        // When the helper reports a paper material, the other dialogs are closed so that only the
        // material dialog is open. The model and paper are updated only after that dialog is
        // dismissed.
        printerHelper.getPaperDeviceType().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer materialType) {
                dismissPaperSizeDialog();
                dismissSettingDialog();
                showPaperMaterialDialog(materialType, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Only A5 printers swap paper here. In special mode the model stored for
                        // this material in printModelMap is applied before the paper changes.
                        boolean mode = PrinterUtils.isA5Printer(PrinterUtils.getCurrentPrinter().getType());
                        if (mode) {
                            if (isSpecialPrintMode()) {
                                Integer printModel = getPrintModel(materialType);
                                printConfig.setPrintModel(printModel);
                            }
                            // A null result leaves the paper, and everything derived from it,
                            // unchanged.
                            PaperBean newer = PrinterUtils.getPaperByMaterial(materialType, printConfig.getPaperBean());
                            if (newer != null) {
                                printConfig.setPaperBean(newer);
                                // The argument is ignored; onSelectPaperType reads the selected
                                // paper from PrinterUtils and refreshes the whole preview.
                                onSelectPaperType("");
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * A5 printers wait 3000 ms behind a loading indicator before printing; other printers print at
     * once. Reached after a successful printer connection and from the PRINT_PREVIEW_PRINT event.
     */
    private void startPrintWithDelay() {
        if (PrinterUtils.isA5Printer(PrinterUtils.getCurrentPrinter().getType())) {
            showLoading();
            binding.titleBar.postDelayed(delayedPrintTask, 3 * 1000);
        } else {
            doPrint();
        }
    }

    /**
     * Prints nothing unless the helper reports the printer ready. Otherwise it installs a one-time
     * result listener and then asks the fragment to refresh, which delivers the pages to that
     * listener.
     */
    private void doPrint() {
        if (!printerHelper.checkPrinterReady()) {
            return;
        }
        dismissSettingDialog();
        previewFragment.setPrintListener(new IA4PrintBitmapAndPicPathListener() {
            @Override
            public void onResult(List<Bitmap> pics, String htmlPath) {
                printConfigs.clear();
                // Each pass appends one set of pages, so copies come out whole. For example,
                // amount 2 with 3 bitmaps gives 6 configs in page order 1, 2, 3, 1, 2, 3.
                int amount = printConfig.getAmount();
                for (int i = 0; i < amount; i++) {
                    buildPrintConfigs(pics, htmlPath);
                }
                // The helper gets the expanded list together with the base config.
                printerHelper.setPrintConfigs(printConfigs);
                printerHelper.print(printConfig);
            }
        });
        previewFragment.refresh();
    }

    /**
     * 记录纸张材质对应的打印模式
     */
    private void putPrintModel(int key, int value) {
        // A later put for the same material replaces the earlier model.
        printModelMap.put(key, value);
    }

    /**
     * Sets the starting model from printer type and source. On A5: 2/26/28 give 0, 6/36 give 1,
     * 19/27 give 2, and 37 gives 5 on HD paper or 4 otherwise. On other printers: 6/19/26/27/36
     * give 1, and 2/28/37 give 0. Any other source keeps its model; for example, source 19 gives 2
     * on A5 and 1 on A4.
     */
    private void resolvePrintModel() {
        boolean mode = PrinterUtils.isA5Printer(PrinterUtils.getCurrentPrinter().getType());
        boolean isHD = PrinterUtils.isHdPaper(printConfig.getPaperBean().getPaperMaterialType());
        if (mode) {
            switch (printConfig.getPictureFrom()) {
                case 2:
                case 26:
                case 28:
                    printConfig.setPrintModel(0);
                    break;
                case 6:
                case 36:
                    printConfig.setPrintModel(1);
                    break;
                case 19:
                case 27:
                    printConfig.setPrintModel(2);
                    break;
                case 37:
                    printConfig.setPrintModel(isHD ? 5 : 4);
                    break;
                default:
                    break;
            }
        } else {
            switch (printConfig.getPictureFrom()) {
                case 6:
                case 19:
                case 26:
                case 27:
                case 36:
                    printConfig.setPrintModel(1);
                    break;
                case 2:
                case 28:
                case 37:
                    printConfig.setPrintModel(0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 重置纸张长度
     */
    private void resetPaperLength() {
        // Puts the length back to the paper's default; called at start-up and on every paper
        // change.
        printConfig.getPaperBean().setPaperLength(printConfig.getPaperBean().getDefaultPaperLength());
    }

    private IA4PrintPreview createCommonPreviewFragment() {
        // Uses the incoming picture path, so this must run before clearPicData.
        CommonPrintPreviewFragment f = CommonPrintPreviewFragment.ofPath(printConfig.getPicPath());
        showFragment(f);
        return f;
    }

    private IA4PrintPreview createIdentityCardPreviewFragment() {
        IdentityCardPrintPreviewFragment f = IdentityCardPrintPreviewFragment
                .newInstance(getIntent().getStringExtra("identityCardFrontPath"),
                        getIntent().getStringExtra("identityCardBackPath"));
        showFragment(f);
        return f;
    }

    private void showFragment(Fragment f) {
        // Adds the fragment into fl_content and marks it visible to the user.
        FragmentUtils.add(getSupportFragmentManager(), f, R.id.fl_content, false);
        f.setUserVisibleHint(true);
    }

    private void updateBottomMenuVisibility() {
        // The paper-type row appears only when PrinterUtils says paper type is selectable.
        binding.llPaperType.setVisibility(PrinterUtils.isPaperTypeSelectable() ? View.VISIBLE : View.GONE);
    }

    private void updatePaperText(PaperBean p) {
        binding.tvPaperSizeType.setText(PrinterUtils.getPaperSizeTypeText(p));
    }

    private void updateInfoText() {
        // Builds the length text from the fragment's page count, current page and page width, plus
        // the shared config.
        binding.tvPrintLength.setText(PrinterUtils.getPrintLengthText(previewFragment.getPageCount(), previewFragment.getCurrentPage(), previewFragment.getPageWidth(), printConfig));
    }

    /**
     * 显示预览渲染文字大小Dialog
     */
    private void showTextSizeDialog() {
        // Only fragments that implement ITextSize support text sizing; for any other fragment the
        // button does nothing. Each size change is applied and the preview is re-rendered at once.
        if (previewFragment instanceof ITextSize) {
            final int defaultSize = ((ITextSize) previewFragment).getTextSize();
            final int max = ((ITextSize) previewFragment).getMaxTextSize();
            final int increase = ((ITextSize) previewFragment).getTextSizeStep();
            PrintTxtSizeDialog d = new PrintTxtSizeDialog(this, increase, max, defaultSize, 1);
            d.setSizeChangeListener(new PrintTxtSizeDialog.TxtSizeChangeListener() {
                @Override
                public void onSizeChanged(int size) {
                    ((ITextSize) previewFragment).setTextSize(size);
                    refreshPreview();
                }
            });
            d.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The menu item stays highlighted while the dialog is open and returns to
                    // normal when it is dismissed.
                    binding.includeMenu.textSizeLayout.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_sel));
                }
            });
            d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    binding.includeMenu.textSizeLayout.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_nor));
                }
            });
            d.show();
        }
    }

    private void showPaperMaterialDialog(Integer materialType, DialogInterface.OnDismissListener listener) {
        // The listener passed in is the only thing that acts on the chosen material, once the
        // dialog closes.
        PaperMaterialChangeDialog d = new PaperMaterialChangeDialog(this, materialType);
        d.setOnDismissListener(listener);
        d.show();
    }

    /**
     * 纸张大小设置弹窗
     */
    private void showPaperSizeDialog() {
        // Any earlier paper-size dialog is closed first, so only one is kept in the field.
        dismissPaperSizeDialog();
        paperSizeDialog = new PaperSizeTypeDialog(this, printConfig);
        paperSizeDialog.show();
    }

    /**
     * 添加PrintConfig
     */
    private void addPrintConfig(PrintConfig printConfig) {
        printConfigs.add(printConfig);
    }

    /**
     * Returns the shared instance itself, the same object the dialogs edit.
     */
    public PrintConfig getPrintConfig() {
        return this.printConfig;
    }

    /**
     * 刷新纸张信息
     */
    public void refreshInfo() {
        updateInfoText();
    }

    @Override
    protected View getCustomContentView() {
        // NewInstanceFactory only builds a new PrinterViewModel; it is not kept in the activity's
        // ViewModelStore.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(PrinterViewModel.class);
        binding = ActivityA4CommonPrintPreviewBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the printer-connection screen starts a print, with the A5
        // delay applied.
        if (resultCode == RESULT_OK) {
            if (requestCode == CoreConstants.ACTIVITY_REQUEST_CODE.CONNECT_PRINTER) {
                startPrintWithDelay();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The print button calls doPrint directly, without the A5 delay used for bus and
        // connection triggers.
        switch (v.getId()) {
            case R.id.ll_paper_type:
                showPaperSizeDialog();
                break;
            case R.id.mLayoutSet:
                toggleSettingDialog();
                break;
            case R.id.mLayoutPrint:
                doPrint();
                break;
            case R.id.mLayoutTextSize:
                showTextSizeDialog();
                break;
            case R.id.title_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Registers for the PAPER_CHECKED and PRINT_PREVIEW_PRINT tags; onDestroy unregisters.
        RxBus.register(this);
    }

    /**
     * 切换弹窗
     */
    private void toggleSettingDialog() {
        // When a dialog was open, this call only closes it; otherwise a new dialog is built and
        // shown.
        if (!dismissSettingDialog()) {
            showSettingDialog();
            settingDialog.show();
        }
    }

    /**
     * 关闭弹窗
     */
    private boolean dismissSettingDialog() {
        // Returns true only when a showing dialog was actually closed, which lets
        // toggleSettingDialog tell open from closed.
        boolean show = false;
        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismiss();
            show = true;
        }
        return show;
    }

    /**
     * 清空所有图片相关信息
     */
    private void clearPicData() {
        // Clears the image fields so later clones in buildPrintConfigs start with no image, and
        // each clone gets only its own bitmap.
        printConfig.setPicPath(null);
        printConfig.setPrintBitmap(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending delayed print so it cannot run after the activity is gone.
        binding.titleBar.removeCallbacks(delayedPrintTask);
        RxBus.unregister(this);
        printerHelper.release();
    }

    /**
     * 显示设置弹窗
     */
    private void showSettingDialog() {
        // Each visibility is worked out again from the current printer and config every time the
        // dialog opens.
        int visibility = getPaperLengthVisibility();
        settingDialog = new PrintSettingDialog(this, printConfig);
        settingDialog.setCutVisibility(getLayoutSetVisibility());
        settingDialog.setPaperLengthVisibility(visibility);
        settingDialog.setModelPhotoVisibility(getPrintModelVisibility());
        settingDialog.setModelPictureVisibility(getPictureTypeVisibility());
        settingDialog.setModelTextVisibility(getPrintSwitchVisibility());
        settingDialog.setModelHdVisibility(getPaperMaterialVisibility());
        settingDialog.setModelNormalVisibility(getTemplateVisibility());
        settingDialog.setSettingCallBack(new PrintSettingDialog.SettingCallBack() {
            @Override
            public void onSettingChange() {
                refreshInfo();
            }
        });
        settingDialog.setModelChangeListener(new PrintSettingDialog.IPrintModelChangeListener() {
            @Override
            public void onModelChange() {
                // In special mode the chosen model is remembered for the current material, so a
                // later material change can restore it.
                if (isSpecialPrintMode()) {
                    int model = printConfig.getPrintModel();
                    int materialType = PrinterUtils.getCurrentPaperMaterialType();
                    putPrintModel(materialType, model);
                }
                refreshPreview();
                refreshInfo();
            }
        });
        settingDialog.setCountChangeListener(new PrintSettingDialog.IPrintCountChangeListener() {
            @Override
            public void onCountChange() {
                refreshInfo();
            }
        });
        settingDialog.setPaperLengthChangeListener(new PrintSettingDialog.IPrintPaperLengthChangeListener() {
            @Override
            public void onPaperLengthChange() {
                refreshPreview();
                refreshInfo();
            }
        });
        settingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                binding.includeMenu.setLayout.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_sel));
            }
        });
        settingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                binding.includeMenu.setLayout.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_nor));
            }
        });
        settingDialog.show();
    }

    /**
     * Returns null when no model has been stored for that material.
     */
    private Integer getPrintModel(int key) {
        return printModelMap.get(key);
    }

    /**
     * 关闭Dialog弹窗
     */
    private void dismissPaperSizeDialog() {
        // Set to null after dismissing, so a second call does nothing.
        if (paperSizeDialog != null) {
            paperSizeDialog.dismiss();
            paperSizeDialog = null;
        }
    }

    /**
     * 构建打印配置对象
     *
     * @param pics     普通图片打印集合
     * @param htmlPath 打印文件路径
     */
    private void buildPrintConfigs(List<Bitmap> pics, String htmlPath) {
        // With an HTML path, each call adds the shared config once, with that path. With no path,
        // each bitmap gets its own clone. A failed clone logs an error and stops, keeping whatever
        // was already added.
        if (htmlPath != null) {
            printConfig.setPicPath(htmlPath);
            addPrintConfig(printConfig);
        } else {
            //普通图片打印
            if (ObjectUtils.isNotEmpty(pics)) {
                for (Bitmap it : pics) {
                    PrintConfig newOne = printConfig.clone();
                    if (newOne == null) {
                        Log.e(className, "PrintConfig 克隆失败!请检查代码");
                        return;
                    }
                    newOne.setPrintBitmap(it);
                    addPrintConfig(newOne);
                }
            }
        }
    }

    @Subscribe(tags = {@Tag("PAPER_CHECKED")}, thread = EventThread.MAIN_THREAD)
    public void onSelectPaperType(String s) {
        // The string is unused; the selected paper comes from PrinterUtils. Old pages are cleared
        // before the text, the info and the preview are refreshed.
        PaperBean curr = PrinterUtils.getSelectedPaper();
        resetPaperLength();
        previewFragment.clearPages();
        updatePaperText(curr);
        refreshInfo();
        if (previewFragment instanceof ITextSize) {
            // Text size falls back to the fragment's minimum so that a size chosen for the old
            // paper is not carried over.
            int min = ((ITextSize) previewFragment).getMinTextSize();//避免纸张切换不同问题
            ((ITextSize) previewFragment).setTextSize(min);
        }
        // Closes the settings dialog, whose values were built for the old paper.
        dismissSettingDialog();
        refreshPreview();
    }

    @Subscribe(tags = {@Tag("PRINT_PREVIEW_PRINT")}, thread = EventThread.MAIN_THREAD)
    public void printPreviewPrint(String s) {
        // Printing started by this event goes through the A5 delay, like the connection result.
        startPrintWithDelay();
    }

}
