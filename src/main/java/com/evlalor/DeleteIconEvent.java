package com.evlalor;

import android.view.MotionEvent;

/**
 * Removes the current sticker when the finger lifts from the icon.
 */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
