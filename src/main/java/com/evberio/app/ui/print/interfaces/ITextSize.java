/*
 * Integer text size with a minimum, maximum and step, read and set through one contract.
 */
package com.evberio.app.ui.print.interfaces;

public interface ITextSize {
    int getMaxTextSize();

    int getMinTextSize();

    int getTextSize();

    int getTextSizeStep();

    void setTextSize(int i);
}
