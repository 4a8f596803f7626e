/*
 * Drives the QR-code screen end to end under Robolectric against the stub server: each test opens
 * the screen by its route, works one of its pager pages by view id, and checks what reaches the
 * print preview or the server. page picks a page's root view by its place in the fragment manager,
 * and printedCode reads the next started screen's print config, decodes its picture file and reads
 * the QR text back out of it. The voice tests bind RecordingService to an instance the test built,
 * so the page and the test share one recorder and its output file. Login happens through
 * Screens.login, either before a flow or in the middle of it.
 */
package com.evberio.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.auth.ui.login.LoginActivity;
import com.google.android.material.tabs.TabLayout;
import com.core.http.RxHttpClient;
import com.evberio.app.ui.print.RecordingService;
import com.fendarel.Router;
import com.evberio.app.ui.qrcode.QRCodeActivity;
import com.google.gson.JsonObject;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;
import com.zxing.util.QRCodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

import static com.evberio.app.Screens.click;
import static com.evberio.app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * QR codes: a text (after logging in) or a recorded voice message registered with the server,
 * its page's URL drawn as a QR code, then printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeTest {
    /**
     * Fragments come back in the order the fragment manager holds them; the tests use 0 for the
     * text page and 1 for the voice page, and requireView throws if the fragment has no view yet.
     */
    private static View page(FragmentActivity activity, int index) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(index);
        return fragment.requireView();
    }

    /** The QR code the print preview is handed, read back. */
    private static String printedCode(FragmentActivity activity) throws Exception {
        // Takes the screen the activity started next, which must be the print preview; any other
        // screen fails the test here.
        Intent intent = Screens.nextStarted(activity);
        assertEquals("com.evberio.app.ui.print.CommonPrintPreviewActivity", intent.getComponent().getClassName());
        PrintConfig config = intent.getParcelableExtra("print_config");
        // The config must carry picture source 29 and a path to the saved picture; that file is
        // decoded and the text held in its QR code is returned.
        assertEquals(29, config.getPictureFrom());
        Bitmap picture = BitmapFactory.decodeStream(new FileInputStream(config.getPicPath()));
        return QRCodeUtil.decodeBitmap(picture);
    }

    @Test
    public void textAsksForLoginThenBecomesAPrintableCodeOfItsPage() throws Exception {
        StubServer server = Screens.start();
        // The printer the main screen would have chosen.
        PrinterUtils.saveCurrentPrinter(PrinterUtils.getPocketPrinter());
        QRCodeActivity qr = Screens.open("/app/qr_code");
        View text = page(qr, 0);
        type(text, R.id.ed_text, "Meet at the library at 4");
        // Typed text is what enables the confirm button; with it enabled, a guest's tap goes to
        // the login screen instead of making a code.
        assertTrue(text.findViewById(R.id.tv_ok).isEnabled());
        click(text, R.id.tv_ok);
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(qr).getComponent().getClassName());

        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        // After Screens.login the same tap, on the same page with the text still in it, makes the
        // code; the test waits for the result layout to show before printing.
        click(text, R.id.tv_ok);
        Screens.until(() -> text.findViewById(R.id.layout_qr_code_result).getVisibility() == View.VISIBLE);
        click(text, R.id.ll_print);
        String url = printedCode(qr);
        // The code must hold a page URL under the stub server's resource path, and fetching that
        // page must give back the typed text.
        assertTrue(url.startsWith(server.base() + "/stub/res/"));
        assertTrue(RxHttpClient.get(url).contains("Meet at the library at 4"));
    }

    @Test
    public void recordedVoiceIsUploadedAndBecomesACodeThatPlaysIt() throws Exception {
        StubServer server = Screens.start();
        PrinterUtils.saveCurrentPrinter(PrinterUtils.getPocketPrinter());
        Application app = RuntimeEnvironment.getApplication();
        // RecordingService is built by Robolectric and registered as what binding to its component
        // returns, so the voice page binds to this very instance and the test can write to its
        // output path.
        RecordingService recorder = Robolectric.setupService(RecordingService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordingService.class), recorder.onBind(null));
        QRCodeActivity qr = Screens.open("/app/qr_code");
        ((TabLayout) qr.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        // The voice tab is clicked through its tab view, and the app is given 100 ms before page 1
        // is read.
        Screens.settle(100);
        View voice = page(qr, 1);
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);

        // The first tap starts recording, and the button stays disabled while it runs.
        click(voice, R.id.tv_ok);
        assertFalse(voice.findViewById(R.id.tv_ok).isEnabled());
        // These bytes are written to the recorder's output file, so the upload carries exactly
        // them and they can be compared when fetched back.
        byte[] sound = "ADTS voice message".getBytes(StandardCharsets.UTF_8);
        // What the microphone records.
        Files.write(Paths.get(recorder.getOutputPath()), sound);
        Screens.settle(200);
        // Finishing the recording uploads it; once the result shows, the record button is enabled
        // again.
        click(voice, R.id.fl_ok);
        Screens.until(() -> voice.findViewById(R.id.layout_qr_code_result).getVisibility() == View.VISIBLE);
        assertTrue(voice.findViewById(R.id.tv_ok).isEnabled());

        click(voice, R.id.ll_print);
        String url = printedCode(qr);
        // The resource id is the URL's last path segment; for voice its record has empty text
        // content and a resUrl, which the code's page must mention and which serves the written
        // bytes unchanged.
        JsonObject resource = server.store.find("resources", url.substring(url.lastIndexOf('/') + 1));
        assertEquals("", resource.get("content").getAsString());
        assertTrue(RxHttpClient.get(url).contains(resource.get("resUrl").getAsString()));
        assertEquals(new String(sound, StandardCharsets.UTF_8), RxHttpClient.get(resource.get("resUrl").getAsString()));
    }

    @Test
    public void theVoiceRecorderOnAScreenMadeAnewStaysOnThePageAndRecords() throws Exception {
        Screens.start();
        Application app = RuntimeEnvironment.getApplication();
        RecordingService recorder = Robolectric.setupService(RecordingService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordingService.class), recorder.onBind(null));
        // Here the screen is built through an ActivityController from the intent the router
        // produced, so the test can recreate it as the system does on a turn.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.createPostcard("/app/qr_code").navigation(host);
        ActivityController<QRCodeActivity> controller = Robolectric.buildActivity(QRCodeActivity.class, Screens.nextStarted(host)).setup();
        ((TabLayout) controller.get().findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        Screens.settle(100);

        // turned: the system makes the screen and the recorder on its voice page anew
        controller.recreate();
        Screens.settle(100);
        // No dialog may show after recreation.
        assertNull(ShadowDialog.getLatestDialog());
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        // the pages the system restored come first, then the pager's own
        View voice = page(controller.get(), 2);
        // The voice page must still be the one on screen after the recreation.
        assertTrue(voice.isShown());
        // Recording must start on the recreated page's recorder: the button goes disabled just as
        // on a screen made fresh.
        click(voice, R.id.tv_ok);
        assertFalse(voice.findViewById(R.id.tv_ok).isEnabled());
        // Takes the recreated screen through pause, stop and destroy at the end of the test.
        controller.pause().stop().destroy();
    }
}
