/*
 * Checks the simple drawings screen against the server's data for a P81 printer: the tab count,
 * the drawings on each type page, and the picture handed to the print screen when a drawing is
 * opened. drawings() looks up a type's page by its index in the fragment manager and returns its
 * list once laid out, so the counts read there belong to a list that has gone through layout. The
 * second test hosts one BriefStrokesFragment on its own to check the empty-list placeholder.
 */
package com.evberio.app;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.core.util.list.EmptyListAdapter;
import com.evberio.app.ui.brief_strokes.BriefStrokesActivity;
import com.evberio.app.ui.brief_strokes.fragment.BriefStrokesFragment;
import com.google.android.material.tabs.TabLayout;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static com.evberio.app.Lists.item;
import static com.evberio.app.Lists.laidOut;
import static org.junit.Assert.assertEquals;

/**
 * Simple drawings: /app/brief_strokes shows the server's types as tabs and each type's drawings
 * for the selected printer's paper; a drawing opens, downloaded, in the picture print screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BriefStrokesTest {
    @Before
    public void setUp() throws Exception {
        Screens.start();
        // Prepared for the print picture route before each test; Probes.clear in tearDown undoes
        // it.
        Probes.standIn("/puzzle/print_picture");
    }

    @After
    public void tearDown() throws Exception {
        Probes.clear();
    }

    private static RecyclerView drawings(BriefStrokesActivity screen, int page) {
        // The page index follows fragment order in the manager, so 0 and 1 are the first two type
        // pages.
        Fragment fragment = screen.getSupportFragmentManager().getFragments().get(page);
        return laidOut(fragment.requireView().findViewById(R.id.recycler_view));
    }

    @Test
    public void typesAndDrawingsForThePaperOpenInThePrintScreen() throws Exception {
        PrinterUtils.setCurrentPrinter(new PrinterBean("P81", "P81"));
        BriefStrokesActivity screen = Screens.open("/app/brief_strokes");
        TabLayout tabs = screen.findViewById(R.id.mTabs);
        // Tabs and pages arrive asynchronously; waits for three types and at least two pages
        // before any list is read.
        Screens.until(() -> tabs.getTabCount() == 3 && screen.getSupportFragmentManager().getFragments().size() > 1);
        Screens.until(() -> drawings(screen, 0).getAdapter().getItemCount() == 4);
        assertEquals(4, drawings(screen, 0).getAdapter().getItemCount());

        tabs.getTabAt(1).select();
        Screens.until(() -> drawings(screen, 1).getAdapter().getItemCount() == 2);
        assertEquals(2, drawings(screen, 1).getAdapter().getItemCount());

        // Clicking the first drawing of the second type starts the print screen with the
        // downloaded file's path in srcPath.
        item(drawings(screen, 1), 0).performClick();
        Intent print = Screens.nextStarted(screen);
        File picture = new File(print.getStringExtra("srcPath"));
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        // Reads only the image's size, not its pixels.
        bounds.inJustDecodeBounds = true;
        try (java.io.InputStream in = new java.io.FileInputStream(picture)) {
            android.graphics.BitmapFactory.decodeStream(in, null, bounds);
        }
        // 595x842 is the A4 page size in points.
        assertEquals("an A4 drawing", "595x842", bounds.outWidth + "x" + bounds.outHeight);
        assertEquals(1, print.getIntExtra("from", 0));
    }

    @Test
    public void aTypeWithoutDrawingsShowsThePlaceholderAcrossTheList() {
        PrinterUtils.setCurrentPrinter(new PrinterBean("P81", "P81"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Type 9 has no drawings, so the page falls back to EmptyListAdapter with one placeholder
        // row.
        BriefStrokesFragment page = BriefStrokesFragment.newInstance("9");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Made visible by hand, since no tab screen hosts this page.
        page.setUserVisibleHint(true);
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        Screens.until(() -> list.getAdapter() instanceof EmptyListAdapter && list.getChildCount() == 1);
        // as wide as the list on the screen, not wider
        assertEquals(list.getWidth(), list.getChildAt(0).getWidth());
    }
}
