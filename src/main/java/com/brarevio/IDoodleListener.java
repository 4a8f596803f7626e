/*
 * Callbacks for doodle state: undo and redo availability, a saved result with its bitmap and a
 * callback, and readiness.
 */
package com.brarevio;

import android.graphics.Bitmap;

import com.brarevio.core.IDoodle;

public interface IDoodleListener {
    void onStateChanged(boolean canUndo, boolean canRedo);
    void onDoodleSaved(IDoodle doodle, Bitmap bitmap, Runnable callback);
    void onDoodleReady(IDoodle doodle);
}
