/*
 * Opens the document whose path arrives in the intent extra "path", turns it into a PDF when
 * needed, previews its pages, and prints the selected ones. PDF files open directly. Word, TXT,
 * Excel and PPT files go to OfficeUtil for conversion. The resulting URL is downloaded into a
 * cache directory named from the file's MD5 and the conversion settings, so the same settings
 * reuse the earlier download. PdfUtils then renders pages into a ViewPager of
 * DocumentPrintFragment. printConfig, selectedPages, cropPoints, pdfUtils, currentPage and
 * pageCount are shared by the preview, the settings dialogs and printing. Printing renders each
 * selected page into a JPEG in printDir and gives the printer helper one cloned config per page.
 */
package com.evberio.app.ui.document;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.api.cloudapi.sdk.duhuioffice.OfficeUtil;
import com.common.enums.DuHuiEnum;
import com.common.interfaces.IPdfUrlsListener;
import com.core.base.CoreActivity;
import com.core.constants.CoreConstants;
import com.core.http.ResponseSubscriber;
import com.core.http.RxHttpClient;
import com.core.http.listener.OnDownloadListener;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxSchedulersHelper;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreUtil;
import com.core.util.FileUtils;
import com.core.util.ImageUtils;
import com.core.util.MD5Utils;
import com.core.util.ObjectUtils;
import com.core.util.PathUtils;
import com.core.util.StringUtils;
import com.core.util.ThreadUtils;
import com.core.util.ToastUtils;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.printer.bean.PaperBean;
import com.printer.bean.PrintConfig;
import com.printer.bean.PrinterBean;
import com.printer.utils.A4PrinterHelper;
import com.printer.utils.PaperBeanFactor;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.evlato.EventUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityDocumentPrintBinding;
import com.evberio.app.ui.document.adapter.DocumentPrintAdapter;
import com.evberio.app.ui.document.fragment.DocumentPrintFragment;
import com.evberio.app.ui.document.util.DocumentUtils;
import com.evberio.app.ui.document.util.PdfUtils;
import com.evberio.app.ui.document.widget.DocumentLoadingDialog;
import com.evberio.app.ui.document.widget.DocumentPrintEditorDialog;
import com.evberio.app.ui.print.dialog.PaperMaterialChangeDialog;
import com.evberio.app.ui.print.dialog.PaperSizeTypeDialog;
import com.evberio.app.ui.print.widget.PrintSettingDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文档打印
 */
@Route(path = "/document/print_document")
public class DocumentPrintActivity extends CoreActivity implements View.OnClickListener {

    /**
     * View binding inflated in getCustomContentView; every view access in this activity goes
     * through it, so it must exist before initViews or initListeners touch views.
     */
    ActivityDocumentPrintBinding binding;

    /* -------------------- field -------------------- */
    // 文件信息
    private String filePath;      // 原文件
    /**
     * Path of the PDF that is actually rendered: filePath itself for PDFs, otherwise the
     * downloaded file inside a cache directory. openPdfObservable fails when this file does not
     * exist.
     */
    private String convertedPath; // 转换后 pdf
    /**
     * Single mutable config, created in initPrintConfig, passed by reference to the settings and
     * paper-size dialogs and cloned once per printed page.
     */
    private PrintConfig printConfig;
    // 分页
    private int currentPage;
    /**
     * Set from pdfUtils in openPdfObservable and used for the prev/next bounds and the fragment
     * count in the adapter.
     */
    private int pageCount;
    /**
     * Zero-based page indexes; list order is print order. It is passed as an ArrayList cast to the
     * range screen, so it must stay an ArrayList.
     */
    private List<Integer> selectedPages = new ArrayList<>();
    // 裁剪
    private HashMap<Integer, float[]> cropPoints = new HashMap<>();
    // 工具类
    private PdfUtils pdfUtils;
    /**
     * Runs the remote conversions; results come back through the listener built by
     * createDownloadListener.
     */
    private OfficeUtil officeUtil = new OfficeUtil(this);
    /**
     * Checks printer readiness, holds the per-page configs to print and reports paper device type
     * changes; released in onDestroy.
     */
    private A4PrinterHelper printerHelper = new A4PrinterHelper(this);
    /**
     * Per-page JPEGs written during printing go here; created before printing and deleted in
     * releaseResources.
     */
    private final String printDir = PathUtils.getInternalCacheDir() + "/document_print";
    // 页面
    private List<DocumentPrintFragment> fragments = new ArrayList<>();
    /**
     * Rebuilt on each setupPageAdapter call, so it always matches the current pageCount.
     */
    private DocumentPrintAdapter pageAdapter;
    /**
     * Created lazily on first use and reused afterwards.
     */
    private DocumentLoadingDialog loadingDialog;
    /**
     * Recreated on every open; dismissPaperSizeDialog also nulls it.
     */
    private PaperSizeTypeDialog paperSizeDialog;
    /**
     * Recreated by createPrintSettingDialog on each open; null until the settings are first shown.
     */
    private PrintSettingDialog printSettingDialog;
    /**
     * Created in initViews; convertPpt reads its layout and put type, so it must exist before a
     * PPT conversion starts.
     */
    private DocumentPrintEditorDialog editorDialog;
    // 纸张类型 - 打印模式
    private Map<Integer, Integer> printModels = new HashMap<>();

    /* -------------------- private -------------------- */
    /**
     * 显示加载弹窗
     */
    private void showLoadingDialog() {
        // Posted to the content layout so the measured heights are available. The dialog height is
        // content minus title bar, for example 1800 − 150 = 1650 px. It is created once and shown
        // again on later calls.
        binding.contentLayout.post(() -> {
            if (loadingDialog == null) {
                int contentLayoutHeight = binding.contentLayout.getMeasuredHeight();
                int titleHeight = binding.titleBar.getMeasuredHeight();
                loadingDialog = new DocumentLoadingDialog(this, contentLayoutHeight - titleHeight);
            }
            loadingDialog.show();
        });
    }

