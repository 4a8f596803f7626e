/*
 * Runs the camera preview and barcode decoding for the scan screen. The camera is opened through
 * the CameraManager singleton once the preview surface exists: directly in onResume when
 * hasSurface is already true, or from surfaceCreated. A successful open creates a
 * CaptureActivityHandler if none is held. Decoded results come back through handleDecode, which
 * beeps, vibrates and forwards the text to the AnalyzeCallback. onPause stops the scan-line
 * animation, drops the handler and closes the camera, so each resume opens the camera again. A
 * self-reposting runnable on uiHandler asks for auto focus once a second until onDestroy clears
 * the handler's messages.
 */
package com.zxing.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.core.util.ActivityUtils;
import com.core.util.ScreenUtils;
import com.core.util.Utils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zxing.R;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.CaptureActivityHandler;
import com.zxing.decoding.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Objects;
import java.util.Vector;

import org.jetbrains.annotations.NotNull;

public class CaptureFragment extends Fragment implements SurfaceHolder.Callback {

    /**
     * Vibration length in milliseconds for each decode.
     */
    private static final long VIBRATE_DURATION = 200L;
    /**
     * MediaPlayer volume for both channels, on its 0 to 1 scale.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private CaptureActivityHandler decodeHandler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera at once and waiting for the surface callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private CodeUtils.AnalyzeCallback analyzeCallback;
    private Camera camera;
    private Handler uiHandler = new Handler();
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Told the outcome of each camera open: the exception on failure, null on success.
     */
    CameraInitCallBack cameraInitCallBack;
    private View scanLineView;
    private ValueAnimator scanLineAnimator;
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play so the next start plays the beep from its beginning.
            mediaPlayer.seekTo(0);
        }
    };

    private void initBeepSound() {
        // Builds the player at most once; it lives until onDestroy releases it, and playBeep false
        // skips building it.
        if (playBeep && mediaPlayer == null) {
            ActivityUtils.getTopActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // MediaPlayer reads from the descriptor through its own reference, so the
                // descriptor can be closed once setDataSource has returned.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
                // After an IOException the player is discarded, so mediaPlayer stays null and
                // playBeepAndVibrate skips the sound.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // Any exception from opening the camera, reading it or resizing the preview goes to
            // cameraInitCallBack and returns here without creating a decode handler.
            CameraManager.getInstance().openDriver(surfaceHolder);
            camera = CameraManager.getInstance().getCamera();
            adjustPreviewSize();
        } catch (Exception e) {
            if (cameraInitCallBack != null) {
                cameraInitCallBack.onInitResult(e);
            }
            return;
        }

        if (cameraInitCallBack != null) {
            cameraInitCallBack.onInitResult(null);
        }

        // A handler still held from an earlier open is reused; onPause nulls it, so each resume
        // builds a fresh one.
        if (decodeHandler == null) {
            decodeHandler = new CaptureActivityHandler(this, decodeFormats, characterSet, viewfinderView);
        }
    }


    private void updateScanLine(ValueAnimator valueAnimator) {
        Integer currentValue = (Integer) valueAnimator.getAnimatedValue();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scanLineView.getLayoutParams();
        // The animator value runs from minus half to plus half of the viewfinder size, and the
        // offset shifts it into the line's frame; for example a size of 600 and an offset of 100
        // move the margin between -400 and 200.
        layoutParams.topMargin = currentValue - ViewfinderView.getMarginTopOffSet();
        scanLineView.requestLayout();
    }

    private void playBeepAndVibrate() {
        // Sound needs both a normal ringer mode and a prepared player; vibrate is set true on each
        // resume, so vibration runs on every decode.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
            Objects.requireNonNull(vibrator).vibrate(VIBRATE_DURATION);
        }
    }

    public void drawViewfinder() {
        viewfinderView.clearResultBitmap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CameraManager.init runs here, before any initCamera call in onResume or surfaceCreated.
        CameraManager.init(Utils.getApp());
        hasSurface = false;
        // handleDecode reports each decode to this timer, and onDestroy shuts it down.
        inactivityTimer = new InactivityTimer(getActivity());
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_capture, null);

        viewfinderView = rootView.findViewById(R.id.viewfinder_view);
        surfaceView = rootView.findViewById(R.id.preview_view);
        scanLineView = rootView.findViewById(R.id.view_scan_line);
        surfaceHolder = surfaceView.getHolder();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clearing all uiHandler messages ends the auto-focus loop, which otherwise reposts itself
        // every second.
        uiHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
        inactivityTimer.shutdown();

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The animator is cancelled and dropped so that onResume starts a new one.
        if (scanLineAnimator != null) {
            scanLineAnimator.cancel();
            scanLineAnimator = null;
        }
        if (decodeHandler != null) {
            // The decode handler is stopped and cleared before closeDriver releases the camera.
            decodeHandler.quitSynchronously();
            decodeHandler = null;
        }
        CameraManager.getInstance().closeDriver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the surface survived the pause the camera opens at once; otherwise this fragment
        // registers for surface callbacks and surfaceCreated opens it.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // If a camera is held but the CameraManager is not previewing, the activity replaces this
        // whole fragment.
        if (camera != null && !CameraManager.getInstance().isPreviewing()) {
            ((CaptureActivity) getActivity()).startCaptureFragment();
        }

        // Nothing in this class gives these a non-null value, so each CaptureActivityHandler is
        // built with null formats and a null character set.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        // Silent or vibrate ringer modes turn the beep off until the next resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;

        try {

            // Swings the line between -size/2 and size/2 over 2 seconds, reversing direction on
            // each of 1000 repeats, at constant speed because of the linear interpolator.
            ValueAnimator objectAnimator = ValueAnimator.ofInt(-ViewfinderView.getSize() / 2, ViewfinderView.getSize() / 2);
            objectAnimator.setDuration(2000);
            objectAnimator.setRepeatCount(1000);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
            objectAnimator.addUpdateListener(this::updateScanLine);
            objectAnimator.start();
            scanLineAnimator = objectAnimator;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {

        // The guard keeps a repeated surfaceCreated without a surfaceDestroyed in between from
        // opening the camera or starting another focus loop.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);

            // Request auto focus every second while the camera is open
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Focus is requested only once a camera has been obtained; the runnable
                    // reposts itself either way.
                    if (camera != null) {
                        CameraManager.getInstance().requestAutoFocus(getDecodeHandler(), R.id.auto_focus);
                    }
                    uiHandler.postDelayed(this, 1000);
                }
            }, 1000);

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Resetting the flag and removing the callback make the next onResume register again and
        // wait for a new surface.
        hasSurface = false;
        holder.removeCallback(this);
        // Teardown runs only while a camera is held and the CameraManager is previewing. Errors
        // are printed and ignored.
        if (camera != null && CameraManager.getInstance().isPreviewing()) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                CameraManager.getInstance().getPreviewCallback().setHandler(null, 0);
                CameraManager.getInstance().getAutoFocusCallback().setHandler(null, 0);
                CameraManager.getInstance().setPreviewing(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();

        playBeepAndVibrate();

        // The beep and vibration happen before this check, so they also fire for a null or empty
        // result.
        if (result == null || TextUtils.isEmpty(result.getText())) {
            if (analyzeCallback != null) {
                analyzeCallback.onFailure();
            }
        } else {
            if (analyzeCallback != null) {
                analyzeCallback.onSuccess(barcode, result.getText());
            }
        }
    }

    public Handler getDecodeHandler() {
        return decodeHandler;
    }

    /**
     * The preview keeps the camera's aspect ratio at the height from ScreenUtils.getScreenHeight(). For example,
     * a 1920x1080 preview gives a ratio of 1.778, so a height of 2000 gets width 1125.
     */
    private void adjustPreviewSize() {
        // Runs right after openDriver inside initCamera's try block, so an error here is reported
        // as a camera init failure.
        int height = camera.getParameters().getPreviewSize().height;
        int width = camera.getParameters().getPreviewSize().width;
        float viewRatio = width * 1.0f / height * 1.0f;
        int realHeight = ScreenUtils.getScreenHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(surfaceView.getLayoutParams());
        int realWidth = (int) (realHeight / viewRatio);
        layoutParams.width = realWidth;
        layoutParams.height = realHeight;
        surfaceView.setLayoutParams(layoutParams);

    }

    public void switchTorch() {
        if (camera != null) {
            Camera.Parameters parameter = camera.getParameters();
            // Any mode other than "torch", including null from a camera with no flash modes,
            // counts as off, so the torch is switched on.
            boolean isOpen = "torch".equals(parameter.getFlashMode());
            if (isOpen) {
                parameter.setFlashMode("off");
                camera.setParameters(parameter);
            } else {
                parameter.setFlashMode("torch");
                camera.setParameters(parameter);
            }
        }
    }

    public CodeUtils.AnalyzeCallback getAnalyzeCallback() {
        return analyzeCallback;
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    public void setCameraInitCallBack(CameraInitCallBack cameraInitCallBack) {
        this.cameraInitCallBack = cameraInitCallBack;
    }

    interface CameraInitCallBack {
        /**
         * Receives null when the camera opened and the preview was sized; otherwise it receives
         * the exception caught in initCamera.
         */
        void onInitResult(Exception e);
    }
}
