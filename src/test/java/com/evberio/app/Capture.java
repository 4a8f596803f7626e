package com.evberio.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;

import com.evberio.app.ui.recognition.TakePicActivity;
import com.fendarel.Router;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubdevice.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The capture screen (/app/take_pic) for a source, and a picture taken with the camera stand-in.
 */
final class Capture {
    private Capture() {
    }

    /** Opens the capture screen for the source (TakePicActivity.FROM) the way the app's screens do. */
    static TakePicActivity open(int from) throws InterruptedException {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before this one
        }
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.createPostcard("/app/take_pic").withInt("from", from).navigation(host);
        Intent intent = Routes.nextStarted(host);
        assertNotNull(intent);
        TakePicActivity screen = (TakePicActivity) Screens.show(intent);
        // CameraView asks for the camera permission when it opens; the request stays unanswered
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        return screen;
    }

    /** Points the camera at the scene and presses the shutter. */
    static void shoot(TakePicActivity screen, Bitmap scene) {
        Camera.scene = scene;
        Screens.click(screen.getWindow().getDecorView(), R.id.iv_take_picture);
    }

    static Bitmap plain(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The colour, give or take what a JPEG changes. */
    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 24 && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }
}