    /**
     * 查找已转换的文件，如果存在则直接显示
     */
    @Nullable
    private String findConvertedFile(String dir) {
        // Treats the cache directory as a hit only when it holds exactly one file. An empty
        // directory or one with two or more entries returns null and triggers a new conversion.
        File dirFile = new File(dir);
        if (dirFile.exists() && dirFile.listFiles().length == 1) {
            return dirFile.listFiles()[0].getPath();
        }
        return null;
    }

    /**
     * 选中所有页
     */
    private void selectAllPages(int pageCount) {
        // Clears first so repeated loads don't duplicate entries; for example, pageCount 3 gives
        // [0, 1, 2].
        selectedPages.clear();
        for (int i = 0; i < pageCount; i++) {
            selectedPages.add(i);
        }
    }

    /**
     * 设置页码
     */
    private void updatePageCountText() {
        // Sets the print-length label. On continuous paper the heights of all selected pages are
        // summed; on cut paper the label uses one page size times the number of selected pages.
        PaperBean paperBean = printConfig.getPaperBean();
        int pageWidth = pdfUtils.getBitmapWidth();
        int pageHeight = pdfUtils.getBitmapHeight();
        if (PrinterUtils.isContinuousPaper(paperBean.getPaperLength())) { // 高度按裁剪后内容累加
            int totalPageHeight = 0;
            for (Integer pageIndex : selectedPages) {
                float[] cropPoint = cropPoints.get(pageIndex);
                // An uncropped page adds the full rendered page height.
                if (cropPoint == null) {
                    totalPageHeight += pageHeight;
                } else {
                    // 计算一页高度
                    int cPW = (int) (cropPoint[2] - cropPoint[0]);
                    int cPH = (int) (cropPoint[3] - cropPoint[1]);
                    // A cropped region is scaled to the full page width. For example, crop
                    // (0,100)-(500,400) gives cPW 500 and cPH 300; with pageWidth 1000 that is 300
                    // × 1000 / 500 = 600 px, in integer arithmetic.
                    totalPageHeight += (cPH * pageWidth / cPW);
                }
            }
            // The count is 1 because totalPageHeight already covers every selected page.
            String pageCountText = PrinterUtils.getPrintLengthText(pageWidth, totalPageHeight, 1, printConfig);
            binding.tvPrintLength.setText(pageCountText);
        } else { // 高度按页数计算
            // Cut paper: one rendered page size times the number of selected pages, so an empty
            // selection yields a count of 0.
            String pageCountText = PrinterUtils.getPrintLengthText(pageWidth, pageHeight, selectedPages.size(), printConfig);
            binding.tvPrintLength.setText(pageCountText);
        }
    }

    /**
     * 显示编辑弹窗
     */
    private void showEditor() {
        editorDialog.show();
    }

    /**
     * 执行 PDF 渲染
     */
    private Bitmap renderPage(int pageIndex) {
        // Returns null with a toast when no PDF is open yet; callers such as buildPageBitmap and
        // cropDocument receive that null.
        if (ObjectUtils.isEmpty(pdfUtils)) {
            ToastUtils.showShort(StringUtils.getString(R.string.document_no_ready));
            return null;
        }
        // 根据纸张类型，选择转换 bitmap 的宽度
        int paperWidth = DocumentUtils.calcPaperWidth(printConfig);
        // The render width comes from the paper type in printConfig, so changing the paper changes
        // the bitmap width on the next render.
        PdfUtils.BitmapConfig bitmapConfig = new PdfUtils.BitmapConfig(paperWidth, false, printConfig, true);
        return pdfUtils.getPageBitmap(pageIndex, bitmapConfig);
    }

    /**
     * 执行文件转换
     */
    private void convertPageDocument() {
        // Used for TXT files. The cache directory is "<md5>_<size code>_<orientation code>_/"
        // under the download path, so a different paper size or orientation misses the cache and
        // converts again.
        showLoadingDialog();
        DuHuiEnum.PageSize type = DocumentUtils.toPageSize(printConfig.getPaperBean().getPaperSizeType());
        DuHuiEnum.PageOrientation direction = printConfig.isVertical() ? DuHuiEnum.PageOrientation.PORTRAIT : DuHuiEnum.PageOrientation.LANDSCAPE;
        String dir = CoreConstants.Path.DOWNLOAD + MD5Utils.getFileMD5(new File(filePath)) + "_" + type.getCode() + "_" + direction.getCode() + "_" + File.separator;
        // A cache hit skips the remote call and opens the existing PDF through onConvertFinished.
        convertedPath = findConvertedFile(dir);
        if (convertedPath != null) {
            onConvertFinished();
            return;
        }
        // Asynchronous: the loading dialog stays open until the listener either opens the download
        // or dismisses it on failure.
        officeUtil.convertPageToPdf(filePath, type, direction, createDownloadListener(dir));
    }

    /**
     * 执行文件转换
     */
    private void convertPpt() {
        // The cache key combines put type, layout and direction, with the first two taken from the
        // editor dialog. Confirming the editor calls this again, so each new layout choice gets
        // its own cached PDF.
        showLoadingDialog();
        DuHuiEnum.PPTPutType putType = getPptPutType();
        DuHuiEnum.PPTLayout layout = getPptLayout();
        DuHuiEnum.PPTDirection direction = getPptDirection();
        String dir = CoreConstants.Path.DOWNLOAD + MD5Utils.getFileMD5(new File(filePath)) + "_" + putType.getCode() + "_" + layout.getCode() + "_" + direction.getCode() + File.separator;
        convertedPath = findConvertedFile(dir);
        if (convertedPath != null) {
            onConvertFinished();
            return;
        }
        officeUtil.convertPptToPdf(filePath, putType, layout, direction, createDownloadListener(dir));
    }

