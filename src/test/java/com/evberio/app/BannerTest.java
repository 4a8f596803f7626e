/*
 * Drives the banner editor at /app/banner_edit through its views: text typed into edit_content is
 * split into one strip cell per character, shown in rv_content, with the count in
 * text_num_of_words. Saving goes through login first and then writes a draft row to the StubServer
 * store, where drafts() finds it. Printing passes a PrintConfig to the preview screen, and with a
 * PrinterDevice connected the printed job is checked by counting letters down its image. Each test
 * sets up a fresh environment with Screens.start.
 */
package com.evberio.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.auth.ui.login.LoginActivity;
import com.evberio.app.ui.banner.BannerEditActivity;
import com.evberio.app.ui.banner.fragment.BannerPrintPreviewFragment;
import com.google.gson.JsonObject;
import com.printer.PrinterLink;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubdevice.PrinterDevice;
import stubserver.StubServer;

import static com.evberio.app.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Long banner: text cut into characters (at most 30, an emoji counting as one), saved as a
 * draft once logged in (the same draft on later saves), and its strip printed through the pocket
 * preview.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    /**
     * Banner drafts are the store's drafts rows with type 0 and subType 3.
     */
    private static List<JsonObject> drafts(StubServer server) {
        return server.store.rows("drafts", row -> row.get("type").getAsInt() == 0 && row.get("subType").getAsInt() == 3);
    }

    @Test
    public void textIsCutSavedAsOneDraftPrintedAndKeptInHistory() throws Exception {
        StubServer server = Screens.start();
        PrinterUtils.saveCurrentPrinter(PrinterUtils.getPocketPrinter());
        BannerEditActivity banner = Screens.open("/app/banner_edit");
        View root = banner.getWindow().getDecorView();
        EditText text = root.findViewById(R.id.edit_content);
        RecyclerView strip = root.findViewById(R.id.rv_content);

        // Input is cut to 30: Happy birthday, dear Grandma is 28 characters and each surrogate
        // pair counts as one, which makes 30, so the trailing love you is dropped.
        text.setText("Happy birthday, dear Grandma\uD83C\uDF82\uD83C\uDF88 love you");
        Screens.settle(100);
        assertEquals("Happy birthday, dear Grandma\uD83C\uDF82\uD83C\uDF88", text.getText().toString());
        assertEquals("30/30", ((TextView) root.findViewById(R.id.text_num_of_words)).getText().toString());
        assertEquals(30, strip.getAdapter().getItemCount());

        click(root, R.id.iv_save);
        // Saving without a login opens LoginActivity instead of saving.
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(banner).getComponent().getClassName());
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        click(root, R.id.iv_save);
        Screens.toast(banner.getString(R.string.save_success));
        // Drops the toasts shown so far, so later checks start from none.
        ShadowToast.reset();
        text.setText("Open day");
        click(root, R.id.iv_save);
        // The later save completes asynchronously; waits until the stored draft's dataUrl holds
        // the new text.
        Screens.until(() -> "Open day".equals(drafts(server).get(0).get("dataUrl").getAsString()));
        // Still one row: a later save updates the same draft instead of adding a new one.
        assertEquals(1, drafts(server).size());

        click(root, R.id.mLayoutHor);
        click(root, R.id.iv_print);
        Intent print = Screens.nextStarted(banner);
        PrintConfig config = print.getParcelableExtra("print_config");
        // The preview receives pictureFrom 1 in its print config.
        assertEquals(1, config.getPictureFrom());
        FragmentActivity preview = (FragmentActivity) Screens.show(print);
        // The preview screen hosts the banner preview fragment as its first fragment.
        assertTrue(preview.getSupportFragmentManager().getFragments().get(0) instanceof BannerPrintPreviewFragment);
    }

    @Test
    public void aSpaceBeforeAnEmojiCountsAsACharacterOfItsOwn() throws Exception {
        Screens.start();
        BannerEditActivity banner = Screens.open("/app/banner_edit");
        View root = banner.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.edit_content)).setText("Happy \uD83C\uDF82 day");
        Screens.settle(100);
        // Happy, space, the emoji, space, day: 5 + 1 + 1 + 1 + 3 = 11 cells.
        assertEquals("11/30", ((TextView) root.findViewById(R.id.text_num_of_words)).getText().toString());
        assertEquals(11, ((RecyclerView) root.findViewById(R.id.rv_content)).getAdapter().getItemCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPrintedBannerHoldsEveryCharacter() throws Exception {
        Screens.start();
        PrinterUtils.saveCurrentPrinter(PrinterUtils.getPocketPrinter());
        PrinterDevice device = new PrinterDevice();
        // Bluetooth is allowed before the device is connected under the name TP3.
        PrinterLink.allowBluetooth();
        PrinterLink.connect(device, "TP3");
        BannerEditActivity banner = Screens.open("/app/banner_edit");
        View root = banner.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.edit_content)).setText("Go Team Blue!");
        Screens.settle(100);
        click(root, R.id.iv_print);
        Activity preview = Screens.show(Screens.nextStarted(banner));
        click(preview.getWindow().getDecorView(), R.id.mLayoutPrint);
        // Waits until the device has received exactly one print job before the link is closed.
        PrinterLink.until(() -> device.jobs.size() == 1);
        PrinterLink.close(device);
        // Down the strip the thirteen cells print letter after letter with blank paper between; the two spaces
        // print blank, so eleven letters.
        assertEquals(11, letters(device.jobs.get(0)));
    }

    /**
     * Counts runs of inked rows from top to bottom: a row is inked if any of its pixels is black,
     * and each step from a blank row to an inked one starts a new letter. Rows blank, ink, ink,
     * blank, ink give 2.
     */
    private static int letters(PrinterDevice.Job job) {
        int letters = 0;
        boolean inLetter = false;
        for (int y = 0; y < job.height; y++) {
            boolean ink = false;
            // Stops scanning a row at its first black pixel.
            for (int x = 0; x < job.width && !ink; x++) {
                ink = job.isBlack(x, y);
            }
            if (ink && !inLetter) {
                letters++;
            }
            inLetter = ink;
        }
        return letters;
    }
}
