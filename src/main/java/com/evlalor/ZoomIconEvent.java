package com.evlalor;

import android.view.MotionEvent;

/**
 * Dragging the icon scales and turns the current sticker about its centre; a label text sticker
 * changes its font size instead of being stretched.
 */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        stickerView.updateLabelTextIndex(event);
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.scaleRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.resetLabelScale(event);
        Sticker sticker = stickerView.getCurrentSticker();
        if (sticker != null && stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerZoomFinished(sticker);
        }
    }
}
