/*
 * A text sticker inside a bubble picture. setDrawable fixes the sticker's size from the picture
 * and sets the text area inside it. resizeText then fits the text, or the hint when the text is
 * empty, into a StaticLayout. draw paints the picture, flipped if needed, and then the layout,
 * centred vertically in the area and never mirrored. setText, setHintText, setTextAlign and
 * setTypeface only store their values, so resizeText or refresh must run afterwards for them to
 * show.
 */
package com.evlalor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.NonNull;

import com.core.util.SizeUtils;

import java.util.Locale;

/**
 * Text written inside a bubble picture. The text area is a rectangle of the picture in its own
 * pixels; resizeText picks the largest text size whose wrapped lines fit that area. With no text
 * the hint is drawn in grey, except in preview and while the view is captured.
 */
public class TextSticker extends Sticker {
    /**
     * The layout and draw share this one paint; its text size stays at whatever resizeText last
     * picked.
     */
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final Rect realBounds = new Rect();
    private final Rect textRect = new Rect();
    /**
     * The sp values are converted to pixels once, when the sticker is built.
     */
    private final float maxTextSize = SizeUtils.sp2px(32);
    private final float minTextSize = SizeUtils.sp2px(6);
    private Drawable drawable;
    /**
     * The layout stays null until resizeText runs with a non-empty area, and draw skips the text
     * while it is null.
     */
    private StaticLayout staticLayout;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private String text = "";
    private String hintText = "";
    private boolean previewMode;
    private boolean capturing;

    public TextSticker() {
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(maxTextSize);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        if (drawable != null) {
            // The nested save limits the flip to the picture, so the text is never mirrored.
            canvas.save();
            applyFlip(canvas);
            drawable.setBounds(realBounds);
            drawable.draw(canvas);
            canvas.restore();
        }
        // Preview and capture hide the placeholder hint, while real text is always drawn.
        if (staticLayout != null && !(isHintShown() && (previewMode || capturing))) {
            // setColor also resets alpha, so the alpha from setAlpha is saved and put back.
            int alpha = textPaint.getAlpha();
            textPaint.setColor(isHintShown() ? Color.GRAY : Color.BLACK);
            textPaint.setAlpha(alpha);
            // Text is centred vertically: with an area 200 high and a layout 120 high, drawing
            // starts 40 below the area's top. If the layout is taller than the area, the offset
            // goes negative and the text spills above and below.
            canvas.translate(textRect.left, textRect.top + (textRect.height() - staticLayout.getHeight()) / 2f);
            staticLayout.draw(canvas);
        }
        canvas.restore();
    }

    private boolean isHintShown() {
        return text == null || text.isEmpty();
    }

    private StaticLayout buildLayout(String s, int width) {
        // A spacing multiplier of 1, no added spacing and no padding make the height just the sum
        // of the line heights.
        return new StaticLayout(s, textPaint, width, alignment, 1f, 0f, false);
    }

    /**
     * Shrinks the text from the largest size one step at a time until the wrapped lines fit the
     * text area, stopping at the smallest size.
     */
    public TextSticker resizeText() {
        int width = textRect.width();
        int height = textRect.height();
        // An empty area, as before setDrawable, drops the layout, so no text is drawn.
        if (width <= 0 || height <= 0) {
            staticLayout = null;
            return this;
        }
        // When the text is empty, the hint is what gets fitted.
        String s = isHintShown() ? hintText : text;
        float size = maxTextSize;
        textPaint.setTextSize(size);
        StaticLayout layout = buildLayout(s, width);
        // The size drops 1px per pass: 32sp at density 3 is 96px, down to 18px for 6sp, so up to
        // 78 layouts. If even the minimum does not fit, the overflowing layout at the minimum is
        // kept.
        while (layout.getHeight() > height && size > minTextSize) {
            size = Math.max(minTextSize, size - 1);
            textPaint.setTextSize(size);
            layout = buildLayout(s, width);
        }
        staticLayout = layout;
        return this;
    }

    public void refresh() {
        resizeText();
    }

    @Override
    public int getWidth() {
        return realBounds.width();
    }

    @Override
    public int getHeight() {
        return realBounds.height();
    }

    @Override
    public TextSticker setDrawable(@NonNull Drawable drawable) {
        return setDrawable(drawable, null);
    }

    /**
     * The area is in the picture's intrinsic pixels; null takes the whole picture.
     */
    public TextSticker setDrawable(@NonNull Drawable drawable, Rect textArea) {
        this.drawable = drawable;
        // The intrinsic size becomes both the sticker's local size and the picture's drawing
        // bounds.
        realBounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The area is copied into textRect, and the passed rectangle is not kept.
        textRect.set(textArea == null ? realBounds : textArea);
        return this;
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @NonNull
    @Override
    public TextSticker setAlpha(int alpha) {
        // The alpha is set on the paint, so the layout drawn with it inherits it; draw keeps it
        // when it changes the colour.
        textPaint.setAlpha(alpha);
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
        return this;
    }

    /**
     * The text area as "left,top,right,bottom" in percent of the picture's size, the form drafts
     * store and read back.
     */
    public String getTextArea() {
        // The floor of 1 avoids dividing by zero before any picture is set. Locale.US keeps a dot
        // as the decimal mark, so the commas stay separators. A 200 x 100 picture with area
        // 20,10,180,90 gives "10.00,10.00,90.00,90.00".
        float w = Math.max(1, realBounds.width());
        float h = Math.max(1, realBounds.height());
        return String.format(Locale.US, "%.2f,%.2f,%.2f,%.2f",
                textRect.left * 100f / w, textRect.top * 100f / h,
                textRect.right * 100f / w, textRect.bottom * 100f / h);
    }

    public String getText() {
        return text;
    }

    public TextSticker setText(String text) {
        // This does not lay the text out again; call resizeText or refresh.
        this.text = text;
        return this;
    }

    public TextSticker setHintText(String hintText) {
        this.hintText = hintText;
        return this;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    public TextSticker setTextStyle(boolean bold, boolean italic, boolean underline, boolean strike) {
        textPaint.setFakeBoldText(bold);
        // A skew of -0.25 slants the glyphs to fake italic.
        textPaint.setTextSkewX(italic ? -0.25f : 0f);
        textPaint.setUnderlineText(underline);
        textPaint.setStrikeThruText(strike);
        // Bold and skew change the glyph widths, so the text is fitted again.
        return resizeText();
    }

    public void enterPreviewMode() {
        previewMode = true;
    }

    public void exitPreviewMode() {
        previewMode = false;
    }

    public void onCaptureStart() {
        capturing = true;
    }

    public void onCaptureEnd() {
        capturing = false;
    }
}
