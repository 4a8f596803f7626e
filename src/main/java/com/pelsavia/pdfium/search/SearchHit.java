/*
 * Holds one hit's character index and bounds in private fields.
 */
package com.pelsavia.pdfium.search;

import android.graphics.Rect;

public class SearchHit {
    private int charIndex;
    private Rect bounds;
}
