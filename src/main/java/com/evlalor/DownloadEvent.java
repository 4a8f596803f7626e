package com.evlalor;

import android.view.MotionEvent;

/**
 * The download icon's event: lifting the finger from the icon is a click.
 */
public class DownloadEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        onIconClick(stickerView, event);
    }

    public void onIconClick(StickerView stickerView, MotionEvent event) {
    }
}
