/*
 * Drives the pocket and A4 print previews through their routes, with the recording PrinterDevice
 * linked under a model name. Each test builds a preview from a PrintConfig (picture source code
 * and path, or a list of paths), changes paper or settings through the screen's dialogs, and reads
 * the resulting page counts, config values and the jobs the device records. setUp starts the stub
 * server and allows Bluetooth before each test, and tearDown closes the device link. One test
 * swaps the RxJava io scheduler for a TestScheduler to control when page building runs. Another
 * listens on RxBus for SAVE_HISTORY posts.
 */
package com.evberio.app.ui.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.core.rxjava.RxBus;
import com.evberio.app.R;
import com.evberio.app.Screens;
import com.evberio.app.ui.print.fragment.PicPrintPreviewFragment;
import com.evberio.app.ui.print.interfaces.IA4PrintPreview;
import com.fendarel.Router;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.printer.PrinterLink;
import com.printer.PrinterManager;
import com.printer.bean.PaperMaterialBean;
import com.printer.bean.PrintConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubdevice.PrinterDevice;
import stubserver.StubServer;

/**
 * The pocket and A4 print previews, opened by their routes as the editors open them, with the printer
 * stand-in connected: paper and settings change the pages, and Print sends them to the printer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintPreviewTest {
    /**
     * Records every print job the preview sends, with its model, size and pixels. One device is
     * made per test instance, so the job counts start at zero.
     */
    private final PrinterDevice device = new PrinterDevice();
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.start();
        // Each test connects the device itself under the printer model it needs. This call only
        // lets the link use Bluetooth.
        PrinterLink.allowBluetooth();
    }

    @After
    public void tearDown() throws IOException {
        // Drops the link after each test so the next test's connect starts fresh.
        PrinterLink.close(device);
    }

    /** A 400 x 300 white picture with a black block over its left half, saved as a file. */
    private static String picture(String name) throws IOException {
        // The 400 x 300 size and the block at x 0..200, y 100..200 are the numbers the pocket test
        // scales. At width 544 they become 408 high, with the block at x 0..272, y 136..272.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        canvas.drawRect(0, 100, 200, 200, black);
        // Named files in the app cache let each test make distinct pictures. Calling it twice with
        // one name, as the crop test does, gives the same path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Only the picture source code and path are set; every other field keeps PrintConfig's
     * defaults. The tests use codes 4, 5 and 6 with the common preview and 19 and 28 with the A4
     * one.
     */
    private static PrintConfig config(int pictureFrom, String picPath) {
        PrintConfig config = new PrintConfig();
        config.setPictureFrom(pictureFrom);
        config.setPicPath(picPath);
        return config;
    }

    /** Opens the preview route with the config (and extras) the way the editors do; the screen, shown. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T preview(String path, PrintConfig config, ArrayList<String> paths,
                                                  String draft, int subType) throws InterruptedException {
        // The postcard is navigated from a plain host activity, as an editor screen would. The
        // started intent is then launched and shown as the screen under test.
        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.createPostcard(path).withParcelable("print_config", config).withStringArrayList("paths", paths)
                .withString("draft", draft).withInt("subType", subType).navigation(from);
        // The unchecked cast takes the type from the caller's assignment. Asking for the wrong
        // screen class fails with a ClassCastException there.
        T screen = (T) Screens.show(Screens.nextStarted(from));
        // Gives the preview time to build its pages before the test reads them.
        Screens.settle(1500);
        return screen;
    }

    private static int pages(Activity screen, int list) {
        RecyclerView view = screen.findViewById(list);
        return view.getAdapter().getItemCount();
    }

    private static PicPrintPreviewFragment picPreview(CommonPrintPreviewActivity screen) {
        // The picture preview is the fragment hosted in fl_content. The cast fails if that
        // container holds another fragment kind.
        return (PicPrintPreviewFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Clicks often open a dialog or start a rebuild, so each click waits before the test
        // checks anything.
        Screens.settle(1500);
    }

    @Test
    public void pocketPreviewFollowsPaperAndSettingsToThePrinter() throws Exception {
        // The TP3 model gives the paper roll list whose second entry is 544 px wide.
        PrinterLink.connect(device, "TP3");
        CommonPrintPreviewActivity screen = preview("/app/common_print_preview", config(4, picture("pocket")), null, null, 0);
        PrinterLink.until(() -> pages(screen, R.id.rv_content) == 1);
        TextView paper = screen.findViewById(R.id.tv_paper_size_type);
        // a picture preview can't be cropped or sized as text: those buttons are hidden
        assertEquals(View.GONE, screen.findViewById(R.id.mLayoutCrop).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.mLayoutTextSize).getVisibility());
        // Kept to check that choosing a paper changes the paper label.
        String before = paper.getText().toString();

        click(screen, R.id.tv_paper_size_type);
        Dialog papers = ShadowDialog.getLatestDialog();
        RecyclerView rolls = papers.findViewById(R.id.rv_roll_paper);
        // A roll with no materials is applied at once and closes the dialog. Compare position 2 on
        // CP04 below, which keeps it open.
        rolls.getLayoutManager().findViewByPosition(1).performClick();
        Screens.settle(1500);
        assertFalse(papers.isShowing());
        assertEquals(544, screen.getPrintConfig().getPaperBean().getPaperWidthPx());
        assertFalse(before.equals(paper.getText().toString()));

        click(screen, R.id.mLayoutSet);
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.tv_density_thick).performClick();
        // The thick density button sets density level 3 straight away.
        assertEquals(3, screen.getPrintConfig().getDensityLevel());

        click(screen, R.id.mLayoutPrint);
        PrinterLink.until(() -> device.jobs.size() == 1);
        PrinterDevice.Job job = device.jobs.get(0);
        assertEquals(544, job.width);
        // The 400 x 300 picture is scaled to the 544 px paper by 544 / 400 = 1.36, so its height
        // becomes 300 x 1.36 = 408.
        assertEquals(408, job.height);
        // Row 204 lies inside the scaled block's rows 136..272. Column 100 is inside its columns
        // 0..272, and column 400 is past them, so only the first point is black.
        assertTrue(job.isBlack(100, 204));
        assertFalse(job.isBlack(400, 204));
        assertFalse(settings.isShowing());
    }

    @Test
    public void paperWithMaterialsIsConfirmedWithItsMaterial() throws Exception {
        // On CP04, roll position 2 is a paper that carries materials.
        PrinterLink.connect(device, "CP04");
        CommonPrintPreviewActivity screen = preview("/app/common_print_preview", config(4, picture("cp04")), null, null, 0);
        click(screen, R.id.tv_paper_size_type);
        Dialog papers = ShadowDialog.getLatestDialog();
        RecyclerView rolls = papers.findViewById(R.id.rv_roll_paper);
        rolls.getLayoutManager().findViewByPosition(2).performClick();
        Screens.settle(300);
        // a paper with materials only shows them: the choice waits for OK
        assertTrue(papers.isShowing());
        // The roll's 1228 px width applies as soon as the roll is tapped, even before a material
        // is confirmed.
        assertEquals(1228, screen.getPrintConfig().getPaperBean().getPaperWidthPx());
        RecyclerView materials = papers.findViewById(R.id.rv_material_paper);
        assertEquals(3, materials.getAdapter().getItemCount());
        materials.getLayoutManager().findViewByPosition(2).performClick();
        // The material choice takes effect only once OK is pressed.
        papers.findViewById(R.id.iv_ok).performClick();
        Screens.settle(1500);

        assertFalse(papers.isShowing());
        PaperMaterialBean[] chosen = screen.getPrintConfig().getPaperBean().getPaperMaterialBeans();
        assertTrue(chosen[2].isSelected());
        assertFalse(chosen[0].isSelected());
        // With material 2 confirmed, the paper width moves from 1228 px to 554 px and only that
        // material is marked selected.
        assertEquals(554, screen.getPrintConfig().getPaperBean().getPaperWidthPx());
    }

    @Test
    public void a4PreviewPrintsEveryCopyThroughTheA4Helper() throws Exception {
        PrinterLink.connect(device, "P81");
        // Source code 19 sends a single picture to the A4 preview. The amount of 2 asks for two
        // copies.
        PrintConfig config = config(19, picture("a4"));
        config.setAmount(2);
        A4CommonPrintPreviewActivity screen = preview("/app/a4_common_print_preview", config, null, null, 0);
        PrinterLink.until(() -> pages(screen, R.id.recyclerView) == 1);
        // a picture source prints as a picture on the A4 printers
        assertEquals(1, screen.getPrintConfig().getPrintModel());
        assertEquals(View.GONE, screen.findViewById(R.id.mLayoutCrop).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.mLayoutTextSize).getVisibility());
        // two copies of one A4 sheet
        assertTrue(((TextView) screen.findViewById(R.id.tv_print_length)).getText().toString().contains("594mm"));

        click(screen, R.id.mLayoutPrint);
        // Each copy is sent as its own job, so two copies mean two jobs of the same sheet.
        PrinterLink.until(() -> device.jobs.size() == 2);
        for (PrinterDevice.Job job : device.jobs) {
            assertEquals("P81", job.model);
            assertEquals(2478, job.width);
            assertTrue(job.blackDots() > 0);
        }
    }

    @Test
    public void a4ListPreviewJoinsThePicturesOnTheRoll() throws Exception {
        PrinterLink.connect(device, "P81");
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("first"));
        paths.add(picture("second"));
        // Source code 28 with two paths builds the page from the list. The picture path stays null
        // because the paths extra supplies the pictures.
        A4CommonPrintPreviewActivity screen = preview("/app/a4_common_print_preview", config(28, null), paths, null, 0);
        // the A4 roll joins the two pictures' sheets into one page
        PrinterLink.until(() -> pages(screen, R.id.recyclerView) == 1);
        IA4PrintPreview list = (IA4PrintPreview) screen.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The joined page is two sheets tall: 2 x 3504 = 7008 rows.
        assertEquals(2 * 3504, list.getCurrentPage());
        // recognised text prints as text
        assertEquals(0, screen.getPrintConfig().getPrintModel());

        click(screen, R.id.mLayoutPrint);
        PrinterLink.until(() -> device.jobs.size() == 1);
        // The print job keeps the joined height of 7008 rows, so both sheets go out in one job.
        assertEquals(2 * 3504, device.jobs.get(0).height);
    }

    /** Lays the screen out as its next frame does; whether the list then draws a recycled page. */
    private static boolean drawsRecycledPage(Activity screen, int list) {
        // Measures and lays the window out at its current size, which binds the list's visible
        // pages as a real frame would. Bitmap fields that are now out of date then show up before
        // anything is drawn.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        RecyclerView view = screen.findViewById(list);
        for (int i = 0; i < view.getChildCount(); i++) {
            // Reads the "bitmap" field of each visible page's picture view by reflection. A
            // recycled bitmap there is one the next draw would fail on, because Android cannot
            // draw a recycled bitmap.
            Bitmap page = (Bitmap) PrinterLink.field(view.getChildAt(i).findViewById(R.id.iv_pic), "bitmap");
            if (page != null && page.isRecycled()) return true;
        }
        return false;
    }

    @Test
    public void a4PreviewsDrawNoRecycledPageWhileAChangedModelRebuildsThem() throws Exception {
        PrinterLink.connect(device, "P81");
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("first"));
        paths.add(picture("second"));
        A4CommonPrintPreviewActivity list = preview("/app/a4_common_print_preview", config(28, null), paths, null, 0);
        PrinterLink.until(() -> pages(list, R.id.recyclerView) == 1);
        click(list, R.id.mLayoutSet);
        // Switching the print model from the settings dialog rebuilds the pages. The checks below
        // run both straight after the switch and after the rebuild has had time to finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_model_picture).performClick();
        // the joined page stays on screen until its rebuilt one is there
        assertFalse(drawsRecycledPage(list, R.id.recyclerView));
        // The old joined page stays in the list while the rebuild runs, so the count does not drop
        // to zero in between.
        assertEquals(1, pages(list, R.id.recyclerView));
        Screens.settle(3000);
        assertFalse(drawsRecycledPage(list, R.id.recyclerView));
        click(list, R.id.mLayoutPrint);
        PrinterLink.until(() -> device.jobs.size() == 1);
        // After the rebuild, printing still sends the two joined sheets as one job of 2 x 3504
        // rows.
        assertEquals(2 * 3504, device.jobs.get(0).height);

        // The same check runs for a single-picture A4 preview, switching the other way, to the
        // text model.
        A4CommonPrintPreviewActivity single = preview("/app/a4_common_print_preview", config(19, picture("single")), null, null, 0);
        PrinterLink.until(() -> pages(single, R.id.recyclerView) == 1);
        click(single, R.id.mLayoutSet);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_model_text).performClick();
        assertFalse(drawsRecycledPage(single, R.id.recyclerView));
        Screens.settle(3000);
        assertFalse(drawsRecycledPage(single, R.id.recyclerView));
        assertEquals(1, pages(single, R.id.recyclerView));
    }

    @Test
    public void a4PreviewLeftBeforeItsPagesAreMadeReportsNothingAfterwards() throws Exception {
        PrinterLink.connect(device, "P81");
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("left"));
        // work meant for the io threads waits until the test runs it
        TestScheduler io = new TestScheduler();
        // Every io scheduler RxJava hands out is now the TestScheduler, so preview page building
        // waits for triggerActions below.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            // Runs once for the list source (28) and once for the single-picture source (19). Both
            // use the same one-path list.
            for (PrintConfig config : List.of(config(28, null), config(19, picture("leftSingle")))) {
                // The activity is built directly from an intent rather than through the route, so
                // its controller can pause, stop and destroy it.
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), A4CommonPrintPreviewActivity.class)
                        .putExtra("print_config", config).putStringArrayListExtra("paths", paths);
                ActivityController<A4CommonPrintPreviewActivity> controller =
                        Robolectric.buildActivity(A4CommonPrintPreviewActivity.class, intent).setup();
                // Taken before the screen is closed, so only toasts raised after the teardown are
                // compared.
                int toasts = ShadowToast.shownToastCount();
                // left before its pages are made, the preview's build ends with it: no error shows afterwards
                controller.pause().stop().destroy();
                // Releases the queued page building only after the activity is destroyed. Any
                // toast it still raised would change the count.
                io.triggerActions();
                Screens.settle(300);
                // The message names the source code, so a failure shows which of the two previews
                // raised a toast.
                assertEquals("source " + config.getPictureFrom(), toasts, ShadowToast.shownToastCount());
            }
        } finally {
            // Puts back the default io scheduler even when an assertion fails, so later tests run
            // their io work normally.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    public void pictureFromTheWebIsDownloadedAndAMissingOneGivesNoPages() throws Exception {
        PrinterLink.connect(device, "TP3");
        // The picture path is a URL on the stub server that asks for a 200 x 100 image, so the
        // preview has to download it first.
        CommonPrintPreviewActivity screen = preview("/app/common_print_preview",
                config(4, server.base() + "/stub/img/red.png?w=200&h=100"), null, null, 0);
        Screens.until(() -> picPreview(screen).getPageCount() > 0);
        // the page is the downloaded picture
        assertEquals(200, picPreview(screen).getPageCount());
        assertEquals(100, picPreview(screen).getCurrentPage());

        CommonPrintPreviewActivity missing = preview("/app/common_print_preview",
                config(4, server.base() + "/stub/files/none.png"), null, null, 0);
        Screens.settle(1000);
        assertEquals(0, picPreview(missing).getPageCount());
        click(missing, R.id.mLayoutPrint);
        Screens.settle(500);
        // With no pages built, pressing Print sends nothing to the device.
        assertTrue(device.jobs.isEmpty());
    }

    @Test
    public void croppedPictureReplacesTheWebPagePreview() throws Exception {
        PrinterLink.connect(device, "TP3");
        // Source code 6 shows the crop button, unlike the picture sources above. The preview's
        // page count starts at the picture's width of 400.
        CommonPrintPreviewActivity screen = preview("/app/common_print_preview", config(6, picture("web")), null, null, 0);
        PrinterLink.until(() -> picPreview(screen).getPageCount() == 400);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.mLayoutCrop).getVisibility());
        click(screen, R.id.mLayoutCrop);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.solbetix.ImageCropActivity", crop.getComponent().getClassName());
        // Calling picture("web") again rewrites the same file and returns the same path, so the
        // crop screen must get that source path.
        assertEquals(picture("web"), crop.getStringExtra("srcPath"));

        Bitmap small = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
        File cropped = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.png");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            small.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns a 120 x 60 picture as the crop result. The preview must then show the cropped
        // picture, whose width of 120 becomes the page count.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", cropped.getPath()));
        PrinterLink.until(() -> picPreview(screen).getPageCount() == 120);
    }

    /** Takes the SAVE_HISTORY events the previews post. */
    public static class History {
        final List<String> saved = new ArrayList<>();

        @Subscribe(tags = @Tag("SAVE_HISTORY"))
        public void onSave(String draft) {
            saved.add(draft);
        }
    }

    @Test
    public void printedDraftIsSavedToHistoryOnceAndOnlyWhenLoggedIn() throws Exception {
        // History is saved only for a logged-in user, so the test signs in before anything prints.
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        // the login screen was started from the application
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PrinterLink.connect(device, "TP3");
        History history = new History();
        // Registered before any preview opens, so no SAVE_HISTORY post is missed. It is
        // unregistered in finally even if an assertion fails.
        RxBus.register(history);
        try {
            CommonPrintPreviewActivity screen = preview("/app/common_print_preview", config(5, picture("draft")), null, "abc", 5);
            click(screen, R.id.mLayoutPrint);
            // Also waits for the printer to finish, so the second click starts a second print
            // rather than landing during the first.
            PrinterLink.until(() -> device.jobs.size() == 1 && !PrinterManager.INSTANCE.isPrinting());
            click(screen, R.id.mLayoutPrint);
            PrinterLink.until(() -> device.jobs.size() == 2);
            // Two prints from one screen save history once. For subType 5 the entry is the draft
            // "abc" followed by "@#%" and the subType.
            assertEquals(List.of("abc@#%5"), history.saved);

            // a draft of another kind is saved as it is
            CommonPrintPreviewActivity banner = preview("/app/common_print_preview", config(5, picture("banner")), null, "xyz", 3);
            click(banner, R.id.mLayoutPrint);
            PrinterLink.until(() -> device.jobs.size() == 3);
            assertEquals(List.of("abc@#%5", "xyz"), history.saved);

            // Clears the stored account, so the next print runs as a logged-out user.
            com.core.util.CoreUtil.clearAccountInfo();
            CommonPrintPreviewActivity loggedOut = preview("/app/common_print_preview", config(5, picture("out")), null, "abc", 5);
            click(loggedOut, R.id.mLayoutPrint);
            PrinterLink.until(() -> device.jobs.size() == 4);
            // The job reaching the device is not enough: the wait gives a late SAVE_HISTORY post
            // time to arrive before the count is checked.
            Screens.settle(300);
            assertEquals(2, history.saved.size());
        } finally {
            RxBus.unregister(history);
        }
    }
}
