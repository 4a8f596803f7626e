/*
 * Shows a PDF page by page in a ViewPager, lets the user tick pages and change print settings, and
 * sends the chosen pages to the printer as bitmaps. initData builds the shared PrintConfig from
 * saved preferences, then loads the file on the IO thread, selects every page and sets up the
 * pager. printConfig, pdfUtils, selectedPages and currentPage are shared by the pager, the
 * settings dialog, the RxBus handlers and the print path. pdfUtils has to be loaded before page
 * rendering or print-count updates run. Printing renders each selected page again, adjusts it for
 * the printer and hands the list to PrinterHelper.
 */
package com.evberio.app.ui.document;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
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
import com.core.util.FileUtils;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.util.ThreadUtils;
import com.core.util.ToastUtils;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.printer.bean.PaperBean;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterHelper;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.belrivan.imageproc.YKImageProc;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityDocumentPrintPdfBinding;
import com.evberio.app.ui.document.adapter.DocumentPrintPdfAdapter;
import com.evberio.app.ui.document.fragment.DocumentPrintPdfFragment;
import com.evberio.app.ui.document.util.DocumentUtils;
import com.evberio.app.ui.document.util.PdfUtils;
import com.evberio.app.ui.print.dialog.PaperSizeTypeDialog;
import com.evberio.app.ui.print.widget.PrintSettingDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: PDF打印
 */
