/*
 * Shows a Word document as pages in a ViewPager, lets the user pick which pages to print, and
 * prints them. WordViewModel loads the document and reports first a page count (or a status code)
 * on its progress stream and then the page texts on its contents stream. A new page count selects
 * every page and sets pagesPending, so the next contents update rebuilds the pager. Changes to
 * paper, text size or settings call back into the view model to reload pages. Printing renders one
 * PrintConfig per selected page per copy off the main thread, then hands them to PrinterHelper.
 */
package com.evberio.app.ui.document;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.base.CoreApplication;
import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxSchedulersHelper;
import com.core.rxjava.RxViewHelper;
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
import com.evberio.app.databinding.ActivityDocumentPrintDocBinding;
import com.evberio.app.databinding.IncludePrintBottomMenuBinding;
import com.evberio.app.ui.document.adapter.DocumentPrintDocAdapter;
import com.evberio.app.ui.document.fragment.DocumentPrintDocFragment;
import com.evberio.app.ui.document.util.DocumentUtils;
import com.evberio.app.ui.document.util.WordUtils;
import com.evberio.app.ui.document.vm.WordViewModel;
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

/**
 * Word文档页面选择打印
 */
@Route(path = "/document/print_doc")
public class DocumentPrintDocActivity extends CoreActivity implements View.OnClickListener {

    private ActivityDocumentPrintDocBinding binding;
    private WordViewModel wordViewModel;

    /**
     * Document path from the "path" extra; passed to the view model and to the page-select screen.
     */
    private String docPath;
    /**
     * Page texts indexed by zero-based page; created in initData and cleared and refilled in place
     * on every contents update rather than replaced.
     */
    private List<String> pageContents;
    private int pageCount;
    /**
     * Zero-based index of the page shown in the pager; updated by the page listener and reset to 0
     * when a new page count arrives.
     */
    private int currentPage;

    private DocumentPrintDocAdapter pageAdapter;
    /**
     * Zero-based page indices to print, in insertion order, which is also the print order within
     * each copy.
     */
    private final List<Integer> selectedPages = new ArrayList<>();

    private PrintConfig printConfig;
    private PrinterHelper printerHelper = new PrinterHelper(this, true);
    private int printWhiteMode = 0;
    private int startPage = 1;
    private int copyCount = 1;
    private PrintSettingDialog settingDialog;

    /**
     * 收到新页数后，下次内容回调时重建分页
     */
    private boolean pagesPending = false;

    /**
     * Selects every page by default, e.g. count 3 gives [0, 1, 2]; earlier choices are discarded.
     */
    private void selectPageRange(int count) {
        selectedPages.clear();
        for (int i = 0; i < count; i++) selectedPages.add(i);
    }

