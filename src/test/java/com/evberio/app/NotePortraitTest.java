/*
 * Drives the portrait note screen end to end under Robolectric against a local test server. Text
 * is typed and partly bolded, and a drawing, an album picture, a material sticker and a text QR
 * code are each added as stickers before the note is saved and printed. Each test first records
 * the draft ids the server already holds, so Drafts.since can pick out exactly the record the
 * screen's action created. That record's dataUrl is then fetched and parsed as a DraftsDataBean to
 * check what was stored. The current printer is saved before the screen opens, login happens after
 * it, and the second test prints through the preview to a connected PrinterDevice.
 */
package com.evberio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.core.http.RxHttpClient;
import com.core.util.CoreJsonUtil;
import com.evberio.app.ui.note.GraffitiActivity;
import com.evberio.app.ui.note.NotePortraitActivity;
import com.evberio.app.ui.print.bean.DraftsDataBean;
import com.google.gson.JsonObject;
import com.printer.PrinterLink;
import com.printer.bean.PrintConfig;
import com.evlalor.StickerView;
import com.printer.utils.PrinterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import stubdevice.PrinterDevice;
import stubserver.StubServer;

import static com.evberio.app.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Portrait note: rich text, a drawing, a picture, a sticker from the material list and a text QR code,
 * saved as a draft (preview picture and JSON on OSS), then printed.
 */
