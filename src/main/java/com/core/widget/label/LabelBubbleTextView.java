/*
 * A text view that ignores TextView's own layout and draws the strings of drawTextList itself, one
 * row per string, either plainly or with each glyph turned a quarter turn counterclockwise.
 * Callers supply the rows, spacing, alignment and colour through the setters. onMeasure sizes the
 * view from those rows and the padding. onDraw recomputes charHeight and charWidth from the paint
 * before calling the horizontal or vertical drawing path. Only setLabelTextColor invalidates, so
 * after changing rows, spacing or alignment the caller must request layout or a redraw.
 */
package com.core.widget.label;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.core.R;
import com.core.util.ColorUtils;
import com.core.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class LabelBubbleTextView extends AppCompatTextView {

	/**
	 * Reference glyph: its measured width becomes charWidth in onDraw and the row height in
	 * vertical mode in onMeasure.
	 */
	public static final String MEASURE_CHAR = "口";

    String tag = "LabelBubbleTextView";

    private boolean verticalMode = false;

    /**
     * columnSpace is used as the gap between rows in both modes, while rowSpace is only stored and
     * returned.
     */
    private float rowSpace;
    private float columnSpace;
    // 每行的高度
    private float charHeight;
    // 一个字符长度，中文为单位的宽度
    private float charWidth;
    private float charMetric;
    /**
     * Extra offset per UTF-16 index along a vertical row; getStartOffset subtracts it from the
     * available width.
     */
    private float charSpacing;
    /**
     * Holds one of the TEXT_ALIGN_TYPE values; 0 is ALIGN_CENTER, and any unknown value draws at
     * offset 0.
     */
    private int textAlignType;
    private int labelTextColor;
    private final int defaultTextColor;
    private List<String> drawTextList;
    private boolean drawBottomLine;
    private boolean drawMiddleLine;
    private boolean verticallyCentered = true;

	public LabelBubbleTextView(Context context, boolean vertical) {
		// The chained constructor resets verticalMode to false, so the flag has to be assigned
		// after this call.
		this(context, null, -1);
        verticalMode = vertical;
	}

    public LabelBubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

	public LabelBubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        defaultTextColor = ColorUtils.getColor(R.color.black);
        labelTextColor = defaultTextColor;
        drawTextList = new ArrayList<>();
		this.verticalMode = false;
        textAlignType = 0;
        init();
	}

    private void init() {
    }

    public void setVerticalMode(boolean verticalMode) {
        this.verticalMode = verticalMode;
    }

    public boolean isVerticalMode() {
        return verticalMode;
    }

    public void setSpacing(float rowSpace, float columnSpace) {
        this.rowSpace = rowSpace;
        this.columnSpace = columnSpace;
    }

    /**
     * Call after the mode and text size are set, since both are read here. Horizontal mode turns
     * charMetric into letter spacing, while vertical mode clears it because drawVerticalText
     * applies charSpacing itself.
     */
    public void setCharMetrics(float charMetric, float charSpacing) {
        this.charMetric = charMetric;
        this.charSpacing = charSpacing;
        setLetterSpacing(isVerticalMode() ? 0 : calcLetterSpacing(charMetric));
    }

    public float getCharHeight() {
        return charHeight;
    }

    /**
     * Counts rows of drawTextList rather than TextView layout lines; the centering maths in both
     * drawing paths relies on this.
     */
    @Override
    public int getLineCount() {
        return drawTextList.size();
    }

    public float getRowSpace() {
        return rowSpace;
    }

    public int getTextAlignType() {
        return textAlignType;
    }

    /**
     * With a measured width of 200, textLen 4, charSpacing 5 and baseHeight 30, m is 180, so
     * centre gives 30, right gives 60, and left or unknown gives 0.
     */
    private float getStartOffset(int textLen, float baseHeight) {
        int m = getMeasuredWidth() - (int) (textLen * charSpacing);
        switch (textAlignType) {
            case TEXT_ALIGN_TYPE.ALIGN_CENTER:
                return (m - textLen * baseHeight) / 2;
            case TEXT_ALIGN_TYPE.ALIGN_RIGHT:
                return m - textLen * baseHeight;
        }
        return 0;
    }

    /**
     * True when the code point's Unicode block is one of the listed Han, Hangul, kana or half- and
     * full-width form blocks.
     */
    private static boolean isCjkCharacter(int codePoint) {
        final Character.UnicodeBlock block = Character.UnicodeBlock.of(codePoint);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.HANGUL_SYLLABLES
                || block == Character.UnicodeBlock.HANGUL_JAMO
                || block == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO
                || block == Character.UnicodeBlock.HIRAGANA
                || block == Character.UnicodeBlock.KATAKANA
                || block == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS;
    }

    private boolean isAsciiChar(char c) {
        return c < 0x80;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only the rows of drawTextList appear, and charHeight and
        // charWidth are refreshed each frame before either path reads them.
        Paint paint = getPaint();
        paint.setColor(labelTextColor);
        charHeight = getFontHeight(paint);
        charWidth = paint.measureText(MEASURE_CHAR);
        if (isVerticalMode()) {
            drawVerticalList(canvas);
        } else {
            drawHorizontalText(canvas);
        }
    }

    private void drawHorizontalText(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(labelTextColor);
        paint.setAntiAlias(false);
        paint.setFilterBitmap(false);
        paint.setDither(false);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Descent cancels, leaving minus ascent plus top padding as the first baseline; with
        // ascent -28 the baseline sits 28 px below the padding.
        float y = fontMetricsInt.descent - fontMetricsInt.ascent - fontMetricsInt.descent + getPaddingTop();
        if (verticallyCentered) {
            int lineNum = getLineCount();
            // Adds half the unused height: a height of 100, two rows of 35 and a gap of 10 give
            // 10.
            y += ((getMeasuredHeight() - charHeight * lineNum - columnSpace * (lineNum - 1)) / 2);
        }

        int width = getMeasuredWidth();
        for (String text : drawTextList) {
            // drawTextLine returns y unchanged, so the row step comes only from the next line.
            y = drawTextLine(canvas, paint, y, width, text);
            y += charHeight + columnSpace;
        }
    }

    private float drawTextLine(Canvas canvas, TextPaint paint, float y, int width, String text) {
        // Alignment uses the full measured width and ignores horizontal padding.
        float x = getAlignOffset(width, text, paint);
        canvas.drawText(text, x, y, paint);
        return y;
    }

    private float drawVerticalText(Canvas canvas, Paint paint, String text, float startYOffset) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        char[] chars = text.toCharArray();
        canvas.save();
        float startXOffset = getPaddingLeft();
        // The loop steps by code point, so a surrogate pair is drawn as one glyph with len 2.
        for (int i = 0; i < chars.length; i += Character.charCount(Character.codePointAt(chars, i))) {
            int saveCount = canvas.save();
            int len = Character.charCount(Character.codePointAt(chars, i));
            // 整体旋转
            canvas.rotate(-90, startXOffset, startYOffset);
            // Starting charWidth before the pivot places the upward-running glyph in the band that
            // begins at startYOffset.
            float originX = startXOffset - charWidth;
            if (isAsciiChar(chars[i])) {
                // ASCII glyphs are shifted a quarter of charWidth along the rotated baseline.
                originX += charWidth / 4;
            }
            if (verticallyCentered) {
                int lineNum = getLineCount();
                // Vertical rows are charWidth tall, matching onMeasure, so half the spare height
                // is taken off originX to centre the block.
                originX -= ((getMeasuredHeight() - charWidth * lineNum - columnSpace * (lineNum - 1)) / 2);
            }
            float originY = startYOffset
                    + fontMetricsInt.descent - fontMetricsInt.ascent - fontMetricsInt.descent + getStartOffset(chars.length, charHeight);
            // i is a UTF-16 index, so after a surrogate pair the spacing steps by two.
            float y = originY + i * charSpacing;
            canvas.drawText(chars, i, len, originX, y, paint);
            canvas.restoreToCount(saveCount);
            // Each code point takes charHeight across the screen, matching the row length in
            // onMeasure.
            startXOffset += charHeight;
        }
        canvas.restore();
        // Returned unchanged; drawVerticalList adds the row step.
        return startYOffset;
    }

    private void drawVerticalList(Canvas canvas) {
        float startYOffset = getPaddingTop();
        Paint paint = getPaint();
        paint.setAntiAlias(false);
        paint.setFilterBitmap(false);
        paint.setDither(false);
        paint.setColor(labelTextColor);
        for (String text : drawTextList) {
            startYOffset = drawVerticalText(canvas, paint, text, startYOffset);
            startYOffset = startYOffset + (charWidth + columnSpace);
        }
    }

    public static int getFontHeight(Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Ascent is negative, so ascent -28 and descent 7 give 35.
        return fm.descent - fm.ascent;
    }

    @SuppressLint("DrawAllocation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first, and its result is then replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measureWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The content size is the padding plus the rows in drawTextList. Without an exact spec,
        // that size is used, capped by an AT_MOST limit.
        Paint paint = getPaint();
        // In vertical mode the axes swap: a row is one reference glyph tall, and each code point
        // takes a font height along the row.
        float rowHeight = isVerticalMode() ? paint.measureText(MEASURE_CHAR) : getFontHeight(paint);
        float rowLength = 0;
        for (String text : drawTextList) {
            // For example, in vertical mode the rows "abc" and "ab" with a font height of 35 give
            // a length of 105.
            rowLength = Math.max(rowLength, isVerticalMode()
                    ? text.codePointCount(0, text.length()) * (float) getFontHeight(paint)
                    : paint.measureText(text));
        }
        int lines = drawTextList.size();
        float width = getPaddingLeft() + getPaddingRight() + rowLength;
        float height = getPaddingTop() + getPaddingBottom()
                + (lines > 0 ? rowHeight * lines + columnSpace * (lines - 1) : 0);
        if (measureHeightMode == MeasureSpec.EXACTLY) {
            height = measureHeightSize;
        } else if (measureHeightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, measureHeightSize);
        }
        if (measureWidthMode == MeasureSpec.EXACTLY) {
            width = measureWidthSize;
        } else if (measureWidthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, measureWidthSize);
        }
        setMeasuredDimension((int) Math.ceil(width), (int) Math.ceil(height));
    }

    private float getAlignOffset(int width, String text, Paint paint) {
        int alignType = textAlignType;
        switch (alignType) {
            case LabelBubbleTextView.TEXT_ALIGN_TYPE.ALIGN_CENTER:
                // With a width of 200 and a 120 px text, centre gives 40 and right gives 80.
                return (width - paint.measureText(text)) / 2;
            case LabelBubbleTextView.TEXT_ALIGN_TYPE.ALIGN_LEFT:
                return 0;
            case LabelBubbleTextView.TEXT_ALIGN_TYPE.ALIGN_RIGHT:
                return width - paint.measureText(text);
        }
        return 0;
    }

    public void setDrawBottomLine(boolean drawBottomLine) {
        this.drawBottomLine = drawBottomLine;
    }

    public void setDrawMiddleLine(boolean drawMiddleLine) {
        this.drawMiddleLine = drawMiddleLine;
    }

    public void setTextAlignType(int textAlignType) {
        this.textAlignType = textAlignType;
    }

    private float calcLetterSpacing(float metric) {
        // setLetterSpacing takes ems: a metric of 8 with a 16 sp text size gives 0.25.
        return metric / SizeUtils.px2sp(getTextSize()) / 2;
    }

    public void setDrawTextList(List<String> drawTextList) {
        // The list is kept by reference and must not be null, because getLineCount and both
        // drawing paths read it.
        this.drawTextList = drawTextList;
    }

    public void setLabelTextColor(int labelTextColor) {
        // The colour is applied to the paint in onDraw, so the invalidate is what makes the change
        // show.
        this.labelTextColor = labelTextColor;
        invalidate();
    }

	public interface TEXT_ALIGN_TYPE {
		int ALIGN_CENTER = 0;
		int ALIGN_LEFT = 1;
		int ALIGN_RIGHT = 2;
	}
}
