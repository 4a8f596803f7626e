/*
 * Preview contract exposing paging (current page, page count, page width), its PrintConfig,
 * prepare, refresh and page clearing, plus a listener for bitmaps and one picture path.
 */
package com.evberio.app.ui.print.interfaces;

import androidx.annotation.NonNull;

import com.printer.bean.PrintConfig;

public interface IA4PrintPreview {

    void clearPages();

    int getCurrentPage();

    int getPageCount();

    int getPageWidth();

    @NonNull
    PrintConfig getPrintConfig();

    void prepare();

    void refresh();

    void setPrintListener(@NonNull IA4PrintBitmapAndPicPathListener iA4PrintBitmapAndPicPathListener);
}
