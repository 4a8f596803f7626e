/*
 * Tests the oral-arithmetic worksheet screen, opened through a jump to /app/oral_arithmetic and
 * used once its course list has three entries. The teaching material dialog sets grade and term, a
 * course's practice unit dialog picks a keypoint, and the course's seek bar sets the question
 * count. The print button then starts the A4 preview with the server's worksheet HTML and print
 * settings. The first test goes on into the A4 preview to check that it loads the HTML into a
 * WebView, sets the body width by script, captures a page bitmap at the paper width and removes
 * the WebView. Choices are read back by opening the screen again, so they must outlive the
 * activity.
 */
package com.evberio.app;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.core.bean.JumpBean;
import com.core.util.CoreJsonUtil;
import com.evberio.app.ui.oral_arithmetic.OralArithmeticActivity;
import com.evberio.app.ui.oral_arithmetic.OralArithmeticPrintPreviewFragment;
import com.evberio.app.ui.oral_arithmetic.dialog.SelectPracticeUnitDialog;
import com.evberio.app.ui.oral_arithmetic.dialog.SelectTeachingMaterialDialog;
import com.evberio.app.ui.print.A4CommonPrintPreviewActivity;
import com.printer.bean.PrintConfig;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.evberio.app.Lists.item;
import static com.evberio.app.Lists.laidOut;
import static com.evberio.app.Lists.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Oral-arithmetic worksheets: /app/oral_arithmetic, reached through a server jump, with the
 * teaching material, a practice unit and the number of questions chosen; the server's worksheet goes to
 * the A4 preview, which renders it as a page; the choices are there again next time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WebEngineShadow.class)
public class OralArithmeticTest {
    @Before
    public void setUp() throws Exception {
        Screens.start();
        // Prepares the A4 preview route before any screen opens; tearDown undoes it.
        Probes.standIn("/app/a4_common_print_preview");
        // A current printer is set before the print button is used.
        PrinterUtils.setCurrentPrinter(new PrinterBean("P81", "P81"));
    }

    @After
    public void tearDown() throws Exception {
        Probes.clear();
    }

    /** The screen a banner's jump {"jumpPath": "/app/oral_arithmetic"} opens. */
    private static OralArithmeticActivity openByJump() throws InterruptedException {
        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CoreJsonUtil.fromJson("{\"jumpPath\":\"/app/oral_arithmetic\"}", JumpBean.class).jump();
        OralArithmeticActivity screen = (OralArithmeticActivity) Screens.show(Screens.nextStarted(from));
        // The course list fills only after the server answers; three courses are expected for the
        // default material.
        Screens.until(() -> list(screen, R.id.rv_course).getAdapter().getItemCount() == 3);
        return screen;
    }

