package com.zxing.decoding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.activity.CaptureFragment;
import com.zxing.camera.CameraManager;
import com.zxing.view.ViewfinderResultPointCallback;
import com.zxing.view.ViewfinderView;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the scan of a CaptureFragment: starts the camera preview, decodes preview frames one at a
 * time on a thread of its own with ZXing, and hands the first code found to the fragment. A frame
 * without a code asks for the next one.
 */
public final class CaptureActivityHandler extends Handler {
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final CaptureFragment fragment;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private boolean running = true;

    /**
     * @param decodeFormats the kinds of code to look for; null for 1D, QR and Data Matrix codes
     * @param characterSet  the text encoding of the codes; null to let ZXing tell
     */
    public CaptureActivityHandler(CaptureFragment fragment, Vector<BarcodeFormat> decodeFormats, String characterSet,
                                  ViewfinderView viewfinderView) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        }
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>(3);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(viewfinderView));
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper(), this::decode);

        CameraManager.getInstance().getCamera().startPreview();
        CameraManager.getInstance().setPreviewing(true);
        requestFrame();
    }

    private void requestFrame() {
        Camera camera = CameraManager.getInstance().getCamera();
        if (!running || camera == null) {
            return;
        }
        CameraManager.getInstance().getPreviewCallback().setHandler(decodeHandler, DECODE);
        camera.setOneShotPreviewCallback(CameraManager.getInstance().getPreviewCallback());
        fragment.drawViewfinder();
    }

    /**
     * On the decode thread: looks for a code in the whole frame.
     */
    private boolean decode(Message message) {
        byte[] data = (byte[]) message.obj;
        int width = message.arg1;
        int height = message.arg2;
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        if (result != null) {
            Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                    source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            obtainMessage(DECODE_SUCCEEDED, new Object[]{result, barcode}).sendToTarget();
        } else {
            sendEmptyMessage(DECODE_FAILED);
        }
        return true;
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == DECODE_SUCCEEDED) {
            Object[] decoded = (Object[]) message.obj;
            fragment.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
            // the screen stays when the code held no text: scan on
            Activity activity = fragment.getActivity();
            if (activity != null && !activity.isFinishing()) {
                requestFrame();
            }
        } else if (message.what == DECODE_FAILED) {
            requestFrame();
        }
    }

    /**
     * Stops the scan: the preview, the frames and focus results to come, and the decode thread.
     */
    public void quitSynchronously() {
        running = false;
        CameraManager manager = CameraManager.getInstance();
        if (manager.getCamera() != null) {
            manager.getCamera().stopPreview();
        }
        manager.setPreviewing(false);
        manager.getPreviewCallback().setHandler(null, 0);
        manager.getAutoFocusCallback().setHandler(null, 0);
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeCallbacksAndMessages(null);
    }
}