    /**
     * Follows printConfig orientation, so an orientation change in the settings reaches the PPT
     * conversion through loadDocument.
     */
    private DuHuiEnum.PPTDirection getPptDirection() {
        return printConfig.isVertical() ? DuHuiEnum.PPTDirection.PORTRAIT : DuHuiEnum.PPTDirection.LANDSCAPE;
    }

    private DuHuiEnum.PPTLayout getPptLayout() {
        return editorDialog.getLayout();
    }

    private DuHuiEnum.PPTPutType getPptPutType() {
        return editorDialog.getPutType();
    }

    /**
     * 执行文件转换
     */
    private void convertPdfDocument() {
        // Used for Word-type files (see loadDocument). Orientation is fixed to PORTRAIT, so the
        // printConfig orientation does not change this cache key or conversion.
        showLoadingDialog();
        DuHuiEnum.PageSize type = DocumentUtils.toPageSize(printConfig.getPaperBean().getPaperSizeType());
        DuHuiEnum.PageOrientation direction = DuHuiEnum.PageOrientation.PORTRAIT;
        String dir = CoreConstants.Path.DOWNLOAD + MD5Utils.getFileMD5(new File(filePath)) + "_" + type.getCode() + "_" + direction.getCode() + "_" + File.separator;
        convertedPath = findConvertedFile(dir);
        if (convertedPath != null) {
            onConvertFinished();
            return;
        }
        officeUtil.convertDocToPdf(filePath, type, direction, createDownloadListener(dir));
    }

    /**
     * 执行文件转换
     */
    private void convertExcelDocument() {
        // Same cache scheme as the others, but the directory name has no trailing underscore
        // before the separator.
        showLoadingDialog();
        DuHuiEnum.PageSize size = DocumentUtils.toPageSize(printConfig.getPaperBean().getPaperSizeType());
        DuHuiEnum.ExcelDirection excelDirection = printConfig.isVertical() ? DuHuiEnum.ExcelDirection.PORTRAIT : DuHuiEnum.ExcelDirection.LANDSCAPE;
        String dir = CoreConstants.Path.DOWNLOAD + MD5Utils.getFileMD5(new File(filePath)) + "_" + size.getCode() + "_" + excelDirection.getCode() + File.separator;
        convertedPath = findConvertedFile(dir);
        if (convertedPath != null) {
            onConvertFinished();
            return;
        }
        officeUtil.convertSheetToPdf(filePath, size, excelDirection, createDownloadListener(dir));
    }

    /**
     * 按文件类型加载文档
     */
    private void loadDocument() {
        // Crop points are cleared and fragments reset because the PDF may be regenerated with
        // different page geometry. An extension matching none of the branches starts no load and
        // no loading dialog.
        cropPoints.clear();
        refreshFragments();
        updateEditorButton();
        String fileName = FileUtils.getFileExtension(filePath);
        if (FileUtils.isPdfType(fileName)) {
            // PDFs are rendered in place with no conversion or download.
            convertedPath = filePath;
            onConvertFinished();
        } else if (FileUtils.isWordType(fileName) || FileUtils.isExtraWordType(fileName)) {
            convertPdfDocument();
        } else if (FileUtils.isTxtType(fileName)) {
            convertPageDocument();
        } else if (FileUtils.isExcelType(fileName) || FileUtils.isExtraExcelType(fileName)) {
            convertExcelDocument();
        } else if (FileUtils.isPptType(fileName) || FileUtils.isExtraPptType(fileName)) {
            convertPpt();
        }
    }

    /**
     * 加载转换后的文档
     */
    private void loadPdfDocument(boolean resetPage) {
        // With resetPage true every page becomes selected; with false, as on a paper-length
        // change, the current selection is kept. On failure only the loading dialog closes and a
        // toast shows, and pdfUtils stays as it was.
        openPdfObservable().subscribe(new ResponseSubscriber<Object>() {
            @Override
            public void onFail(int code, String message) {
                dismissLoadingDialog();
                ToastUtils.showShort(R.string.document_file_is_not_exist);
            }

            @Override
            public void onSuccess(Object o) {
                if (resetPage) {
                    // Runs on the main thread after openPdfObservable has replaced pdfUtils, so
                    // the page count is the new document's.
                    selectAllPages(pdfUtils.getPageCount());
                }
                // The adapter is rebuilt before the loading dialog closes so the first preview is
                // already requested.
                setupPageAdapter();
                dismissLoadingDialog();
                updatePageCountText();
            }
        });
    }

