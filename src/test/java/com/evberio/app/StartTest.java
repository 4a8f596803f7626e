/*
 * Tests how the app starts through SplashActivity: the privacy dialog on a first start, what
 * agreeing and declining do, and how files opened or shared into the app are passed on to the main
 * screen. Each test builds its own splash screen through launch. Tests that expect no dialog call
 * AuthorizeUtil.setAuthorized before launching. The other tests count on no consent having been
 * stored.
 */
package com.evberio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.proxy.UmengProxy;
import com.core.base.CoreApplication;
import com.core.util.AuthorizeUtil;
import com.evberio.app.ui.SplashActivity;
import com.evberio.app.ui.main.MainActivity;
import com.evberio.app.widget.dialog.PrivacyPolicyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (StarApp, SplashActivity) and the privacy consent.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Idles the main looper after setup, so the dialog or the route the splash posts has happened
     * before any assertion.
     */
    private SplashActivity launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void firstStartShowsPrivacyDialogAndAgreeingStoresConsentAndOpensMain() throws Exception {
        StarApp app = (StarApp) RuntimeEnvironment.getApplication();
        assertSame(app, CoreApplication.getInstance());
        // The app has set up the router by this point, so a known path builds a postcard.
        assertNotNull(ARouter.getInstance().build("/core/image_preview"));

        SplashActivity splash = launch(new Intent(Intent.ACTION_MAIN));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog && dialog.isShowing());
        // While the dialog is waiting for an answer, the splash has not started any other screen.
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.findViewById(R.id.btn_start).performClick();
        assertTrue(AuthorizeUtil.isAgreed());
        // Analytics gets the application as its context once consent is given.
        assertSame(app, UmengProxy.analyticsContext());
        assertEquals(MainActivity.class.getName(), Routes.nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void secondStartSkipsTheDialog() throws Exception {
        AuthorizeUtil.setAuthorized();
        SplashActivity splash = launch(new Intent(Intent.ACTION_MAIN));
        // getLatestDialog may return null here; instanceof is false for null, so that case passes
        // too.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog);
        assertNotNull(Routes.nextStarted(splash));
    }

    @Test
    public void decliningLeavesTheApp() {
        SplashActivity splash = launch(new Intent(Intent.ACTION_MAIN));
        // The exit button finishes the splash without storing consent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(AuthorizeUtil.isAgreed());
    }

    @Test
    public void viewAndShareIntentsCarryTheFileOnToMain() throws Exception {
        AuthorizeUtil.setAuthorized();
        // A VIEW intent's data URI reaches the main screen as the fileUri extra.
        Uri doc = Uri.parse("content://docs/report.pdf");
        Intent main = Routes.nextStarted(launch(new Intent(Intent.ACTION_VIEW, doc)));
        assertEquals(doc, main.getParcelableExtra("fileUri"));

        Intent share = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, doc);
        main = Routes.nextStarted(launch(share));
        assertEquals(doc, main.getParcelableExtra("fileUri"));
        // For a shared file the suffix comes from the MIME type, so application/pdf becomes "pdf".
        assertEquals("pdf", main.getStringExtra("fileSuffix"));

        Uri pic = Uri.parse("content://media/photo.jpg");
        share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, pic);
        main = Routes.nextStarted(launch(share));
        // A shared image goes to the main screen under picUri rather than fileUri.
        assertEquals(pic, main.getParcelableExtra("picUri"));
    }
}
