/*
 * Contract for a text search that steps through matches, with advance returning each match's
 * rectangle.
 */
package com.pelsavia.pdfium.search;

import android.graphics.RectF;

public interface TextSearchContext {
    RectF advance();

    int countMatches();

    boolean isBackward();

    String getQuery();

    void reset();

    RectF getCurrentRect();

    void prepare();

    int getStartIndex();

    boolean hasPrevious();

    void release();

    boolean hasNext();

    boolean isCaseSensitive();
}