    /**************************************** common ****************************************/
    /**
     * 关闭加载弹窗
     */
    private void dismissLoadingDialog() {
        // Safe to call before showLoadingDialog has ever created the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 打开转换后的 pdf
     */
    private Observable<Object> openPdfObservable() {
        // Emits on the IO thread: a missing converted file errors the stream, which routes to the
        // subscriber's onFail. With RxJava's create emitter, the onNext that follows a terminal
        // onError is ignored.
        return Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            if (!FileUtils.isFileExists(convertedPath)) {
                emitter.onError(new Throwable());
            }
            emitter.onNext(new Object());
        }).map(o -> {
            // Closes any previously opened document before opening the new one, so reloads after
            // orientation or paper changes don't keep the old file open.
            if (ObjectUtils.isNotEmpty(pdfUtils)) {
                pdfUtils.close();
                pdfUtils = null;
            }
            pdfUtils = new PdfUtils(convertedPath);
            pdfUtils.setPrintCount(printConfig.getPaperBean().getPaperSizeType());
            // Renders the first page on the IO thread before the subscriber's onSuccess calls
            // updatePageCountText, which reads pdfUtils bitmap width and height.
            renderPage(0);
            pageCount = pdfUtils.getPageCount();
            printConfig.setPageCount(pageCount);
            // Every reopen returns the preview to the first page; setupPageAdapter then sets the
            // prev/next buttons from this value.
            currentPage = 0;
            return new Object();
        }).compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * Bridges the conversion result to a file download. onResult shows the service message and
     * closes the loading dialog. onPdfUrl downloads into the same cache directory that
     * findConvertedFile checks, so the next identical request reuses the file.
     */
    private IPdfUrlsListener createDownloadListener(String dir) {
        return new IPdfUrlsListener() {
            @Override
            public void onResult(int code, String message) {
                ToastUtils.showShort(message);
                dismissLoadingDialog();
            }

            @Override
            public void onPdfUrl(String url) {
                RxHttpClient.download(url, dir, new OnDownloadListener() {
                    @Override
                    public void onStart() {
                        // RxHttpClient calls onStart only when the download fails.
                        ToastUtils.showShort(StringUtils.getString(R.string.download_failed));
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onSuccess() {
                        // The opened file is the cache directory plus the file name taken from the
                        // URL, the same single file findConvertedFile later returns.
                        convertedPath = dir + FileUtils.getFileName(url);
                        onConvertFinished();
                    }
                });
            }
        };
    }

    /**
     * 设置页面
     */
    private void setupPageAdapter() {
        // Old page listeners are cleared so repeated loads don't stack duplicate onPageSelected
        // handlers.
        updatePageButtons();
        binding.viewPager.clearOnPageChangeListeners();
        pageAdapter = new DocumentPrintAdapter(getSupportFragmentManager(), pageCount, new DocumentPrintFragment.ICheckedChangeListener() {
            @Override
            public void onCheckedChanged(int viewPagerCurrentItem, boolean isChecked) {
                onPageCheckedChanged(viewPagerCurrentItem, isChecked);
            }
        });
        pageAdapter.setNewInstanceFragmentListener(new DocumentPrintAdapter.INewInstanceFragmentListener() {
            @Override
            public void onFragmentCreated(int position, DocumentPrintFragment fragment) {
                // Fragments are only appended here; refreshFragments resets every fragment in this
                // list.
                fragments.add(fragment);
            }
        });
        binding.viewPager.setAdapter(pageAdapter);
        // Requests the preview for currentPage, which openPdfObservable has just reset to 0.
        loadPreviewBitmap();
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the visible page; cropping, crop results and the range screen all act on
                // this index.
                currentPage = position;
                updatePageButtons();
                loadPreviewBitmap();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        updatePageCountText();
    }

    private void updatePageButtons() {
        // For example, with pageCount 5, page 0 disables prev and page 4 disables next; a
        // single-page document disables both.
        binding.tvPrev.setEnabled(currentPage > 0);
        binding.tvNext.setEnabled(currentPage < pageCount - 1);
    }

    /**
     * 加载预览 bitmap
     */
    private void loadPreviewBitmap() {
        // pageIndex is captured before the async work, so the result goes to the page that was
        // requested even if the user swipes on. The bitmap is built on the IO thread, and the
        // progress closes 300 ms after it is set.
        showLoading();
        final int pageIndex = currentPage;
        io.reactivex.Observable.just(pageIndex)
                .map(integer -> buildPageBitmap(integer))
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .subscribe(new ResponseSubscriber<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        setPageBitmap(bitmap, pageIndex);
                        binding.viewPager.postDelayed(() -> dismissProgress(), 300);
                    }

                    @Override
                    public void onFail(int i, String s) {
                        dismissProgress();
                        ToastUtils.showShort(s);
                    }
                });
    }

    /**
     * 动态设置预览 bitmap
     */
    final void setPageBitmap(Bitmap bitmap) {
        // Convenience overload that targets the page currently shown.
        setPageBitmap(bitmap, currentPage);
    }

    private void setPageBitmap(Bitmap bitmap, int pageIndex) {
        // Without an open document the bitmap is dropped with a toast.
        if (ObjectUtils.isEmpty(pdfUtils)) {
            ToastUtils.showShort(StringUtils.getString(R.string.document_no_ready));
            return;
        }
        // 拿到 fragment
        DocumentPrintFragment fragment = getFragment(pageIndex);
        // 预览
        boolean isSelected = isPageSelected(pageIndex);
        // The fragment also gets the selection count and page count for its checkbox and counter.
        fragment.showPage(bitmap, isSelected, pageIndex, selectedPages.size(), pageCount);
    }

    /**
     * 获取裁剪、适配纸张后的 bitmap
     */
    @NonNull
    private Bitmap buildPageBitmap(int pageIndex) {
        // Renders the page, applies its crop, fits it to the paper, then copies the result. The
        // intermediate bitmap is recycled only when it is not the rendered page itself, so the
        // bitmap renderPage returned is never recycled here.
        Bitmap bitmap = renderPage(pageIndex);
        // 裁剪
        Bitmap cropBitmap = DocumentUtils.cropBitmap(bitmap, cropPoints.get(pageIndex));
        // Tells fitBitmapToPaper whether its input is already a new bitmap rather than the
        // rendered page.
        boolean alreadyNewCrop = cropBitmap != bitmap;
        // 拉伸
        Bitmap finalBitmap = DocumentUtils.fitBitmapToPaper(cropBitmap, printConfig, alreadyNewCrop);
        boolean alreadyNew = finalBitmap != bitmap;
        // 复制
        Bitmap targetBitmap = CoreUtil.BitmapUtil.copyBitmap(finalBitmap);
        // Recycled only after the copy, so the returned bitmap stays valid.
        if (alreadyNew) {
            finalBitmap.recycle();
        }
        return targetBitmap;
    }

    /**
     * 检查是否选择了打印页面
     */
    private boolean checkPageSelected() {
        // Blocks printing when the selection is empty, for example after every page was unchecked.
        if (ObjectUtils.isEmpty(selectedPages)) {
            ToastUtils.showShort(StringUtils.getString(R.string.select_print_range));
            return false;
        }
        return true;
    }

    /**
     * 获取当前选中 fragment
     */
    @NonNull
    private DocumentPrintFragment getFragment(int currentPage) {
        // instantiateItem returns the fragment the adapter already holds for that position or
        // creates one, so the preview targets the pager's own instance.
        DocumentPrintFragment fragment = (DocumentPrintFragment) pageAdapter.instantiateItem(binding.viewPager, currentPage);
        return fragment;
    }

    private PrintConfig copyConfigWithPicPath(String absolutePath) {
        // printConfig 拷贝
        PrintConfig newPrintConfig = printConfig.clone();
        newPrintConfig.setPicPath(absolutePath);
        return newPrintConfig;
    }

    /**
     * 判断页面是否被选中
     */
    private boolean isPageSelected(int index) {
        return selectedPages.contains(index);
    }

    /***************************************** 预览 **********************************************/
    /**
     * 重置所有 fragment 状态
     */
    private void refreshFragments() {
        // Clears each fragment's displayed state before the document is reloaded.
        for (DocumentPrintFragment fragment : fragments) {
            fragment.resetState();
        }
    }

    /**
     * 页面勾选状态变化
     */
    public void onPageCheckedChanged(int currentPage, boolean isChecked) {
        // Only changes the list when the checkbox disagrees with it, so a page never appears
        // twice. Newly checked pages go to the end, so print order follows the order of checking.
        if (isPageSelected(currentPage) && isChecked == false) {
            selectedPages.remove(Integer.valueOf(currentPage));
        } else if (isPageSelected(currentPage) == false && isChecked) {
            selectedPages.add(Integer.valueOf(currentPage));
        }
        updatePageCountText();
    }

    private void showNextPage() {
        // ViewPager fires onPageSelected, which updates currentPage and the preview; the next
        // button is disabled on the last page.
        binding.viewPager.setCurrentItem(currentPage + 1);
    }

    private void showPrevPage() {
        // Same path as showNextPage; the prev button is disabled on page 0.
        binding.viewPager.setCurrentItem(currentPage - 1);
    }

    /**
     * 生成打印数据并打印
     */
    private void printDocument() {
        // Stops early with no loading shown when nothing is selected or the printer isn't ready;
        // any previous print configs are cleared before new ones are built.
        if (!checkPageSelected()) {
            return;
        }
        if (!printerHelper.checkPrinterReady()) {
            return;
        }
        dismissPrintSettings();
        printerHelper.clearPrintConfigs();
        showLoading();
        // Builds one config per copy per selected page on the IO thread. For example, amount 2
        // with pages [0, 2] yields four configs in the order 0, 2, 0, 2, each with its own
        // rendered JPEG.
        io.reactivex.Observable.just(0)
                .map(integer -> {
                    // Ensures printDir exists, since releaseResources deletes it on destroy.
                    FileUtils.createOrExistsDir(printDir);
                    // 生成打印文件
                    List<PrintConfig> newPrintConfigs = new ArrayList<>();
                    for (int j = 0; j < printConfig.getAmount(); j++) {
                        for (Integer index : selectedPages) {
                            // 构造打印数据
                            PrintConfig newPrintConfig = buildPrintConfig(index);
                            newPrintConfigs.add(newPrintConfig);
                        }
                    }
                    printerHelper.setPrintConfigs(newPrintConfigs);
                    return 0;
                })
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .subscribe(new ResponseSubscriber<Object>() {
                    @Override
                    public void onFail(int i, String s) {
                        dismissProgress();
                        ToastUtils.showShort(s);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        dismissProgress();
                        // Runs after the per-page configs are stored in printerHelper; the base
                        // printConfig is passed alongside them.
                        printerHelper.print(printConfig);
                    }
                });
    }

    /**
     * 加载文档完成
     */
    private void onConvertFinished() {
        // Every completed load, whether cached, downloaded or a direct PDF, reopens the document
        // and reselects all pages.
        loadPdfDocument(true);
    }

    /**
     * 构造单页打印数据
     */
    private PrintConfig buildPrintConfig(Integer pageIndex) {
        // 生成打印文件
        Bitmap pageBitmap = buildPageBitmap(pageIndex);
        // Each printed page is rendered again with its crop and paper fit, then scaled for the
        // printer if needed.
        Bitmap bitmap = convertBitmapForPrinter(pageBitmap);
        String absolutePath = ImageUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, true, printDir);
        // 构造打印数据
        PrintConfig newPrintConfig = copyConfigWithPicPath(absolutePath);
        return newPrintConfig;
    }

    private Bitmap convertBitmapForPrinter(Bitmap bitmap) {
        // Only A4 printers are scaled, to the pixel size of the first A4 paper entry; for any
        // other printer the bitmap is returned unchanged.
        if (PrinterUtils.isA4Printer(PrinterUtils.getCurrentPrinter().getType())) {
            // A4 尺寸
            PaperBean[] a4 = PaperBeanFactor.getA4Paper();
            bitmap = PrinterUtils.scaleBitmap(48, bitmap, a4[0].getPaperWidthPx(), a4[0].getPaperHeightPx());
        }
        return bitmap;
    }

    /************************************ 点击事件 ******************************************/
    /**
     * 显示打印设置
     * 已显示则关闭，否则创建并显示
     */
    private void togglePrintSettings() {
        // A second tap closes an open settings dialog instead of opening another.
        if (dismissPrintSettings()) {
            return;
        }
        createPrintSettingDialog();
        printSettingDialog.show();
    }

    /**
     * 关闭打印设置
     */
    private boolean dismissPrintSettings() {
        // Returns true only when a showing dialog was actually closed; togglePrintSettings relies
        // on this.
        if (printSettingDialog != null && printSettingDialog.isShowing()) {
            printSettingDialog.dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 创建打印设置
     */
    private void createPrintSettingDialog() {
        // A new dialog is built on every open and shares printConfig by reference, so its edits
        // apply directly to the config this activity prints with.
        printSettingDialog = new PrintSettingDialog(this, printConfig);
        // 1. 可控变量
        printSettingDialog.setPaperLengthVisibility(getPaperLengthVisibility());
        // The orientation is the setting a conversion takes (Excel, PPT, TXT); changing it reloads.
        printSettingDialog.setOrientationLayoutVisibility(canShowSettingsButton() ? View.VISIBLE : View.GONE);
        printSettingDialog.setTextEnhanceVisibility(View.VISIBLE);
        // 2. 通用事件
        printSettingDialog.setCountChangeListener(this::updatePageCountText);
        printSettingDialog.setMarginChangeListener(this::updatePageCountText);
        // An orientation change reruns the whole load, because orientation is part of the
        // conversion cache key.
        printSettingDialog.setOrientationChangeListener(this::loadDocument);
        // 4. 文本弹框
        printSettingDialog.setTextEnhanceChangeListener(new PrintSettingDialog.IPrintTextEnhanceValueChangeListener() {
            @Override
            public void onTextEnhanceValueChange() {
                // Clears the rendered-page cache so the new text enhancement applies, then
                // re-renders only the current page.
                resetPdfAndPreview();
            }
        });
        // 5. 标签弹框
        printSettingDialog.setPaperLengthChangeListener(new PrintSettingDialog.IPrintPaperLengthChangeListener() {
            @Override
            public void onPaperLengthChange() {
                // Reopens without resetting the selection, because only the paper length changed.
                updatePageCountText();
                loadPdfDocument(false);
            }
        });
        // 6. 显示 / 隐藏背景切换
        printSettingDialog.setOnShowListener(dialog -> {
            // The settings menu item shows its selected background while the dialog is open and
            // its normal background once it is dismissed.
            binding.mIncludeMenu.setLayout.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_sel));
        });
        printSettingDialog.setOnDismissListener(dialog -> {
            binding.mIncludeMenu.setLayout.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_nor));
        });
        // 7. 重新加载
        printSettingDialog.setOrientationChangeListener(this::loadDocument);
        // 8. 刷新数据
        printSettingDialog.setModelChangeListener(() -> {
            // On material printers the chosen mode is remembered per current paper type, so
            // switching back to that paper restores it.
            if (PrinterUtils.isMaterialPrinter(PrinterUtils.getCurrentPrinter().getType())) {
                putPrintModel(PrinterUtils.getCurrentPaperType(), printConfig.getPrintModel());
            }
            // 刷新页面
            resetPdfAndPreview();
            // Runs after the preview reload so the label reflects the new mode.
            updatePageCountText();
        });
    }

    /**
     * Assumes a document is open; pages other than the current one are redrawn when they are next
     * selected.
     */
    private void resetPdfAndPreview() {
        pdfUtils.clearCache();
        loadPreviewBitmap();
    }

    private boolean canShowSettingsButton() {
        // Only the plain Excel, PPT and TXT checks apply here, so files matched only by the
        // isExtra checks in loadDocument don't get the orientation row.
        return FileUtils.isExcelType(FileUtils.getFileExtension(filePath)) || FileUtils.isPptType(FileUtils.getFileExtension(filePath)) || FileUtils.isTxtType(FileUtils.getFileExtension(filePath));
    }

    /**
     * 打印参数
     */

    private int getPaperSizeVisibility() {
        // Hidden for A4, label, portable and material printers; shown for any other type.
        PrinterBean printer = PrinterUtils.getCurrentPrinter();
        return (PrinterUtils.isA4Printer(printer.getType()) || PrinterUtils.isLabelPrinter(printer.getType())
                || PrinterUtils.isPortablePrinter(printer.getType()) || PrinterUtils.isMaterialPrinter(printer.getType())
        ) ? View.GONE : View.VISIBLE;
    }

    private int getPaperMaterialVisibility() {
        // Shown only on material printers whose current paper material is changeable.
        return PrinterUtils.isMaterialPrinter(PrinterUtils.getCurrentPrinter().getType()) && PrinterUtils.isChangeableMaterial(printConfig.getPaperBean().getPaperMaterialType()) ? View.VISIBLE : View.GONE;
    }

    private int getPrintEnhanceVisibility() {
        return PrinterUtils.isMaterialPrinter(PrinterUtils.getCurrentPrinter().getType()) ? View.GONE : View.VISIBLE;
    }

    private int getPrinterSpecificVisibility() {
        return PrinterUtils.isMaterialPrinter(PrinterUtils.getCurrentPrinter().getType()) ? View.VISIBLE : View.GONE;
    }

    private int getPaperLengthVisibility() {
        PrinterBean printer = PrinterUtils.getCurrentPrinter();
        // A4 and material printers never show the paper length. Otherwise it depends on whether
        // the paper offers length choices.
        if (PrinterUtils.isA4Printer(printer.getType()) || PrinterUtils.isMaterialPrinter(printer.getType())) {
            return View.GONE;
        }
        if (printConfig.getPaperBean().hasPaperLengthSelectItems()) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    private int getPrintRangeVisibility() {
        return PrinterUtils.isMaterialPrinter(PrinterUtils.getCurrentPrinter().getType()) ? View.GONE : View.VISIBLE;
    }

    /**************************************** 裁剪 ********************************************/
    /**
     * 显示裁剪
     */
    private void cropDocument() {
        // The uncropped page is handed to the crop screen through a static setter, along with any
        // existing crop for this page (null on the first crop). The result returns under request
        // code 99.
        Bitmap bitmap = renderPage(currentPage);
        DocumentCropActivity.setCropBitmap(bitmap);
        float[] point = cropPoints.get(currentPage);
        Router.createPostcard("/document/crop")
                .withFloatArray("cropPoint", point)
                .navigation(this, 99);
    }

    /*************************************** 纸张类型 **********************************************/
    /**
     * 纸张类型弹框
     */
    private void showPaperSizeDialog() {
        // Any open paper-size dialog is closed first, so only one exists at a time.
        dismissPaperSizeDialog();
        paperSizeDialog = new PaperSizeTypeDialog(this, printConfig);
        paperSizeDialog.show();
    }

    /**
     * 关闭纸张类型弹框
     */
    private void dismissPaperSizeDialog() {
        if (paperSizeDialog != null) {
            paperSizeDialog.dismiss();
            paperSizeDialog = null;
        }
    }

    /*******************************************************************************************/
    /*******************************************************************************************/

    /**
     * 加载初始数据
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // filePath must be read first, because initPrintConfig uses it to pick the text-document
        // print mode and loadDocument dispatches on its extension.
        filePath = getIntent().getStringExtra("path");
        initPrintConfig();
        initPrintModels();
        showBottomBar();
        updatePrinterVisibility();
        updatePaperText(printConfig.getPaperBean());
        resetPaperLength();
        // Keeps the screen on while conversion, download and printing run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadDocument();
    }

    private void showBottomBar() {
        binding.mIncludeMenu.cropDocumentLayout.setVisibility(View.VISIBLE);
    }

    private void initPrintConfig() {
        // Fixed starting values: one copy, density level 2, no margin, portrait orientation.
        printConfig = new PrintConfig();
        printConfig.setAmount(1);
        printConfig.setDensityLevel(2);
        printConfig.setMargin(0);
        printConfig.setPrintRange(1);
        printConfig.setPictureFrom(10);
        printConfig.setVertical(true);
        // 文本文档默认打印模式为 1
        printConfig.setPrintModel(PrinterUtils.isTextDocument(filePath) ? 1 : 0);
    }

    private void initPrintModels() {
        // Material printers start from the per-paper defaults; a recorded mode for the current
        // paper type overrides printConfig, for example paper type 1 gives mode 4.
        if (PrinterUtils.isMaterialPrinter(PrinterUtils.getCurrentPrinter().getType())) {
            initDefaultPrintModels();
            // 获取纸张对应的 printModel
            int paperType = PrinterUtils.getCurrentPaperType();
            Integer printModel = printModels.get(paperType);
            if (printModel != null) {
                printConfig.setPrintModel(printModel);
            }
        }
    }

    /**
     * 重置为默认纸长
     */
    private void resetPaperLength() {
        // Reverts any earlier length choice whenever the paper changes.
        printConfig.getPaperBean().setPaperLength(printConfig.getPaperBean().getDefaultPaperLength());
    }

    /**
     * 加载初始视图
     */
    @Override
    protected void initViews() {
        // Created here because convertPpt and initListeners both depend on this dialog.
        editorDialog = new DocumentPrintEditorDialog(this);
        binding.mIncludeMenu.rangeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置点击事件
     */
    @Override
    protected void initListeners() {
        RxViewHelper.setOnClickListeners(this, binding.titleBar.getLeftView(), binding.tvPrev, binding.tvNext);
        // Menu actions are throttled so rapid taps don't start duplicate prints or dialogs; prev,
        // next and back use plain clicks.
        RxViewHelper.throttleClicks(this, binding.mIncludeMenu.setLayout, binding.mIncludeMenu.printLayout,
                binding.mIncludeMenu.rangeLayout, binding.mIncludeMenu.editorLayout,
                binding.llPaperType, binding.mIncludeMenu.cropDocumentLayout
        );
        // Confirming the editor reruns the PPT conversion with the put type and layout it now
        // holds.
        editorDialog.setClickListener((putType, layout) -> convertPpt());
        editorDialog.setOnShowListener(dialog -> {
            binding.mIncludeMenu.editorLayout.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_sel));
        });
        editorDialog.setOnDismissListener(dialog -> {
            binding.mIncludeMenu.editorLayout.setBackground(getResources().getDrawable(R.drawable.shape_print_bottom_menu_nor));
        });
        printerHelper.getPaperDeviceType().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer printerType) {
                // When the paper device type changes, both dialogs close before the material
                // notice is shown.
                dismissPaperSizeDialog();
                dismissPrintSettings();
                showPaperMaterialDialog(printerType, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!PrinterUtils.isMaterialPrinter(PrinterUtils.getCurrentPrinter().getType())) {
                            return;
                        }
                        // 获取记录的打印模式
                        Integer printModel = getPrintModel(printerType);
                        // On dismissal a material printer gets the recorded mode for that type,
                        // and its paper bean is swapped for the matching material;
                        // onSelectPaperType then reloads with it.
                        printConfig.setPrintModel(printModel);
                        PaperBean paperBean = printConfig.getPaperBean();
                        PaperBean targetPaperBean = PrinterUtils.getPaperBeanByMaterial(printerType, paperBean);
                        if (targetPaperBean != null) {
                            printConfig.setPaperBean(targetPaperBean);
                            onSelectPaperType("");
                        }
                    }
                });
            }
        });
    }

    /**
     * 记录各个纸张类型的默认打印模式
     */
    private void initDefaultPrintModels() {
        // Paper types 1 and 4 both default to print mode 4; later putPrintModel calls overwrite
        // these.
        putPrintModel(1, 4);
        putPrintModel(4, 4);
    }

    private void putPrintModel(int paperType, int printMode) {
        // One entry per paper type; a repeated put replaces the earlier mode.
        printModels.put(paperType, printMode);
    }

    private Integer getPrintModel(int paperType) {
        return printModels.get(paperType);
    }

    /**
     * 显示纸张材质提示
     */
    private void showPaperMaterialDialog(Integer printerType, DialogInterface.OnDismissListener listener) {
        // The caller's listener runs when the dialog closes, whether or not anything changed.
        PaperMaterialChangeDialog dialog = new PaperMaterialChangeDialog(this, printerType);
        dialog.setOnDismissListener(listener);
        dialog.show();
    }

    /**
     * 选择了新纸张类型
     */
    @Subscribe(tags = {@Tag("PAPER_CHECKED")}, thread = EventThread.MAIN_THREAD)
    public void onSelectPaperType(String data) {
        updatePaperText(PrinterUtils.getCheckedPaperBean());
        resetPaperLength();
        // Runs before the reload, so it still reads the page size of the document currently open.
        updatePageCountText();
        dismissPrintSettings();
        loadDocument();
    }

    private void updatePrinterVisibility() {
        binding.llPaperType.setVisibility(PrinterUtils.isPaperTypeSelectable() ? View.VISIBLE : View.GONE);
    }

    private void updatePaperText(PaperBean paperBean) {
        binding.tvPaperSizeType.setText(PrinterUtils.getPaperName(paperBean));
    }

    /**
     * 更新编辑状态
     */
    private void updateEditorButton() {
        // Only plain PPT files get the layout editor, and it is only ever set VISIBLE here.
        if (FileUtils.isPptType(FileUtils.getFileExtension(filePath))) {
            binding.mIncludeMenu.editorLayout.setVisibility(View.VISIBLE);
        }
    }


    /************************************* 回调 ********************************************/
    @Override
    protected View getCustomContentView() {
        // Inflates the binding that every later view access depends on.
        binding = ActivityDocumentPrintBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 104 starts printing, 105 returns a page selection and 99 returns a crop.
        // Cancelled results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 104) {
                startPrint();
            } else if (requestCode == 105) {
                // 选择了页面
                ArrayList<Integer> selectedPageList = data.getIntegerArrayListExtra("selectedPageList");
                // An empty or missing list leaves the current selection untouched; otherwise the
                // whole list is replaced and the visible fragment is told its new checked state.
                if (ObjectUtils.isNotEmpty(selectedPageList)) {
                    selectedPages.clear();
                    selectedPages.addAll(selectedPageList);
                    updatePageCountText();
                    // 通知选中页面
                    DocumentPrintFragment fragment = getFragment(currentPage);
                    boolean selected = isPageSelected(currentPage);
                    fragment.updateSelectionState(selected, selectedPages.size(), pageCount);
                }
            } else if (requestCode == 99) {
                // 裁剪
                float[] cropPoint = data.getFloatArrayExtra("cropPoint");
                // The crop is stored for the page shown when the crop screen opened; the fragment
                // is reset and the preview and print length are rebuilt with it.
                cropPoints.put(currentPage, cropPoint); // 如果裁剪了，记录裁剪
                getFragment(currentPage).resetState();
                loadPreviewBitmap();
                // 更新纸张高度
                updatePageCountText();
            }
        }
    }

    private void startPrint() {
        // Material printers wait 3 seconds with a progress indicator before printing; other
        // printers print immediately.
        if (PrinterUtils.isMaterialPrinter(PrinterUtils.getCurrentPrinter().getType())) {
            showLoading();
            binding.titleBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    printDocument();
                }
            }, 3000);
        } else {
            printDocument();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks from both the plain and the throttled listeners registered in
        // initListeners.
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.tv_prev:
                // 前一页
                showPrevPage();
                break;
            case R.id.tv_next:
                // 下一页
                showNextPage();
                break;
            case R.id.mLayoutPrint:
                // 打印
                EventUtils.trackEvent("Document_Preview_Print_Click");
                printDocument();
                break;
            case R.id.mLayoutSet:
                // 打印设置
                EventUtils.trackEvent("Document_Preview_Print_Setting_Click");
                togglePrintSettings();
                break;
            // The range screen receives the converted PDF, the selection, the config and the crop
            // map, and returns its choice under request code 105.
            case R.id.mLayoutRange:
                // 选择打印范围
                Router.createPostcard("/document/page_select")
                        .withString("path", convertedPath)
                        .withString("type", "4")
                        .withIntegerArrayList("selectedPageList", (ArrayList<Integer>) selectedPages)
                        .withParcelable("printConfig", printConfig)
                        .withSerializable("cropPoint", cropPoints)
                        .navigation(this, 105);
                break;
            case R.id.mLayoutEditor:
                // 选择排版
                showEditor();
                break;
            case R.id.mLayoutCropDocument:
                // 裁剪
                cropDocument();
                break;
            case R.id.ll_paper_type:
                // 纸张类型
                showPaperSizeDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with RxBus.unregister in onDestroy; the @Subscribe handlers in this class use the tags
        // PAPER_CHECKED and PRINT_PREVIEW_PRINT.
        RxBus.register(this);
    }

    @Override
    protected void onDestroy() {
        // The settings dialog is closed before the activity is torn down. The bus is then
        // unregistered and the PDF, print files and printer helper are released.
        dismissPrintSettings();
        super.onDestroy();
        RxBus.unregister(this);
        releaseResources();
        printerHelper.release();
    }

    @Subscribe(tags = {@Tag("PRINT_PREVIEW_PRINT")}, thread = EventThread.MAIN_THREAD)
    public void printPreviewPrint(String data) {
        // Same entry point as request code 104: material printers get the delayed start.
        startPrint();
    }

    /**
     * 释放所有资源
     */
    private void releaseResources() {
        // The PDF is closed on the IO pool, while printDir is deleted right away on the calling
        // thread.
        ThreadUtils.getIoPool().submit(() -> {
            if (ObjectUtils.isNotEmpty(pdfUtils)) {
                pdfUtils.close();
            }
        });
        FileUtils.deleteDir(printDir);
    }

}
