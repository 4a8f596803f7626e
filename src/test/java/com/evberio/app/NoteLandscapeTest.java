/*
 * Takes a landscape strip note through Robolectric against the StubServer: the user sets a custom
 * length, types on the first page, adds a drawing as a sticker, saves a draft, prints, and reopens
 * it. The reopen builds a DraftsBean from the saved draft's id, data URL and picture URL and
 * routes it to /app/note_landscape as JSON. Drafts.ids, taken before the note is saved, lets
 * Drafts.since return only the draft this test made.
 */
package com.evberio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.core.util.CoreJsonUtil;
import com.evberio.app.ui.note.NoteLandscapeActivity;
import com.evberio.app.ui.print.bean.DraftsBean;
import com.evlalor.StickerView;
import com.fendarel.Router;
import com.google.gson.JsonObject;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

import static com.evberio.app.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Landscape strip note: text on a strip of a custom length with a drawing on it, saved as a
 * draft, printed page by page, and opened again from its draft.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteLandscapeTest {
    private static View page(NoteLandscapeActivity note) {
        RecyclerView pages = note.findViewById(R.id.recycler_view);
        // findViewByPosition returns null until the list has laid out its first page, which the
        // wait after the reopen checks for.
        return pages.getLayoutManager().findViewByPosition(0);
    }

    @Test
    public void aStripNoteIsSavedPrintedAndReopened() throws Exception {
        StubServer server = Screens.start();
        Set<String> before = Drafts.ids(server);
        PrinterUtils.saveCurrentPrinter(PrinterUtils.getPocketPrinter());
        NoteLandscapeActivity note = Screens.open("/app/note_landscape");
        View root = note.getWindow().getDecorView();
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        // Drops the login screen the application started, so the next intent read from the note is
        // the paint screen.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        // The custom-length dialog takes 25 in et_width; after settling, the button label must end
        // with (25cm).
        click(root, R.id.rb_custom_setting);
        Dialog length = ShadowDialog.getLatestDialog();
        ((EditText) length.findViewById(R.id.et_width)).setText("25");
        length.findViewById(R.id.iv_ok).performClick();
        Screens.settle(100);
        assertTrue(((Button) root.findViewById(R.id.rb_custom_setting)).getText().toString().endsWith("(25cm)"));

        ((EditText) page(note).findViewById(R.id.et_content)).setText("Happy new year");
        // A 60 by 40 PNG in the cache comes back as the paint result's pic, and the first page
        // shows it as one sticker.
        File drawing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "strip.png");
        try (FileOutputStream out = new FileOutputStream(drawing)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(root, R.id.tv_menu_paint);
        shadowOf(note).receiveResult(Screens.nextStarted(note), Activity.RESULT_OK, new Intent().putExtra("pic", drawing.getPath()));
        Screens.until(() -> ((StickerView) page(note).findViewById(R.id.sticker_view)).getStickerCount() == 1);
        assertEquals(1, ((StickerView) page(note).findViewById(R.id.sticker_view)).getStickerCount());

        click(root, R.id.iv_save);
        Screens.until(() -> !Drafts.since(server, before).isEmpty());
        JsonObject draft = Drafts.since(server, before).get(0);
        // A strip note's draft is saved with subType 8.
        assertEquals(8, draft.get("subType").getAsInt());

        click(root, R.id.iv_print);
        // settle(700) lets the work queued by print run before the started intent is read; this
        // short text gives one page path, and pictureFrom is 14.
        Screens.settle(700);
        Intent print = Screens.nextStarted(note);
        PrintConfig config = print.getParcelableExtra("print_config");
        assertEquals(14, config.getPictureFrom());
        List<String> pages = print.getStringArrayListExtra("paths");
        assertEquals(1, pages.size());

        // The bean is serialised into the data extra, the form in which the note screen reopens a
        // draft.
        DraftsBean bean = new DraftsBean();
        bean.setId(draft.get("id").getAsString());
        bean.setData(draft.get("dataUrl").getAsString());
        bean.setPic(draft.get("picUrl").getAsString());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.createPostcard("/app/note_landscape").withString("data", CoreJsonUtil.toJson(bean)).navigation(from);
        NoteLandscapeActivity reopened = (NoteLandscapeActivity) Screens.show(Screens.nextStarted(from));
        // Waits until the first page exists and its text has come back from the draft's data; the
        // custom length label must be restored as well.
        Screens.until(() -> page(reopened) != null && "Happy new year".equals(((EditText) page(reopened).findViewById(R.id.et_content)).getText().toString()));
        assertEquals("Happy new year", ((EditText) page(reopened).findViewById(R.id.et_content)).getText().toString());
        assertTrue(((Button) reopened.findViewById(R.id.rb_custom_setting)).getText().toString().endsWith("(25cm)"));
    }
}
