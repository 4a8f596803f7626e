/*
 * Stand-in for the phone's camera, a device that can't be had: Robolectric's Camera previews on no real sensor,
 * so this plays what the sensor sees. surfaceReady tells the app its preview surface exists (the screen's part);
 * show points the camera at a picture and hands the app's preview callback one frame of it, in the camera's
 * preview size and format (NV21), the way a previewing camera delivers the frame the app asked for.
 */
package stubdevice;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

public final class CameraDevice {
    private CameraDevice() {
    }

    /** The preview surface of the view has been created. */
    public static void surfaceReady(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /**
     * The camera sees the picture, centred on a white background and filling half the frame's height, and
     * hands the frame to the preview callback the app set.
     */
    public static void show(Camera camera, Bitmap picture) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.WHITE);
        int side = height / 2;
        Bitmap scaled = Bitmap.createScaledBitmap(picture, side, side, false);
        canvas.drawBitmap(scaled, (width - side) / 2f, (height - side) / 2f, null);
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);

        // NV21: a full-size luminance plane, then V and U for each 2 x 2 block, left neutral (128): grey
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            nv21[i] = (byte) ((66 * Color.red(p) + 129 * Color.green(p) + 25 * Color.blue(p) + 128 >> 8) + 16);
        }
        for (int i = width * height; i < nv21.length; i++) {
            nv21[i] = (byte) 128;
        }
        shadowOf(camera).invokePreviewCallback(nv21);
    }
}
