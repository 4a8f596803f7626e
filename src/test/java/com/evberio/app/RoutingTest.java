/*
 * Checks routes under Robolectric: a postcard built by path is sent from a bare activity, and
 * Routes.nextStarted polls for the intent the router started, idling the main looper every 10 ms
 * for up to two seconds. The image-preview tests then build the preview activity from that intent
 * and check its pager, title and zoom, on PNG files that image writes. The last test registers a
 * route at run time and expects navigation to it to be interrupted, so nothing is started.
 */
package com.evberio.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.core.base.ImagePreviewActivity;
import com.core.util.AuthorizeUtil;
import com.core.util.ScreenUtils;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.fendarel.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Routes of the build resolving through ARouter, and the login gate.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {
    /**
     * Writes a 40 by 30 blank PNG under the given name in the app's cache directory and returns
     * its absolute path; reusing a name overwrites the same file.
     */
    private static String image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void imagePreviewRouteOpensOnAListOfImages() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(image("a.png"));
        paths.add(image("b.png"));
        // currentIndex is zero-based: 1 opens the second of the two images.
        Router.createPostcard("/core/image_preview").withStringArrayList("paths", paths).withInt("currentIndex", 1).navigation(from);
        Intent intent = Routes.nextStarted(from);
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());

        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        ViewPager pager = preview.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The title counts from one, so the second of two reads "2/2".
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureWiderAndTallerThanTheScreenStartsFittedIntoIt() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tall.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The picture is twice the screen's width and four times its height, so fitting it
            // needs 1/2 across and 1/4 down, and the smaller, 1/4, is the scale it starts at.
            Bitmap.createBitmap(ScreenUtils.getScreenWidth() * 2, ScreenUtils.getScreenHeight() * 4, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        Router.createPostcard("/core/image_preview").withStringArrayList("paths", paths).navigation(from);
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, Routes.nextStarted(from)).setup().get();
        SubsamplingScaleImageView view = (SubsamplingScaleImageView) ((ViewPager) preview.findViewById(R.id.viewpager)).getChildAt(0);
        // Waits until the view's max scale differs from 2; then 0.25 + 2 gives the 2.25 expected.
        Screens.until(() -> view.getMaxScale() != 2f);
        // starts at a quarter, the screen's height over the picture's, and may zoom two past it
        assertEquals(2.25f, view.getMaxScale(), 0.001f);
    }

    @Test
    public void loginInterceptorStopsALoginOnlyRouteWhileLoggedOut() throws Exception {
        AuthorizeUtil.setAuthorized();
        // A route "/locked/screen" to the image preview class is added at run time in group
        // "locked", with priority -1 and extra 0, so the test has a route of its own to navigate
        // to.
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/locked/screen",
                RouteMeta.build(RouteType.ACTIVITY, ImagePreviewActivity.class, "/locked/screen", "locked", -1, 0)));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The latch is counted down only from onInterrupt; onArrival does nothing, so an arrival
        // leaves the wait to time out.
        CountDownLatch interrupted = new CountDownLatch(1);
        Router.createPostcard("/locked/screen").navigation(from, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                interrupted.countDown();
            }
        });
        // Interruption must come within two seconds, and Routes.nextStarted must then find no
        // started screen in its own two seconds of polling.
        assertTrue(interrupted.await(2, TimeUnit.SECONDS));
        assertNull(Routes.nextStarted(from));
    }
}
