/*
 * Drives the main screen through Robolectric, reaching it the way a launch does: SplashActivity is
 * built with an intent, Routes.nextStarted takes the activity it starts, and Screens.show brings
 * that up as MainActivity. setUp resets Screens and clears the current printer before each test,
 * so a test that needs a printer must set one before calling start. With no printer, the main
 * screen shows a SwitchPrintDialog and leaves the ViewPager without an adapter until a printer is
 * chosen. The checks read fragments by index from the fragment manager, the latest shown dialog,
 * and the next started activity, which started polls for while queued work runs.
 */
package com.evberio.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.core.widget.CommonAlertDialog;
import com.evberio.app.ui.SplashActivity;
import com.evberio.app.ui.main.MainActivity;
import com.evberio.app.ui.main.fragment.A4PrintHomeFragment;
import com.evberio.app.ui.main.fragment.PrintHomeFragment;
import com.evberio.app.ui.mine.MineNewFragment;
import com.printer.dialog.SwitchPrintDialog;
import com.printer.utils.PrinterUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: reached from the start, its Home page set by the kind of the current printer, which the
 * switch dialog asks for when there is none; and the file or picture another app hands the start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Before
    public void setUp() {
        Screens.start();
        // Clearing the printer here means every test starts without one unless it sets one itself
        // before start.
        PrinterUtils.setCurrentPrinter(null);
        // Both storage permissions are granted on the application shadow, so permission checks
        // pass when the tests below read shared and opened files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The main screen the start opens for the intent it is launched with. */
    private static MainActivity start(Intent intent) throws InterruptedException {
        // setup() takes the splash through create, start and resume before its started intent is
        // read; the cast below holds only when the splash routes to MainActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        Intent next = Routes.nextStarted(splash);
        return (MainActivity) Screens.show(next);
    }

    private static Fragment page(MainActivity main, int i) {
        // Fragments come back in the order the manager added them; once a printer is chosen, index
        // 0 is the Home page and 1 is Mine, and an index past the end throws.
        return main.getSupportFragmentManager().getFragments().get(i);
    }

    /** The next screen started, from the activity or (a route opened without one) from the app. */
    private static Intent started(Activity activity) {
        // Polls up to 100 times with Screens.settle(20) between tries, so a screen started from
        // background work is still caught; returning null after that lets tests assert that
        // nothing was started.
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                // A start made through the application context lands in the application's queue,
                // not the activity's, so that queue is checked as well.
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (intent != null) {
                return intent;
            }
            Screens.settle(20);
        }
        return null;
    }

    @Test
    public void theStartAsksForAPrinterAndTheOneChosenSetsTheHomePage() throws Exception {
        MainActivity main = start(new Intent(Intent.ACTION_MAIN));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof SwitchPrintDialog && ask.isShowing());
        // No pages exist yet: the pager gets its adapter only after a printer is picked in the
        // dialog.
        assertNull(((ViewPager) main.findViewById(R.id.view_pager)).getAdapter());

        // Picking the pocket printer must both close the dialog and fill the pager, with Home as
        // PrintHomeFragment and Mine as MineNewFragment.
        Screens.click(ask.getWindow().getDecorView(), R.id.cl_pocket_printer);
        assertFalse(ask.isShowing());
        assertTrue(page(main, 0) instanceof PrintHomeFragment);
        assertTrue(page(main, 1) instanceof MineNewFragment);
        View tabs = main.findViewById(R.id.tab_layout);
        // Tabs are clicked by label text; Mine moves the pager to item 1, and Home brings it back
        // so the header read next belongs to the visible Home page.
        Screens.clickText(tabs, "Mine");
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        Screens.clickText(tabs, "Home");
        // requireView throws if the Home fragment has no view, so this also checks that the page
        // was created.
        View header = page(main, 0).requireView();
        assertEquals("Pocket printer", ((TextView) header.findViewById(R.id.tv_printer_name)).getText().toString());

        // the header's switch button: an A4 printer turns the Home page into the A4 one
        Screens.click(header, R.id.iv_switch_printer_state);
        Dialog switcher = ShadowDialog.getLatestDialog();
        // Choosing the A4 printer swaps page 0 for A4PrintHomeFragment in place, without another
        // start.
        Screens.click(switcher.getWindow().getDecorView(), R.id.cl_a4_printer);
        assertTrue(page(main, 0) instanceof A4PrintHomeFragment);
        assertFalse(switcher.isShowing());
    }

    @Test
    public void aKeptPrinterOpensItsHomeAtOnceTheCacheIsEmptiedAndBackTwiceLeaves() throws Exception {
        // A printer kept before the start skips the switch dialog and opens the A4 Home page
        // directly.
        PrinterUtils.setCurrentPrinter(PrinterUtils.getA4Printer());
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old-preview.png");
        // The file is created before the start so that the main screen's cache clearing can be
        // seen; Screens.until polls because its removal is not checked until later.
        assertTrue(cached.createNewFile());
        MainActivity main = start(new Intent(Intent.ACTION_MAIN));
        assertTrue(page(main, 0) instanceof A4PrintHomeFragment);
        // Every dialog shown so far is checked, not only the latest, so a switch dialog that
        // opened and closed again would still fail the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof SwitchPrintDialog);
        }
        Screens.until(() -> !cached.exists());
        assertFalse(cached.exists());
        // The first back press only shows the exit hint toast and keeps the activity open; the
        // second finishes it.
        back(main);
        Screens.toast(main.getString(R.string.exit_app_hint));
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    private static void back(MainActivity main) {
        // A full press, down then up, goes through dispatchKeyEvent so the activity's own key
        // handling sees both events.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void aSharedPictureOpensPicturePrinting() throws Exception {
        // A pocket printer is set so the shared picture is handled at once;
        // withoutAPrinterASharedFileWaits covers the case without a printer.
        PrinterUtils.setCurrentPrinter(PrinterUtils.getPocketPrinter());
        Uri photo = Uri.parse("content://com.example.gallery/photos/beach.jpg");
        // The content resolver returns these four bytes for the URI, which lets the app's local
        // copy be checked by its length of 4.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(photo, new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2}));
        // An ACTION_SEND with EXTRA_STREAM passes through the splash to the main screen, which
        // starts picture printing with srcPath set to a copy named after the URI's last segment.
        MainActivity main = start(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, photo));
        Intent print = started(main);
        assertEquals("com.evberio.puzzle.activity.PrintPictureActivity", print.getComponent().getClassName());
        File copy = new File(print.getStringExtra("srcPath"));
        assertEquals("beach.jpg", copy.getName());
        assertEquals(4, copy.length());
    }

    @Test
    public void anOpenedDocumentGoesToItsPrintScreenUnlessTooLargeOrMissing() throws Exception {
        PrinterUtils.setCurrentPrinter(PrinterUtils.getPocketPrinter());
        File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.txt");
        try (RandomAccessFile file = new RandomAccessFile(doc, "rw")) {
            file.write("Sales up 4%\n".getBytes());
        }
        // An ACTION_VIEW on a file URI to a small text file leads to the txt print screen, with
        // the file's path passed in the path extra.
        MainActivity main = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(doc)));
        Intent print = started(main);
        assertEquals("com.evberio.app.ui.document.DocumentPrintTxtActivity", print.getComponent().getClassName());
        assertEquals(doc.getPath(), print.getStringExtra("path"));

        // over 50 MB: a notice, no print screen
        try (RandomAccessFile file = new RandomAccessFile(doc, "rw")) {
            // 51 * 1024 * 1024 = 53477376 bytes, just over the 50 MB limit.
            file.setLength(51L * 1024 * 1024);
        }
        // Later files arrive through onNewIntent with a fileUri extra rather than through the
        // splash; started returns null only after all 100 polls, so no print screen was opened.
        new Instrumentation().callActivityOnNewIntent(main, new Intent().putExtra("fileUri", Uri.fromFile(doc)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonAlertDialog);
        assertNull(started(main));
        // gone: a toast
        doc.delete();
        // The same fileUri now points at no file, and the document_file_is_not_exist string must
        // appear as a toast.
        new Instrumentation().callActivityOnNewIntent(main, new Intent().putExtra("fileUri", Uri.fromFile(doc)));
        Screens.toast(main.getString(R.string.document_file_is_not_exist));
    }

    @Test
    public void withoutAPrinterASharedFileWaits() throws Exception {
        Uri photo = Uri.parse("content://com.example.gallery/photos/cat.jpg");
        // No printer is set and no stream is registered for this URI; the main screen starts
        // nothing and shows the switch dialog instead.
        MainActivity main = start(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, photo));
        assertNull(started(main));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SwitchPrintDialog);
    }
}
