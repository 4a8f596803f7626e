/*
 * Opens a PDF file with Pdfium and renders single pages into bitmaps for preview, printing and
 * OCR. Rendered pages are cached by page index in a recycling LRU cache. The constructor opens the
 * document at once. getPageBitmap renders on demand through renderPage, which sizes a canvas from
 * a BitmapConfig, draws on white, turns landscape pages upright, applies print processing when a
 * PrintConfig is present, and caches the result. The zoom and print-count setters empty the cache.
 * recognizePage runs OCR only on a page that is already cached. After close, rendering returns
 * null for any page not still cached.
 */
package com.evberio.app.ui.document.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.core.base.CoreApplication;
import com.core.util.ActivityUtils;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.ToastUtils;
import com.printer.bean.PrintConfig;
import com.printer.utils.BinaryBitmapProcessUtils;
import com.printer.utils.PrinterUtils;
import com.pelsavia.pdfium.Pdfium;
import com.evberio.app.ui.ocr.utils.OCRTextUtil;
import com.evberio.app.ui.ocr.viewmodel.OCRViewModel;
import com.evberio.app.utils.RecyclerBitmapLruCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PdfUtils {

    private Pdfium pdfium;
    private String filePath;
    private int pageCount;//文档总页数

    /**
     * Kept for callers through getPrintCount; setting it empties the page cache.
     */
    private int printCount;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private float zoomScale;//缩放值
    private int scaledPageHeight;//图片显示需要的高度
    private int pagesPerView = 1;//每个视图放几页
    private int fitMode;//适应模式

    private int bitmapHeight;
    private int bitmapWidth;
    /**
     * Keyed by page index only, so a later request with a different BitmapConfig gets the bitmap
     * cached earlier until the cache is emptied.
     */
    private RecyclerBitmapLruCache<Integer, Bitmap> bitmapCache = new RecyclerBitmapLruCache<>();


    public int getPrintCount() {
        return printCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    /**
     * Starts in fit mode 1 with zoom 2.0; the document opens here, so pageCount is set as soon as
     * construction ends.
     */
    public PdfUtils(String filePath) {
        this.filePath = filePath;
        fitMode = 1;
        zoomScale = 2.0f;
        openDocument();
    }

    private void openDocument() {
        try {
            pdfium = new Pdfium();
            // If the file cannot be opened the exception is only printed and pageCount stays 0, so
            // renderPage returns null for every index.
            ParcelFileDescriptor fileDescriptor = CoreApplication.getAppContext()
                    .getContentResolver().openFileDescriptor(Uri.fromFile(new File(filePath)), "r");
            pdfium.openDocument(fileDescriptor);
            pageCount = pdfium.getPageCount();
            bitmapCache.evictAll();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


    private Bitmap getRenderedPage(
            int index, @NotNull BitmapConfig bitmapConfig, RecyclerBitmapLruCache<Integer, Bitmap> pageCache) {
        return renderPage(index, pageCache, bitmapConfig);
    }

    private IOCRListener ocrListener;

    private void startOcr(int index) {
        // A fresh view model from NewInstanceFactory, tied to no owner, so nothing clears it with
        // a screen.
        OCRViewModel viewModel = new ViewModelProvider.NewInstanceFactory().create(OCRViewModel.class);
        // The observer is attached only when ActivityUtils.getTopActivity() returns non-null. Otherwise
        // recognition still runs, but no listener hears of it. Each call adds a new view model and
        // observer.
        if (ActivityUtils.getTopActivity() != null) {
            viewModel.getResults().observe((LifecycleOwner) ActivityUtils.getTopActivity(), new Observer<List<String>>() {
                @Override
                public void onChanged(List<String> o) {
                    // An empty result counts as failure and gets a toast plus onRecognizeFailed;
                    // otherwise the results are joined into one string for onTextRecognized.
                    if (ObjectUtils.isEmpty(o)) {
                        ToastUtils.showShort("无法识别");
                        if (ocrListener != null) ocrListener.onRecognizeFailed();
                    } else {
                        if (ocrListener != null) {
                            // 拼接结果
                            String text = OCRTextUtil.joinResults(o);
                            ocrListener.onTextRecognized(text);
                        }
                    }
                }
            });
        }
        // Recognizes whatever bitmap is cached for the index; nothing here renders the page, so it
        // has to be loaded through getPageBitmap first.
        viewModel.recognize(bitmapCache.get(index));
    }

    public void recognizePage(int index, IOCRListener listener) {
        // The listener sits in a field that every observer reads, so observers from earlier calls
        // also report to the newest listener.
        ocrListener = listener;
        startOcr(index);
    }

    /**
     * 渲染指定页并放入缓存
     *
     * @param index         页码
     * @param pageCache     图片缓存
     * @param bitmapConfig  图片配置
     * @return 页码越界或文档已关闭时返回 null
     */
    private Bitmap renderPage(int index, RecyclerBitmapLruCache<Integer, Bitmap> pageCache, @NotNull BitmapConfig bitmapConfig) {
        Bitmap pageView;
        Canvas renderCanvas;
        int cacheKey = index;
        // A cached bitmap is returned whatever bitmapConfig asks for.
        pageView = pageCache.get(cacheKey);
        if (ObjectUtils.isNotEmpty(pageView)) {
            return pageView;
        }

        // Note: Handle index lower than first page or higher than last page.
        if (index < 0 || index >= pageCount) {
            return null;
        }
        // Locks on this, the same lock as the synchronized close, so a page is never opened or
        // rendered while the document is being closed.
        synchronized (this) {
            if (pdfium == null) {
                return null;
            }

            int startX = 0;
            int startY = 0;
            pdfium.openPage(index);

            int pdfiumOriginWidth = pdfium.getPageWidthPoint(index);//图片宽度
            int pdfiumOriginHeight = pdfium.getPageHeightPoint(index);//图片高度

            // A square page counts as vertical.
            boolean isVertical = pdfiumOriginHeight >= pdfiumOriginWidth;//是否为垂直

            int matWidth = 0;
            int matHeight = 0;
            // FIXED uses the configured box, swapped for landscape pages so the canvas fits the
            // page before rotation. FIXED_WIDTH takes the configured width as the short side and
            // derives the other side from the page's point size.
            switch (bitmapConfig.getType()) {
                // 画布尺寸
                case FIXED:
                    if (isVertical) {
                        matWidth = bitmapConfig.getWidth();
                        matHeight = bitmapConfig.getHeight();
                    } else {
                        matWidth = bitmapConfig.getHeight();
                        matHeight = bitmapConfig.getWidth();
                    }
                    break;
                case FIXED_WIDTH:
                    if (isVertical) {
                        // 如果是竖向图片，则按照调整后的宽度进行等比缩放
                        matWidth = bitmapConfig.getWidth();
                        matHeight = ImageUtils.getScaledHeight(pdfiumOriginWidth, pdfiumOriginHeight, matWidth);
                    } else {
                        // 如果是横向图片，则按照调整后的宽度进行等比缩放
                        matHeight = bitmapConfig.getWidth();
                        matWidth = ImageUtils.getScaledWidth(pdfiumOriginWidth, pdfiumOriginHeight, matHeight);
                    }
                    break;
            }

            pageView = Bitmap.createBitmap(matWidth, matHeight, Bitmap.Config.ARGB_8888);

            // 绘制白色底色
            renderCanvas = new Canvas(pageView);
            // A new ARGB_8888 bitmap is transparent, so it is filled white before Pdfium draws on
            // it.
            renderCanvas.drawColor(Color.WHITE);

            // The print renderer is used only for A4AutoSend4i printers with print model 5; all
            // other cases use the normal renderer.
            boolean shouldOrigin = PrinterUtils.isA4AutoSend4i(PrinterUtils.getCurrentPrinter().getType());
            PrintConfig printConfig = bitmapConfig.getPrintConfig();
            // 原图模式
            if (shouldOrigin && printConfig != null
                    && printConfig.getPrintModel() == 5) {
                pdfium.renderPageBitmapForPrint(
                        pageView,
                        index,
                        startX,
                        startY,
                        pageView.getWidth(),
                        pageView.getHeight(),
                        true,
                        true);
            } else {
                pdfium.renderPageBitmap(
                        pageView,
                        index,
                        startX,
                        startY,
                        pageView.getWidth(),
                        pageView.getHeight(),
                        true,
                        false);
            }

            //如果是横向，则顺时针旋转90度
            if (!isVertical) {
                // Landscape pages drawn on a wide canvas are turned 90 degrees, so every cached
                // page comes out taller than wide or square.
                pageView = ImageUtils.rotate(pageView, 90, 0, 0);
            }

            // With a PrintConfig the bitmap goes through processForPrint when binarized, or
            // processByPrintModel otherwise; without one it stays as rendered.
            if (bitmapConfig.getPrintConfig() != null) {
                if (bitmapConfig.isBinarized()) {
                    pageView = BinaryBitmapProcessUtils.processForPrint(pageView, bitmapConfig.getPrintConfig());
                } else {
                    pageView = BinaryBitmapProcessUtils.processByPrintModel(pageView, bitmapConfig.getPrintConfig());
                }
            }

            // Size of the most recently rendered page, read through getBitmapWidth and
            // getBitmapHeight; a cache hit does not update it.
            bitmapWidth = pageView.getWidth();
            bitmapHeight = pageView.getHeight();

            pageCache.put(cacheKey, pageView);

            pdfium.closePage(index);
            return pageView;
        }
    }

    public void clearCache() {
        bitmapCache.evictAll();
    }

    /**
     * pdfium is set to null in finally, so renders after this return null even when closeDocument
     * throws.
     */
    public synchronized void close() {
        bitmapCache.evictAll();
        if (ObjectUtils.isNotEmpty(pdfium)) {
            try {
                pdfium.closeDocument();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                pdfium = null;
            }
        }
    }

    public Bitmap getPageBitmap(int index, @NotNull BitmapConfig bitmapConfig) {
        Bitmap bitmap = getRenderedPage(index, bitmapConfig, bitmapCache);
        return bitmap;
    }

    public void setZoom(int fitMod, float scale) {
        applyZoom(fitMod, scale);
    }

    /**
     * Mode 1 shows one page per view. Any other mode cuts each page into slices of height
     * viewWidth / zoom and counts every slice as a page. For example, a 1000x1800 view at zoom 2.0
     * gives slices of 500, ceil(1800 / 500) = 4 slices per page, and 12 for a 3-page PDF.
     */
    public void applyZoom(int fitMod, float zoom) {
        fitMode = fitMod;
        zoomScale = zoom;
        if (fitMod == 1) {
            pageCount = pdfium.getPageCount();
            pagesPerView = 1;
        } else {
            scaledPageHeight = (int) (viewWidth / zoom);
            pagesPerView = (int) Math.ceil(viewHeight / (viewWidth / zoom));
            pageCount = pdfium.getPageCount() * pagesPerView;
        }

        bitmapCache.evictAll();
    }

    /**
     * Also empties the cache, so every page is rendered again on its next request.
     */
    public void setPrintCount(int printCount) {
        this.printCount = printCount;
        bitmapCache.evictAll();
    }

    public interface IOCRListener {
        void onTextRecognized(String recognized);

        // 识别失败
        void onRecognizeFailed();
    }

    /**
     * Canvas request for renderPage: FIXED sets a full box, while FIXED_WIDTH sets one side and
     * optionally a PrintConfig for print processing.
     */
    public static class BitmapConfig {
        private int height = -1;

        private int width = -1;

        private boolean justFlipped = false;

        private BitmapConfig.Type type;
        @Nullable
        private PrintConfig printConfig;
        private boolean binarized;

        /**
         * getHeight reads the width field and getWidth reads the height field. The FIXED
         * constructor stores its first argument in height, so getWidth returns that argument. The
         * print constructor stores its width in height and leaves width at -1.
         */
        public int getHeight() {
            return width;
        }

        public int getWidth() {
            return height;
        }

        private enum Type {
            FIXED,
            FIXED_WIDTH
        }

        @Nullable
        public PrintConfig getPrintConfig() {
            return printConfig;
        }

        public BitmapConfig.Type getType() {
            return type;
        }

        public boolean justFlipped() {
            return justFlipped;
        }

        public boolean isBinarized() {
            return binarized;
        }

        public void setFlipped(boolean justFlipped) {
            this.justFlipped = justFlipped;
        }

        // 固定长宽的输出格式
        public BitmapConfig(int height, int width) {
            this.height = height;
            this.width = width;
            this.type = BitmapConfig.Type.FIXED;

            this.justFlipped = false;
            this.printConfig = null;
            this.binarized = false;
        }

        // 打印参数配置的输出格式
        public BitmapConfig(int width, boolean justFlipped, PrintConfig printConfig, boolean binarized) {
            this.height = width;
            this.type = BitmapConfig.Type.FIXED_WIDTH;

            this.justFlipped = justFlipped;
            this.printConfig = printConfig;
            this.binarized = binarized;
        }
    }
}
