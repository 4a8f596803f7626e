package com.evberio.app.widget.textsize;

/**
 * The text sizes a document print offers on one paper: the smallest, the largest and the one it starts with.
 */
public class TextSizeData {
    private final int minTextSize;
    private final int maxTextSize;
    private final int originTextSize;

    public TextSizeData(int minTextSize, int maxTextSize, int originTextSize) {
        this.minTextSize = minTextSize;
        this.maxTextSize = maxTextSize;
        this.originTextSize = originTextSize;
    }

    public int getMinTextSize() {
        return minTextSize;
    }

    public int getMaxTextSize() {
        return maxTextSize;
    }

    public int getOriginTextSize() {
        return originTextSize;
    }
}
