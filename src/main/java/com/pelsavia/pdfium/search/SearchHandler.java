/*
 * Interface giving a search's page index, hit rectangles and hit count.
 */
package com.pelsavia.pdfium.search;

import android.graphics.Rect;

public interface SearchHandler {
    int getPageIndex();
    Rect[] getRects();

    int getHitCount();
}
