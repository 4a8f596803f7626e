/*
 * Robolectric tests of the home screen's activity popup, built from a JSON bean, queued in
 * PriorityDialogManager and shown only once the dialogs ahead of it are cleared. Tapping its image
 * closes it and starts the screen its jump fields point to. Before each test, setUp routes through
 * the current app, builds a host activity, and resets and starts the manager. popup() splices the
 * given jump fields into the bean JSON.
 */
package com.evberio.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.core.constants.CoreConstants;
import com.core.util.CoreJsonUtil;
import com.core.util.SPUtils;
import com.core.util.TimeUtils;
import com.core.widget.prioritydialog.PriorityDialogManager;
import com.evberio.app.ui.main.CommonWebActivity;
import com.evberio.app.ui.main.bean.ActivityDtoBean;
import com.evberio.app.ui.main.dialog.RookieGuideTransparentDialog;
import com.evberio.app.widget.dialog.ActivityDtoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The activity popup of the home screen, its place in the start-up dialog queue and its jump.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    /**
     * Host for the popup, and the activity whose started intents the tests read.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        Routes.useCurrentApp();
        main = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager is reset and started anew for each test. The priority removals in the tests
        // assume this fresh queue.
        PriorityDialogManager.reset();
        PriorityDialogManager.getInstance().start();
    }

    private ActivityDtoDialog popup(String jump) {
        // The jump text is inserted before the closing brace, so "\"jumpType\":101,..." yields
        // {"name":"Spring","pics":[...],"jumpType":101,...}.
        ActivityDtoBean bean = CoreJsonUtil.fromJson("{\"name\":\"Spring\",\"pics\":[\"file:///none.png\"]," + jump + "}",
                ActivityDtoBean.class);
        return new ActivityDtoDialog(main, bean);
    }

    @Test
    public void popupWaitsForTheHigherStartDialogsThenOpensItsPageAndIsKeptForToday() throws Exception {
        ActivityDtoDialog dialog = popup("\"jumpType\":101,\"jumpVal\":\"https://h5.example/spring\"");
        dialog.enqueue();
        // Clearing priority 97 alone is not enough. The popup shows only after 96 is cleared too.
        PriorityDialogManager.getInstance().removePriority(97);
        assertFalse(dialog.isShowing());
        PriorityDialogManager.getInstance().removePriority(96);
        assertTrue(dialog.isShowing());
        // Showing the popup stores today's date, as yyyy-MM-dd, under "activityDto".
        assertEquals(TimeUtils.getNowString(CoreConstants.DATEFORMAT.yyyy_MM_dd), SPUtils.getInstance().getString("activityDto"));

        dialog.findViewById(R.id.iv_activity_dto).performClick();
        // A tap on the image dismisses the popup and opens the web page for jump type 101 with its
        // url.
        assertFalse(dialog.isShowing());
        Intent web = Routes.nextStarted(main);
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.example/spring", web.getStringExtra("url"));
    }

    @Test
    public void aHigherDialogQueuedLaterGoesFirstAndAJumpBeanOpensItsRoute() throws Exception {
        // Jump type 105 takes its target from a JSON string: the route /app/common_web with one
        // string parameter "url".
        ActivityDtoDialog dialog = popup("\"jumpType\":105,\"paramAndroid\":"
                + "\"{\\\"jumpPath\\\":\\\"/app/common_web\\\",\\\"params\\\":[{\\\"paramName\\\":\\\"url\\\","
                + "\\\"paramType\\\":\\\"string\\\",\\\"paramContent\\\":\\\"https://h5.example/j\\\"}]}\"");
        dialog.enqueue();
        boolean[] guideShown = {false};
        RookieGuideTransparentDialog guide = new RookieGuideTransparentDialog(main);
        guide.setShowListener(() -> guideShown[0] = true);
        // The guide is queued after the popup, but it shows first once 97 is cleared.
        guide.enqueue();
        PriorityDialogManager.getInstance().removePriority(97);
        assertTrue(guideShown[0]);
        assertFalse(dialog.isShowing());
        guide.dismiss();
        // The popup waits until the guide is dismissed.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.iv_activity_dto).performClick();
        // The routed start happens only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://h5.example/j", Routes.nextStarted(main).getStringExtra("url"));
    }
}
