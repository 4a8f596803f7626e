/*
 * Reflows note text into fixed-size landscape pages and renders those pages for printing.
 * paginateNoteText joins all page text, measures it in an off-screen EditText with the chosen font
 * and redistributes it maxLine lines per page. splitOverflowPage instead pushes the lines beyond
 * maxLine on one page onto the following pages, recursing until a page fits. renderNotePages draws
 * each adapter item into a bitmap, rotates it 90 degrees and saves it, and openPrintPreview passes
 * those paths to the print preview route. The remaining helpers convert widths between units and
 * estimate lines per page.
 */
package com.evberio.app.ui.note.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.core.base.CoreApplication;
import com.core.bean.FeedPicBean;
import com.core.bean.FontBean;
import com.core.constants.CoreConstants;
import com.core.util.CoreJsonUtil;
import com.core.util.FileUtils;
import com.core.util.ImageUtils;
import com.core.util.LogUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.widget.font.TxtTypefaceAdapter;
import com.printer.PrinterConstants;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.ui.note.adapter.NoteLandscapeAdapter;
import com.evberio.app.ui.note.bean.NoteLandscapeBean;
import com.evberio.app.ui.print.bean.DraftsBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NoteUtils {

    /**
     * A page is dropped only if it has no text, no stickers and neither frame. If every page is
     * dropped, one blank page is added back so the list never ends up empty.
     */
    private static void removeEmptyNote(List<NoteLandscapeBean> textList) {
        Iterator<NoteLandscapeBean> iterator = textList.iterator();
        while (iterator.hasNext()) {
            NoteLandscapeBean noteBean = iterator.next();
            if (StringUtils.isEmpty(noteBean.getNoteContent()) &&
                    ObjectUtils.isEmpty(noteBean.getNoteStickers()) &&
                    ObjectUtils.isNull(noteBean.getLeftFrameBean()) &&
                    ObjectUtils.isNull(noteBean.getRightFrameBean())) {
                iterator.remove();
            }
        }

        if (ObjectUtils.isEmpty(textList)) {
            textList.add(new NoteLandscapeBean());
        }
    }

    public static void paginateNoteText(ViewGroup pagerView, List<NoteLandscapeBean> textList,
                                  int width, int height,
                                  int maxLine, FontBean fontBean) {
        // The EditText is inflated without being attached to pagerView and is used only to measure
        // line breaks.
        EditText layoutEditText = (EditText) LayoutInflater.from(pagerView.getContext())
                .inflate(R.layout.view_text_print_land, pagerView, false);

        layoutEditText.setTextColor(Color.BLACK);
        layoutEditText.setTextSize(fontBean.getTextSize());

        // The default font URL selects Typeface.DEFAULT. Any other font is looked up by file name
        // under the fonts folder, and if that file is missing the layout's own typeface is kept.
        String selectedFont = fontBean.getSelectedFontUrl();
        if (selectedFont.equals(TxtTypefaceAdapter.DEFAULT_FONT_URL)) {
            layoutEditText.setTypeface(Typeface.DEFAULT);
        } else {
            String fontPath = CoreConstants.Path.FONTS + FileUtils.getFileName(selectedFont);
            if (FileUtils.exists(fontPath)) {
                layoutEditText.setTypeface(Typeface.createFromFile(fontPath));
            }
        }

        // All page text is joined and every page's text is cleared. Stickers and frames stay on
        // their pages while the text reflows from page 0.
        StringBuilder textContent = new StringBuilder();
        for (NoteLandscapeBean item : textList) {
            textContent.append(item.getNoteContent());
            item.setNoteContent("");
        }

        layoutEditText.setText(textContent.toString().trim());

        // Measuring at exactly the page width and height and then laying out makes getLayout and
        // getLineCount reflect the line breaks at that width.
        layoutEditText.layout(0, 0, width, height);
        layoutEditText.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        layoutEditText.layout(0, 0, layoutEditText.getMeasuredWidth(), layoutEditText.getMeasuredHeight());

        Layout layout = layoutEditText.getLayout();
        String content = layoutEditText.getText().toString();

        int lineCounts = layoutEditText.getLineCount();

        // When everything fits, page 0 gets all the text. The other pages were already cleared, so
        // they are removed unless they hold stickers or frames.
        if (lineCounts <= maxLine) {//如果行数小于等于最大行数，则直接保存一页，并且退出
            textList.get(0).setNoteContent(content);

            removeEmptyNote(textList);
            return;
        }

        List<String> lineStrings = new ArrayList<>();
        // getLineEnd returns an exclusive end offset, so the slices are contiguous and joining
        // them reproduces the whole content.
        for (int i = 0, startIndex = 0; i < lineCounts; i++) {
            int endIndex = layout.getLineEnd(i);
            lineStrings.add(content.substring(startIndex, endIndex));
            startIndex = endIndex;
        }

        int lineSize = lineStrings.size();
        LogUtils.info("行数：" + lineSize);
        // Ceiling division: 25 lines with maxLine 10 gives (25 + 9) / 10 = 3 pages, holding 10, 10
        // and 5 lines.
        int pageSize = (lineSize + maxLine - 1) / maxLine;

        StringBuilder pageText = new StringBuilder();
        for (int i = 0; i < pageSize; i++) {
            int sIndex = i * maxLine;
            int eIndex = ((i + 1) * maxLine) >= lineSize ? lineSize : ((i + 1) * maxLine);
            for (int j = sIndex; j < eIndex; j++) {
                pageText.append(lineStrings.get(j));
            }
            // Existing pages are reused in order, and new pages are appended when the text needs
            // more than the list holds.
            if (i < textList.size()) {
                textList.get(i).setNoteContent(pageText.toString());
            } else {
                NoteLandscapeBean item = new NoteLandscapeBean();
                item.setNoteContent(pageText.toString());
                textList.add(item);
            }
            pageText.delete(0, pageText.length());
        }

        removeEmptyNote(textList);
    }

    /**
     * 处理溢出行，可能会往后生成多页
     */
    public static boolean splitOverflowPage(ViewGroup pagerView, List<NoteLandscapeBean> textList,
                                     int position, int width, int height, int maxLine, FontBean fontBean) {
        // Returns false when the page at position fits in maxLine lines. Otherwise it keeps the
        // first maxLine lines there, prepends the rest to the next page (creating one if needed)
        // and recurses on that page, so overflow cascades until a page fits. position must be a
        // valid index.
        LayoutInflater inflate = LayoutInflater.from(pagerView.getContext());
        EditText layoutView = (EditText) inflate.inflate(R.layout.view_text_print_land, pagerView, false);
        layoutView.setTextColor(Color.BLACK);
        layoutView.setTextSize(fontBean.getTextSize());

        String currentSelectedFont = fontBean.getSelectedFontUrl();
        if (currentSelectedFont.equals(TxtTypefaceAdapter.DEFAULT_FONT_URL)) {
            layoutView.setTypeface(Typeface.DEFAULT);
        } else {
            String fontPath = CoreConstants.Path.FONTS + FileUtils.getFileName(currentSelectedFont);
            if (FileUtils.exists(fontPath)) {
                layoutView.setTypeface(Typeface.createFromFile(fontPath));
            }
        }

        layoutView.setText(textList.get(position).getNoteContent());

        layoutView.layout(0, 0, width, height);
        layoutView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        layoutView.layout(0, 0, layoutView.getMeasuredWidth(), layoutView.getMeasuredHeight());

        Layout layout = layoutView.getLayout();
        String content = layoutView.getText().toString();

        int lineCounts = layoutView.getLineCount();

        if (lineCounts <= maxLine) {//如果行数小于等于最大行数，说明没有对于多的行数
            return false;
        }

        List<String> lineStrings = new ArrayList<>();
        for (int i = 0, startIndex = 0; i < lineCounts; i++) {
            int endIndex = layout.getLineEnd(i);
            lineStrings.add(content.substring(startIndex, endIndex));
            startIndex = endIndex;
        }

        int lineSize = lineStrings.size();
        StringBuilder pageText = new StringBuilder();
        StringBuilder overflowText = new StringBuilder();

        for (int i = 0; i < lineSize; i++) {
            if (i < maxLine) {//将原来的页保留
                pageText.append(lineStrings.get(i));
            } else {
                overflowText.append(lineStrings.get(i));
            }
        }

        textList.get(position).setNoteContent(pageText.toString());
        position++;
        if (position < textList.size()) {
            // The overflow is placed before the next page's own text so reading order is kept.
            textList.get(position)
                    .setNoteContent(overflowText.toString() + textList.get(position).getNoteContent());
        } else {
            NoteLandscapeBean item = new NoteLandscapeBean();
            item.setNoteContent(overflowText.toString());
            textList.add(item);
        }

        // The recursive result is ignored; true only reports that this page overflowed.
        splitOverflowPage(pagerView, textList, position, width, height, maxLine, fontBean);

        return true;
    }

    /**
     * Multiplies by 10. fromPrinterUnits divides by 10 with truncation, so 25 becomes 2 and
     * converts back as 20.
     */
    public static int toPrinterUnits(int width) {
        return width * 10;
    }

    //获取基准宽度
    public static int getBasePageWidth() {
        return SizeUtils.dp2px(260.0F);
    }

    //将基准的宽转换成通用打印宽
    public static int scaleToPrinterWidth(int width) {
        // The width is first divided by the printer's point scale, then mapped from the paper's
        // pixel width onto the 260dp base width. For example, with base 780, scale 1 and a 384px
        // paper, an input of 384 gives 780 * 384 / 384 = 780. Multiplying before dividing keeps
        // integer truncation to a single step.
        int basePageWidth = getBasePageWidth();
        PrinterConstants.PrinterType printerType = PrinterUtils.getPrinterType(PrinterUtils.getSelectedPrinter().getType());
        PrintConfig printConfig = new PrintConfig();
        int realPageWidth = printConfig.getPaperBean().getPaperWidthPx();
        int realWidth = (int) (width / printerType.getPointScale());
        realWidth = basePageWidth * realWidth / realPageWidth;
        return realWidth;
    }

    public static List<String> renderNotePages(RecyclerView recyclerView, int pageWidth,
                                               int pageHeight,
                                               List<NoteLandscapeBean> noteList) {
        // With no adapter, an empty list is returned. noteList must hold at least as many entries
        // as the adapter has items.
        NoteLandscapeAdapter adapter = (NoteLandscapeAdapter) recyclerView.getAdapter();
        List<String> resultList = new ArrayList<>();
        if (adapter != null) {
            int itemCount = adapter.getItemCount();

            for (int i = 0; i < itemCount; i++) {
                //处理边框后的宽度
                FeedPicBean frameBean = noteList.get(i).getLeftFrameBean();
                int width = pageWidth;
                if (ObjectUtils.isNotNull(frameBean) &&
                        StringUtils.isNotEmpty(frameBean.getPic())) {
                    // A left frame with a picture widens the bitmap by 16dp plus twice the frame
                    // width. For example, at density 3, pageWidth 780 and frame width 30 give 780
                    // + 48 + 60 = 888.
                    width = width + SizeUtils.dp2px(16.0F) + frameBean.getWidth() * 2;
                }

                Bitmap bitmap = Bitmap.createBitmap(width, pageHeight, Bitmap.Config.RGB_565);

                int viewType = adapter.getItemViewType(i);

                // A new holder is created and bound for each page, independent of the
                // RecyclerView's own on-screen views.
                NoteLandscapeAdapter.ViewHolder holder = adapter.createViewHolder(recyclerView, viewType);

                adapter.onBindViewHolder(holder, i);
                // Editing mode is on only while the item is measured and drawn, and is switched
                // back off afterwards.
                holder.setEditing(true);

                // 测量和布局 Item
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // The height is forced to pageHeight whatever the unspecified measure produced, so
                // every bitmap is the same height.
                holder.itemView.layout(0, 0, width, pageHeight);

                Canvas canvas = new Canvas(bitmap);
                // The white fill gives the RGB_565 bitmap, which has no alpha, a known background
                // before the item is drawn.
                canvas.drawColor(ContextCompat.getColor(recyclerView.getContext(), android.R.color.white));
                holder.itemView.draw(canvas);

                holder.setEditing(false);
                // After the 90 degree rotation the saved image is pageHeight wide and the page
                // width tall.
                bitmap = ImageUtils.rotate(bitmap, 90, 0.0F, 0.0F);
                String path = ImageUtils.saveBitmap(bitmap);

                resultList.add(path);
            }

        }
        return resultList;
    }

    public static int fromPrinterUnits(int width) {
        return width / 10;
    }


    /**
     * @return 每页可容纳的行数，至少为 1
     */
    public static int calculateLinesPerPage(int pageWidth, int fontSize, String selectedFont) {
        // A sample mixing CJK, Latin, digits and both full- and half-width punctuation is measured
        // so the line height covers the tallest glyphs of the chosen font.
        TextView textView = new TextView(CoreApplication.getAppContext());
        textView.setTextSize(fontSize);
        textView.setText("测5aT,.，。！!");

        if (selectedFont.equals(TxtTypefaceAdapter.DEFAULT_FONT_URL)) {
            textView.setTypeface(Typeface.DEFAULT);
        } else {
            String fontPath = CoreConstants.Path.FONTS + FileUtils.getFileName(selectedFont);
            if (FileUtils.exists(fontPath)) {
                textView.setTypeface(Typeface.createFromFile(fontPath));
            }
        }

        textView.measure(View.MeasureSpec.makeMeasureSpec(pageWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int lineHeight = Math.max(textView.getLineHeight(), textView.getMeasuredHeight());

        // The base page width less 10px, not pageWidth, is divided by the line height. For
        // example, a base of 780 and a line height of 60 gives 770 / 60 = 12 lines, and a result
        // of 0 becomes 1.
        int baseNoteWidth = getBasePageWidth() - 10;
        int lines = baseNoteWidth / lineHeight;

        return lines == 0 ? 1 : lines;
    }

    /**
     * paths is cast to ArrayList, so passing any other List type throws ClassCastException.
     */
    public static void openPrintPreview(List<String> paths, DraftsBean draftsBean) {
        PrintConfig config = new PrintConfig();
        config.setPictureFrom(PrintConfig.PictureFrom.TEXT_LAND);
        config.setPrintModel(1);
        config.setDensityLevel(PrintConfig.DensityLevel.MEDIUM);
        Router.createPostcard("/app/common_print_preview")
                .withParcelable("print_config", config)
                .withStringArrayList("paths", (ArrayList<String>) paths)
                .withString("draft", CoreJsonUtil.toJson(draftsBean))
                .navigation();
    }

    public interface PAGE_WIDTH {
        int UNSET = -1;
        int SMALL = 11;
        int MEDIUM = 15;
        int LARGE = 18;
        int XLARGE = 21;
        int XXLARGE=42;
    }
}