@RunWith(RobolectricTestRunner.class)
public class NotePortraitTest {
    /**
     * Writes a blank 60x40 ARGB PNG into the app cache directory and returns its absolute path, so
     * the activity results point at a real file; a second call with the same name overwrites it.
     */
    private static String png(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void noteIsSavedAsADraftAndPrinted() throws Exception {
        StubServer server = Screens.start();
        // Snapshot of existing draft ids; without it, a draft left by another test would be
        // counted as the new one.
        Set<String> before = Drafts.ids(server);
        PrinterUtils.saveCurrentPrinter(PrinterUtils.getPocketPrinter());
        NotePortraitActivity note = Screens.open("/app/note_portrait");
        View root = note.getWindow().getDecorView();
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        EditText text = root.findViewById(R.id.edit_content);
        text.setText("Water the plants");
        // Rich text: the selected word set in bold from the font panel.
        text.setSelection(0, 5);
        click(root, R.id.tv_menu_text);
        // The font panel is a dialog, so it is looked up as the newest dialog right after the menu
        // click.
        Dialog fonts = ShadowDialog.getLatestDialog();
        fonts.findViewById(com.core.R.id.btn_bold).performClick();
        fonts.dismiss();
        StickerView stickers = root.findViewById(R.id.sticker_view);

        // A drawing from the graffiti screen becomes a sticker.
        click(root, R.id.tv_menu_paint);
        Intent paint = Screens.nextStarted(note);
        assertEquals(GraffitiActivity.class.getName(), paint.getComponent().getClassName());
        // Hands the screen the result the graffiti screen would return: the path of a drawing
        // under the "pic" extra.
        shadowOf(note).receiveResult(paint, Activity.RESULT_OK, new Intent().putExtra("pic", png("drawing.png")));
        // The sticker is added asynchronously, so the test polls until the count changes before
        // asserting.
        Screens.until(() -> stickers.getStickerCount() == 1);
        assertEquals(1, stickers.getStickerCount());

        // A picture from the album.
        click(root, R.id.tv_menu_picture);
        Intent album = Screens.nextStarted(note);
        ArrayList<String> pics = new ArrayList<>();
        pics.add(png("photo.png"));
        // The same path list goes in as both "pics" and "backupPaths".
        shadowOf(note).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pics", pics).putStringArrayListExtra("backupPaths", pics));
        Screens.until(() -> stickers.getStickerCount() == 2);
        assertEquals(2, stickers.getStickerCount());

        // A sticker from the material list.
        click(root, R.id.tv_menu_sticker);
        Dialog stickerDialog = ShadowDialog.getLatestDialog();
        ViewPager pages = stickerDialog.findViewById(R.id.viewPager);
        // The pager's pages cannot be read until its adapter has been set, so the test waits for
        // it.
        Screens.until(() -> pages.getAdapter() != null);
        RecyclerView animals = (RecyclerView) pages.getChildAt(0);
        // A RecyclerView creates no view holders until it has been measured and laid out, so it is
        // given a 1000x1000 box by hand before position 0 is clicked.
        animals.measure(0, 0);
        animals.layout(0, 0, 1000, 1000);
        animals.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.until(() -> stickers.getStickerCount() == 3);
        assertEquals(3, stickers.getStickerCount());
        stickerDialog.dismiss();

        // A QR code of a text.
        click(root, R.id.tv_menu_code);
        // Choosing text conversion opens a second dialog, which then becomes the newest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_text_conversion).performClick();
        Dialog qrText = ShadowDialog.getLatestDialog();
        ((EditText) qrText.findViewById(R.id.et_qr_code)).setText("Call me back");
        click(qrText.getWindow().getDecorView(), R.id.iv_confirm);
        Screens.until(() -> stickers.getStickerCount() == 4);
        assertEquals(4, stickers.getStickerCount());

        click(root, R.id.iv_save);
        // Saving must add exactly one new id to the server's drafts.
        Screens.until(() -> Drafts.since(server, before).size() == 1);
        assertEquals(1, Drafts.since(server, before).size());
        JsonObject draft = Drafts.since(server, before).get(0);
        // The draft record only points at its JSON through dataUrl, so the content is downloaded
        // and parsed to check it.
        DraftsDataBean data = CoreJsonUtil.fromJson(RxHttpClient.get(draft.get("dataUrl").getAsString()), DraftsDataBean.class);
        assertTrue(data.getTextInfo().getText(), data.getTextInfo().getText().contains("<b>Water</b> the plants"));
        List<Integer> types = new ArrayList<>();
        for (DraftsDataBean.DraftsStickerBean sticker : data.getStickers()) {
            types.add(sticker.getStickerType());
        }
        // All four stickers (drawing, picture, material and QR code) must be stored in the draft.
        assertEquals(4, types.size());

        click(root, R.id.iv_print);
        // The pause gives the print action time to start its next screen before the started intent
        // is read.
        Screens.settle(500);
        Intent print = Screens.nextStarted(note);
        PrintConfig config = print.getParcelableExtra("print_config");
        // The print settings handed to the next screen must carry picture source 8.
        assertEquals(8, config.getPictureFrom());
    }

    @Test
    public void aPrintedNoteIsKeptInThePrintHistory() throws Exception {
        StubServer server = Screens.start();
        Set<String> before = Drafts.ids(server);
        PrinterUtils.saveCurrentPrinter(PrinterUtils.getPocketPrinter());
        NotePortraitActivity note = Screens.open("/app/note_portrait");
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        ((EditText) note.findViewById(R.id.edit_content)).setText("Buy milk");
        // Printing happens without saving first; the print itself must leave a record.
        click(note.getWindow().getDecorView(), R.id.iv_print);
        Screens.settle(500);
        // Opens the screen the print button started, so its own print button can be pressed.
        Activity preview = Screens.show(Screens.nextStarted(note));
        PrinterDevice device = new PrinterDevice();
        PrinterLink.allowBluetooth();
        // Allows Bluetooth and connects the test PrinterDevice as a printer named "TP3", giving
        // the preview's print a target.
        PrinterLink.connect(device, "TP3");
        click(preview.getWindow().getDecorView(), R.id.mLayoutPrint);
        // Waits until the device has received one print job, then closes the link.
        PrinterLink.until(() -> device.jobs.size() == 1);
        PrinterLink.close(device);
        Screens.until(() -> Drafts.since(server, before).size() == 1);
        assertEquals(1, Drafts.since(server, before).size());
        JsonObject history = Drafts.since(server, before).get(0);
        // The record left by printing has type 1 and holds the typed text.
        assertEquals(1, history.get("type").getAsInt());
        DraftsDataBean data = CoreJsonUtil.fromJson(RxHttpClient.get(history.get("dataUrl").getAsString()), DraftsDataBean.class);
        assertTrue(data.getTextInfo().getText(), data.getTextInfo().getText().contains("Buy milk"));
    }
}