@Route(path = "/document/print_pdf")
public class DocumentPrintPdfActivity extends CoreActivity
        implements View.OnClickListener {

    /**
     * Created once by ensureSettingDialog and then reused. onDestroy dismisses it.
     */
    private PrintSettingDialog settingDialog;
    private ActivityDocumentPrintPdfBinding binding;
    /**
     * Read from the intent extra "path". It is also passed to the page-select screen.
     */
    private String filePath;
    /**
     * Stays null until the first load. Only renderPageSafe and releasePdf check for that case.
     */
    private PdfUtils pdfUtils;
    private DocumentPrintPdfAdapter pageAdapter;
    private PrintConfig printConfig;
    /**
     * Copied from pdfUtils after loading. It limits the nav buttons and sizes the pager adapter.
     */
    private int pageCount;
    /**
     * Zero-based page indices. Print order follows list order, so pages ticked in setPageChecked
     * print in the order they were ticked.
     */
    private List<Integer> selectedPages = new ArrayList<>();
    /**
     * buildPrintConfig compares this with selectedPages.size() to set printWhite.
     */
    private int selectedCountAtStart = 0;
    /**
     * Used both as the copy count (amount) and as the print range in initPrintConfig.
     */
    private int defaultPrintRange = 1;
    /**
     * renderQuality and pageZoom are applied through setZoom only when an existing pdfUtils is
     * reloaded.
     */
    private int renderQuality = 1;
    private float pageZoom = 2.8f;
    /**
     * Screen width minus a 14dp margin on each side. For example, a 1080 px screen at density 3
     * gives 1080 - 2*42 = 996 px.
     */
    private final int pageWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(14.0F) * 2;
    private PrinterHelper printerHelper = new PrinterHelper(this, true);

    /**
     * Builds the dialog on first use and wires its callbacks to the shared printConfig. Later
     * calls do nothing.
     */
    private void ensureSettingDialog() {
        if (settingDialog == null) {
            settingDialog = new PrintSettingDialog(this, printConfig);
            settingDialog.setModelLayoutVisibility(View.GONE);
            settingDialog.setMarginVisibility(View.VISIBLE);
            // Saves the density under the key that initPrintConfig reads back on the next launch.
            settingDialog.setSettingCallBack(() -> CoreApplication.getUserSp().put("DocumentPdfDensity", printConfig.getDensityLevel()));
            settingDialog.setPaperSizeChangeListener(() -> {
                // The paper size type becomes the print count for pdfUtils. The range text and the
                // visible page then follow the new paper.
                int count = printConfig.getPaperBean().getPaperSizeType();
                pdfUtils.setPrintCount(count);
                refreshRangeText();
                refreshCurrentPage();
            });
            settingDialog.setMarginChangeListener(() -> {
                // Saves the margin for initPrintConfig, then re-renders, because
                // refreshCurrentPage crops when the margin is 1.
                CoreApplication.getUserSp().put(
                    "DocumentPdfMargin",
                    printConfig.getMargin()
                );
                refreshCurrentPage();
            });
            // While the dialog is showing, the settings tab uses the selected background.
            // Dismissing the dialog restores the normal one.
            settingDialog.setOnShowListener(dialog -> binding.mIncludeMenu.setLayout
                    .setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_sel)));
            settingDialog.setOnDismissListener(dialog -> binding.mIncludeMenu.setLayout
                    .setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_nor)));
        }
    }

    private void dismissSettingDialog() {
        if (settingDialog != null) {
            settingDialog.dismiss();
        }
    }

    /**
     * Built on every render from the current printConfig, so paper and margin changes apply to the
     * next page drawn. Pages are never flipped.
     */
    private PdfUtils.BitmapConfig buildBitmapConfig() {
        PdfUtils.BitmapConfig config =
                new PdfUtils.BitmapConfig(pageWidth, true, printConfig, false);
        config.setFlipped(false);
        return config;
    }

    final Bitmap renderPage(int index) {
        return pdfUtils.getPageBitmap(index, buildBitmapConfig());
    }

    /**
     * Shows a toast and returns null when no document is loaded. Otherwise it renders the same way
     * as renderPage.
     */
    private Bitmap renderPageSafe(int index) {
        if (ObjectUtils.isEmpty(pdfUtils)) {
            ToastUtils.showShort(StringUtils.getString(R.string
                    .document_no_ready));
            return null;
        }
        return pdfUtils.getPageBitmap(index, buildBitmapConfig());
    }

    /**
     * Emits one item. The map then runs on the IO thread and the result arrives on the main thread
     * through the transformer.
     */
    private Observable<Object> loadPdfObservable() {
        return Observable.create(emitter -> {
            if (!FileUtils.isFileExists(filePath)) {
                emitter.onError(new Throwable());
            }
            emitter.onNext(new Object());
        })
                .map(o -> {
                    // The first load opens the file. A later load only resets zoom on the existing
                    // instance.
                    if (ObjectUtils.isEmpty(pdfUtils)) {
                        pdfUtils = new PdfUtils(filePath);
                    } else {
                        pdfUtils.setZoom(renderQuality, pageZoom);
                    }
                    pdfUtils.setPrintCount(printConfig.getPaperBean().getPaperSizeType());
                    // Renders page 0 here. The bitmap is not kept.
                    renderPage(0);
                    pageCount = pdfUtils.getPageCount();
                    printConfig.setPageCount(pageCount);
                    // Every load restarts the preview at the first page.
                    currentPage = 0;
                    return new Object();
                }).compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * Default density is 2 and default margin is 0 when nothing is saved. Amount and range both
     * start at defaultPrintRange.
     */
    private void initPrintConfig() {
        int density = CoreApplication.getUserSp().getInt(
            "DocumentPdfDensity",
            2
        );
        int margin = CoreApplication.getUserSp().getInt(
            "DocumentPdfMargin",
            0
        );
        printConfig = new PrintConfig();
        printConfig.setAmount(defaultPrintRange);
        printConfig.setDensityLevel(density);
        printConfig.setMargin(margin);
        printConfig.setPrintRange(defaultPrintRange);
        printConfig.setPictureFrom(10);
        printConfig.setPrintModel(1);
    }

    /**
     * Fills the list with 0 through count-1. For example, count 3 gives [0, 1, 2].
     */
    private void selectAllPages(int count) {
        selectedPages.clear();
        for (int i = 0; i < count; i++) {
            selectedPages.add(i);
        }
    }

    /**
     * Clears old listeners first so repeated setup does not stack them. The adapter must be set
     * before refreshCurrentPage, which fetches the fragment from it.
     */
    private void setupPager() {
        binding.viewPager.clearOnPageChangeListeners();
        updateNavButtons();
        pageAdapter =
                new DocumentPrintPdfAdapter(getSupportFragmentManager(), pageCount);
        binding.viewPager.setAdapter(pageAdapter);
        refreshCurrentPage();
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateNavButtons();
                // Renders the newly selected page off the main thread before the preview is
                // refreshed.
                Observable.just(currentPage)
                        .map(page -> {
                            renderPage(page);
                            return page;
                        })
                        .compose(RxSchedulersHelper.ioToMainTransformer())
                        .subscribe(new ResponseSubscriber<Integer>() {
                            @Override
                            public void onSuccess(Integer page) {
                                // Drops stale results. When swiping 2→3→4 quickly, the render for
                                // page 3 may finish while currentPage is already 4, and it is
                                // ignored.
                                if (page == currentPage) {
                                    refreshCurrentPage();
                                }
                            }

                            @Override
                            public void onFail(int code, String message) {
                                dismissProgress();
                                ToastUtils.showShort(message);
                            }
                        });
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        refreshRangeText();
    }

    private boolean isPageSelected(int page) {
        // Boxes the index so contains compares by value.
        return selectedPages.contains(Integer.valueOf(page));
    }

    private void goNextPage() {
        // setCurrentItem fires onPageSelected, which updates currentPage and the buttons. The
        // enabled state of tvNext keeps the index in range.
        binding.viewPager.setCurrentItem(currentPage + 1);
    }

    /**
     * The observer is tied to this activity's lifecycle. It reacts only when the current paper
     * type supports switching.
     */
    private void bindPrinterStatus() {
        printerHelper.setBatchMode(false);
        printerHelper.getPaperFullSizeLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                int paperType = printConfig.getPaperBean().getPaperSizeType();
                if (PrinterUtils.supportsPaperSwitch(paperType)) {
                    onPaperSwitched(success);
                }
            }
        });
    }

    private void startPrint() {
        String printerType = PrinterUtils.getCurrentPrinter().getType();
        // Fixed-paper printers show a loading state for 3 seconds before printing starts. Other
        // printers print at once.
        if (PrinterUtils.isFixedPaperPrinter(printerType)) {
            showLoading();
            binding.titleBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    printSelectedPages();
                }
            }, 3000L);
        } else {
            printSelectedPages();
        }
    }

    /**
     * Toasts the name of the switched paper and resets the paper bean. It then reuses the
     * PAPER_CHECKED handler to refresh the label, the print count and the preview.
     */
    private void onPaperSwitched(Boolean success) {
        ToastUtils.showShort(String.format(
                StringUtils.getString(R.string.paper_switch_format),
                PrinterUtils.getSwitchedPaperName(success)));
        printConfig.resetPaperBean();
        onSelectPaperType("");
    }

    private void goPrevPage() {
        binding.viewPager.setCurrentItem(currentPage - 1);
    }

    /**
     * Checks that at least one page is selected and that the helper can print, then clears old
     * jobs and builds new ones on the IO thread.
     */
    private void printSelectedPages() {
        if (!checkPageSelection()) {
            return;
        }
        if (!printerHelper.canPrint()) {
            return;
        }
        printerHelper.clearConfigs();
        showLoading();
        Observable.just(0)
                .map(o -> {
                    List<PrintConfig> configs = new ArrayList<>();
                    // The outer copy loop produces collated output. With amount 2 and pages [0,
                    // 2], the order is 0, 2, 0, 2, giving four configs.
                    for (int i = 0; i < printConfig.getAmount(); i++) {
                        for (Integer page : selectedPages) {
                            Bitmap bitmap = renderPageSafe(page);
                            Bitmap processed =
                                    DocumentUtils.adjustForPrinter(bitmap, printConfig, false);
                            configs.add(buildPrintConfig(processed));
                        }
                    }
                    printerHelper.setPrintConfigs(configs);
                    return 0;
                })
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .subscribe(new ResponseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissProgress();
                        // Runs on the main thread only after every page config has been handed to
                        // the helper.
                        printerHelper.startPrint();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        dismissProgress();
                        ToastUtils.showShort(message);
                    }
                });
    }

    private void releasePdf() {
        // Closes the document on the IO pool so the main thread is not blocked during destroy.
        ThreadUtils.getIoPool().submit(() -> {
            if (ObjectUtils.isNotEmpty(pdfUtils)) {
                pdfUtils.close();
            }
        });
    }

    /**
     * Zero-based index of the page shown. onPageSelected updates it, and each load resets it to 0.
     */
    int currentPage;

    final void updateNavButtons() {
        binding.tvPrev.setEnabled(currentPage > 0);
        // With pageCount 1 both buttons are disabled. With 0, Next is also disabled because 0 < -1
        // is false.
        binding.tvNext.setEnabled(currentPage < pageCount - 1);
    }

    private void updatePrintButtons() {
        String printerType = PrinterUtils.getCurrentPrinter().getType();
        // Fixed-paper printers cannot change paper, so the row is disabled and its arrow hidden.
        boolean enabled = !PrinterUtils.isFixedPaperPrinter(printerType);
        binding.layoutPaperType.llPaperType.setEnabled(enabled);
        binding.layoutPaperType.ivPaperTypeSuffix.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private void refreshPaperLabel(PaperBean paperBean) {
        binding.layoutPaperType.tvPaperSizeType.setText(PrinterUtils.getPaperName(paperBean));
    }

    private void updatePrintVisibility() {
        binding.layoutPaperType.llPaperType.setVisibility(
                PrinterUtils.supportsPaperTypeSelection() ? View.VISIBLE : View.GONE
        );
    }

    private void refreshRangeText() {
        // The text is set 100 ms later through the view's queue and reads printConfig at that
        // moment.
        binding.tvPrintLength.postDelayed(() ->
                binding.tvPrintLength.setText(PrinterUtils.getPrintLengthText(0, 0, printConfig, false)), 100);
    }

    private void showPaperSizeDialog() {
        // The dialog works on the shared printConfig rather than a copy held here.
        PaperSizeTypeDialog dialog = new PaperSizeTypeDialog(this, printConfig);
        dialog.show();
    }

    private void showSettingDialog() {
        ensureSettingDialog();
        if (!settingDialog.isShowing()) {
            settingDialog.show();
        }
    }

    /**
     * Used by the settings tab: each tap flips between shown and hidden.
     */
    private void toggleSettingDialog() {
        ensureSettingDialog();
        if (settingDialog.isShowing()) {
            settingDialog.dismiss();
        } else {
            settingDialog.show();
        }
    }

    final void refreshCurrentPage() {
        // Renders on the calling thread.
        Bitmap bitmap = renderPage(currentPage);
        // A margin value of 1 crops the page around its content before showing it. Either way, a
        // copy of the bitmap is shown.
        if (printConfig.getMargin() == 1) {
            int quality = 0;
            Bitmap cropped = YKImageProc.imageCropAroundJava(bitmap, quality);
            bitmap = CoreUtil.BitmapUtil.copyBitmap(cropped);
        } else {
            bitmap = CoreUtil.BitmapUtil.copyBitmap(bitmap);
        }
        // instantiateItem returns the fragment for that position, creating it if needed, so the
        // visible page can be updated in place.
        DocumentPrintPdfFragment fragment =
                (DocumentPrintPdfFragment) pageAdapter.instantiateItem(binding.viewPager, currentPage);
        fragment.showPage(bitmap, isPageSelected(currentPage),
                currentPage, selectedPages.size(), pageCount);
    }

    /**
     * Success selects all pages by default and builds the pager. Any failure shows the
     * file-not-found message, whatever the cause.
     */
    private void loadDocument() {
        loadPdfObservable()
                .subscribe(new ResponseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        selectAllPages(pdfUtils.getPageCount());
                        setupPager();
                        dismissProgress();
                        refreshRangeText();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        dismissProgress();
                        ToastUtils.showShort(R.string
                                .document_file_is_not_exist);
                    }
                });
    }

    /**
     * Returns false and shows a toast asking for a print range when nothing is selected.
     */
    private boolean checkPageSelection() {
        if (ObjectUtils.isEmpty(selectedPages)) {
            ToastUtils.showShort("请选择打印范围");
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
        config.setPrintWhite(selectedCountAtStart == selectedPages.size());
        config.setPictureFrom(10);
        config.setPrintModel(printConfig.getPrintModel());
        return config;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // printConfig must exist before loadDocument, because the load reads its paper bean. The
        // load is asynchronous, so the calls after it run before the pages are ready.
        filePath = getIntent().getStringExtra("path");
        initPrintConfig();
        showLoadingMessage(getString(R.string.please_wait));
        loadDocument();
        updatePrintVisibility();
        updatePrintButtons();
        refreshPaperLabel(printConfig.getPaperBean());
        // Keeps the screen awake while this screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Changes the list only when the state actually differs, so a page never appears twice. Newly
     * ticked pages go to the end.
     */
    public void setPageChecked(int page, boolean checked) {
        if (isPageSelected(page) && !checked) {
            selectedPages.remove(Integer.valueOf(page));
        } else if (!isPageSelected(page) && checked) {
            selectedPages.add(page);
        }
        refreshRangeText();
        refreshCurrentPage();
    }

    @Override
    protected void initListeners() {
        // Throttles taps on the back button so one tap does not fire several times.
        RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView());
        RxViewHelper.setOnClickListeners(this,
                binding.mIncludeMenu.setLayout,
                binding.mIncludeMenu.printLayout,
                binding.mIncludeMenu.rangeLayout,
                binding.tvPrev,
                binding.tvNext,
                binding.layoutPaperType.llPaperType);
        binding.mIncludeMenu.rangeLayout.setVisibility(View.VISIBLE);
        bindPrinterStatus();
    }

    @Override
    protected View getCustomContentView() {
        binding = ActivityDocumentPrintPdfBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 104 starts printing. Request 105 returns the page-select result.
        if (resultCode == RESULT_OK) {
            if (requestCode == 104) {
                startPrint();
            } else if (requestCode == 105) {
                ArrayList<Integer> selected = data.getIntegerArrayListExtra("selectedPageList");
                // An empty result leaves the previous selection unchanged. A non-empty one
                // replaces it and updates the visible page's checkbox and counts without
                // re-rendering.
                if (ObjectUtils.isNotEmpty(selected)) {
                    selectedPages.clear();
                    selectedPages.addAll(selected);
                    refreshRangeText();
                    ((DocumentPrintPdfFragment) pageAdapter.instantiateItem(binding.viewPager, currentPage))
                            .updateSelectionState(isPageSelected(currentPage), selectedPages.size(), pageCount);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_paper_type:
                showPaperSizeDialog();
                break;
            case R.id.mLayoutPrint:
                printSelectedPages();
                break;
            case R.id.mLayoutRange:
                // Opens page selection with the current list and request code 105. The cast holds
                // because the field is created as an ArrayList.
                Router.createPostcard("/document/page_select")
                        .withString("path", filePath)
                        .withString("type", "2")
                        .withIntegerArrayList("selectedPageList", (ArrayList<Integer>) selectedPages)
                        .navigation(this,
                                105);
                break;
            case R.id.mLayoutSet:
                toggleSettingDialog();
                break;
            case R.id.tv_prev:
                goPrevPage();
                break;
            case R.id.tv_next:
                goNextPage();
                break;
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the PAPER_CHECKED and PRINT_PREVIEW_PRINT handlers below.
        RxBus.register(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before super.onDestroy so its window closes with the activity. The
        // document is then closed in the background.
        dismissSettingDialog();
        super.onDestroy();
        RxBus.unregister(this);
        releasePdf();
    }

    @Subscribe(tags = {@Tag("PAPER_CHECKED")}, thread = EventThread.MAIN_THREAD)
    public void onSelectPaperType(String code) {
        // Applies a paper change: updates the label, makes the paper size type the new print
        // count, then refreshes the range text and the preview.
        refreshPaperLabel(printConfig.getPaperBean());
        int count = printConfig.getPaperBean().getPaperSizeType();
        pdfUtils.setPrintCount(count);
        refreshRangeText();
        refreshCurrentPage();
    }

    @Subscribe(tags = {@Tag("PRINT_PREVIEW_PRINT")}, thread = EventThread.MAIN_THREAD)
    public void printPreviewPrint(String result) {
        startPrint();
    }
}
