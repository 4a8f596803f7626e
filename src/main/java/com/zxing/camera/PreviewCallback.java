package com.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands the next preview frame to a handler: the message carries the frame's bytes (NV21) as obj
 * and its width and height as arg1 and arg2. One frame per request.
 */
public final class PreviewCallback implements Camera.PreviewCallback {
    private Handler previewHandler;
    private int previewMessage;

    /**
     * The handler (null for none) and message the next frame goes to.
     */
    public void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Handler handler = previewHandler;
        if (handler != null) {
            previewHandler = null;
            Camera.Size size = camera.getParameters().getPreviewSize();
            handler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
        }
    }
}
