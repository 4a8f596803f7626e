package com.evberio.app.widget.textsize;

import android.util.SparseArray;

/**
 * Text sizes by paper size type (0: 2 inch, 1: 3 inch, 2: 4 inch). Word pages are laid out on the document's
 * own page width, so their size is in points and shrinks as the paper widens; text files are laid out on the
 * paper's width in pixels, so their size is in pixels.
 */
public class TextSizeDataFactoryUtil {

    public static SparseArray<TextSizeData> getDocumentDocTextSizeDataFactory() {
        SparseArray<TextSizeData> sizes = new SparseArray<>();
        sizes.put(0, new TextSizeData(10, 60, 25));
        sizes.put(1, new TextSizeData(10, 50, 20));
        sizes.put(2, new TextSizeData(10, 40, 15));
        return sizes;
    }

    public static SparseArray<TextSizeData> getDocumentTxtTextSizeDataFactory() {
        SparseArray<TextSizeData> sizes = new SparseArray<>();
        sizes.put(0, new TextSizeData(20, 80, 30));
        sizes.put(1, new TextSizeData(20, 100, 40));
        sizes.put(2, new TextSizeData(20, 120, 50));
        return sizes;
    }
}
