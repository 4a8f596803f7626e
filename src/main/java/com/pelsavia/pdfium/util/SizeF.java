/*
 * Immutable float width and height pair with value equality, an integer Size conversion and a
 * "widthxheight" text form.
 */
package com.pelsavia.pdfium.util;

public class SizeF {
    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    /**
     * The casts truncate toward zero, so 3.9 by 2.5 becomes Size 3 by 2.
     */
    public Size toSize() {
        return new Size((int)width, (int)height);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof  SizeF) {
            SizeF s = (SizeF) obj;
            // Uses float ==, so a size holding NaN equals another only through the identity check
            // above.
            return (width == s.width) && (height == s.height);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR of the raw float bits; a square size cancels to 0.
        return Float.floatToIntBits(width) ^ Float.floatToIntBits(height);
    }

    @Override
    public String toString() {
        // Example: width 3 and height 2.5 give "3.0x2.5".
        return width + "x" + height;
    }
}
