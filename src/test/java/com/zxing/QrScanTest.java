/*
 * Robolectric tests of the QR scanner screen. Each test routes "/zxing/scan_qrcode" with
 * deviceType "P81" and request code 103 from a plain FragmentActivity, then drives the
 * CaptureActivity that route starts. The first test grants the camera permission, reports the
 * preview surface created, feeds one preview frame holding a generated QR code, and checks the
 * returned result. The second test turns animations on and checks two things: the scan line's top
 * margin moves while the screen is open, and it stays put once the activity is destroyed. setUp
 * makes every sound last 100 ms and sets the animation duration scale to 0 for every test.
 */
package com.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.evberio.app.Screens;
import com.fendarel.Router;
import com.zxing.activity.CaptureActivity;
import com.zxing.activity.CodeUtils;
import com.zxing.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubdevice.CameraDevice;

/**
 * The QR scanner: /zxing/scan_qrcode opens the camera and hands back the text of the code it sees.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest {
    /**
     * The activity the scanner is opened from. The started intent is read off it, and the
     * scanner's result is addressed to it.
     */
    private FragmentActivity caller;

    @Before
    public void setUp() {
        Screens.start();
        // the beep: Robolectric's player plays any sound for 0.1 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // animations off (the phone's developer setting): the scan line's 33 minutes would run at once
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ClassParameter.from(float.class, 0f));
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private CaptureActivity openScanner() throws InterruptedException {
        Router.createPostcard("/zxing/scan_qrcode").withString("deviceType", "P81").navigation(caller, 103);
        // Screens.nextStarted takes the intent the route started from caller, and Screens.show
        // turns it into the running screen, cast to CaptureActivity.
        return (CaptureActivity) Screens.show(Screens.nextStarted(caller));
    }

    @Test
    public void scannerReturnsTheTextOfTheCodeTheCameraSees() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity scanner = openScanner();
        // Calls surfaceCreated on each callback registered on the preview view's fake holder, as a
        // device does once the surface exists. It must come before show, which reads the preview
        // size from CameraManager's camera.
        CameraDevice.surfaceReady(scanner.findViewById(R.id.preview_view));
        Screens.settle(50);

        // show scales the 200 x 200 code to half the preview height and centres it on white. It
        // converts the frame to NV21 luminance with neutral chroma and passes it to the preview
        // callback.
        CameraDevice.show(CameraManager.getInstance().getCamera(), CodeUtils.createQRCode("devid=DC0D30000001", 200, 200, null));
        Screens.until(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals("devid=DC0D30000001", result.getStringExtra(CodeUtils.RESULT_STRING));
        assertEquals(CodeUtils.RESULT_SUCCESS, result.getIntExtra(CodeUtils.RESULT_TYPE, 0));
    }

    @Test
    public void theScanLineStopsWhenTheScannerCloses() throws Exception {
        // animations on, frames drawn as the clock runs: the scan line sweeps
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ClassParameter.from(float.class, 1f));
        // With the choreographer paused, animation frames run only as Screens.settle advances the
        // clock.
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Router.createPostcard("/zxing/scan_qrcode").withString("deviceType", "P81").navigation(caller, 103);
        // Built through a controller rather than Screens.show, so that the test can pause, stop
        // and destroy the screen itself.
        ActivityController<CaptureActivity> scanner = Robolectric.buildActivity(CaptureActivity.class, Screens.nextStarted(caller)).setup();
        View line = scanner.get().findViewById(R.id.view_scan_line);
        Screens.settle(100);
        int top = ((ViewGroup.MarginLayoutParams) line.getLayoutParams()).topMargin;
        Screens.settle(100);
        // Two readings taken 100 ms apart differ only if the scan line is sweeping.
        assertNotEquals(top, ((ViewGroup.MarginLayoutParams) line.getLayoutParams()).topMargin);

        // away and back, then closed
        scanner.pause().resume();
        Screens.settle(100);
        scanner.pause().stop().destroy();
        top = ((ViewGroup.MarginLayoutParams) line.getLayoutParams()).topMargin;
        Screens.settle(300);
        // After destroy, 300 ms more must leave the margin where it was.
        assertEquals(top, ((ViewGroup.MarginLayoutParams) line.getLayoutParams()).topMargin);
    }
}
