/*
 * Prepares a word-processing document with Aspose.Words for page-by-page image display and writes
 * each page to a file in PathUtils.getDocPagesDir(). loadDocument opens the file once, points
 * Aspose at a font copied from assets, runs FontChanger over the tree, zeroes margins, strips
 * headers and footers, and sets every section's page width to pageSize. renderPages calls
 * loadDocument and then saves each page under a name built from cacheKey, which changes on every
 * load. It posts the page count and growing lists of image paths through LiveData. renderAsync,
 * selectPage and resizeAndRender run it through Rx, and the resulting disposables are collected
 * for the caller. loadDocumentAsync separately posts the document's plain text.
 */
package com.evberio.app.ui.document.util;

import android.os.SystemClock;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.aspose.words.Document;
import com.aspose.words.FontSettings;
import com.aspose.words.ImageSaveOptions;
import com.aspose.words.License;
import com.aspose.words.Node;
import com.aspose.words.PageSetup;
import com.aspose.words.Section;
import com.core.base.CoreApplication;
import com.core.rxjava.RxSchedulersHelper;
import com.core.util.FileIOUtils;
import com.core.util.FileUtils;
import com.core.util.LogUtils;
import com.core.util.ObjectUtils;
import com.core.util.PathUtils;
import com.printer.utils.PrinterUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WordUtils {
   
    public static final int NO_PAGE_SELECTED = -1;
    /**
     * Posted to the page-count LiveData in place of a count when renderPages fails with
     * CORRUPTED_MESSAGE.
     */
    public static final int CORRUPTED_ERROR = -2;
    /**
     * renderPages also throws this for a missing file, so a missing file is reported as
     * CORRUPTED_ERROR too.
     */
    private static final String CORRUPTED_MESSAGE = "The document appears to be corrupted and cannot be loaded";

    private static final int DEFAULT_MODE = 0;
    public static final int UNSET_PAGE = -1;

    public static final int MODE_NONE = 0;
    public static final int MODE_FIXED = 1;
    public static final int MODE_ZOOM = 2;
    public static final int MODE_FIT = 3;
    public static final int MODE_CUSTOM = 4;

    /**
     * Example: MODE_FIT (3) is not in the accepted set and yields DEFAULT_MODE (0), while
     * MODE_ZOOM (2) yields -1.
     */
    public static int validateMode(int mode) {
        if (mode != MODE_NONE && mode != MODE_FIXED && mode != MODE_ZOOM)
            return DEFAULT_MODE;
        // The result becomes pageSize, the page width in loadDocument: UNSET_PAGE keeps the
        // document's own width.
        return -1;
    }

    /**
     * These are applied only when PrinterUtils.needsFixedResolution() is true. Otherwise
     * ImageSaveOptions keeps its own resolution.
     */
    private final int dpiX = 200;
    private final int dpiY = 200;

    private Document document;
    private List<Disposable> disposables;
    /**
     * The page width given to every section by loadDocument. UNSET_PAGE (-1) is replaced there by
     * the first section's original width.
     */
    private int pageSize;
    private int width;
    private int height;
    private String filePath;
    private FontChanger fontChanger;
    private List<String> imagePaths;
    /**
     * Set to 1 in the constructor, which makes width the active size for getSize, setSize and
     * loadDocument.
     */
    private int layoutMode;
    private String cacheKey;
    private Disposable pendingDisposable;
    private boolean loaded;
    private boolean fileExists;
    /**
     * Read once, when the document is first opened, so the original first-section size survives
     * later layout changes.
     */
    private int docWidth;
    private int docHeight;

    /**
     * If anything here throws, only the message is logged, and the fields after the failing step
     * keep their Java defaults.
     */
    public WordUtils(String filePath, int pageSize, int width) {
        try {
            loadLicense();

            this.fileExists = FileUtils.isFileExists(filePath);
            this.filePath = filePath;
            this.pageSize = pageSize;
            this.layoutMode = 1;
            this.width = width;
            this.height = 0;
            this.disposables = new ArrayList<>();

        } catch (Exception e) {
            Log.i("document_error", e.getMessage());
        }
    }

    private String getFontFileName() {
        return "SOURCEHANSANSCN-LIGHT.OTF";
    }

    /**
     * Returns the directory, not the font file. On first use it copies the font from assets/fonts
     * into that directory, and it returns null if the copy fails.
     */
    private String getFontPath() {
        String fontPath = getDocDirectory() + getFontFileName();
        if (FileUtils.isFileExists(fontPath))
            return getDocDirectory();

        try {
            FileIOUtils.writeFileFromStream(fontPath, CoreApplication.getAppContext().getResources().getAssets().open("fonts/" + getFontFileName()));
            return getDocDirectory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String buildCacheName(String cacheKey, int page) {
        // Example: key "12345", page 3 gives "12345_3", stored as PathUtils.getDocPagesDir() + "/12345_3.jpg".
        return cacheKey + "_" + page;
    }

    /**
     * A failure to read or apply the license is only printed. Construction continues either way.
     */
    private void loadLicense() {
        try {
            InputStream is = CoreApplication.getAppContext().getResources().getAssets().open("words.lic");
            License license = new License();
            license.a(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getDocDirectory() {
        return PathUtils.getStorageDirPath() + "/doc/";
    }

    /**
     * Synchronized, so overlapping renderAsync calls run one after another on the shared document,
     * imagePaths and cacheKey.
     */
    private synchronized void renderPages(MutableLiveData<List<String>> pages, MutableLiveData<Integer> mutableLiveData) {
        try {
            if (!this.fileExists) {
                throw new Exception(CORRUPTED_MESSAGE);
            }
            loadDocument();
            // The page count is posted before any image is written, so observers can size their
            // views first.
            mutableLiveData.postValue(this.document.getPageCount());

            ImageSaveOptions imageSaveOptions = new ImageSaveOptions(104);
            imageSaveOptions.setUseAntiAliasing(true);
            imageSaveOptions.setUseHighQualityRendering(true);
            imageSaveOptions.setPageCount(1);

            if (PrinterUtils.needsFixedResolution()) {
                imageSaveOptions.setHorizontalResolution(dpiX);
                imageSaveOptions.setVerticalResolution(dpiY);
            }
            // The list is rebuilt for each render, so it only ever holds paths under the current
            // cacheKey.
            if (ObjectUtils.isEmpty(imagePaths)) {
                imagePaths = new ArrayList<>();
            } else {
                imagePaths.clear();
            }

            int total = this.document.getPageCount();
            for (int i = 0; i < total; i++) {
                imageSaveOptions.setPageIndex(i);

                String pagePath = getPageImagePath(this.getCacheKey(), i);
                // A page file already on disk under the current key is reused instead of saved
                // again. Since loadDocument sets a new key on each call, files from earlier
                // renders normally have other names.
                if (!FileUtils.isFileExists(pagePath)) {
                    long start = System.currentTimeMillis();
                    this.document.save(pagePath, imageSaveOptions);
                    LogUtils.error("document_time_保存：" + (System.currentTimeMillis() - start));
                }

                imagePaths.add(pagePath);
                // Partial results are posted after pages 5, 9, 13… (i = 4, 8, 12), then once more
                // at the end; every post sends a copy of the list.
                if (i != 0 && i % 4 == 0)
                    pages.postValue(new ArrayList<>(imagePaths));
            }
            pages.postValue(new ArrayList<>(imagePaths));
        } catch (Exception e) {
            // Any other exception is swallowed with nothing posted, so observers simply receive no
            // further values.
            if (e.getMessage() != null && e.getMessage().contains(CORRUPTED_MESSAGE)) {
                mutableLiveData.postValue(CORRUPTED_ERROR);
            }
        }
    }

    private void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * A page width equal to the current one is ignored. Otherwise the document is re-laid out and
     * rendered again.
     */
    public void selectPage(int pageSize, MutableLiveData<List<String>> pages, MutableLiveData<Integer> pageCount) {
        if (this.pageSize == pageSize)
            return;
        this.pageSize = pageSize;
        this.renderAsync(pages, pageCount);
    }

    /**
     * Renders every time, even if the size is unchanged.
     */
    public void resizeAndRender(MutableLiveData<List<String>> pages, MutableLiveData<Integer> pageCount, int size) {
        setSize(size);
        renderAsync(pages, pageCount);
    }

    public List<Disposable> getDisposables() {
        return disposables;
    }

    public String getPageImagePath(String key, int page) {
        return PathUtils.getDocPagesDir() + "/" + buildCacheName(key, page) + ".jpg";
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getSize() {
        if (layoutMode == 1) {
            return width;
        } else {
            return height;
        }
    }

    /**
     * Lookup order: a file for the current key on disk, then the path from the last render, then a
     * fresh save of just this page. That save needs a loaded document; if none exists it throws
     * and null is returned.
     */
    public String getPageImage(int page) {
        try {
            if (!this.fileExists)
                return null;

            String imagePath = getPageImagePath(this.getCacheKey(), page);
            if (FileUtils.isFileExists(imagePath))
                return imagePath;

            if (ObjectUtils.isNotEmpty(imagePaths) && page < imagePaths.size())
                return imagePaths.get(page);

            ImageSaveOptions imageSaveOptions = new ImageSaveOptions(104);
            imageSaveOptions.setUseAntiAliasing(true);
            imageSaveOptions.setUseHighQualityRendering(true);
            imageSaveOptions.setPageCount(1);

            if (PrinterUtils.needsFixedResolution()) {
                imageSaveOptions.setHorizontalResolution(dpiX);
                imageSaveOptions.setVerticalResolution(dpiY);
            }

            imageSaveOptions.setPageIndex(page);
            this.document.save(imagePath, imageSaveOptions);
            return imagePath;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * renderPages catches its own exceptions, so the subscriber only needs to complete the chain.
     */
    public void renderAsync(MutableLiveData<List<String>> pages, MutableLiveData<Integer> pageCount) {
        Disposable disposable = Observable.just(1)
                .map(integer -> {
                    renderPages(pages, pageCount);
                    return 1;
                })
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .subscribe(i -> {
                });
        this.disposables.add(disposable);
    }

    public void loadDocumentAsync(MutableLiveData<String> plainText) {
        // Any earlier text load still running is cancelled before a new one starts.
        if (ObjectUtils.isNotEmpty(pendingDisposable) && !pendingDisposable.isDisposed())
            pendingDisposable.dispose();

        pendingDisposable = Observable.just(1)
                .map(integer -> {
                    try {
                        // Opens the document only if loadDocument has not done so already. Both
                        // share the same instance.
                        if (ObjectUtils.isEmpty(this.document) && this.fileExists)
                            this.document = new Document(this.filePath);

                        // Posts the text as the document currently stands, including any layout
                        // changes loadDocument has made.
                        plainText.postValue(this.fileExists ? this.document.getRange().getText() : null);
                    } catch (Exception e) {
                        plainText.postValue(null);
                    }
                    return 1;
                })
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .subscribe(i -> {
                });
        this.disposables.add(pendingDisposable);
    }

    public void loadDocument() throws Exception {
        // A new key on every call gives the page files of this layout fresh names, so pages
        // rendered at another size are not picked up.
        this.setCacheKey(String.valueOf(SystemClock.uptimeMillis()));
        long startTime = System.currentTimeMillis();
        if (ObjectUtils.isEmpty(this.document)) {
            this.document = new Document(this.filePath);
            this.docWidth = this.document.getFirstSection().getPageSetup().getPageWidth();
            this.docHeight = this.document.getFirstSection().getPageSetup().getPageHeight();
        }
        FontSettings fontSettings = FontSettings.getDefaultInstance();
        // getFontPath may return null here if copying the font from assets failed.
        fontSettings.setFontsFolder(getFontPath(), false);

        fontSettings.getSubstitutionSettings().getDefaultFontSubstitution().setDefaultFontName("BLACK");

        // Always width while layoutMode stays 1, so the FontChanger is sized to the requested
        // display width.
        int paperSize = layoutMode == 1 ? width : height;

        // Created once and reconfigured on later loads. The content size is read here, before the
        // loop below changes margins and page width.
        if (ObjectUtils.isEmpty(fontChanger)) {
            fontChanger = new FontChanger(paperSize, this.document.getFirstSection().getPageSetup().getContentWidth(), this.document.getFirstSection().getPageSetup().getContentHeight());
        } else {
            fontChanger.reconfigure(paperSize, this.document.getFirstSection().getPageSetup().getContentWidth(), this.document.getFirstSection().getPageSetup().getContentHeight());
        }
        this.document.accept(fontChanger);

        // Every section is changed, not just the first, so all pages share the same margins and
        // width.
        for (Section section : this.document.getSections()) {
            PageSetup p = section.getPageSetup();
            p.setTopMargin(0.0);
            p.setBottomMargin(0.0);
            p.setLeftMargin(0.0);
            p.setRightMargin(0.0);

            // 移除所有页眉页脚
            Node firstHeader = section.getHeadersFooters().getByHeaderFooterType(4);
            if (firstHeader != null)
                firstHeader.remove();
            Node primaryHeader = section.getHeadersFooters().getByHeaderFooterType(1);
            if (primaryHeader != null)
                primaryHeader.remove();
            Node evenHeader = section.getHeadersFooters().getByHeaderFooterType(0);
            if (evenHeader != null)
                evenHeader.remove();
            Node firstFooter = section.getHeadersFooters().getByHeaderFooterType(5);
            if (firstFooter != null)
                firstFooter.remove();
            Node primaryFooter = section.getHeadersFooters().getByHeaderFooterType(3);
            if (primaryFooter != null)
                primaryFooter.remove();
            Node evenFooter = section.getHeadersFooters().getByHeaderFooterType(2);
            if (evenFooter != null)
                evenFooter.remove();

            p.setOrientation(1);
            // This replaces the field itself, so later calls and selectPage compare against the
            // original width. Example: docWidth 595 makes pageSize 595 from then on.
            if (pageSize == -1)
                pageSize = docWidth;
            p.setPageWidth(pageSize);

        }
        // Rebuilds the page layout, so getPageCount and the saved images reflect the changed
        // margins, width and fonts.
        this.document.updatePageLayout();
        long endTime = System.currentTimeMillis();
        LogUtils.error("document_time_渲染：" + (endTime - startTime));
        // Set only after every step above has succeeded. A thrown exception leaves it unchanged.
        this.loaded = true;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Writes width while layoutMode is 1. The change takes effect on the next loadDocument.
     */
    public void setSize(int paperSize) {
        if (this.layoutMode == 1) {
            this.width = paperSize;
        } else {
            this.height = paperSize;
        }
    }
}
