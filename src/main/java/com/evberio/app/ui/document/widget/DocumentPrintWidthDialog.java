/*
 * Holds constants only: three print width values, plus two print modes with single as 1 and double
 * as 2.
 */
package com.evberio.app.ui.document.widget;

public class DocumentPrintWidthDialog {
    public static final float WIDTH_SMALL = 2.1f;
    public static final float WIDTH_MEDIUM = 2.8f;
    public static final float WIDTH_LARGE = 4.2f;

    public static final int PRINT_MODE_SINGLE = 1;
    public static final int PRINT_MODE_DOUBLE = 2;

}
