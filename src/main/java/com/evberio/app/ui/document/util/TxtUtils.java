/*
 * Splits a plain-text file into pages sized to the screen and draws each page as a bitmap on
 * request. load reads the file in an Rx chain composed with
 * RxSchedulersHelper.ioToMainTransformer(), detects its encoding, then calls paginate. paginate
 * measures the whole text in an off-screen TextView at pageWidth and fontSize and stores each
 * page's substring in pageTexts. renderPage turns one stored page into a Bitmap and caches it.
 * setPageWidth and updateFontSize redo the split and clear that cache. The shared MutableLiveData
 * receives the full text after load, "" after a re-split, and null for a missing file or a failed
 * load.
 */
package com.evberio.app.ui.document.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Layout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.aspose.words.FileFormatInfo;
import com.aspose.words.FileFormatUtil;
import com.core.rxjava.RxSchedulersHelper;
import com.core.util.CoreUtil;
import com.core.util.FileIOUtils;
import com.core.util.FileUtils;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.evberio.app.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class TxtUtils {
    /**
     * Must be an Activity when renderPage runs, because renderPage casts it to reach the window's
     * decor view.
     */
    private Context context;

    private int viewWidth;
    private int viewHeight;
    /**
     * Set to 1 in the constructor. With 1, renderPage fixes the width and lets the height follow
     * the text; any other value makes it use a fixed viewWidth by viewHeight box.
     */
    private int mode;
    private MutableLiveData<String> liveData;
    private int fontSize;
    private String text;
    private String cleanText;
    private Disposable disposable;
    private int pageWidth;
    private float lineSpacing;


    private String path;
    private boolean fileExists;
    /**
     * Keyed by page index and valid only for the current split, so paginate clears it along with
     * pageTexts.
     */
    private Map<Integer, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Keys run from 0 to n-1 with no gaps, so getPageCount is the page count.
     */
    private Map<Integer, String> pageTexts = new HashMap<>();

    public TxtUtils(Context context, String path, int fontSize, int pageWidth, MutableLiveData<String> liveData) {
        this.context = context;
        this.path = path;
        // Checked once here. Every public entry point then tests this flag instead of the disk.
        this.fileExists = FileUtils.isFileExists(path);
        this.liveData = liveData;
        this.fontSize = fontSize;
        this.pageWidth = pageWidth;

        mode = 1;
        lineSpacing = 2.8f;
    }

    /**
     * Expects text to be non-null, as load guarantees. It rebuilds both maps from scratch.
     */
    private void paginate() {
        pageTexts.clear();
        bitmapCache.clear();

        String text = this.text;
        int pageWidth = this.pageWidth;
        // Page height is half of ScreenUtils.getScreenHeight(); lineCount below is how many lines of this sample
        // fit into it.
        int pageHeight = ScreenUtils.getScreenHeight() / 2;

        // 创建一个TextView用于测量
        TextView measureTextView = new TextView(context);
        // The sample mixes Chinese, Latin letters, a digit, and half-width and full-width
        // punctuation, so one measured line covers each kind of glyph.
        measureTextView.setText("测5aT,.，。！!");
        applyTextSize(measureTextView, fontSize);

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(pageWidth, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measureTextView.measure(widthMeasureSpec, heightMeasureSpec);
        // Example: pageHeight 1000, line height 40 and measured height 50 give (40+50)/2 = 45, so
        // 1000/45 = 22 lines. Integer division drops any leftover height.
        int lineCount = pageHeight / ((measureTextView.getLineHeight() + measureTextView.getMeasuredHeight()) / 2);
        // 创建实际测量用的TextView
        TextView textView = new TextView(context);
        applyTextSize(textView, fontSize);
        textView.setText(text);

        // An exact width with unspecified height yields the complete wrapped layout, whose line
        // ends decide the page boundaries.
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = textView.getLayout();

        StringBuilder pageContent = new StringBuilder();
        int startOffset = 0;
        int pageIndex = 0;

        boolean hasMoreText = true;
        while (hasMoreText) {
            for (int i = lineCount; i > 0; i--) {
                int endLine = pageIndex * lineCount + i - 1;
                int lastLine = layout.getLineCount() - 1;
                // 超出最后一行时截到末行，并结束分页
                if (endLine >= lastLine) {
                    endLine = lastLine;
                    hasMoreText = false;
                }
                int endOffset = layout.getLineEnd(endLine);
                // An offset of 0 means no characters precede that line end. For empty text every
                // try gives 0, so the loop stops and a single empty page 0 is stored.
                if (endOffset != 0) {
                    // 获取当前页的文本内容
                    pageContent.append(text.substring(startOffset, endOffset));
                    startOffset = endOffset;
                    break;
                }
                hasMoreText = false;
            }
            // A page is stored even when its content is empty.
            pageTexts.put(pageIndex, pageContent.toString());
            pageIndex++;
            pageContent.setLength(0);
        }
    }

    private void applyTextSize(TextView textView, int fontSize) {
        // COMPLEX_UNIT_PX makes fontSize raw pixels, so system font scaling does not change the
        // page split.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    public void setPageWidth(int pageWidth) {
        if (!fileExists) {
            liveData.postValue(null);
            return;
        }
        // An unchanged width returns without re-splitting and without posting anything.
        if (this.pageWidth == pageWidth)
            return;
        this.pageWidth = pageWidth;
        paginate();
        // The empty string signals "re-paginated". It stays distinct from null (failure) and from
        // the full text posted by load.
        liveData.postValue("");
    }

    /**
     * Unlike setPageWidth, this always re-splits, even when the size is unchanged.
     */
    public void updateFontSize(int fontSize) {
        if (!fileExists) {
            liveData.postValue(null);
            return;
        }
        bitmapCache.clear();
        this.fontSize = fontSize;
        paginate();
        liveData.postValue("");
    }

    public Disposable getDisposable() {
        return disposable;
    }

    public String getText() {
        return text;
    }

    public Bitmap renderPage(int pageIndex, @NotNull BitmapConfig bitmapConfig) {
        Bitmap bmp = bitmapCache.get(pageIndex);
        if (bmp != null) {
            return bmp;
        }
        // An index outside the current split returns null.
        String pageText = pageTexts.get(pageIndex);
        if (pageText == null) {
            return null;
        }
        // The decor view is passed only for layout parameters. With attachToRoot false the view is
        // never shown and exists just to be drawn.
        final EditText selectionResultView = (EditText) LayoutInflater
                .from(context)
                .inflate(
                        R.layout.view_text_print_land,
                        (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView(),
                        false
                );
        selectionResultView.setTextColor(Color.BLACK);
        applyTextSize(selectionResultView, fontSize);
        selectionResultView.setText(pageText);

        int width = pageWidth;
        int widthMeasureSpec;
        int heightMeasureSpec;
        if (mode == 1) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        } else {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY);
        }
        // Layout must follow measure so the view has bounds. The capture then draws it at exactly
        // the measured size.
        selectionResultView.measure(widthMeasureSpec,heightMeasureSpec);
        selectionResultView.layout(0, 0, selectionResultView.getMeasuredWidth(), selectionResultView.getMeasuredHeight());
        bmp = CoreUtil.BitmapUtil.captureViewWithConfig(selectionResultView, Bitmap.Config.ARGB_8888);
        // The bitmap stays cached until the next paginate, one per page index.
        bitmapCache.put(pageIndex, bmp);
        return bmp;
    }

    public int getPageCount() {
        return pageTexts.keySet().size();
    }

    public int getFontSize() {
        return fontSize;
    }

    /**
     * Only stores the value. Pages and cached bitmaps keep the old size until paginate runs again,
     * via load, updateFontSize or a changed page width.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void load() {
        // The disposable is kept so callers can cancel through getDisposable. Any exception thrown
        // in the chain reaches the error consumer, which posts null.
        disposable = Observable.just(1).map(integer -> {
                    if (!fileExists) {
                        liveData.postValue(null);
                        return 1;
                    }
                    FileFormatInfo fileFormatInfo = FileFormatUtil.detectFileFormat(path);
                    // Falls back to GBK when no encoding is detected.
                    String charSet = ObjectUtils.isEmpty(fileFormatInfo.getEncoding())
                            ? "GBK"
                            : fileFormatInfo.getEncoding().name();

                    text = FileIOUtils.readFileToString(path, charSet);
                    // A null read is treated as empty text, which paginates to one empty page.
                    if (null == text) {
                        text = "";
                    }
                    cleanText = text.replaceAll("\r", "").replaceAll("\n", "");
                    paginate();
                    // Posted after paginate, so observers already see the final page count.
                    liveData.postValue(text);
                    return 1;
                }
        ).compose(RxSchedulersHelper.ioToMainTransformer())
                .subscribe(i -> {
                }, throwable -> liveData.postValue(null));
    }

    /**
     * Wraps a single enabled flag, fixed at construction.
     */
    public static class BitmapConfig {
        private boolean enabled;

        public BitmapConfig(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean getEnabled() {
            return enabled;
        }
    }
}
