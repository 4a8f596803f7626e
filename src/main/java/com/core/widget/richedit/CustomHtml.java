package com.core.widget.richedit;

import android.text.Html;
import android.text.Spanned;

/**
 * 富文本与 HTML 互转 (android.text.Html): bold, italic, underline, strike-through, paragraphs and
 * images.
 */
public final class CustomHtml {
    private CustomHtml() {
    }

    public static String toHtml(Spanned text, int option) {
        return Html.toHtml(text, option);
    }

    public static Spanned fromHtml(String source, int flags, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        return Html.fromHtml(source, flags, imageGetter, tagHandler);
    }
}
