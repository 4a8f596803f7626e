package com.evberio.app.widget.textsize;

import android.util.SparseArray;

import com.printer.bean.PrintConfig;

/**
 * Picks the text sizes for the paper of a print.
 */
public class TextSizeDataUtil {

    /**
     * The sizes of the config's paper size type; a type without its own sizes takes the first (narrowest)
     * paper's.
     */
    public static TextSizeData getTextSizeData(SparseArray<TextSizeData> sizes, PrintConfig printConfig) {
        return sizes.get(printConfig.getPaperBean().getPaperSizeType(), sizes.valueAt(0));
    }
}
