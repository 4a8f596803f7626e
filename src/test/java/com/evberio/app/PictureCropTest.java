/*
 * Tests picture cropping. The crop screen is opened through the /imgpicker/image_crop route with a
 * source path and an optional crop rectangle and rotation, then completed, and its result file,
 * rectangle and rotation are read back. The last test drives CropImageView directly on a 400x400
 * layout with touch drags, a fixed ratio and a turn, checking the crop window in picture pixels.
 */
package com.evberio.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fendarel.Router;
import com.solbetix.CropImageView;
import com.solbetix.ImageCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cropping a picture (/imgpicker/image_crop): ratio, turns, a crop handed in again, and the crop
 * window under the finger.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureCropTest {
    /**
     * Writes a blank PNG of the given size to the cache directory and returns its path; the tests
     * only look at sizes.
     */
    static String picture(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static void waitFor(Activity activity) throws InterruptedException {
        // Idles the main looper in 10 ms steps until the activity finishes, giving up after 300
        // rounds, about 3 seconds, without failing on its own.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static ImageCropActivity open(Bundle extras) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigates with request code 99 so the crop screen is started for a result; the started
        // intent is then built into the real activity.
        Router.createPostcard("/imgpicker/image_crop").with(extras).navigation(from, 99);
        Intent intent = Routes.nextStarted(from);
        assertEquals(ImageCropActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
    }

    private static Intent complete(ImageCropActivity crop) throws Exception {
        crop.findViewById(R.id.iv_complete).performClick();
        waitFor(crop);
        // The crop screen must finish with RESULT_OK; its result intent holds the output path and
        // crop data.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        return shadowOf(crop).getResultIntent();
    }

    private static int[] size(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return new int[]{bitmap.getWidth(), bitmap.getHeight()};
    }

    @Test
    public void cropAtOneToOneReturnsASquareFile() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("srcPath", picture("crop.png", 300, 200));
        ImageCropActivity crop = open(extras);
        crop.findViewById(R.id.tv_ratio_11).performClick();

        Intent result = complete(crop);
        // At 1:1 on a 300x200 picture, the largest square is 200x200 and centred: left is (300 -
        // 200) / 2 = 50, so the rectangle runs from 50,0 to 250,200.
        assertArrayEquals(new int[]{200, 200}, size(result.getStringExtra("path")));
        assertArrayEquals(new int[]{50, 0, 250, 200}, result.getIntArrayExtra("cropRect"));
    }

    @Test
    public void aCropHandedInIsRestoredOnlyUnturnedAndATurnSwapsTheSides() throws Exception {
        String path = picture("again.png", 300, 200);
        Bundle extras = new Bundle();
        extras.putString("srcPath", path);
        extras.putFloatArray("cropRect", new float[]{30, 20, 130, 70});
        // The handed-in rectangle 30,20 to 130,70 is 100x50, and with no rotation it is used as it
        // stands.
        assertArrayEquals(new int[]{100, 50}, size(complete(open(extras)).getStringExtra("path")));

        // extras still carries the crop rectangle, but with a rotation added it is not restored:
        // after the turn, the whole 300x200 picture comes out 200x300 with rotation 90.
        extras.putFloat("rotation", 90);
        ImageCropActivity turned = open(extras);
        turned.findViewById(R.id.iv_rotate).performClick();
        Intent result = complete(turned);
        assertArrayEquals(new int[]{200, 300}, size(result.getStringExtra("path")));
        assertEquals(90, result.getIntExtra("rotation", 0));
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // One down, one move and one up event with the same down time form a single drag gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void theWindowFollowsTheFingerKeepsItsRatioAndStaysOnThePicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CropImageView view = new CropImageView(activity);
        view.layout(0, 0, 400, 400);
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // Shown twice as large: the picture fills 400x200 from y = 100.

        drag(view, 400, 300, 300, 250);
        // Dragging the bottom-right corner from view 400,300 to 300,250 lands at picture (300 / 2,
        // (250 - 100) / 2) = 150,75, so the window shrinks to 0,0 to 150,75.
        assertEquals(new Rect(0, 0, 150, 75), view.getCropRect());

        drag(view, 75, 190, 400, 400);
        // A press at view 75,190 (picture 37.5,45) falls inside the window, so the drag moves it;
        // it is held on the picture and ends at 50,25 to 200,100, keeping its 150x75 size.
        assertEquals(new Rect(50, 25, 200, 100), view.getCropRect());

        view.setAspectRatio(1, 1);
        // Setting 1:1 refits the window to a 100x100 square, the largest the 100-pixel-high
        // picture allows.
        assertEquals(new Rect(50, 0, 150, 100), view.getCropRect());
        drag(view, 300, 300, 200, 240);
        Rect square = view.getCropRect();
        assertEquals(square.width(), square.height());
        // Dragging the corner from view 300,300 (picture 150,100) to picture 100,70 keeps the
        // ratio: the width becomes 50, so the height is 50 as well.
        assertEquals(new Rect(50, 0, 100, 50), square);

        view.rotateImage(-90);
        assertNotNull(view.getCroppedImage());
        view.resetCropRect();
        // resetCropRect also undoes the -90 turn.
        assertEquals(0, view.getRotatedDegrees());
    }
}
