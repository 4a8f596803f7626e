/*
 * Stand-in for the phone's camera, a device that can't be had under Robolectric: a shadow of CameraView
 * (com.otaliastudios:cameraview), used with @Config(shadows = Camera.class). What the lens sees is the picture
 * a test puts in `scene`; takePicture() and takePictureSnapshot() hand it, as the JPEG a camera gives, to the
 * view's camera listeners on the main thread, the way CameraView reports a picture. Everything else of
 * CameraView runs as it is.
 */
package stubdevice;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.size.Size;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

@Implements(CameraView.class)
public class Camera extends ShadowViewGroup {
    /** What the camera sees; null: nothing is delivered. */
    public static Bitmap scene;
    /** Pictures taken, full (false) or snapshot (true), in order. */
    public static final List<Boolean> taken = new ArrayList<>();

    @RealObject
    private CameraView view;

    @Implementation
    protected void takePicture() {
        deliver(false);
    }

    @Implementation
    protected void takePictureSnapshot() {
        deliver(true);
    }

    private void deliver(boolean snapshot) {
        taken.add(snapshot);
        if (scene == null) {
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        scene.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        PictureResult result = result(snapshot, jpeg.toByteArray(), scene.getWidth(), scene.getHeight());
        new Handler(Looper.getMainLooper()).post(() -> {
            for (CameraListener listener : listeners()) {
                listener.onPictureTaken(result);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private List<CameraListener> listeners() {
        try {
            java.lang.reflect.Field field = CameraView.class.getDeclaredField("mListeners");
            field.setAccessible(true);
            return new ArrayList<>((List<CameraListener>) field.get(view));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A PictureResult as the library builds one (its constructors are package-private). */
    private static PictureResult result(boolean snapshot, byte[] data, int width, int height) {
        try {
            Class<?> stubType = Class.forName("com.otaliastudios.cameraview.PictureResult$Stub");
            Constructor<?> newStub = stubType.getDeclaredConstructor();
            newStub.setAccessible(true);
            Object stub = newStub.newInstance();
            stubType.getField("isSnapshot").set(stub, snapshot);
            stubType.getField("data").set(stub, data);
            stubType.getField("size").set(stub, new Size(width, height));
            stubType.getField("format").set(stub, PictureFormat.JPEG);
            Constructor<PictureResult> newResult = PictureResult.class.getDeclaredConstructor(stubType);
            newResult.setAccessible(true);
            return newResult.newInstance(stub);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void reset() {
        scene = null;
        taken.clear();
    }
}
