/*
 * Keeps four on/off style flags that act in two ways. A text watcher adds a span for each flag
 * over every run of newly inserted characters, and each setter also sets or clears that style on
 * the current selection. All spans are exclusive at both ends, so they do not grow when typing
 * next to them; new text gets a style only through the flags. Font size and typeface apply to the
 * whole view, and getCurrentFontStyle reports the flags, size and alignment as a FontBean.
 */
package com.core.widget.richedit;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import com.core.bean.FontBean;
import com.core.constants.CoreConstants;
import com.core.util.FileUtils;
import com.core.widget.font.TxtTypefaceAdapter;

/**
 * 富文本输入框：bold, italic, underline and strike-through are set on the selected text, or, with
 * no selection, on the text typed from then on. The font size is the whole text's, in sp.
 */
public class RichEditText extends AppCompatEditText {

    private String from = FontBean.FROM_NORMAL;
    private int fontSize = FontBean.NORMAL;
    /**
     * Flags for text inserted from now on; moving the selection never changes them, only the
     * setters do.
     */
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean streak;

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted at start, so deletions add
                // nothing; pasted text and text set by code count as well as typed text.
                if (count > 0) {
                    styleTyped(start, start + count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * One new span per active flag over [start, end), so text typed with bold and underline on
     * gets two spans.
     */
    private void styleTyped(int start, int end) {
        Editable text = getText();
        if (bold) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (italic) {
            text.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (underline) {
            text.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (streak) {
            text.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Sets or clears one style on the selection: clearing takes the style off the selected
     * characters only, keeping it on the rest of each span.
     */
    private void applyToSelection(Class<? extends CharacterStyle> type, int textStyle, boolean on) {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // With no selection only the flag, already set by the caller, changes.
        if (start < 0 || start == end) {
            return;
        }
        Editable text = getText();
        for (CharacterStyle span : text.getSpans(start, end, type)) {
            // Bold and italic are both StyleSpan, so a StyleSpan of the other style is skipped and
            // kept.
            if (span instanceof StyleSpan && ((StyleSpan) span).getStyle() != textStyle) {
                continue;
            }
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            // The span is removed whole and its parts outside the selection are put back. Clearing
            // bold on 3..6 of a bold span 0..10 leaves bold on 0..3 and 6..10. Turning a style on
            // runs the same step first, so the selection ends with one span of that style.
            text.removeSpan(span);
            if (spanStart < start) {
                text.setSpan(newSpan(type, textStyle), spanStart, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (spanEnd > end) {
                text.setSpan(newSpan(type, textStyle), end, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (on) {
            CharacterStyle span = type == StyleSpan.class ? new StyleSpan(textStyle)
                    : type == UnderlineSpan.class ? new UnderlineSpan() : new StrikethroughSpan();
            text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * A fresh span of the same kind for a split-off part; textStyle matters only for StyleSpan.
     */
    private static CharacterStyle newSpan(Class<? extends CharacterStyle> type, int textStyle) {
        return type == StyleSpan.class ? new StyleSpan(textStyle)
                : type == UnderlineSpan.class ? new UnderlineSpan() : new StrikethroughSpan();
    }

    /**
     * Which editor this is (FontBean.FROM_...), for the style it reports.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * setTextSize(int) takes sp and sizes all of the text, not the selection.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        setTextSize(fontSize);
    }

    /**
     * The font by its URL, read from the downloaded fonts; the built-in one for
     * TxtTypefaceAdapter.DEFAULT_TYPEFACE or a font not downloaded.
     */
    public void setTypeface(String font) {
        // The font file is found under the fonts folder by the file name taken from its URL.
        String path = CoreConstants.Path.FONTS + FileUtils.getFileName(font);
        if (TxtTypefaceAdapter.DEFAULT_TYPEFACE.equals(font) || !FileUtils.isFileExists(path)) {
            setTypeface(Typeface.DEFAULT);
        } else {
            setTypeface(Typeface.createFromFile(path));
        }
    }

    public void setBold(boolean bold) {
        this.bold = bold;
        applyToSelection(StyleSpan.class, Typeface.BOLD, bold);
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
        applyToSelection(StyleSpan.class, Typeface.ITALIC, italic);
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
        applyToSelection(UnderlineSpan.class, 0, underline);
    }

    public void setStreak(boolean streak) {
        this.streak = streak;
        applyToSelection(StrikethroughSpan.class, 0, streak);
    }

    /**
     * The style now in use: size, alignment and the styles of newly typed text.
     */
    public FontBean getCurrentFontStyle() {
        FontBean fontBean = new FontBean(from);
        fontBean.setTextSize(fontSize);
        // Keeps only the horizontal gravity bits, including the relative start/end flag, and drops
        // the vertical ones.
        fontBean.setTextGravity(getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        fontBean.setBold(bold);
        fontBean.setItalic(italic);
        fontBean.setUnderline(underline);
        fontBean.setStrike(streak);
        return fontBean;
    }
}