    /**
     * Creates a new adapter over pageContents and shows the current page; called for the first
     * contents and after each new page count.
     */
    private void setupPager() {
        updatePageButtons();
        // Returning here leaves pagesPending set, so a later contents update retries the rebuild.
        if (pageCount <= 0 || ObjectUtils.isEmpty(pageContents)) return;
        pagesPending = false;
        pageAdapter = new DocumentPrintDocAdapter(getSupportFragmentManager(), pageContents);
        binding.viewPager.setAdapter(pageAdapter);
        // Shows currentPage, which a new page count has reset to 0, before the listener is
        // attached.
        refreshCurrentPage();
        // Listeners are cleared first, because this runs on every rebuild and would otherwise
        // stack a new page listener each time.
        binding.viewPager.clearOnPageChangeListeners();
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Only this listener moves currentPage; prevPage and nextPage just ask the pager
                // to move.
                currentPage = i;
                updatePageButtons();
                refreshCurrentPage();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private boolean isPageSelected(int index) {
        return selectedPages.contains(index);
    }

    /**
     * ViewPager clamps an index past the last page, and the next button is disabled there anyway.
     */
    private void nextPage() {
        binding.viewPager.setCurrentItem(currentPage + 1);
    }

    private void observeViewModel() {
        // Contents can arrive without a new page count (for example after a text-size change), in
        // which case the existing adapter is only notified.
        wordViewModel.getPageContents().observe(this, contents -> {
            this.pageContents.clear();
            this.pageContents.addAll(contents);
            // A rebuild is needed for the first contents and whenever progress has reported a new
            // page count since the last build.
            if (ObjectUtils.isNull(pageAdapter) || pagesPending) {
                dismissProgress();
                setupPager();
            } else {
                pageAdapter.notifyDataSetChanged();
            }
            updateInfoText();
        });

        // Progress values: -1 ends loading, -2 ends loading with a failure toast, and any other
        // value is the new page count, which arrives before the matching contents.
        wordViewModel.getProgress().observe(this, count -> {
            if (count == -1) {
                dismissProgress();
            } else if (count == -2) {
                dismissProgress();
                ToastUtils.showRes(R.string.document_load_fail);
            } else {
                selectPageRange(count);
                pageCount = count;
                currentPage = 0;
                pagesPending = true;
            }
        });

        // Any status text only hides the loading indicator.
        wordViewModel.getStatusText().observe(this, value -> dismissProgress());
    }

    /**
     * For auto-paper printers the print starts after a fixed 3000 ms wait with loading shown;
     * other printers print at once.
     */
    private void checkPrinterAndPrint() {
        if (!PrinterUtils.isAutoPaperPrinter(PrinterUtils.getCurrentPrinter().getType())) {
            printSelectedPages();
            return;
        }
        showLoading();
        binding.titleBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                printSelectedPages();
            }
        }, 3000);
    }

    /**
     * Called when the printer reports a paper change; resets the paper settings, then reloads
     * pages through the same path as a paper selection, whose string argument is not read.
     */
    private void onPrinterPaperChanged(Boolean paperSizeType) {
        ToastUtils.show(String.format(StringUtils.getString(R.string.paper_switch_format), PrinterUtils.getPaperTypeName(paperSizeType)));
        printConfig.resetPaperBean();
        onSelectPaperType("");
    }

    private void prevPage() {
        binding.viewPager.setCurrentItem(currentPage - 1);
    }

    /**
     * Stops with no effect when nothing is selected or the helper reports it cannot print.
     */
    private void printSelectedPages() {
        if (!hasSelectedPages()) return;
        if (!printerHelper.canPrint()) {
            return;
        }
        dismissSettingDialog();
        // The helper's earlier configs are cleared before this job's list is set.
        printerHelper.clearConfigs();
        showLoading();
        // The map step renders every bitmap on an IO thread; loading is hidden and printing
        // started back on the main thread.
        Observable.just(0)
                .map(i -> {
                    List<PrintConfig> printConfigs = new ArrayList<>();
                    // Copies wrap the whole selection, e.g. amount 2 and pages [0, 2] give configs
                    // for 0, 2, 0, 2.
                    for (int k = 0; k < printConfig.getAmount(); k++) {
                        for (int pageIndex : selectedPages) {
                            printConfigs.add(buildPrintConfig(pageIndex));
                        }
                    }
                    printerHelper.setPrintConfigs(printConfigs);
                    return 0;
                })
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .subscribe(new ResponseSubscriber<Object>() {
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        dismissProgress();
                        ToastUtils.show(errMsg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        dismissProgress();
                        printerHelper.startPrint();
                    }
                });
    }

    /**
     * 更新页码滑动箭头按钮可用状态
     */
    private void updatePageButtons() {
        // Example with pageCount 3: prev is disabled on page 0 and next on page 2; with pageCount
        // 0 both are disabled.
        binding.tvPrev.setEnabled(currentPage > 0);
        binding.tvNext.setEnabled(currentPage < pageCount - 1);
    }

    private void updatePrintButtonState() {
        // Auto-paper printers get a disabled paper-type selector without its suffix icon.
        boolean isV1Pro = PrinterUtils.isAutoPaperPrinter(PrinterUtils.getCurrentPrinter().getType());
        binding.layoutPaperType.llPaperType.setEnabled(!isV1Pro);
        binding.layoutPaperType.ivPaperTypeSuffix.setVisibility(isV1Pro ? View.GONE : View.VISIBLE);
    }

    private void updatePaperSizeText(PaperBean paperBean) {
        binding.layoutPaperType.tvPaperSizeType.setText(PrinterUtils.getPaperSizeName(paperBean));
    }

    private void updateBottomMenuVisibility() {
        binding.layoutPaperType.llPaperType.setVisibility(PrinterUtils.isPaperTypeEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * The print length text is set 100 ms after the call rather than immediately.
     */
    private void updateInfoText() {
        binding.tvPrintLength.postDelayed(() -> binding.tvPrintLength.setText(PrinterUtils.getPrintLengthText(0, 0, printConfig, false)), 100);
    }

    private void showPaperSizeDialog() {
        PaperSizeTypeDialog dialog = new PaperSizeTypeDialog(this, printConfig);
        dialog.show();
    }

    /**
     * Creates the dialog on first use and shows it only if it is not already visible.
     */
    private void showSettingDialog() {
        initSettingDialog();
        if (!settingDialog.isShowing())
            settingDialog.show();
    }

    /**
     * The chosen size goes to wordViewModel.selectPage with loading shown; the reloaded pages come
     * back through the observers in observeViewModel.
     */
    private void showTextSizeDialog() {

        TextSizeData textSizeData = getTextSizeData();

        PrintTxtSizeDialog printTxtSizeDialog = new PrintTxtSizeDialog(this,
                wordViewModel.getPageCount(),
                textSizeData.getMaxTextSize(),
                textSizeData.getMinTextSize(),
                5, PrintTxtSizeDialog.UseType.MODEL_HIGH);
        printTxtSizeDialog.setSizeChangeListener(newTextSize -> {
            showLoadingMessage(getResources().getString(R.string.document_loading));
            wordViewModel.selectPage(newTextSize);
        });
        printTxtSizeDialog.setDismissListener((dialog, reason) -> {
            // Dismiss reason 1 restores the normal menu background; any other reason leaves the
            // selected background.
            if (reason == 1) {
                binding.mIncludeMenu.textSizeLayout
                        .setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_nor));
            } else {
                binding.mIncludeMenu.textSizeLayout
                        .setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_sel));
            }
        });
        printTxtSizeDialog.show();
    }

    /**
     * Opens or closes the same lazily created settings dialog.
     */
    private void toggleSettingDialog() {
        initSettingDialog();
        if (settingDialog.isShowing()) {
            settingDialog.dismiss();
        } else {
            settingDialog.show();
        }
    }

    /**
     * Requires pageAdapter to exist and currentPage to be a valid index in pageContents;
     * instantiateItem returns the fragment for that position, creating it if needed.
     */
    private void refreshCurrentPage() {
        DocumentPrintDocFragment pageFragment = (DocumentPrintDocFragment) pageAdapter.instantiateItem(binding.viewPager, currentPage);
        pageFragment.showPage(pageContents.get(currentPage),
                isPageSelected(currentPage),
                currentPage,
                selectedPages.size(),
                pageCount,
                printConfig.getMargin());
    }

    /**
     * Adds or removes only when the state actually changes, so the list never holds duplicates
     * from this path.
     */
    public void setPageSelected(int position, boolean selected) {
        if (isPageSelected(position) && !selected) {
            // Integer.valueOf forces remove(Object); passing the int would remove by list position
            // instead.
            selectedPages.remove(Integer.valueOf(position));
        } else if (!isPageSelected(position) && selected) {
            selectedPages.add(position);
        }
        updateInfoText();
        refreshPageSelection();
    }

    /**
     * Only the visible page's fragment is refreshed; other pages get their state when next shown
     * through refreshCurrentPage.
     */
    private void refreshPageSelection() {
        DocumentPrintDocFragment pageFragment = (DocumentPrintDocFragment) pageAdapter.instantiateItem(binding.viewPager, currentPage);
        pageFragment.updateSelectionState(isPageSelected(currentPage), selectedPages.size(), pageCount);
    }

    /**
     * Shows a toast asking for a print range when the selection is empty.
     */
    private boolean hasSelectedPages() {
        if (ObjectUtils.isEmpty(selectedPages)) {
            ToastUtils.show("请选择打印范围");
            return false;
        }
        return true;
    }

    /**
     * Builds one print job for a page: its bitmap is rendered from the page text with the shared
     * printConfig, and density, margin and paper are copied from that config.
     */
    @NotNull
    private PrintConfig buildPrintConfig(int pageIndex) {
        PrintConfig config = new PrintConfig();
        config.setPrintBitmap(DocumentUtils.loadBitmapForPrint(wordViewModel.getPageText(pageIndex), printConfig));
        config.setDensityLevel(printConfig.getDensityLevel());
        config.setPrintWhite(printWhiteMode == selectedPages.size());
        config.setMargin(printConfig.getMargin());
        config.setPaperBean(printConfig.getPaperBean());
        config.setPictureFrom(10);
        return config;
    }

    /**
     * Creates the dialog once and wires its callbacks; later calls reuse it with the same
     * listeners.
     */
    private void initSettingDialog() {
        if (settingDialog == null) {
            settingDialog = new PrintSettingDialog(this, printConfig);
            //隐藏模式选择
            settingDialog.setModelLayoutVisibility(View.GONE);
            //显示边距
            settingDialog.setMarginVisibility(View.VISIBLE);
            //打印设置回调
            settingDialog.setSettingCallBack(() -> {
                // Saves density under the key initPrintConfig reads, so the next visit starts with
                // it.
                CoreApplication.getUserSp().putInt("DocumentDocDensity", printConfig.getDensityLevel());
            });
            //切换材料监听
            settingDialog.setPaperSizeChangeListener(() -> {
                // A paper change reloads pages at the original text size for the new paper, as
                // onSelectPaperType does.
                showLoading();
                int mode = printConfig.getPaperBean().getPaperSizeType();
                TextSizeData textSizeData = getTextSizeData();
                wordViewModel.setScale(textSizeData.getOriginTextSize());
                wordViewModel.loadPage(WordUtils.validateMode(mode));
            });
            //边距监听
            settingDialog.setMarginChangeListener(() -> {
                // Saves margin under the key initPrintConfig reads.
                CoreApplication.getUserSp().putInt("DocumentDocMargin", printConfig.getMargin());
                // 更新当前页的边距
                refreshCurrentPage();
            });
            settingDialog.setOnShowListener(dialog -> binding.mIncludeMenu.setLayout.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_sel)));
            settingDialog.setOnDismissListener(dialog -> binding.mIncludeMenu.setLayout.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_nor)));

        }
    }

    private void dismissSettingDialog() {
        if (settingDialog != null) {
            settingDialog.dismiss();
        }
    }

    /**
     * Depends on printConfig's paper settings, so it is recomputed on each call instead of cached.
     */
    private TextSizeData getTextSizeData() {
        return TextSizeDataUtil.getTextSizeData(TextSizeDataFactoryUtil.getDocumentDocTextSizeDataFactory(), printConfig);
    }

    /**
     * Starts from stored density and margin (2 and 0 when never saved), one copy, and the current
     * pageCount, which is still 0 when called from initViews.
     */
    private void initPrintConfig() {
        int density = CoreApplication.getUserSp().getInt("DocumentDocDensity", 2);
        int margin = CoreApplication.getUserSp().getInt("DocumentDocMargin", 0);
        printConfig = new PrintConfig();
        printConfig.setAmount(1);
        printConfig.setPageCount(pageCount);
        printConfig.setDensityLevel(density);
        printConfig.setMargin(margin);
        printConfig.setPictureFrom(10);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showLoadingMessage(getString(R.string.document_loading));
        pageContents = new ArrayList<>();
        wordViewModel.refreshContent();
    }

    @Override
    protected void initViews() {
        docPath = getIntent().getStringExtra("path");
        if (StringUtils.isEmpty(docPath)) finish();
        initPrintConfig();
        wordViewModel = new ViewModelProvider(this).get(WordViewModel.class);
        // The paper size type is passed through WordUtils.validateMode before it is used as the
        // load mode.
        int mode = WordUtils.validateMode(printConfig.getPaperBean().getPaperSizeType());
        TextSizeData textSizeData = getTextSizeData();
        // Loading starts from the original text size for the current paper; results arrive through
        // the observers set in initListeners.
        wordViewModel.initialize(docPath, mode, textSizeData.getOriginTextSize());
        updateBottomMenuVisibility();
        updatePrintButtonState();
        updatePaperSizeText(printConfig.getPaperBean());
        // Keeps the screen on while this page is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView());
        IncludePrintBottomMenuBinding menu = binding.mIncludeMenu;
        // All these views send their clicks to onClick.
        RxViewHelper.setOnClickListeners(this,
                menu.setLayout,
                menu.printLayout,
                menu.rangeLayout,
                menu.textSizeLayout,
                binding.tvPrev,
                binding.tvNext,
                binding.layoutPaperType.llPaperType
        );
        binding.mIncludeMenu.textSizeLayout.setVisibility(View.VISIBLE);
        binding.mIncludeMenu.rangeLayout.setVisibility(View.VISIBLE);
        // Observers are attached here, so progress and contents emitted later update this screen.
        observeViewModel();
        printerHelper.setBatchMode(false);
        printerHelper.getPaperFullSizeLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean paperSizeType) {
                // Printer paper changes are acted on only when the current paper type is
                // switchable.
                if (PrinterUtils.isSwitchablePaper(printConfig.getPaperBean().getPaperSizeType()))
                    onPrinterPaperChanged(paperSizeType);
            }
        });
    }

    @Override
    protected View getCustomContentView() {
        binding = ActivityDocumentPrintDocBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 104) {
                checkPrinterAndPrint();
            } else if (requestCode == 105) {
                ArrayList<Integer> selectedList = data.getIntegerArrayListExtra("selectedPageList");
                // An empty or missing list leaves the current selection unchanged.
                if (ObjectUtils.isNotEmpty(selectedList)) {
                    selectedPages.clear();
                    selectedPages.addAll(selectedList);
                    updateInfoText();
                    refreshPageSelection();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.mLayoutSet:
                toggleSettingDialog();
                break;

            case R.id.mLayoutPrint:
                printSelectedPages();
                break;
            case R.id.mLayoutRange:
                // The range screen is not opened before a page count is known.
                if (pageCount == 0) return;
                // Sends the current selection and document info to the page-select screen; its
                // answer comes back in onActivityResult under request 105.
                Router.createPostcard("/document/page_select")
                        .withString("path", docPath)
                        .withString("type", "0")
                        .withInt("textSize", wordViewModel.getPageCount())
                        .withInt("paperSizeType", printConfig.getPaperBean().getPaperSizeType())
                        .withIntegerArrayList("selectedPageList", (ArrayList<Integer>) selectedPages)
                        .withString("imageFileNamePrefix", wordViewModel.getFilePath())
                        .withInt("docPageCount", pageCount)
                        .navigation(this, 105);
                break;

            case R.id.mLayoutTextSize:
                showTextSizeDialog();
                break;

            case R.id.tv_prev:
                prevPage();
                break;
            case R.id.tv_next:
                nextPage();
                break;
            case R.id.ll_paper_type:
                showPaperSizeDialog();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the @Subscribe methods below receive events; it is undone in
        // onDestroy.
        RxBus.register(this);
    }

    @Override
    protected void onDestroy() {
        // The view model's disposables are passed to addDisposables before teardown.
        addDisposables(wordViewModel.getDisposables());
        dismissSettingDialog();
        RxBus.unregister(this);
        super.onDestroy();
    }

    @Subscribe(tags = @Tag("PAPER_CHECKED"), thread = EventThread.MAIN_THREAD)
    public void onSelectPaperType(String data) {
        showLoading();
        updatePaperSizeText(printConfig.getPaperBean());
        int mode = printConfig.getPaperBean().getPaperSizeType();
        TextSizeData textSizeData = getTextSizeData();
        wordViewModel.setScale(textSizeData.getOriginTextSize());
        wordViewModel.loadPage(WordUtils.validateMode(mode));
    }

    @Subscribe(tags = @Tag("PRINT_PREVIEW_PRINT"), thread = EventThread.MAIN_THREAD)
    public void printPreviewPrint(String msg) {
        checkPrinterAndPrint();
    }

}
