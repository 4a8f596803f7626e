package com.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Tells a handler that the camera has focused.
 */
public final class AutoFocusCallback implements Camera.AutoFocusCallback {
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    /**
     * The handler (null for none) and message the next focus result goes to.
     */
    public void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
        this.autoFocusHandler = autoFocusHandler;
        this.autoFocusMessage = autoFocusMessage;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Handler handler = autoFocusHandler;
        if (handler != null) {
            autoFocusHandler = null;
            handler.obtainMessage(autoFocusMessage, success).sendToTarget();
        }
    }
}
