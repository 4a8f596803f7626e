/*
 * Opens the main screen for a chosen current printer and taps its tool list, cards and banners,
 * checking which screen class each tap starts. home sets the printer, opens the main screen and
 * waits for the first fragment's tool list to fill, storing the activity in main; tap and
 * tapBanner read started screens from main, so home must run first in each test. Tools that open
 * dialogs instead are checked through ShadowDialog.getLatestDialog. The camera and storage
 * permissions are granted before each test.
 */
package com.evberio.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evberio.app.ui.main.MainActivity;
import com.evberio.app.ui.main.fragment.A4PrintHomeFragment;
import com.evberio.app.ui.main.fragment.PrintHomeFragment;
import com.evberio.app.ui.label.dialog.LabelSelectDialog;
import com.evberio.app.ui.note.dialog.NoteSelectDialog;
import com.evberio.puzzle.dialog.PictureSelectDialog;
import com.evlalor.label.bean.LabelPaperBean;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home pages: the tools the server sets for the current printer's kind, each opening its screen, the
 * A4 banners' jumps, and the built-in tools when the server can't be asked.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeToolsTest {
    private MainActivity main;

    @Before
    public void setUp() {
        Screens.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private View home(PrinterBean printer) throws InterruptedException {
        PrinterUtils.setCurrentPrinter(printer);
        main = Screens.open("/app/main");
        // The first fragment is the printer's home page, a pocket or A4 one depending on the
        // printer.
        Fragment page = main.getSupportFragmentManager().getFragments().get(0);
        RecyclerView tools = page.requireView().findViewById(R.id.rv_function);
        // The tools come from the server, so the adapter is empty until the call answers.
        Screens.until(() -> tools.getAdapter().getItemCount() > 0);
        return page.requireView();
    }

    /** Taps the tool or card showing the text; the screen it starts (its class name, and the intent). */
    private Intent tap(View home, String text) {
        // A started screen may be recorded on the activity or on the application, so both are
        // polled, up to 100 rounds with settling between, before failing with the tapped text.
        Screens.clickText(home, text);
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (intent != null) {
                return intent;
            }
            Screens.settle(20);
        }
        throw new AssertionError(text + " opened nothing");
    }

    private static void opened(String screen, Intent intent) {
        // Drops everything up to the last dot of the short class name, so ".ui.x.QRCodeActivity"
        // becomes "QRCodeActivity".
        assertEquals(screen, intent.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
    }

    @Test
    public void pocketToolsOpenTheirScreens() throws Exception {
        View home = home(PrinterUtils.getPocketPrinter());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof PrintHomeFragment);
        RecyclerView tools = home.findViewById(R.id.rv_function);
        // notes and templates have cards of their own
        assertEquals(7, tools.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.cl_note).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_banner).getVisibility());

        opened("QRCodeActivity", tap(home, "QR code"));
        opened("BriefStrokesActivity", tap(home, "Simple drawings"));
        opened("WebHomeActivity", tap(home, "Web pages"));
        opened("BannerEditActivity", tap(home, "Banner"));
        opened("TemplateActivity", tap(home, "Templates"));
        // Pictures and notes open selection dialogs instead of screens; each is dismissed after
        // its check.
        Screens.clickText(home, "Pictures");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PictureSelectDialog);
        ShadowDialog.getLatestDialog().dismiss();
        Screens.clickText(home, "Notes");
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoteSelectDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // labels: the papers of the printer's type, then the editor with the paper chosen
        Screens.clickText(home, "Labels");
        // The label dialog shows up after the tap, then its paper rows load; laidOut forces a
        // measure and layout so rows exist as children, and more than one is awaited before row 1
        // is tapped.
        Screens.until(() -> ShadowDialog.getLatestDialog() instanceof LabelSelectDialog);
        Dialog papers = ShadowDialog.getLatestDialog();
        RecyclerView rows = papers.findViewById(R.id.rv_content);
        Screens.until(() -> laidOut(rows).getChildCount() > 1);
        rows.getChildAt(1).findViewById(R.id.ll_parent).performClick();
        papers.findViewById(R.id.tv_ok).performClick();
        Intent label = Screens.nextStarted(main);
        opened("LabelActivity", label);
        // The chosen paper reaches the label editor as a parcelable extra; row 1 is the 15x40
        // paper.
        assertEquals("15x40", label.<LabelPaperBean>getParcelableExtra("labelPaperBean").getName());
    }

    @Test
    public void a4ToolsOpenTheirScreens() throws Exception {
        View home = home(PrinterUtils.getA4Printer());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof A4PrintHomeFragment);
        // documents and pictures have cards of their own
        assertEquals(6, ((RecyclerView) home.findViewById(R.id.rv_function)).getAdapter().getItemCount());

        Intent takePic = tap(home, "Remove handwriting");
        opened("TakePicActivity", takePic);
        // The two camera tools are told apart by the "from" extra: 0 for removing handwriting and
        // 3 for scanning documents.
        assertEquals(0, takePic.getIntExtra("from", -1));
        assertEquals(3, tap(home, "Scan documents").getIntExtra("from", -1));
        opened("WebHomeActivity", tap(home, "Web pages"));
        opened("TemplateActivity", tap(home, "Templates"));
        opened("BriefStrokesActivity", tap(home, "Simple drawings"));
        opened("IdentityCardActivity", tap(home, "ID card"));
        Screens.clickText(home, "Pictures");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PictureSelectDialog);
    }

    @Test
    public void a4BannersOpenRecognisingTextAndTheWorksheets() throws Exception {
        Banner<?, ?> banner = home(PrinterUtils.getA4Printer()).findViewById(R.id.layout_banner);
        // getRealCount counts the banners without the loop's extra pages, so three are awaited
        // from the server.
        Screens.until(() -> banner.getRealCount() == 3);
        // the banner loops: page 0 is a copy of the last banner, page n the n-th
        opened("OCRActivity", tapBanner(banner, 2));
        opened("OralArithmeticActivity", tapBanner(banner, 3));
    }

    private Intent tapBanner(Banner<?, ?> banner, int page) throws InterruptedException {
        // Jumps to the page without animation, then settles so its view holder is bound before
        // being clicked through the ViewPager2's inner RecyclerView.
        banner.setCurrentItem(page, false);
        Screens.settle(100);
        ((RecyclerView) banner.getViewPager2().getChildAt(0)).findViewHolderForAdapterPosition(page).itemView.performClick();
        return Screens.nextStarted(main);
    }

    @Test
    public void aPrinterTheServerSetsNoToolsForGetsTheBuiltInOnes() throws Exception {
        // The server sets no tools for type X9, so the page shows the built-in pocket tools, a
        // template card and a documents tool.
        View home = home(new PrinterBean("X9", "Label maker X9"));
        // the built-in pocket tools: eight, less the note and template cards
        assertEquals(6, ((RecyclerView) home.findViewById(R.id.rv_function)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.cl_template).getVisibility());
        opened("DocumentMainActivity", tap(home, "Documents"));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Measures and lays the list out at a fixed 720 by 720 pixels, so its rows are created as
        // child views before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 720);
        return list;
    }
}
