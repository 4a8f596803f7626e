/*
 * Takes a portrait note from editing to its draft and back, under Robolectric against the
 * StubServer. openDraft fetches the first page of drafts with the user's token, stores the
 * response's data in the user preferences under DraftsListFragment, and routes to
 * /app/drafts_pics, passing that key as data. The draft pictures screen then offers edit, print
 * and delete, each checked in turn. Drafts.ids taken before the note is saved lets Drafts.since
 * return only the draft this test made.
 */
package com.evberio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.core.base.CoreApplication;
import com.core.constants.CoreConstants;
import com.core.http.RxHttpClient;
import com.evberio.app.ui.note.DraftsPicActivity;
import com.evberio.app.ui.note.NotePortraitActivity;
import com.evlalor.StickerView;
import com.fendarel.Router;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.Set;

import stubserver.StubServer;

import static com.evberio.app.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Note drafts: a saved note reopened from its draft picture (the draft's files downloaded and the
 * text and stickers put back), printed from there, and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteDraftsTest {
    /** The draft pictures screen as the drafts list opens it (the list in the user settings). */
    private static DraftsPicActivity openDraft() throws Exception {
        // pageno 1 with pagesize 20 fetches the first 20 drafts; a draft saved earlier in the same
        // test must fall among them.
        String list = RxHttpClient.getWithToken(CoreConstants.BaseUrl.API() + "/api/gam/community/v1/drafts/getdraftslist?type=0&subtype=0&pageno=1&pagesize=20");
        // The data member is stored as a JSON string, and the drafts screen reads it back through
        // the key passed in the data extra.
        CoreApplication.getUserSp().put("DraftsListFragment", JsonParser.parseString(list).getAsJsonObject().get("data").toString());
        // A plain Activity only starts the route; the screen it starts is taken from its queue and
        // shown.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.createPostcard("/app/drafts_pics").withString("data", "DraftsListFragment").withInt("subType", 0).navigation(from);
        return (DraftsPicActivity) Screens.show(Screens.nextStarted(from));
    }

    @Test
    public void aSavedNoteIsReopenedPrintedAndDeletedFromItsDraft() throws Exception {
        StubServer server = Screens.start();
        Set<String> before = Drafts.ids(server);
        PrinterUtils.saveCurrentPrinter(PrinterUtils.getPocketPrinter());
        NotePortraitActivity note = Screens.open("/app/note_portrait");
        View root = note.getWindow().getDecorView();
        // The login runs after the note screen has opened; the login screen it started is drained
        // from the application queue so that the paint intent is read next.
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        // The login screen opened itself once more (no one-key login here).
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ((EditText) root.findViewById(R.id.edit_content)).setText("Feed the cat");
        // A 60 by 40 PNG written to the cache comes back as the paint screen's pic result, which
        // the note adds as its one sticker.
        File drawing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "drawing.png");
        try (FileOutputStream out = new FileOutputStream(drawing)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(root, R.id.tv_menu_paint);
        shadowOf(note).receiveResult(Screens.nextStarted(note), Activity.RESULT_OK, new Intent().putExtra("pic", drawing.getPath()));
        Screens.until(() -> ((StickerView) root.findViewById(R.id.sticker_view)).getStickerCount() == 1);
        // Saving uploads the note; until waits for a new draft in the store, and the first one is
        // kept so its picUrl can be compared at print time.
        click(root, R.id.iv_save);
        Screens.until(() -> !Drafts.since(server, before).isEmpty());
        JsonObject draft = Drafts.since(server, before).get(0);

        DraftsPicActivity pictures = openDraft();
        // layout_edit reopens the note editor, which must restore the text (trimmed before
        // comparing) and the single sticker from the draft's files.
        click(pictures.getWindow().getDecorView(), R.id.layout_edit);
        NotePortraitActivity reopened = (NotePortraitActivity) Screens.show(Screens.nextStarted(pictures));
        View page = reopened.getWindow().getDecorView();
        Screens.until(() -> ((StickerView) page.findViewById(R.id.sticker_view)).getStickerCount() == 1);
        assertEquals("Feed the cat", ((EditText) page.findViewById(R.id.edit_content)).getText().toString().trim());
        assertEquals(1, ((StickerView) page.findViewById(R.id.sticker_view)).getStickerCount());

        pictures = openDraft();
        // Emptying the application's queue here means the next intent read comes from the print
        // button and nothing earlier.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started earlier are not the print preview
        }
        click(pictures.getWindow().getDecorView(), R.id.layout_print);
        // The print preview's PrintConfig must point at the draft's uploaded picUrl, not at a
        // local file.
        PrintConfig config = Screens.nextStarted(pictures).getParcelableExtra("print_config");
        assertEquals(draft.get("picUrl").getAsString(), config.getPicPath());

        click(pictures.getWindow().getDecorView(), R.id.layout_delete);
        // btn_right confirms the deletion; the screen finishes once it is done, and the store then
        // has no draft from this test.
        ShadowDialog.getLatestDialog().findViewById(com.core.R.id.btn_right).performClick();
        DraftsPicActivity deleting = pictures;
        Screens.until(deleting::isFinishing);
        assertTrue(Drafts.since(server, before).isEmpty());
        assertTrue(pictures.isFinishing());
    }

    @Test
    public void aTurnedDraftWhosePictureIsGoneDoesNotKeepThePleaseWait() throws Exception {
        Screens.start();
        // The path names a file that is never created in the cache.
        String gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath();
        // The preference holds a one-draft list whose picList is that missing path, and it is
        // opened with subType 5.
        CoreApplication.getUserSp().put("DraftsListFragment", "[{\"id\":\"1\",\"picList\":[\"" + gone + "\"]}]");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.createPostcard("/app/drafts_pics").withString("data", "DraftsListFragment").withInt("subType", 5).navigation(from);
        DraftsPicActivity pictures = (DraftsPicActivity) Screens.show(Screens.nextStarted(from));
        // Print shows a wait dialog; with the picture missing, that dialog must still close, which
        // until polls for.
        click(pictures.getWindow().getDecorView(), R.id.layout_print);
        Dialog wait = ShadowDialog.getLatestDialog();
        Screens.until(() -> !wait.isShowing());
        assertFalse(wait.isShowing());
    }
}
