package com.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The camera behind the QR scanner: opens it on the preview surface, hands preview frames and
 * focus results to the decoder's handlers, and knows where the scan frame sits on the screen.
 */
public final class CameraManager {
    /**
     * The scan frame's size and its distance from the top of the screen, in px; ViewfinderView sets
     * them from its attributes.
     */
    public static int frameWidth;
    public static int frameHeight;
    public static int marginTop;

    private static CameraManager cameraManager;

    private final Context context;
    private final PreviewCallback previewCallback = new PreviewCallback();
    private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
    private Camera camera;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Makes the one camera manager; later calls keep it.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager getInstance() {
        return cameraManager;
    }

    /**
     * Opens the back camera, upright for a portrait screen, showing its preview on the holder's
     * surface.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No back camera");
            }
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                camera.release();
                camera = null;
                throw e;
            }
            camera.setDisplayOrientation(90);
        }
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Closes the camera.
     */
    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    public PreviewCallback getPreviewCallback() {
        return previewCallback;
    }

    public AutoFocusCallback getAutoFocusCallback() {
        return autoFocusCallback;
    }

    /**
     * Asks a previewing camera to focus; the handler gets the message when it has.
     */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, message);
            camera.autoFocus(autoFocusCallback);
        }
    }

    /**
     * Where the scan frame sits on the screen, centred across it; null while no camera is open.
     */
    public Rect getFramingRect() {
        if (camera == null) {
            return null;
        }
        int left = (context.getResources().getDisplayMetrics().widthPixels - frameWidth) / 2;
        return new Rect(left, marginTop, left + frameWidth, marginTop + frameHeight);
    }
}
