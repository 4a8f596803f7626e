/*
 * Immutable value object holding paper type, width, length and colour as plain ints, set once by
 * the constructor and read back through getters.
 */
package com.yk;

public class YkPaperType {
    private int paperType; // 纸张类型: {0-连续纸,1-标签纸,2-标记纸}
    private int width; // 纸张宽度
    private int length; // 纸张长度
    private int color; // 纸张颜色

    /**
     * Nothing is range-checked, so a paperType outside 0 to 2 or a negative size is stored as
     * given.
     */
    public YkPaperType(int paperType, int width, int length, int color) {
        this.paperType = paperType;
        this.width = width;
        this.length = length;
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public int getLength() {
        return length;
    }

    public int getPaperType() {
        return paperType;
    }

    public int getWidth() {
        return width;
    }
}
