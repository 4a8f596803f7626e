package com.evlalor;

import android.view.MotionEvent;

/**
 * Mirrors the current sticker left to right when the finger lifts from the icon.
 */
public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(1);
    }
}
