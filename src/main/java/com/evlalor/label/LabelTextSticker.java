/*
 * Holds a text label sticker that draws through its own LabelBubbleTextView. Text, font, spacing
 * and style fields are pushed into that view's TextPaint, and the sticker's width and height are
 * derived from measurements of that paint. getWidth uses textWidth, or textWidth times widthScale,
 * and is floored at the width of one square glyph. getHeight lays the text out into lines as a
 * side effect of measuring. Setters that change metrics follow with updateBounds then
 * measureTextView, so bounds and the view's measured size track the new values; draw paints the
 * background, then the clipped text view, through the sticker matrix.
 */
package com.evlalor.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.core.util.FileUtils;
import com.core.util.FontUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.widget.label.LabelBubbleTextView;
import com.evlalor.R;
import com.evlalor.Sticker;
import com.evlalor.StickerUtils;

import java.util.ArrayList;
import java.util.List;

public class LabelTextSticker extends Sticker implements Cloneable {
    private static final String TAG = "VerticalTextSticker";
    private static final String NEW_LINE = "\n";
    // 最小字号
    public static final int MIN_FONT_SIZE = 20;
    // 默认字号
    public static final int DEFAULT_FONT_SIZE = 45;
    // 最大字号
    public static final int MAX_FONT_SIZE = 100;
    // 最小字号
    private final int minFontSize = SizeUtils.dp2px(MIN_FONT_SIZE);
    // 最大字号
    private final int maxFontSize = SizeUtils.dp2px(MAX_FONT_SIZE);

    public static final String DOUBLE_CLICK_HINT = StringUtils.getString(R.string.double_click_compile);

    protected final Context context;
    // 当前活动区域的宽
    private int textWidth;
    // 宽度比例 0 代表无效、可使用width的值
    private float widthScale;
    /**
     * Can become null through setText; layoutHorizontal and layoutVertical turn a null back into
     * an empty string before splitting.
     */
    private String text = "";
    // 字号
    private int fontSize;
    // 字体名称
    private String fontName;
    // 提示语
    private String note;
    // 背景drawable
    protected Drawable backgroundDrawable;
    // 字体样式
    private Typeface typeface;
    // 行距系数
    private float lineSpacing;
    // 字距
    private float charSpacing;
    // 是否是纵向文字 true 竖直方向 false 横向
    private boolean vertical;
    // 是否加粗
    private boolean bold;
    // 是否是斜体
    private boolean italic;
    // 是否有下划线
    private boolean underline;
    // 中划线/删除线
    private boolean strikeThrough;
    // 文字阴影半径大小
    private int shadowRadius;
    // 文字对齐方式
    private int textAlignType = 0;
    // 文字颜色
    private String textColor = "#000000";
    // 是否自适应宽度 true 宽度随文字重新计算
    private boolean autoWidth;
    // 边界
    protected Rect bounds;
    /**
     * Reset together with bounds only in setDrawable, and copied in clone; draw uses bounds, not
     * this.
     */
    protected Rect originalBounds;
    /**
     * Created lazily by getTextView, so the first call to getTextPaint, getWidth or getHeight
     * builds it from the current fields.
     */
    protected LabelBubbleTextView textView;

