/*
 * Shows a text document as paged bitmaps in a ViewPager and prints the pages the user has
 * selected. initViews builds the PrintConfig from saved settings and starts TxtUtils, handing it
 * fileLiveData. The fileLiveData observer builds the pager and hides the loading state. Paper,
 * font-size and margin changes are pushed back into TxtUtils or redraw the current page. Printing
 * renders each selected page once per copy on an IO thread, fills PrinterHelper with one
 * PrintConfig per bitmap and then starts the job on the main thread.
 */
package com.evberio.app.ui.document;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.base.CoreApplication;
import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxSchedulersHelper;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreUtil;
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
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityDocumentPrintTxtBinding;
import com.evberio.app.ui.document.adapter.DocumentPrintTxtAdapter;
import com.evberio.app.ui.document.fragment.DocumentPrintTxtFragment;
import com.evberio.app.ui.document.util.DocumentUtils;
import com.evberio.app.ui.document.util.TxtUtils;
import com.evberio.app.ui.print.dialog.PaperSizeTypeDialog;
import com.evberio.app.ui.print.widget.PrintSettingDialog;
import com.evberio.app.ui.print.widget.PrintTxtSizeDialog;
import com.evberio.app.widget.textsize.TextSizeData;
import com.evberio.app.widget.textsize.TextSizeDataFactoryUtil;
import com.evberio.app.widget.textsize.TextSizeDataUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Route(path = "/document/print_txt")
public class DocumentPrintTxtActivity extends CoreActivity implements View.OnClickListener {
    private ActivityDocumentPrintTxtBinding binding;
    private DocumentPrintTxtAdapter pageAdapter;
    private PrintSettingDialog printSettingDialog;
    private PrintConfig printConfig;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean paperChangeObserved;

    private String filePath;
    private LiveData<String> fileLiveData;
    private TxtUtils txtUtils;

    private int pageCount;
    private int currentPage;
    /**
     * Page indexes in the order they were chosen: the initial select-all adds them in page order,
     * later picks are appended, and printing follows this order.
     */
    private List<Integer> selectedPages = new ArrayList<>();
    private int blankPageCount = 0;

    private int pageMode = 1;
    private int displayMode = 1;
    private float zoomScale = 2.8f;
    private final TxtUtils.BitmapConfig bitmapConfig = new TxtUtils.BitmapConfig(true);
    /**
     * Shared by the paper-size observer, the print pipeline and the batch-mode resets, so it must
     * exist before any of them runs.
     */
    private PrinterHelper printerHelper = new PrinterHelper(this, true);

    private void selectAllPages(int pageCount) {
        // Clears first so that calling this again after a relayout leaves no stale or repeated
        // indexes; pageCount 3 gives [0, 1, 2], and 0 gives an empty list.
        selectedPages.clear();
        for (int i = 0; i < pageCount; i++) {
            selectedPages.add(i);
        }
    }

    /**
     * Runs on every non-null fileLiveData value, so each relayout resets the page count, selects
     * all pages again and returns to page 0 before a new adapter replaces the old one.
     */
    private void setupPager() {
        initPageCount();
        updatePageButtons();
        pageAdapter = new DocumentPrintTxtAdapter(getSupportFragmentManager(), pageCount);
        binding.viewPager.setAdapter(pageAdapter);
        refreshCurrentPage();
        // The old listener is removed before the new one is added, so repeated setups never stack
        // listeners that would each refresh the page.
        binding.viewPager.removeOnPageChangeListener(pageChangeListener);
        binding.viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // currentPage has to be updated before the buttons and the page are refreshed,
                // because both read it.
                currentPage = position;
                updatePageButtons();
                refreshCurrentPage();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        updatePreviewText();
        observePaperChange();
    }

    private boolean isPageSelected(int index) {
        return selectedPages.contains(index);
    }

    private void showNextPage() {
        // No bounds check is needed here because tvNext is disabled on the last page by
        // updatePageButtons.
        binding.viewPager.setCurrentItem(currentPage + 1);
    }

