/*
 * Contract for a cropper that is given an image path and can be reset.
 */
package com.evberio.app.ui.print.interfaces;

public interface ICrop {
    void reset();

    void setImagePath(String path);
}
