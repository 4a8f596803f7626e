/*
 * Forwards each candidate point the decoder reports to a ViewfinderView, which collects it in a
 * set and draws it on its next frame.
 */
package com.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultPointCallback implements ResultPointCallback {

    private final ViewfinderView view;

    public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
        this.view = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        this.view.addPossibleResultPoint(point);
    }

}