    /**
     * Batch mode is reset on every setup, but the flag makes sure the LiveData observer is added
     * only once, even though setupPager runs after each relayout.
     */
    private void observePaperChange() {
        printerHelper.setBatchMode(false);
        if (paperChangeObserved) {
            return;
        }
        paperChangeObserved = true;
        printerHelper.getPaperFullSizeLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A printer-reported paper change is applied only when the chosen paper size type
                // is the automatic one; a fixed choice keeps its layout.
                if (PrinterUtils.isAutoPaperSize(printConfig.getPaperBean().getPaperSizeType())) {
                    notifyPaperSwitch(aBoolean);
                }
            }
        });
    }

    private void checkPrinterAndPrint() {
        // Printers that are not of the M2 type print right away; M2 printers get the loading
        // indicator and a delayed start.
        if (!PrinterUtils.isM2Type(PrinterUtils.getConnectedDevice().getType())) {
            printSelectedPages();
            return;
        }
        showLoading();
        // this printer type waits 3 seconds before the pages are sent
        binding.titleBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                printSelectedPages();
            }
        }, 3000L);
    }

    /**
     * Resets the paper to the new default and runs the same relayout as a manual paper pick, so
     * the page width follows the paper that was detected.
     */
    private void notifyPaperSwitch(Boolean recent) {
        ToastUtils.show(String.format(StringUtils.getString(R.string.paper_switch_format), PrinterUtils.getPaperName(recent)));
        printConfig.resetPaperBean();
        onSelectPaperType("");
    }

    private void showPrevPage() {
        binding.viewPager.setCurrentItem(currentPage - 1);
    }

    private void printSelectedPages() {
        // Stops when nothing is selected (checkSelectionValid shows a toast) or when PrinterHelper
        // refuses, before any leftover configs are cleared.
        if (!checkSelectionValid() || !printerHelper.canPrint()) {
            return;
        }
        printerHelper.clearConfigs();
        showLoading();
        Observable.just(0)
                .map(o -> {
                    List<PrintConfig> configs = new ArrayList<>();
                    for (int j = 0; j < printConfig.getAmount(); j++) {
                        for (Integer pageNo : selectedPages) {
                            Bitmap bitmap = getPageBitmap(pageNo);
                            Bitmap finalBitmap = DocumentUtils.adjustForPrinter(bitmap, printConfig, false);
                            configs.add(buildPrintConfig(finalBitmap));
                        }
                    }
                    printerHelper.setPrintConfigs(configs);
                    return 0;
                })
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .subscribe(new ResponseSubscriber<Object>() {
                    @Override
                    public void onFail(int code, String msg) {
                        dismissProgress();
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        dismissProgress();
                        // Printing starts only after all configs are built and set; a failure
                        // while rendering skips startPrint and shows the message.
                        printerHelper.startPrint();
                    }
                });
    }

    private void updatePageButtons() {
        // With pageCount 3, page 0 disables Prev and page 2 disables Next; with pageCount 0 both
        // stay disabled, because 0 < -1 is false.
        binding.tvPrev.setEnabled(currentPage > 0);
        binding.tvNext.setEnabled(currentPage < (pageCount - 1));
    }

    private void updatePrintMenu() {
        // M2 printers get a locked paper selector: the row is disabled and its suffix arrow
        // hidden.
        boolean isM2Device = PrinterUtils.isM2Type(PrinterUtils.getConnectedDevice().getType());
        binding.layoutPaperType.llPaperType.setEnabled(!isM2Device);
        binding.layoutPaperType.ivPaperTypeSuffix.setVisibility(isM2Device ? View.GONE : View.VISIBLE);
    }

    private void showPaperSize(PaperBean paperBean) {
        binding.layoutPaperType.tvPaperSizeType.setText(PrinterUtils.getPaperSizeText(paperBean));
    }

    private void updateSettingVisibility() {
        binding.layoutPaperType.llPaperType.setVisibility(PrinterUtils.isPaperTypeEnabled() ? View.VISIBLE : View.GONE);
    }

    private void updatePreviewText() {
        // Posted 100 ms later rather than set at once; the text comes from printConfig alone, with
        // zero page arguments.
        binding.tvPrintLength.postDelayed(() ->
                binding.tvPrintLength.setText(PrinterUtils.getPageInfoText(0, 0, printConfig, false)),
                100L);
    }

    private void showPaperSizeDialog() {
        PaperSizeTypeDialog dialog = new PaperSizeTypeDialog(this, printConfig);
        dialog.show();
    }

    private void showPrintSettings() {
        ensureSettingDialog();
        if (!printSettingDialog.isShowing()) {
            printSettingDialog.show();
        }
    }

    private void showTextSizeDialog() {
        // The font-size limits depend on the current paper through printConfig, so they are read
        // each time the dialog opens.
        TextSizeData data = getTextSizeData();
        PrintTxtSizeDialog dialog = new PrintTxtSizeDialog(
                this,
                txtUtils.getFontSize(),
                data.getMaxTextSize(),
                data.getMinTextSize(),
                2,
                PrintTxtSizeDialog.UseType.MODEL_HIGH
        );
        dialog.setSizeChangeListener(fontSize -> {
            // The loading message goes up before the font size changes, because TxtUtils lays the
            // document out again after the change.
            showLoadingMessage(getResources().getString(R.string.document_loading));
            txtUtils.updateFontSize(fontSize);
        });
        dialog.setDismissListener((dialog1, fontSizeMenu) -> {
            // Menu state 1 gets the normal background; any other value keeps the button drawn as
            // selected.
            if (fontSizeMenu == 1) {
                binding.mIncludeMenu.textSizeLayout.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_nor));
            } else {
                binding.mIncludeMenu.textSizeLayout.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_sel));
            }
        });
        dialog.show();
    }

    private void toggleSettingDialog() {
        ensureSettingDialog();
        if (printSettingDialog.isShowing()) {
            printSettingDialog.dismiss();
        } else {
            printSettingDialog.show();
        }
    }

    private void refreshCurrentPage() {
        // Renders the current page afresh at its current font size and width, then passes it to
        // the page fragment along with its selection state, the page counts and the margin.
        Bitmap pageBitmap = CoreUtil.BitmapUtil.copyBitmap(getPageBitmap(currentPage));
        ((DocumentPrintTxtFragment) pageAdapter.instantiateItem(binding.viewPager, currentPage))
                .updateView(pageBitmap, isPageSelected(currentPage), currentPage, selectedPages.size(), pageCount, printConfig.getMargin());
    }

    /**
     * Lighter than refreshCurrentPage: it updates only the selection label and counters and draws
     * no new bitmap, which is enough when only the selection changed.
     */
    private void refreshPageState() {
        ((DocumentPrintTxtFragment) pageAdapter.instantiateItem(binding.viewPager, currentPage))
                .updatePageInfo(isPageSelected(currentPage), selectedPages.size(), pageCount);
    }

    private boolean checkSelectionValid() {
        if (ObjectUtils.isEmpty(selectedPages)) {
            ToastUtils.show("请选择打印范围");
            return false;
        }
        return true;
    }

    @NotNull
    private PrintConfig buildPrintConfig(Bitmap bitmap) {
        PrintConfig config = new PrintConfig();
        config.setPrintBitmap(bitmap);
        config.setDensityLevel(printConfig.getDensityLevel());
        config.setPaperBean(printConfig.getPaperBean());
        config.setMargin(printConfig.getMargin());
        // The white-page flag is set only when blankPageCount equals the number of selected pages.
        config.setPrintWhite(blankPageCount == selectedPages.size());
        config.setPictureFrom(10);
        return config;
    }

    private void ensureSettingDialog() {
        // The dialog is created once and reused, so its listeners are attached only a single time
        // for the activity's life.
        if (printSettingDialog == null) {
            printSettingDialog = new PrintSettingDialog(this, printConfig);
            printSettingDialog.setModelLayoutVisibility(View.GONE);
            printSettingDialog.setMarginVisibility(View.VISIBLE);
            printSettingDialog.setSettingCallBack(() ->
                    CoreApplication.getUserSp().put("DocumentTxtDensity", printConfig.getDensityLevel())
            );
            printSettingDialog.setPaperSizeChangeListener(() -> {
                showLoading();
                TextSizeData data = getTextSizeData();
                // A new paper width resets the font to that paper's original size before the width
                // changes, so TxtUtils lays the document out again with both values.
                txtUtils.setFontSize(data.getOriginTextSize());
                txtUtils.setPageWidth(printConfig.getPaperBean().getPaperWidthPx());
            });
            printSettingDialog.setMarginChangeListener(() -> {
                // The margin affects only drawing, not page breaks, so it is saved and the current
                // page is redrawn without a relayout.
                CoreApplication.getUserSp().put("DocumentTxtMargin", printConfig.getMargin());
                refreshCurrentPage();
            });
            printSettingDialog.setOnShowListener(dialog ->
                    binding.mIncludeMenu.setLayout.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_sel)));
            printSettingDialog.setOnDismissListener(dialog ->
                    binding.mIncludeMenu.setLayout.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_nor)));
        }
    }

    private void dismissSettingDialog() {
        if (printSettingDialog != null) {
            printSettingDialog.dismiss();
        }
    }

    private Bitmap getPageBitmap(int index) {
        // Every call renders the page again; nothing is cached here, so callers pay the cost each
        // time.
        return txtUtils.renderPage(index, bitmapConfig);
    }

    private TextSizeData getTextSizeData() {
        return TextSizeDataUtil.getTextSizeData(TextSizeDataFactoryUtil.getDocumentTxtTextSizeDataFactory(), printConfig);
    }

    private void initPageCount() {
        // Must run after TxtUtils has loaded the file, since the page count comes from its layout.
        pageCount = txtUtils.getPageCount();
        selectAllPages(pageCount);
        currentPage = 0;
    }

    private void initPrintConfig() {
        // Defaults of 2 for density and 0 for margin apply until the settings dialog saves its own
        // values.
        int density = CoreApplication.getUserSp().getInt("DocumentTxtDensity", 2);
        int margin = CoreApplication.getUserSp().getInt("DocumentTxtMargin", 0);
        printConfig = new PrintConfig();
        printConfig.setAmount(1);
        printConfig.setPageCount(pageCount);
        printConfig.setDensityLevel(density);
        printConfig.setMargin(margin);
        // Source code 10 matches the value buildPrintConfig sets on each page config.
        printConfig.setPictureFrom(10);
    }

    public void setPageSelected(int index, boolean selected) {
        if (isPageSelected(index) && !selected) {
            // Removes by value through Integer.valueOf; a bare int would call remove(int index)
            // and drop the wrong entry or throw.
            selectedPages.remove(Integer.valueOf(index));
        } else if (!isPageSelected(index) && selected) {
            selectedPages.add(index);
        }
        updatePreviewText();
        refreshCurrentPage();
    }

    @Override
    protected void initViews() {
        filePath = getIntent().getStringExtra("path");
        if (StringUtils.isEmpty(filePath)) {
            finish();
        }
        // The print config must exist before TxtUtils is built, because the starting page width
        // and text size are read from its paper.
        initPrintConfig();
        showLoadingMessage(getString(R.string.document_loading));
        fileLiveData = new MutableLiveData<>();
        TextSizeData data = getTextSizeData();
        // fileLiveData is kept as the LiveData type but cast back so TxtUtils receives the mutable
        // form it needs.
        txtUtils = new TxtUtils(this, filePath, data.getOriginTextSize(), printConfig.getPaperBean().getPaperWidthPx(), (MutableLiveData<String>) fileLiveData);
        txtUtils.load();
        updateSettingVisibility();
        updatePrintMenu();
        showPaperSize(printConfig.getPaperBean());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView());
        RxViewHelper.setOnClickListeners(
                this,
                binding.mIncludeMenu.setLayout,
                binding.mIncludeMenu.printLayout,
                binding.mIncludeMenu.rangeLayout,
                binding.mIncludeMenu.textSizeLayout,
                binding.tvPrev,
                binding.tvNext,
                binding.layoutPaperType.llPaperType
        );
        binding.mIncludeMenu.textSizeLayout.setVisibility(View.VISIBLE);
        binding.mIncludeMenu.rangeLayout.setVisibility(View.VISIBLE);
        printerHelper.setBatchMode(false);
        // fileLiveData is created in initViews, so this observer depends on initViews having run
        // first; a null value shows the missing-file toast and leaves the pager as it was.
        fileLiveData.observe(this, s -> {
            if (s != null) {
                setupPager();
            } else {
                ToastUtils.showRes(R.string.document_file_is_not_exist);
            }
            // The progress indicator is closed on both branches, including after the loading shown
            // by paper and font changes.
            dismissProgress();
        });
    }

    @Override
    protected View getCustomContentView() {
        binding = ActivityDocumentPrintTxtBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any pending progress indicator is closed before the result is handled, whatever the
        // result code.
        dismissProgress();
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 104:
                    checkPrinterAndPrint();
                    break;
                case 105:
                    // Code 105 is the request used for the page-select screen in onClick; an empty
                    // or missing list keeps the current selection.
                    ArrayList<Integer> pages = data.getIntegerArrayListExtra("selectedPageList");
                    if (ObjectUtils.isNotEmpty(pages)) {
                        selectedPages.clear();
                        selectedPages.addAll(pages);
                        updatePreviewText();
                        // Only the selection changed, so the page labels are refreshed without
                        // rendering again.
                        refreshPageState();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.mLayoutRange:
                String path = filePath;
                String type = "1";
                // The current font size and paper width go to the page picker so it can lay out
                // the same pages, and the existing selection is passed in for editing.
                Router.createPostcard("/document/page_select")
                        .withString("path", path)
                        .withString("type", type)
                        .withInt("textSize", txtUtils.getFontSize())
                        .withInt("paperWidth", printConfig.getPaperBean().getPaperWidthPx())
                        .withIntegerArrayList("selectedPageList", (ArrayList<Integer>) selectedPages)
                        .navigation(this, 105);
                break;
            case R.id.tv_next:
                showNextPage();
                break;
            case R.id.tv_prev:
                showPrevPage();
                break;
            case R.id.mLayoutSet:
                toggleSettingDialog();
                break;
            case R.id.mLayoutTextSize:
                showTextSizeDialog();
                break;
            case R.id.mLayoutPrint:
                printSelectedPages();
                break;
            case R.id.ll_paper_type:
                showPaperSizeDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the paper and print events reach only
        // a live activity.
        RxBus.register(this);
    }

    @Override
    protected void onDestroy() {
        // The TxtUtils disposable is handed to the base class before unregistering and closing the
        // settings dialog.
        addDisposable2(txtUtils.getDisposable());
        dismissSettingDialog();
        RxBus.unregister(this);
        super.onDestroy();
    }

    @Subscribe(tags = {@Tag("PAPER_CHECKED")}, thread = EventThread.MAIN_THREAD)
    public void onSelectPaperType(String data) {
        showLoading();
        showPaperSize(printConfig.getPaperBean());
        TextSizeData textSizeData = getTextSizeData();
        txtUtils.setFontSize(textSizeData.getOriginTextSize());
        txtUtils.setPageWidth(printConfig.getPaperBean().getPaperWidthPx());
    }

    @Subscribe(tags = @Tag("PRINT_PREVIEW_PRINT"), thread = EventThread.MAIN_THREAD)
    public void printPreviewPrint(String data) {
        checkPrinterAndPrint();
    }
}
