/*
 * Exercises the label editor through its real screens and a StubServer whose rows the tests read
 * back through server.store. setUp starts the screens, sets MP2 as the current printer and builds
 * a FragmentActivity from which every route is navigated. Helpers load papers from the server into
 * PaperUtil, write a red picture into the cache, open the editor once its two initial stickers
 * exist, and feed single MotionEvents to the sticker view. The tests cover choosing a paper, text
 * style and label size, a recreated editor with its dialog open, adding and transforming stickers
 * and pictures, saving and reopening and deleting drafts, the leave prompt, and the login that
 * saving needs.
 */
package com.evberio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evberio.app.api.AppApiService;
import com.evberio.app.ui.label.LabelActivity;
import com.evberio.app.ui.label.LabelDraftActivity;
import com.evberio.app.ui.label.dialog.LabelSelectDialog;
import com.evberio.app.ui.label.dialog.LabelStickerDialogFragment;
import com.evberio.app.ui.main.viewmodel.HomeViewModel;
import com.evberio.app.ui.label.dialog.LabelTextDialogFragment;
import com.fendarel.Router;
import com.zhihu.matisse.ui.MatisseActivity;
import com.evberio.app.ui.label.viewmodel.LabelViewModel;
import com.evlalor.DrawableSticker;
import com.evlalor.Sticker;
import com.evlalor.label.LabelStickerView;
import com.evlalor.label.LabelTextSticker;
import com.evlalor.label.bean.LabelDraftInfoBean;
import com.evlalor.label.bean.LabelPaperBean;
import com.evlalor.label.bean.LabelStickerBean;
import com.evlalor.label.utils.PaperUtil;
import com.google.gson.JsonObject;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Labels against the server stand-in: label papers cached by PaperUtil, saving a label (its local
 * picture and files to OSS, the draft for the logged-in user), the drafts screen (list, reopen, delete).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelTest {
    /**
     * Returned by Screens.start; tests query it for saved drafts and counts.
     */
    private StubServer server;
    /**
     * Starting point for every route, and the owner of the cache directory localPicture writes to.
     */
    private Activity host;

    @Before
    public void setUp() {
        server = Screens.start();
        // Set before any screen opens, so every editor and request in the test runs with the MP2
        // printer current.
        PrinterUtils.setCurrentPrinter(new PrinterBean("MP2", "MP2"));
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Logs in with the fixed mobile account, then drains every queued started activity with a
     * settle in between, so a later nextStarted returns only what the test itself starts.
     */
    private static void logIn() throws InterruptedException {
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        // the login screen starts a second login screen of its own (its one-key login switching over)
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            Screens.settle(0);
        }
    }

    /**
     * Subscribes to the server's MP2 papers, waits for the first emission, stores that list in
     * PaperUtil and returns the entry at index from PaperUtil's own list. The editor reads the
     * cached papers, so the test and the editor then share one list.
     */
    private LabelPaperBean paper(int index) {
        List<List<LabelPaperBean>> loaded = new ArrayList<>();
        AppApiService.loadLabelPaper("MP2").subscribe(loaded::add);
        Screens.until(() -> !loaded.isEmpty());
        PaperUtil.savePapers(loaded.get(0));
        return PaperUtil.getPapers().get(index);
    }

    /**
     * Writes a 90x60 solid red PNG named crop.png to the host's cache and returns its path; each
     * call overwrites the same file.
     */
    private String localPicture() throws Exception {
        File file = new File(host.getCacheDir(), "crop.png");
        Bitmap bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Routes to the editor with the paper as a parcelable and shows the started activity. It
     * returns once the sticker view holds two stickers, the state every test starts from; the
     * tests read index 1 as the text sticker and index 0 as the label's left edge.
     */
    private LabelActivity openEditor(LabelPaperBean paper) throws InterruptedException {
        Router.createPostcard("/app/label_create").withParcelable("labelPaperBean", paper).navigation(host);
        LabelActivity editor = (LabelActivity) Screens.show(Screens.nextStarted(host));
        LabelStickerView view = editor.findViewById(R.id.view_label_sticker);
        Screens.until(() -> view.getStickerCount() == 2);
        return editor;
    }

    /**
     * Each call sends one event stamped with the current uptime, recycles it and settles before
     * returning, so a gesture is built from several calls in order: down, any moves, up.
     */
    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        Screens.settle(0);
    }

    /**
     * Down and up at the mapped centre, the sticker's position on screen after its matrix; tests
     * tap twice on the text sticker to select it and then open its dialog.
     */
    private static void tap(View view, Sticker sticker) {
        float[] c = {sticker.getMappedCenterPoint().x, sticker.getMappedCenterPoint().y};
        touch(view, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(view, MotionEvent.ACTION_UP, c[0], c[1]);
    }

    /** Lays out a list shown in a dialog window the host does not lay out itself. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Used inside Screens.until predicates, so each poll measures again and counts rows bound
        // since the previous poll.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 720);
        return list;
    }

    /**
     * Reads the current text of a TextView by id; the tests use it for the editor's tv_w and tv_h
     * size captions.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void paperChoiceListsTheServersPapersAndHandsOnTheChosenOne() {
        // the home screen's label entry: papers for the printer from the server, kept by PaperUtil
        HomeViewModel home = new HomeViewModel();
        // The LiveData stays null until the server answers, which is what the next line waits on.
        home.loadLabelPapers("MP2");
        Screens.until(() -> home.getLabelPapers().getValue() != null);
        List<LabelPaperBean> papers = home.getLabelPapers().getValue();
        // the papers for any printer and those for MP2: MP3's is left out
        assertEquals(2, papers.size());
        // Loading through the view model also stores the list in PaperUtil, so the cached papers
        // equal the LiveData value.
        assertEquals(papers, PaperUtil.getPapers());

        LabelSelectDialog dialog = new LabelSelectDialog(host, papers);
        List<LabelPaperBean> chosen = new ArrayList<>();
        dialog.setSelectListener(chosen::add);
        dialog.show();
        RecyclerView rows = dialog.findViewById(R.id.rv_content);
        // One bound row per paper must exist before a row can be clicked.
        Screens.until(() -> laidOut(rows).getChildCount() == 2);
        // OK is disabled while no paper is selected.
        assertFalse(dialog.findViewById(R.id.tv_ok).isEnabled());
        // Row 1 selected and confirmed: the listener gets papers.get(1) and the dialog closes.
        rows.getChildAt(1).findViewById(R.id.ll_parent).performClick();
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(papers.get(1), chosen.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editorWritesTextInTheChosenStyleAndSizesTheLabel() throws Exception {
        // Paper 1 is the one whose height caption reads 15 mm below.
        LabelPaperBean paper = paper(1);
        LabelActivity editor = openEditor(paper);
        LabelStickerView view = editor.findViewById(R.id.view_label_sticker);
        LabelTextSticker text = (LabelTextSticker) view.getStickers().get(1);
        assertEquals("Height: 15mm", text(editor, R.id.tv_h));

        // a second tap on the text opens the text dialog: typing writes the label, Bold makes it bold
        tap(view, text);
        tap(view, text);
        // Looked up once by the tag the editor shows it with; until then waits for the fragment's
        // view to be created.
        LabelTextDialogFragment dialog = (LabelTextDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("LabelTextDialogFragment");
        Screens.until(() -> dialog != null && dialog.getView() != null);
        // Width before typing, so the assert can show that longer text widens the label.
        int before = view.getLabelStickerWidthMm();
        ((TextView) dialog.requireView().findViewById(R.id.et_content)).setText("Strawberry and rhubarb jam, summer 2024");
        assertEquals("Strawberry and rhubarb jam, summer 2024", text.getText());
        assertTrue(view.getLabelStickerWidthMm() > before);
        // The width caption follows the sticker view's width in millimetres as it changes.
        assertEquals("Width: " + view.getLabelStickerWidthMm() + "mm", text(editor, R.id.tv_w));
        Screens.click(dialog.requireView(), R.id.btn_bold);
        assertTrue(text.isBold());
        // the fonts of the material list, after the default one
        Fragment fonts = dialog.getChildFragmentManager().getFragments().get(2);
        RecyclerView fontList = fonts.requireView().findViewById(R.id.rv_content);
        // Waits until the font rows are loaded.
        Screens.until(() -> fontList.getAdapter().getItemCount() == 4);

        // a fixed width of 60 mm, then the 12 mm paper
        Screens.click(editor.getWindow().getDecorView(), R.id.tv_w);
        // The width dialog opened by tv_w is the latest shown dialog.
        Dialog width = ShadowDialog.getLatestDialog();
        // Toggles the auto-width icon; after it the typed 60 is applied as a fixed width, as the
        // assert shows.
        width.findViewById(R.id.iv_width_auto).performClick();
        ((TextView) width.findViewById(R.id.et_value)).setText("60");
        Screens.click(width.getWindow().getDecorView(), R.id.iv_ok);
        assertEquals(60, view.getLabelStickerWidthMm());
        Screens.click(editor.getWindow().getDecorView(), R.id.tv_h);
        // The height picker lists two rows, and row 0 gives the 12 mm height asserted next.
        RecyclerView heights = ShadowDialog.getLatestDialog().findViewById(R.id.rv_content);
        Screens.until(() -> laidOut(heights).getChildCount() == 2);
        heights.getChildAt(0).findViewById(R.id.tv_content).performClick();
        assertEquals(12, view.getLabelStickerHeightMm());
        assertEquals("Height: 12mm", text(editor, R.id.tv_h));
        // Switching the paper keeps the fixed 60 mm width.
        assertEquals("Width: 60mm", text(editor, R.id.tv_w));
    }

    @Test
    public void theTextDialogOpenWhenTheEditorIsMadeAnewComesBackWithWhatWasTyped() throws Exception {
        Router.createPostcard("/app/label_create").withParcelable("labelPaperBean", paper(1)).navigation(host);
        // Built with an ActivityController rather than Screens.show so the test can recreate the
        // activity itself.
        ActivityController<LabelActivity> controller = Robolectric.buildActivity(LabelActivity.class, Screens.nextStarted(host)).setup();
        LabelStickerView view = controller.get().findViewById(R.id.view_label_sticker);
        Screens.until(() -> view.getStickerCount() == 2);
        LabelTextSticker text = (LabelTextSticker) view.getStickers().get(1);
        tap(view, text);
        tap(view, text);
        LabelTextDialogFragment typed = (LabelTextDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("LabelTextDialogFragment");
        Screens.until(() -> typed != null && typed.getView() != null);
        ((TextView) typed.requireView().findViewById(R.id.et_content)).setText("Jam");

        // turned: the system makes the screen and the dialog on it anew
        controller.recreate();
        // A fresh lookup in the new activity; the fragment manager restores the dialog fragment
        // under the same tag.
        LabelTextDialogFragment dialog = (LabelTextDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("LabelTextDialogFragment");
        Screens.until(() -> dialog.getView() != null);
        assertTrue(dialog.getDialog().isShowing());
        // The text typed before recreation is back in the restored dialog's field.
        assertEquals("Jam", ((TextView) dialog.requireView().findViewById(R.id.et_content)).getText().toString());
        // The controller is taken through pause, stop and destroy at the end of the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void editorAddsStickersAndPicturesThenMovesScalesAndDeletesThem() throws Exception {
        LabelActivity editor = openEditor(paper(1));
        LabelStickerView view = editor.findViewById(R.id.view_label_sticker);
        // Root view that Screens.click searches for the editor's buttons.
        View screen = editor.getWindow().getDecorView();

        // a sticker of the server's first sticker type
        Screens.click(screen, R.id.fl_sticker);
        // Until waits for the dialog's three child fragments, the pages read by index below.
        LabelStickerDialogFragment stickers = (LabelStickerDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("LabelStickerDialogFragment");
        Screens.until(() -> stickers.getChildFragmentManager().getFragments().size() == 3);
        // the tab of the first type
        RecyclerView types = stickers.requireView().findViewById(R.id.rv_content);
        Screens.until(() -> laidOut(types).getChildCount() == 3);
        types.getChildAt(1).findViewById(R.id.fl_parent).performClick();
        // Settles 300 ms after the tab click before the page of the chosen type is read.
        Screens.settle(300);
        // Child fragment 1 is the page for the tab clicked at row 1.
        RecyclerView animals = stickers.getChildFragmentManager().getFragments().get(1).requireView().findViewById(R.id.rv_content);
        Screens.until(() -> laidOut(animals).getChildCount() == 2);
        animals.getChildAt(0).performClick();
        Screens.until(() -> view.getStickerCount() == 3);
        // A sticker from the library is type 3, while a picture is type 1 below.
        assertEquals(3, view.getStickers().get(2).getStickerType());

        // a picture: picked, cropped, added
        Screens.click(screen, R.id.fl_pic);
        // The picture button starts MatisseActivity; the test answers it directly instead of
        // running the picker.
        Intent picker = Screens.nextStarted(editor);
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> pics = new ArrayList<>();
        pics.add(localPicture());
        // Picked paths come back under "pics", and the editor then starts the crop screen with the
        // first one as srcPath.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pics", pics));
        Intent crop = Screens.nextStarted(editor);
        assertEquals(pics.get(0), crop.getStringExtra("srcPath"));
        // The crop result returns its file under "path"; the same file is returned, so the picture
        // added is the red one.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", pics.get(0)));
        Screens.until(() -> view.getStickerCount() == 4);
        DrawableSticker picture = (DrawableSticker) view.getStickers().get(3);
        // Type 1 marks a picture sticker.
        assertEquals(1, picture.getStickerType());

        // dragged 30 px right, then twice as big with the corner icon
        float[] c = {picture.getMappedCenterPoint().x, picture.getMappedCenterPoint().y};
        // Down, move 30 px right, up, all starting on the picture's centre so the picture itself
        // is dragged; the centre must land within half a pixel.
        touch(view, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(view, MotionEvent.ACTION_MOVE, c[0] + 30, c[1]);
        touch(view, MotionEvent.ACTION_UP, c[0] + 30, c[1]);
        assertEquals(c[0] + 30, picture.getMappedCenterPoint().x, 0.5f);
        float scale = picture.getImageScale();
        // The view is drawn into an off-screen bitmap before its corner icons are touched, and
        // again before the delete icon below.
        view.draw(new android.graphics.Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // Bound points come as x,y pairs: 6 and 7 are the corner with the scaling icon, 0 and 1
        // the corner with the delete icon.
        float[] corners = picture.getMappedBoundPoints();
        float[] center = {picture.getMappedCenterPoint().x, picture.getMappedCenterPoint().y};
        touch(view, MotionEvent.ACTION_DOWN, corners[6], corners[7]);
        // Moving to 2 * corner - centre doubles the corner's distance from the centre: centre 100
        // and corner 150 give 200, so 100 px out instead of 50, and the scale should double.
        touch(view, MotionEvent.ACTION_MOVE, 2 * corners[6] - center[0], 2 * corners[7] - center[1]);
        touch(view, MotionEvent.ACTION_UP, 2 * corners[6] - center[0], 2 * corners[7] - center[1]);
        assertEquals(2 * scale, picture.getImageScale(), 0.01f);
        // the label grew with the picture
        assertTrue(view.getLabelStickerWidthMm() >= PaperUtil.toPaperLength((int) picture.getMappedBound().right)
                - PaperUtil.toPaperLength((int) view.getStickers().get(0).getMappedBound().left) - 1);

        // and removed with the delete icon
        view.draw(new android.graphics.Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // Read again, because the picture has moved and grown since the last read.
        corners = picture.getMappedBoundPoints();
        // A tap on corner 0 hits the delete icon, leaving the three earlier stickers.
        touch(view, MotionEvent.ACTION_DOWN, corners[0], corners[1]);
        touch(view, MotionEvent.ACTION_UP, corners[0], corners[1]);
        assertEquals(3, view.getStickerCount());
    }

    @Test
    public void textEnlargedWithTheCornerIconKeepsItsCentre() throws Exception {
        LabelActivity editor = openEditor(paper(1));
        LabelStickerView view = editor.findViewById(R.id.view_label_sticker);
        LabelTextSticker text = (LabelTextSticker) view.getStickers().get(1);
        // Text is typed first so the sticker has content to scale.
        typeText(editor, text, "Jam");
        view.draw(new android.graphics.Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        float[] corners = text.getMappedBoundPoints();
        float[] c = {text.getMappedCenterPoint().x, text.getMappedCenterPoint().y};
        // Text growth is checked through its font size rather than an image scale.
        int size = text.getFontSize();
        // the corner icon dragged out to twice its distance from the centre
        touch(view, MotionEvent.ACTION_DOWN, corners[6], corners[7]);
        touch(view, MotionEvent.ACTION_MOVE, corners[6], corners[7]);
        // The first move stays on the corner; this one goes out to twice the corner's distance
        // from the centre.
        touch(view, MotionEvent.ACTION_MOVE, 2 * corners[6] - c[0], 2 * corners[7] - c[1]);
        touch(view, MotionEvent.ACTION_UP, 2 * corners[6] - c[0], 2 * corners[7] - c[1]);
        assertTrue(text.getFontSize() > size);
        // The centre must stay within one pixel on both axes.
        assertEquals(c[0], text.getMappedCenterPoint().x, 1f);
        assertEquals(c[1], text.getMappedCenterPoint().y, 1f);
    }

    /** Text typed in the editor's text dialog. */
    private static void typeText(LabelActivity editor, LabelTextSticker text, String value) {
        LabelStickerView view = editor.findViewById(R.id.view_label_sticker);
        tap(view, text);
        tap(view, text);
        LabelTextDialogFragment dialog = (LabelTextDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("LabelTextDialogFragment");
        Screens.until(() -> dialog != null && dialog.getView() != null);
        ((TextView) dialog.requireView().findViewById(R.id.et_content)).setText(value);
        // Dismissed and settled 100 ms so the editor is in front again when the caller goes on.
        dialog.dismiss();
        Screens.settle(100);
    }

    /** A picture picked and cropped in the editor. */
    private void addPicture(LabelActivity editor) throws Exception {
        // Does not wait for the sticker; callers wait for the sticker count themselves.
        Screens.click(editor.getWindow().getDecorView(), R.id.fl_pic);
        ArrayList<String> pics = new ArrayList<>();
        pics.add(localPicture());
        // Each nextStarted returns the next launched intent: first the picker, then the crop
        // screen its result starts.
        shadowOf(editor).receiveResult(Screens.nextStarted(editor), Activity.RESULT_OK, new Intent().putStringArrayListExtra("pics", pics));
        shadowOf(editor).receiveResult(Screens.nextStarted(editor), Activity.RESULT_OK, new Intent().putExtra("path", pics.get(0)));
    }

    @Test
    public void labelIsSavedFromTheEditorAndReopenedAndDeletedFromTheDrafts() throws Exception {
        LabelPaperBean paper = paper(1);
        // Papers are cached first, then the login, so the editor opened next saves for this user.
        logIn();
        LabelActivity editor = openEditor(paper);
        LabelStickerView view = editor.findViewById(R.id.view_label_sticker);
        typeText(editor, (LabelTextSticker) view.getStickers().get(1), "Spices");
        addPicture(editor);
        // Text sticker plus picture makes three stickers, the picture at index 2.
        Screens.until(() -> view.getStickerCount() == 3);

        Screens.click(editor.getWindow().getDecorView(), R.id.iv_save);
        // The save success message must have been shown as a toast.
        Screens.toast(editor.getString(R.string.save_success));
        // the local picture went to OSS, the draft to the server for this user
        Sticker image = view.getStickers().get(2);
        // After saving, the picture sticker points at an http URL, the uploaded copy; the message
        // prints the path if it doesn't.
        assertTrue(image.getPath(), image.getPath().startsWith("http"));
        // Rows owned by the id the login sets, with type "0"; the last one is taken as this save's
        // draft.
        List<JsonObject> rows = server.store.rows("labelDrafts", r -> r.get("owner").getAsString().equals("5f0000000000000000000001")
                && r.get("type").getAsString().equals("0"));
        JsonObject row = rows.get(rows.size() - 1);
        // paperLength holds the label width in millimetres and paperType holds 12 for this paper.
        assertEquals(view.getLabelStickerWidthMm(), row.get("paperLength").getAsInt());
        assertEquals(12, row.get("paperType").getAsInt());
        // Beans built from the saved view, the reference the reopened draft must match.
        LabelDraftInfoBean saved = new LabelViewModel().buildDraftInfo(view, paper);

        LabelDraftActivity drafts = Screens.open("/app/label_draft");
        RecyclerView list = drafts.findViewById(R.id.rv_content);
        // One draft, both in the adapter and bound as a child.
        Screens.until(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // Tapping the draft opens a dialog whose btn_right confirms, and the editor is then
        // started with the draft's id.
        ShadowDialog.getLatestDialog().findViewById(com.core.R.id.btn_right).performClick();
        Intent reopen = Screens.nextStarted(drafts);
        assertEquals(row.get("id").getAsString(), reopen.getStringExtra("id"));
        LabelActivity again = (LabelActivity) Screens.show(reopen);
        LabelStickerView view2 = again.findViewById(R.id.view_label_sticker);
        Screens.until(() -> view2.getStickerCount() == 3);
        List<LabelStickerBean> restored = new LabelViewModel().buildDraftInfo(view2, paper).getStickerBeans();
        for (LabelStickerBean bean : saved.getStickerBeans()) {
            // Restored beans may come in another order: index 0 is used when its type matches,
            // otherwise index 1.
            LabelStickerBean back = restored.get(restored.get(0).getStickerType() == bean.getStickerType() ? 0 : 1);
            // Type 2 is the text sticker, compared by its content; the picture is compared by its
            // uploaded URL.
            assertEquals(bean.getStickerType() == 2 ? "Spices" : image.getPath(),
                    bean.getStickerType() == 2 ? back.getTextContent() : back.getResUrl());
            assertEquals(bean.getScale(), back.getScale(), 0.001f);
            // centres come back to the whole pixel (SizeUtils.dp2px)
            assertEquals(bean.getCenterPoint()[0], back.getCenterPoint()[0], 1f);
            assertEquals(bean.getCenterPoint()[1], back.getCenterPoint()[1], 1f);
        }

        // Edit mode, select all, delete, then confirm in the dialog.
        Screens.click(drafts.getWindow().getDecorView(), R.id.title_right);
        Screens.click(drafts.getWindow().getDecorView(), R.id.tv_select_all);
        Screens.click(drafts.getWindow().getDecorView(), R.id.fl_delete);
        ShadowDialog.getLatestDialog().findViewById(com.core.R.id.btn_right).performClick();
        // Waits both for the server row to go and for an img_icon view to appear in the list.
        Screens.until(() -> server.store.find("labelDrafts", row.get("id").getAsString()) == null
                && list.findViewById(com.core.R.id.img_icon) != null);
        assertNull(server.store.find("labelDrafts", row.get("id").getAsString()));
    }

    @Test
    public void leavingAsksFirstOnlyWhenTheLabelChanged() throws Exception {
        LabelActivity untouched = openEditor(paper(0));
        // An untouched editor finishes on back without asking.
        untouched.onBackPressed();
        assertTrue(untouched.isFinishing());

        LabelActivity editor = openEditor(paper(0));
        LabelStickerView view = editor.findViewById(R.id.view_label_sticker);
        typeText(editor, (LabelTextSticker) view.getStickers().get(1), "Tea");
        editor.onBackPressed();
        // After typing, back keeps the editor open and shows a dialog instead.
        assertFalse(editor.isFinishing());
        // logged out there is nothing to save to: only giving the edit up is offered
        Dialog giveUp = ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.whether_to_give_up_this_edit),
                ((TextView) giveUp.findViewById(com.core.R.id.text_content)).getText().toString());
        // btn_right gives the edit up and finishes the editor.
        giveUp.findViewById(com.core.R.id.btn_right).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void savingNeedsALogin() throws Exception {
        LabelActivity editor = openEditor(paper(0));
        // Draft count before, so the end of the test can show nothing was added.
        int drafts = server.store.rows("labelDrafts", null).size();
        Screens.click(editor.getWindow().getDecorView(), R.id.iv_save);
        // Logged out, the save button starts LoginActivity instead of saving.
        assertEquals(com.auth.ui.login.LoginActivity.class.getName(), Screens.nextStarted(editor).getComponent().getClassName());

        // the server refuses a draft without a user too
        LabelStickerView view = editor.findViewById(R.id.view_label_sticker);
        LabelViewModel viewModel = new LabelViewModel();
        boolean[] posted = new boolean[1];
        // The flag records that a value was posted at all, null included, since the posted value
        // is expected to be null.
        viewModel.getPreviewUrlLiveData().observeForever(url -> posted[0] = true);
        // Called on a fresh view model, not through the screen, with an empty first argument and
        // no login.
        viewModel.printLabel("", view, paper(0), "MP2", false);
        Screens.until(() -> posted[0]);
        assertNull(viewModel.getPreviewUrlLiveData().getValue());
        assertEquals(drafts, server.store.rows("labelDrafts", null).size());
    }
}
