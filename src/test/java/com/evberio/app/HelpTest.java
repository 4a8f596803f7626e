/*
 * Runs the help, feedback-history, driver-download and permission screens through Screens against
 * the stub server and checks what they show, start and store. Feedback rows are saved into the
 * store by the test beforehand, while the help lists depend on the printer type set through
 * PrinterUtils. Screens started by a tap are read from the recorded intents and shown with
 * Screens.show, since Robolectric does not launch them. find searches the view tree for a visible
 * view of a given class, for views that have no id to look up.
 */
package com.evberio.app;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.core.base.CoreApplication;
import com.core.util.CoreJsonUtil;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.evberio.app.ui.mine.FeedbackHistoryDetailActivity;
import com.evberio.app.ui.mine.StrategyActivity;
import com.evberio.app.ui.mine.VideoGSYActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static com.evberio.app.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback history, help, driver links and the permission manager
 * through the app's screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    /**
     * Depth-first search for the first view of the class that is shown; a match is returned before
     * its children are searched, and null means none was found. isShown needs the view and its
     * ancestors visible, so views on hidden pages are skipped.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void feedbackHistoryListsTheUsersFeedbackAndItsDetailReadsTheReply() throws Exception {
        StubServer server = Screens.start();
        Screens.loginNewAccount(server, "Hana");
        // Builds a feedback row for the logged-in user with a reply in "result" and isRead 0, so
        // the list shows a red dot and the detail can mark it read.
        JsonObject sent = new JsonObject();
        sent.addProperty("userId", CoreApplication.getAppUserId());
        sent.addProperty("printerType", "TP4_mini");
        sent.addProperty("qtype", "notclear/printjam");
        sent.addProperty("content", "The print fades on the right");
        sent.add("images", new JsonArray());
        sent.addProperty("result", "Please clean the print head");
        sent.addProperty("isRead", 0);
        // save returns the stored row with the id the store gave it; that id ties the detail
        // screen to this row.
        String id = server.store.save("feedback", sent).get("id").getAsString();

        Activity history = Screens.open("/app/feedback_history");
        View root = history.getWindow().getDecorView();
        Screens.until(() -> root.findViewById(R.id.tv_feedback_content) != null);
        assertEquals("The print fades on the right", ((TextView) root.findViewById(R.id.tv_feedback_content)).getText().toString());
        // The stored qtype "notclear/printjam" is split at the slash and each code shown by its
        // label, joined with "、".
        assertEquals("Problem type:  Print not clear、Paper jam", ((TextView) root.findViewById(R.id.tv_question_type)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_red_dot).getVisibility());

        // The detail is opened from an intent built here, carrying the history id, a reply message
        // id and "from" 1, instead of by tapping the list item.
        Activity detail = Screens.show(new Intent(history, FeedbackHistoryDetailActivity.class).putExtra("history_id", id).putExtra("message_id", "reply-1").putExtra("from", 1));
        Screens.until(() -> detail.findViewById(R.id.layout_feedback_response).getVisibility() == View.VISIBLE);
        assertEquals("Please clean the print head", ((TextView) detail.findViewById(R.id.tv_feedback_response)).getText().toString());
        // Opening the detail writes isRead 1 back into the server's row.
        assertEquals(1, server.store.find("feedback", id).get("isRead").getAsInt());
    }

    @Test
    public void helpShowsTheVideosSpecsAndQuestionsOfThePrinterAndPlaysAVideo() throws Exception {
        StubServer server = Screens.start();
        // The help lists depend on the current printer's type, set here to TP4 from a JSON bean.
        PrinterUtils.setCurrentPrinter(CoreJsonUtil.fromJson("{\"type\":\"TP4\"}", PrinterBean.class));
        StrategyActivity help = Screens.open("/app/strategy");
        View root = help.getWindow().getDecorView();
        RecyclerView videos = root.findViewById(R.id.rv_content);
        // The video list fills after a server call, so its two entries are awaited before
        // asserting them.
        Screens.until(() -> videos.getChildCount() == 2);
        assertEquals(2, videos.getChildCount());
        Screens.clickText(videos, "Connect over Bluetooth");
        Intent play = Screens.nextStarted(help);
        assertEquals(VideoGSYActivity.class.getName(), play.getComponent().getClassName());
        Activity player = Screens.show(play);
        // The player's VideoView must point at the video under the stub server's files path, which
        // ties the tapped entry to its file.
        assertEquals(server.base() + "/stub/files/help/connect.mp4",
                shadowOf(find(player.getWindow().getDecorView(), VideoView.class)).getVideoURIString());

        TabLayout tabs = root.findViewById(R.id.tl_indicator);
        tabs.getTabAt(1).select();
        // The specs tab's WebView may not be shown or loaded right after selecting the tab, so the
        // wait covers both its appearance and its first loaded URL.
        Screens.until(() -> find(root, WebView.class) != null && shadowOf(find(root, WebView.class)).getLastLoadedUrl() != null);
        String spec = shadowOf(find(root, WebView.class)).getLastLoadedUrl();
        assertEquals(server.base() + "/h5/spec/tp4.html", spec);
        Screens.served(spec, "TP4 hardware specs");
        tabs.getTabAt(2).select();
        RecyclerView questions = root.findViewById(R.id.recycler_view);
        // The questions tab lists three entries; tapping one starts a screen whose "url" extra is
        // that question's page on the server.
        Screens.until(() -> questions.getChildCount() == 3);
        Screens.clickText(questions, "The print is too light");
        String question = Screens.nextStarted(help).getStringExtra("url");
        assertEquals(server.base() + "/h5/faq/too-light.html", question);
        Screens.served(question, "The print is too light");
    }

    @Test
    public void aDemoPrintersHelpShowsNoVideosWithinTheListsPadding() throws Exception {
        Screens.start();
        // With demoFlag set, the test waits for an item with img_icon in the list instead of a
        // count of videos.
        PrinterUtils.setCurrentPrinter(CoreJsonUtil.fromJson("{\"type\":\"TP4\",\"demoFlag\":true}", PrinterBean.class));
        StrategyActivity help = Screens.open("/app/strategy");
        RecyclerView videos = help.getWindow().getDecorView().findViewById(R.id.rv_content);
        Screens.until(() -> videos.findViewById(com.core.R.id.img_icon) != null);
        // Extra settling lets the item's width be applied after it appears, before its layout
        // params are read.
        Screens.settle(100);
        // the screen's width less the list's 9dp padding on each side
        assertEquals(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(18f), videos.getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void aVideoWithoutAnAddressOpensAnEmptyPlayerThatBackCloses() {
        Screens.start();
        // Only a title is given and no video address; the player must still open and close on
        // back.
        Activity player = Screens.show(new Intent(RuntimeEnvironment.getApplication(), VideoGSYActivity.class)
                .putExtra("videoTitle", "Connect over Bluetooth"));
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aDriverLinkIsCopied() throws Exception {
        Screens.start();
        Activity drivers = Screens.open("/app/drive_download");
        // Tapping the Linux driver row puts its download link on the clipboard, and Screens.toast
        // checks for the success message.
        click(drivers.getWindow().getDecorView(), R.id.ll_normal_linux_drive_download);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://files.example/downloads/drive/common/printer-driver-acme.last.deb",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Screens.toast(drivers.getString(R.string.copy_link_success));
    }

    @Test
    public void aMissingPermissionIsAskedForAndAGrantedOneOpensItsSettings() throws Exception {
        Screens.start();
        // Only the camera permission is granted, so the camera toggle shows the open image and the
        // microphone's the closed one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity permissions = Screens.open("/app/permission_manage");
        View root = permissions.getWindow().getDecorView();
        assertEquals(R.mipmap.ic_mine_setting_togglebutton_open,
                shadowOf(((ImageView) root.findViewById(R.id.iv_permission_camera)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_mine_setting_togglebutton_close,
                shadowOf(((ImageView) root.findViewById(R.id.iv_permission_micro)).getDrawable()).getCreatedFromResId());

        // A granted permission opens the app's details page in system settings; a missing one is
        // requested, which the shadow records as the last permission request.
        click(root, R.id.iv_permission_camera);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(permissions).getNextStartedActivity().getAction());
        click(root, R.id.iv_permission_micro);
        assertTrue(java.util.Arrays.asList(shadowOf(permissions).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));
    }
}
