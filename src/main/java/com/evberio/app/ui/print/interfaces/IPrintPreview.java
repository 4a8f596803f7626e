/*
 * Preview contract like IA4PrintPreview, but with cancel in place of clearPages and getPageWidth,
 * and a listener that receives a list of picture paths.
 */
package com.evberio.app.ui.print.interfaces;

import androidx.annotation.NonNull;

import com.printer.bean.PrintConfig;

public interface IPrintPreview {

    void cancel();

    int getCurrentPage();

    int getPageCount();

    @NonNull
    PrintConfig getPrintConfig();

    void prepare();

    void refresh();

    void setPrintListener(@NonNull IPrintBitmapAndPicPathListener iPrintBitmapAndPicPathListener);
}