    /**
     * The typeface is loaded from the file named by fontName when that file exists, and otherwise
     * falls back to the default typeface. The text view is first built by the paint access inside
     * updateTextWidth or getWidth, after fontSize and typeface are set, so it starts with them.
     * textWidth must be computed before the bounds are sized from getWidth and getHeight.
     */
    public LabelTextSticker(@NonNull Context context, int opacity, boolean vertical, String text, boolean bold, boolean italic, boolean underline, boolean strikeThrough, String fontName, int fontSize, boolean autoWidth) {
        this.context = context;
        setOpacity(opacity);
        // 2: text, the type drafts save and restore text stickers by
        setStickerType(2);
        this.vertical = vertical;
        this.text = text;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.strikeThrough = strikeThrough;
        this.autoWidth = autoWidth;
        this.fontName = fontName;
        String fontPath = getFontPath();
        if (FileUtils.isFileExists(fontPath)) {
            this.typeface = Typeface.createFromFile(fontPath);
        } else {
            this.typeface = FontUtils.getDefaultTypeface();
        }
        this.fontSize = fontSize;
        if (backgroundDrawable == null) {
            backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.shape_sticker_empty);
        }
        updateTextWidth(text);
        bounds = new Rect(0, 0, getWidth(), getHeight());
        originalBounds = new Rect(0, 0, getWidth(), getHeight());
    }

    /**
     * Delegates with all style flags off and an empty font name.
     */
    public LabelTextSticker(@NonNull Context context, int opacity, boolean vertical, String text, int fontSize, boolean autoWidth) {
        this(context, opacity, vertical, text, false, false, false, false, "", fontSize, autoWidth);
    }

    /**
     * Greedily cuts one paragraph into rows that fit getWidth() pixels; TextPaint.breakText
     * returns how many leading chars fit. Example: if the width fits 4 chars of "abcdefghij", the
     * rows are "abcd", "efgh", "ij". An empty paragraph yields one empty row.
     */
    private List<String> splitTextByWidth(String s) {
        List<String> res = new ArrayList<>();
        boolean hasBreak = false;
        int width = getWidth();
        while (!hasBreak) {
            int len = s.length();
            int n = getTextPaint().breakText(s.toCharArray(), 0, len, width, null);
            //无需拆分或者拆分个数为0。说明该字体大小时该宽度无法容纳一个字，会导致死循环，直接添加
            if (n == len || n == 0) {
                res.add(s);
                hasBreak = true;
            } else {
                res.add(s.substring(0, n));
                s = s.substring(n);
            }
        }
        return res;
    }

    /**
     * Breaks one paragraph into columns in which each char takes one font height, plus spacing
     * between chars, and a column may not exceed getWidth() pixels. Example: height 40, spacing
     * 10, width 100: the running total is 40, then 90; char 2 makes 140 > 100, so chars 0 and 1
     * form a column and the total restarts at 40. The check i > pos keeps at least one char per
     * column, even when a single char is taller than the width.
     */
    private List<String> splitTextByCharSpacing(String s) {
        List<String> res = new ArrayList<>();
        // 单个字的高度
        int maxHeight = LabelBubbleTextView.getFontHeight(getTextPaint());
        // 最大的宽度就是同等的高度了
        int maxWidth = getWidth();
        // 字距
        float spacing = StickerUtils.getCharSpacingPx(charSpacing);

        int len = s.length();
        // 字的下标
        int pos = 0;
        // 临时高度
        int tempHeight = 0;
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i != 0) {
                // 字距加上 tempHeight
                tempHeight += spacing;
            }
            tempHeight += maxHeight;
            // 字高度超过最大高度了
            if (tempHeight > maxWidth && i > pos) {
                res.add(s.substring(pos, i));
                tempHeight = maxHeight;
                pos = i;
            }
        }
        res.add(s.substring(pos, len));
        return res;
    }

    /**
     * Returns the row count that getHeight multiplies by line height. String.split drops trailing
     * empty strings, so trailing newlines add no rows, while blank lines in the middle still count
     * as rows.
     */
    private int layoutHorizontal() {
        List<String> list = new ArrayList<>();
        if (text == null) {
            text = "";
        }
        String[] split = text.split(NEW_LINE);
        for (String s : split) {
            List<String> strings = splitTextByWidth(s);
            list.addAll(strings);
        }
        getTextView().setDrawTextList(list);
        return list.size();
    }

    /**
     * 布局文字
     *
     * @return 行数
     */
    private int layoutText() {
        // vertical true selects width-wrapped rows and false selects character columns;
        // getLineHeight and updateTextWidth branch on the same flag.
        if (vertical) {
            return layoutHorizontal();
        } else {
            return layoutVertical();
        }
    }

    /**
     * For rows this is the font height; for columns it is the advance of one square glyph, which
     * is the column's thickness.
     */
    private int getLineHeight() {
        int lineHeight;
        if (vertical) {
            lineHeight = LabelBubbleTextView.getFontHeight(getTextPaint());
        } else {
            lineHeight = (int) getTextPaint().measureText("口");
        }
        return lineHeight;
    }


    /**
     * Serves as the minimum width in getWidth and growTextWidth.
     */
    private int getSquareTextSize() {
        return (int) getTextPaint().measureText("口");
    }

    /**
     * Example: textWidth 300 at scale 1.5 gives 450, truncated to int.
     */
    private int getScaledWidth() {
        return (int) (textWidth * widthScale);
    }

    /**
     * Takes the font size number in dp, not pixels: size 45 gives a stroke of about 6.43.
     */
    private float getStrokeWidth(float number) {
        return number / 7.0F;
    }

    private LabelBubbleTextView getTextView() {
        if (textView == null) {
            createTextView();
        }
        return textView;
    }

    /**
     * Uses the same newline handling as layoutHorizontal, but each paragraph becomes one or more
     * character columns.
     */
    private int layoutVertical() {
        List<String> list = new ArrayList<>();
        if (text == null) {
            text = "";
        }
        String[] split = text.split(NEW_LINE);
        for (String s : split) {
            List<String> strings = splitTextByCharSpacing(s);
            list.addAll(strings);
        }
        getTextView().setDrawTextList(list);
        return list.size();
    }

    /**
     * Only updates the paint and fields; setTypeface adds the bound and measure refresh that a
     * metric change needs.
     */
    private void applyTypeface(Typeface typeface, String fontName) {
        getTextPaint().setTypeface(typeface);
        this.fontName = fontName;
        this.typeface = typeface;
    }

    /**
     * Copies the Rects and clears textView so the clone gets its own view and paint. The setters
     * after that call getTextView, so setText builds a fresh view from the copied fields.
     * setTextWidth zeroes widthScale, so setWidthScale must come after it to restore the scale.
     * createTextView then replaces the view once more, and measureTextView sizes that final one.
     */
    @Override
    public LabelTextSticker clone() {
        LabelTextSticker instance = (LabelTextSticker) super.clone();
        instance.originalBounds = new Rect(originalBounds);
        instance.bounds = new Rect(bounds);
        if (FileUtils.isFileExists(this.getFontPath())) {
            instance.typeface = Typeface.createFromFile(this.getFontPath());
        } else {
            instance.typeface = FontUtils.getDefaultTypeface();
        }

        instance.textView = null;
        instance.setText(text);
        instance.setNote(note);
        instance.setCharSpacing(charSpacing);
        instance.setLineSpacing(lineSpacing);
        instance.setTextWidth(textWidth);
        instance.setWidthScale(widthScale);
        instance.updateBounds();
        instance.setShadowRadius(shadowRadius);
        instance.createTextView();
        instance.measureTextView();
        return instance;
    }

    /**
     * Builds a new view and pushes every stored attribute into its paint. The layout params are
     * sized by getWidth and getHeight after the size and stroke are set, but before the style and
     * typeface are applied. The view's flag is the negation of vertical.
     */
    public void createTextView() {
        // init TextView
        this.textView = new LabelBubbleTextView(context, !vertical);
        TextPaint paint = textView.getPaint();
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.black));
        // fontSize is kept in dp and converted to pixels here, as in setFontSize.
        paint.setTextSize(SizeUtils.dp2px(fontSize));
        paint.setStrokeWidth(getStrokeWidth(fontSize));

        textView.setText(text);
        textView.setCharMetrics(charSpacing, StickerUtils.getCharSpacingPx(charSpacing));
        textView.setSpacing(lineSpacing, StickerUtils.getLineSpacingPx(lineSpacing));
        textView.setTextAlignType(textAlignType);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(getWidth(), getHeight());
        textView.setLayoutParams(lp);
        applyStyle(bold, italic, underline, strikeThrough);
        applyTypeface(typeface, fontName);
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public String getNote() {
        return note;
    }

    /**
     * No FontUtils lookup is made when ObjectUtils.isEmpty reports the name empty; null is
     * returned instead.
     */
    public String getFontPath() {
        if (ObjectUtils.isEmpty(fontName)) {
            return null;
        } else {
            return FontUtils.getFontPath(fontName);
        }
    }

    public String getFontName() {
        return fontName;
    }

    public int getTextWidth() {
        return textWidth;
    }

    public TextPaint getTextPaint() {
        return getTextView().getPaint();
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    /**
     * When autoWidth is set, textWidth is recomputed from the text on every call, replacing any
     * width set by gestures. Example: empty text gives textWidth 0, which the floor still raises
     * to one glyph width.
     */
    @Override
    public int getWidth() {
        if (autoWidth) {
            updateTextWidth(getText());
        }
        if (widthScale != 0f) {
            //计算缩放，把width纳入缩放的结果
            return Math.max(getScaledWidth(), getSquareTextSize());
        } else {
            return Math.max(textWidth, getSquareTextSize());
        }
    }

    public String getText() {
        return text;
    }

    /**
     * Reads from the view rather than the field; setTextAlignType and createTextView keep the two
     * equal.
     */
    public int getTextAlignType() {
        return getTextView().getTextAlignType();
    }

    public int getFontSize() {
        return fontSize;
    }

    public float getCharSpacing() {
        return charSpacing;
    }

    /**
     * 更新文本宽度
     *
     * @param text
     */
    public void updateTextWidth(String text) {
        if (ObjectUtils.isEmpty(text)) {
            this.textWidth = 0;
            return;
        }
        // Takes the widest newline-separated line. Rows use the measured text plus 5 dp; columns
        // use the char count times the font height, plus spacing between chars, plus 10 dp.
        // Example: 3 chars, height 40, spacing 10 gives 120 + 20 = 140 px, plus 10 dp.
        String[] split = text.split(NEW_LINE);
        int maxLen = 0;
        for (String s : split) {
            int tempWidth;
            // 取最长的那一行
            if (vertical) {
                tempWidth = (int) getTextPaint().measureText(s);
                tempWidth += SizeUtils.dp2px(5);
            } else {
                //单个字的宽度为字高
                int charWidth = LabelBubbleTextView.getFontHeight(getTextPaint());
                // 首个字不需要计入
                float charSpacingWidth = StickerUtils.getCharSpacingPx(charSpacing) * (s.length() - 1);
                tempWidth = (int) (charWidth * s.length() + charSpacingWidth);
                tempWidth += SizeUtils.dp2px(10);
            }
            maxLen = Math.max(maxLen, tempWidth);
        }
        this.textWidth = maxLen;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isVertical() {
        return vertical;
    }

    public boolean isStrikeThrough() {
        return strikeThrough;
    }

    public boolean isUnderline() {
        return underline;
    }

    /**
     * Also reflows the text, because getHeight calls layoutText, which replaces the view's draw
     * list.
     */
    public void updateBounds() {
        bounds = new Rect(0, 0, getWidth(), getHeight());
    }

    /**
     * Measures the view at exactly getWidth by getHeight, and each of those recomputes the layout.
     */
    public void measureTextView() {
        int w = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY);
        getTextView().measure(w, h);
    }

    /**
     * Runs two save and restore passes under the sticker matrix: the first draws the background
     * over bounds, and the second draws the text view clipped to bounds, so overflowing text is
     * hidden. textColor is parsed from its hex string on every frame.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        Matrix matrix = getMatrix();
        canvas.save();
        canvas.concat(matrix);
        if (backgroundDrawable != null) {
            // 设置边界
            backgroundDrawable.setBounds(bounds);
            backgroundDrawable.draw(canvas);
        }
        canvas.restore();

        // 加上画板
        canvas.save();
        canvas.concat(matrix);
        canvas.clipRect(bounds);

        getTextView().setLabelTextColor(Color.parseColor(textColor));
        getTextView().draw(canvas);
        canvas.restore();

    }

    /**
     * Ignores alpha; opacity is set through setOpacity in the constructor.
     */
    @Override
    @NonNull
    public LabelTextSticker setAlpha(int alpha) {
        // 不处理
        return this;
    }

    /**
     * Clearing a nonzero scale bakes it into textWidth so the box keeps its size: textWidth 200 at
     * scale 1.5 becomes textWidth 300 with scale 0. Bounds are not refreshed here.
     */
    public void setWidthScale(float widthScale) {
        // 取消缩放时保留缩放后的宽度
        if (widthScale == 0f && this.widthScale != 0f) {
            this.textWidth = getScaledWidth();
        }
        this.widthScale = widthScale;
    }

    @Override
    public LabelTextSticker setDrawable(@NonNull Drawable drawable) {
        backgroundDrawable = drawable;
        // 设置其范围
        bounds.set(0, 0, getWidth(), getHeight());
        originalBounds.set(0, 0, getWidth(), getHeight());
        return this;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        getTextView().setSpacing(lineSpacing, StickerUtils.getLineSpacingPx(lineSpacing));
        updateBounds();
        measureTextView();
    }

    /**
     * getTextView ensures a view exists before updateBounds reflows the new text; with autoWidth
     * set, that reflow also recomputes the width.
     */
    public void setText(@Nullable String text) {
        this.text = text;
        getTextView();
        updateBounds();
        getTextView().setText(this.text);
    }

    public void setTextAlignType(int textAlignType) {
        this.textAlignType = textAlignType;
        getTextView().setTextAlignType(textAlignType);
    }

    /**
     * Clamps by comparing pixel conversions against the pixel limits, then stores the size in dp:
     * 10 gives 20, 150 gives 100, and 60 stays 60. Returns the stored value so callers see the
     * clamped size.
     */
    public int setFontSize(int fontSize) {
        int newSize;
        if (isFontTooSmall(fontSize)) {
            newSize = MIN_FONT_SIZE;
        } else if (isFontTooLarge(fontSize)) {
            newSize = MAX_FONT_SIZE;
        } else {
            newSize = fontSize;
        }
        this.fontSize = newSize;
        TextPaint paint = getTextPaint();
        paint.setTextSize(SizeUtils.dp2px(newSize));
        paint.setStrokeWidth(getStrokeWidth(newSize));
        updateBounds();
        measureTextView();
        return this.fontSize;
    }

    /**
     * Italic is faked with a horizontal skew rather than an italic typeface. Underline and
     * strike-through are set both on the paint and as line flags on the view.
     */
    public void applyStyle(boolean bold, boolean italic, boolean underline, boolean strikeThrough) {
        getTextPaint().setFakeBoldText(bold);
        // 手动设置伪斜度-0.25f 表示向右倾斜是缺省值
        getTextPaint().setTextSkewX(italic ? -0.25f : 0.0f);
        getTextPaint().setUnderlineText(underline);
        getTextPaint().setStrikeThruText(strikeThrough);
        getTextView().setDrawMiddleLine(strikeThrough);
        getTextView().setDrawBottomLine(underline);
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.strikeThrough = strikeThrough;
    }

    public void setTypeface(Typeface typeface, String fontName) {
        applyTypeface(typeface, fontName);
        updateBounds();
        measureTextView();
    }

    @Override
    @NonNull
    public Drawable getDrawable() {
        return backgroundDrawable;
    }

    /**
     * Sets an absolute width by zeroing the width and scale, then growing from 0. A value below
     * one square glyph is refused, which leaves textWidth at 0; getWidth still returns the glyph
     * width then.
     */
    public void setTextWidth(int textWidth) {
        this.textWidth = 0;
        this.widthScale = 0f;
        growTextWidth(textWidth);
    }

    // 设置字距
    public void setCharSpacing(float charSpacing) {
        this.charSpacing = charSpacing;
        getTextView().setCharMetrics(charSpacing, StickerUtils.getCharSpacingPx(charSpacing));
        updateBounds();
        measureTextView();
    }

    /**
     * 按照手势改变宽度，结果不能小于一个字的宽度
     *
     * @param grow 要改变的宽度
     * @return 是否改变成功
     */

    public boolean growTextWidth(int grow) {
        // Adds a gesture delta to the unscaled textWidth. Example: with a 45 px glyph, 200 + (-50)
        // = 150 is accepted, while 200 + (-170) = 30 is refused and nothing changes.
        int newValue = textWidth + grow;
        int squareTextSize = getSquareTextSize();
        //缩小了能,不能小于等于字效果右外侧补齐一个字号,防止文字太多拖动改宽度导致文字消失
        if (newValue < squareTextSize) {
            return false;
        }
        //放大总是能放大
        this.textWidth = newValue;
        updateBounds();
        measureTextView();
        return true;
    }

    /**
     * Compares in pixels against the dp limit converted once at construction.
     */
    public boolean isFontTooLarge(int val) {
        return SizeUtils.dp2px(val) > maxFontSize;
    }

    /**
     * Relays the text out on every call and sums the line heights, the gaps between lines and 15
     * dp of padding. Example: 3 lines of height 40 with 8 px spacing give 120 + 16 px plus the
     * padding.
     */
    @Override
    public int getHeight() {
        int lineHeight = getLineHeight();

        int line = layoutText();
        int yPadding = SizeUtils.dp2px(15);
        // Spacing is truncated to int before multiplying, once for each gap.
        int spacingHeight = (line >= 2 ? ((line - 1) * (int) StickerUtils.getLineSpacingPx(lineSpacing)) : 0);
        int linesHeight = lineHeight * line;
        return linesHeight + spacingHeight + yPadding;
    }

    public boolean isFontTooSmall(int val) {
        return SizeUtils.dp2px(val) < minFontSize;
    }
}