    private static String text(View root, int id) {
        // Returns the text of the TextView found by id under the given root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void chosenMaterialUnitAndCountGiveTheServersWorksheetOnA4() throws Exception {
        OralArithmeticActivity screen = openByJump();
        assertEquals("Grade 1", text(screen.getWindow().getDecorView(), R.id.tv_grade));

        Screens.click(screen.getWindow().getDecorView(), R.id.ll_teaching_material);
        SelectTeachingMaterialDialog material = (SelectTeachingMaterialDialog) ShadowDialog.getLatestDialog();
        View dialog = material.getWindow().getDecorView();
        Screens.settle(50);
        // The dialog opens with Grade 1, the grade shown on the screen, selected.
        assertTrue(dialog.findViewById(R.id.tv_grade_one).isSelected());
        dialog.findViewById(R.id.tv_grade_two).performClick();
        dialog.findViewById(R.id.tv_term_second).performClick();
        Screens.settle(50);
        // Choosing another grade moves the selection: afterwards Grade 2 is selected and Grade 1
        // is not.
        assertTrue(dialog.findViewById(R.id.tv_grade_two).isSelected());
        assertFalse(dialog.findViewById(R.id.tv_grade_one).isSelected());
        Screens.click(dialog, R.id.fl_confirm);
        // Confirming updates the screen's grade and term labels to the new choice; the test waits
        // for the grade label.
        Screens.until(() -> "Grade 2".equals(text(screen.getWindow().getDecorView(), R.id.tv_grade)));
        assertEquals("Second term", text(screen.getWindow().getDecorView(), R.id.tv_term));

        View course = item(list(screen, R.id.rv_course), 0);
        assertEquals("Dividing by 2 to 6", text(course, R.id.tv_subject_course_name));
        course.findViewById(R.id.tv_subject_course_name).performClick();
        SelectPracticeUnitDialog units = (SelectPracticeUnitDialog) ShadowDialog.getLatestDialog();
        // laidOut gives the dialog's list a layout so its rows exist; the first row holds its own
        // nested list of keypoints.
        RecyclerView sections = laidOut(units.getWindow().getDecorView().findViewById(R.id.rv_practice_unit));
        RecyclerView keypoints = laidOut(item(sections, 0).findViewById(R.id.rv_practice_unit_child));
        // Picking keypoint 1 of the first section replaces the first course's name.
        item(keypoints, 1).performClick();
        Screens.settle(300);
        // The row is looked up again after the change instead of reusing the earlier view.
        course = item(list(screen, R.id.rv_course), 0);
        assertEquals("Dividing by 7 to 9", text(course, R.id.tv_subject_course_name));

        View count = course.findViewById(R.id.springback_seekbar);
        // Taps the seek bar at mid width to set the question count before printing.
        Screens.tap(count, count.getWidth() / 2f, count.getHeight() / 3f);
        Screens.click(course, R.id.tv_print);
        Intent preview = Screens.nextStarted(screen);
        PrintConfig config = preview.getParcelableExtra("print_config");
        // The preview receives picture source 25.
        assertEquals(25, config.getPictureFrom());
        String html = preview.getStringExtra("html");
        assertTrue(html, html.contains("Dividing by 7 to 9"));
        // Counts occurrences of class="q": split with limit -1 keeps trailing empty pieces, so the
        // piece count minus one equals the matches. For example, "aXbX" split on "X" gives three
        // pieces, which is two matches; 20 questions are expected here.
        assertEquals(20, html.split("class=\"q\"", -1).length - 1);

        // the A4 preview renders the page in a hidden WebView, sets its width by script and captures it
        A4CommonPrintPreviewActivity a4 = (A4CommonPrintPreviewActivity) Screens.show(preview);
        ViewGroup content = a4.findViewById(android.R.id.content);
        WebView page = null;
        // Keeps the last WebView among the content view's children, or null if there is none.
        for (int i = 0; i < content.getChildCount(); i++) {
            page = content.getChildAt(i) instanceof WebView ? (WebView) content.getChildAt(i) : page;
        }
        assertEquals(html, shadowOf(page).getLastLoadDataWithBaseURL().data);
        // Finishing the page load runs the width script, checked next as the last loaded URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        assertEquals("javascript:setBodyWidth(794)", shadowOf(page).getLastLoadedUrl());
        OralArithmeticPrintPreviewFragment worksheet = (OralArithmeticPrintPreviewFragment) a4.getSupportFragmentManager().getFragments().get(0);
        // The test waits until the fragment has produced at least one page bitmap.
        Screens.until(() -> !worksheet.getLayoutBitmaps().isEmpty());
        assertEquals(a4.getPrintConfig().getPaperBean().getPaperWidthPx(), worksheet.getLayoutBitmaps().get(0).getWidth());
        // After the capture, the WebView is no longer a child of the content view.
        assertEquals(-1, content.indexOfChild(page));

        // Reopening shows Grade 2 and the chosen unit, so both choices were stored.
        OralArithmeticActivity again = openByJump();
        assertEquals("Grade 2", text(again.getWindow().getDecorView(), R.id.tv_grade));
        assertEquals("Dividing by 7 to 9", text(item(list(again, R.id.rv_course), 0), R.id.tv_subject_course_name));
    }

    @Test
    public void preschoolHasNoTermOrTextbook() throws Exception {
        OralArithmeticActivity screen = openByJump();
        Screens.click(screen.getWindow().getDecorView(), R.id.ll_teaching_material);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.tv_preschool).performClick();
        Screens.settle(50);
        // Picking preschool hides both the term and textbook options in the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.semester_options).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.textbook_options).getVisibility());
        Screens.click(dialog, R.id.fl_confirm);
        // Preschool offers a single course, and the main screen then hides the term label and its
        // divider.
        Screens.until(() -> list(screen, R.id.rv_course).getAdapter().getItemCount() == 1);
        assertEquals("Preschool", text(screen.getWindow().getDecorView(), R.id.tv_grade));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_term).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.v_line).getVisibility());
    }

    @Test
    public void aThumbDraggedJustPastHalfWayTakesTheNextCount() throws Exception {
        OralArithmeticActivity screen = openByJump();
        View course = item(list(screen, R.id.rv_course), 0);
        View count = course.findViewById(R.id.springback_seekbar);
        // An inset of 20 dp in pixels, used to place the finger inside the bar's ends.
        float edge = 20 * count.getResources().getDisplayMetrics().density;
        // halfWay lies a quarter of the track past the inset, where the track is the width minus
        // both insets; for example, width 400 px at density 1 gives an inset of 20, a track of 360
        // and halfWay 110, with the finger lifted at 115.
        float first = edge, halfWay = edge + (count.getWidth() - 2 * edge) / 4, y = edge;
        // The first tap puts the thumb at the left end before the drag starts from there.
        Screens.tap(count, first, y);
        long now = SystemClock.uptimeMillis();
        count.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, first, y, 0));
        count.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, halfWay + edge / 4, y, 0));
        count.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, halfWay + edge / 4, y, 0));
        Screens.click(course, R.id.tv_print);
        String html = Screens.nextStarted(screen).getStringExtra("html");
        // The count the release landed on yields 20 questions in the worksheet.
        assertEquals(20, html.split("class=\"q\"", -1).length - 1);
    }
}
