/*
 * Drives the feedback, crash-report and avatar screens end to end under Robolectric against the
 * stub server that Screens.start returns, then reads back what reached the server's store. Each
 * test logs in an account first, and feedbackOf picks rows by the app's current user id, because
 * the store also keeps rows from earlier tests. Images are made by picture as real PNG files in
 * the cache folder and handed to the screens as if a picker had returned them. Uploads are checked
 * by fetching their URL and finding the PNG signature in the body.
 */
package com.evberio.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.core.base.CoreApplication;
import com.core.http.RxHttpClient;
import com.core.util.CrashUtils;
import com.evberio.app.ui.mine.CropAvatarActivity;
import com.evberio.app.ui.mine.FeedbackSubmitActivity;
import com.evberio.app.ui.mine.UpdateAvatarActivity;
import com.evberio.app.ui.mine.UserInfoActivity;
import com.evberio.app.ui.mine.widget.FeedbackCrashDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.evberio.app.Screens.click;
import static com.evberio.app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback with pictures and crash reports and the new avatar, uploaded to the server
 * stand-in's bucket.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Writes a 60 x 40 bitmap filled with one colour to a PNG in the app's cache directory and
     * returns its path; a file of the same name is truncated and rewritten.
     */
    private static String picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument does not change the bytes written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Keeps only the store's "feedback" rows whose userId equals the logged-in user's id, which
     * relies on the account the test logged in.
     */
    private static List<JsonObject> feedbackOf(StubServer server) {
        return server.store.rows("feedback", row -> CoreApplication.getAppUserId().equals(row.get("userId").getAsString()));
    }

    @Test
    public void feedbackIsSentWithItsPicturesOnlyOnceEveryFieldIsFilled() throws Exception {
        StubServer server = Screens.start();
        Screens.loginNewAccount(server, "Ivo");
        FeedbackSubmitActivity submit = Screens.open("/app/feedback_submit");
        View root = submit.getWindow().getDecorView();
        // The question-type tags are added after the screen opens, so waiting for children keeps
        // clickText from searching an empty group.
        Screens.until(() -> ((ViewGroup) root.findViewById(R.id.layout_tag_question_type)).getChildCount() > 0);
        Screens.clickText(root.findViewById(R.id.layout_tag_question_type), "Print not clear");
        type(root, R.id.et_printer, "TP4");
        type(root, R.id.et_question_desc, "Grey stripes on every label");
        // With type, printer and description filled but no contact, submit stays disabled; the
        // contact is the last field needed here, while the next test fills the printer field last.
        assertFalse(root.findViewById(R.id.tv_submit).isEnabled());
        type(root, R.id.et_mobile, "ivo@example.com");
        assertTrue(root.findViewById(R.id.tv_submit).isEnabled());

        // The add button starts the picker for a result; the test never runs the picker but
        // answers its intent with a "pics" list of two files, which receiveResult delivers to the
        // activity.
        click(root, R.id.img_add);
        Intent picker = shadowOf(submit).getNextStartedActivityForResult().intent;
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture("stripes-1.png", 0xFF808080));
        pictures.add(picture("stripes-2.png", 0xFF404040));
        shadowOf(submit).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pics", pictures));
        click(root, R.id.tv_submit);
        // The screen finishes once submission is done, so finishing is the signal to read the
        // store.
        Screens.until(submit::isFinishing);

        // get(0) takes the first row for this account, the feedback just sent.
        JsonObject sent = feedbackOf(server).get(0);
        // The tag shown as "Print not clear" is stored as the code "notclear".
        assertEquals("notclear", sent.get("qtype").getAsString());
        assertEquals("Grey stripes on every label", sent.get("content").getAsString());
        assertEquals(2, sent.getAsJsonArray("images").size());
        String url = sent.getAsJsonArray("images").get(0).getAsString();
        // A PNG file's header holds the ASCII letters PNG, so finding them shows the URL serves
        // the uploaded file's bytes and not an empty or error body.
        assertTrue(RxHttpClient.get(url).contains("PNG"));
    }

    @Test
    public void feedbackCanBeSentWhenThePrinterModelIsTypedLast() throws Exception {
        StubServer server = Screens.start();
        Screens.loginNewAccount(server, "Ines");
        FeedbackSubmitActivity submit = Screens.open("/app/feedback_submit");
        View root = submit.getWindow().getDecorView();
        Screens.until(() -> ((ViewGroup) root.findViewById(R.id.layout_tag_question_type)).getChildCount() > 0);
        Screens.clickText(root.findViewById(R.id.layout_tag_question_type), "Print not clear");
        type(root, R.id.et_question_desc, "Faint labels");
        type(root, R.id.et_mobile, "ines@example.com");
        // Typing the printer model last must still re-check the submit button, so it is asserted
        // before and after that field.
        assertFalse(root.findViewById(R.id.tv_submit).isEnabled());
        type(root, R.id.et_printer, "TP4");
        assertTrue(root.findViewById(R.id.tv_submit).isEnabled());
    }

    @Test
    public void aCrashReportOpensTheFeedbackWithTheLogAndDeletesIt() throws Exception {
        StubServer server = Screens.start();
        Screens.loginNewAccount(server, "Jo");
        // The dialog reads the crash log from CrashUtils.crashLogPath, so a log file is written
        // and that field pointed at it.
        File log = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crash.log");
        Files.write(log.toPath(), "java.lang.IllegalStateException: paper".getBytes(StandardCharsets.UTF_8));
        CrashUtils.crashLogPath = log.getPath();
        // The dialog needs a live activity as its host; this opened screen serves.
        Activity host = Screens.open("/app/drive_download");
        FeedbackCrashDialog dialog = new FeedbackCrashDialog(host);
        dialog.show();
        dialog.findViewById(R.id.mTvSubmit).performClick();
        Intent next = null;
        // The next screen is started after work off the tap, so the loop polls up to 50 times with
        // settling between; if nothing starts, next stays null and getStringExtra throws.
        for (int i = 0; i < 50 && next == null; i++) {
            Screens.settle(20);
            next = Screens.nextStarted(host);
        }
        // The started screen's "crashLogPath" extra must name a file still holding the log text,
        // while the original log file has been deleted.
        String copy = next.getStringExtra("crashLogPath");
        assertEquals("java.lang.IllegalStateException: paper", new String(Files.readAllBytes(new File(copy).toPath()), StandardCharsets.UTF_8));
        assertFalse(log.exists());
    }

    @Test
    public void aNewAvatarIsCroppedUploadedAndSaved() throws Exception {
        StubServer server = Screens.start();
        String mobile = Screens.loginNewAccount(server, "Kit");
        UserInfoActivity profile = Screens.open("/app/user_info");
        // Robolectric records started activities without launching them, so each next screen is
        // taken from the recorded intent and shown with Screens.show.
        click(profile.getWindow().getDecorView(), R.id.img_userpic);
        Intent next = Screens.nextStarted(profile);
        assertEquals(UpdateAvatarActivity.class.getName(), next.getComponent().getClassName());
        UpdateAvatarActivity avatar = (UpdateAvatarActivity) Screens.show(next);
        click(avatar.getWindow().getDecorView(), R.id.btn_update_avatar);
        Intent picker = shadowOf(avatar).getNextStartedActivityForResult().intent;
        // startActivityForResult is recorded in both of the shadow's lists, so the plain entry is
        // consumed too and nextStarted later returns the crop screen, not the picker.
        shadowOf(avatar).getNextStartedActivity();
        // This picker answers with a single path under "pic", unlike the feedback picker's "pics"
        // list.
        shadowOf(avatar).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("pic", picture("kit.png", 0xFF2080C0)));
        Intent crop = Screens.nextStarted(avatar);
        assertEquals(CropAvatarActivity.class.getName(), crop.getComponent().getClassName());
        CropAvatarActivity cropper = (CropAvatarActivity) Screens.show(crop);
        click(cropper.getWindow().getDecorView(), R.id.iv_complete);
        // Results are not routed between activities in the test, so the cropper's result code and
        // intent are relayed by hand to the avatar screen under the crop intent.
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(avatar).receiveResult(crop, shadowOf(cropper).getResultCode(), cropped);
        // Waits for the upload and profile save, then checks that the server's account holds the
        // URL, that it serves a PNG, and that the app's cached user info has the same URL.
        Screens.until(() -> CoreApplication.getUserInfo().getUserPic() != null);
        String url = server.store.account(mobile).user.get("userPic").getAsString();
        assertTrue(RxHttpClient.get(url).contains("PNG"));
        assertEquals(url, CoreApplication.getUserInfo().getUserPic());
    }
}
