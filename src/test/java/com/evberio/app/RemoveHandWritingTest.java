/*
 * Drives the handwriting-removal flow under Robolectric with a stub camera and the stub server:
 * each test photographs a drawn page on the capture screen, has it cleaned, and works the edit
 * screen and the screens it opens. page draws a 400 by 560 test page whose grey band marks which
 * photo a later picture came from; cleaned takes a capture screen through shooting and confirming
 * and returns the intent for the edit screen; pages and preview read the page beans back out of
 * the edit screen's fragments. Each screen is shown from its intent on its own, and results are
 * handed back with receiveResult. setUp and tearDown fix the printer and reset the camera around
 * every test.
 */
package com.evberio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.auth.ui.login.LoginActivity;
import com.evberio.app.ui.recognition.TakePicActivity;
import com.evberio.app.ui.recognition.dialog.RemoveHandWritingTipDialog;
import com.evberio.app.ui.remove_hand_writing.CropRotateRemoveHandWritingActivity;
import com.evberio.app.ui.remove_hand_writing.EditRemoveHandWritingActivity;
import com.evberio.app.ui.remove_hand_writing.EraserPicActivity;
import com.evberio.app.ui.remove_hand_writing.RemoveHandWritingDraftActivity;
import com.evberio.app.ui.remove_hand_writing.SortRemoveHandWritingActivity;
import com.evberio.app.ui.remove_hand_writing.bean.RemoveHandWritingPicBean;
import com.printer.bean.PrintConfig;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubdevice.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Removing handwriting: a photographed page is cleaned by the handwriting-removal service; the pages
 * are edited (colour, more pages, order) and printed on A4.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Camera.class)
public class RemoveHandWritingTest {
    /**
     * Every test starts the stub server and picks a P81 as the current printer before any screen
     * opens.
     */
    @Before
    public void setUp() {
        Screens.start();
        PrinterUtils.setCurrentPrinter(new PrinterBean("P81", "P81"));
    }

    /**
     * Resets the shadow camera after every test, whether it passed or failed.
     */
    @After
    public void tearDown() {
        Camera.reset();
    }

    /** A page: a black line of print, a blue pen line under it, and a grey band telling pages apart. */
    static Bitmap page(int band) {
        // Rows 100 to 140 hold the print line and 300 to 330 the pen line, so a check at height *
        // 120 / 560 lands in the print and at height * 315 / 560 in the pen line at whatever size
        // the page is saved; the band fills rows 500 to 560 and is read at height - 10.
        Bitmap page = Bitmap.createBitmap(400, 560, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawRect(40, 100, 360, 140, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(40, 300, 360, 330, paint);
        paint.setColor(Color.rgb(band, band, band));
        canvas.drawRect(0, 500, 400, 560, paint);
        return page;
    }

    /** Photographs the page on the capture screen and has it cleaned; the edit screen it then opens. */
    private static Intent cleaned(TakePicActivity capture, Bitmap page) throws Exception {
        // Shoots the page, waits for the crop layout, then confirms the crop; the 1500 ms settle
        // gives the cleaning call time to answer before the started screen is read.
        Capture.shoot(capture, page);
        Screens.until(() -> capture.findViewById(R.id.layout_crop).getVisibility() == View.VISIBLE);
        Screens.settle(300);
        capture.findViewById(R.id.layout_complete).performClick();
        Screens.settle(1500);
        Intent edit = Screens.nextStarted(capture);
        assertEquals(EditRemoveHandWritingActivity.class.getName(), edit.getComponent().getClassName());
        return edit;
    }

    private static Bitmap preview(EditRemoveHandWritingActivity edit, int page) {
        // page is an index into pages(edit), and the picture is decoded from the preview file its
        // bean points to.
        RemoveHandWritingPicBean bean = pages(edit).get(page);
        return BitmapFactory.decodeFile(bean.getPreviewImgPath());
    }

    private static List<RemoveHandWritingPicBean> pages(EditRemoveHandWritingActivity edit) {
        List<RemoveHandWritingPicBean> beans = new ArrayList<>();
        // Every fragment the edit screen's fragment manager holds is cast to the page fragment, so
        // this only works while that manager holds page fragments alone; the list keeps the
        // manager's order.
        for (androidx.fragment.app.Fragment f : edit.getSupportFragmentManager().getFragments()) {
            beans.add(((com.evberio.app.ui.remove_hand_writing.fragment.EditRemoveHandWritingFragment) f).getPicBean());
        }
        return beans;
    }

    @Test
    public void aCleanedPageAndAnAddedOneArePrintedOnA4InTheChosenOrder() throws Exception {
        TakePicActivity capture = Capture.open(TakePicActivity.FROM.REMOVE_HAND_WRITING);
        // the first time, the photo tips come up with "don't show again"
        Dialog tip = ShadowDialog.getLatestDialog();
        // Tapping the tip's OK must also set the don't-show-again flag, so shouldShow reports
        // false afterwards.
        assertTrue(tip instanceof RemoveHandWritingTipDialog && tip.isShowing());
        tip.findViewById(R.id.tv_ok).performClick();
        assertFalse(RemoveHandWritingTipDialog.shouldShow());

        // The cleaned edit intent is run in a controller, which the test needs later to deliver a
        // second page with newIntent.
        ActivityController<EditRemoveHandWritingActivity> controller =
                Robolectric.buildActivity(EditRemoveHandWritingActivity.class, cleaned(capture, page(200))).setup();
        EditRemoveHandWritingActivity edit = controller.get();
        Screens.settle(300);
        View root = edit.getWindow().getDecorView();
        // black and white: the pen line is gone, the print kept
        Bitmap clean = preview(edit, 0);
        // The pen line is pure blue, whose red channel is 0, so red above 200 there means it was
        // whitened; red below 60 at the print row means the print stayed dark.
        assertTrue(Color.red(clean.getPixel(clean.getWidth() / 2, clean.getHeight() * 315 / 560)) > 200);
        assertTrue(Color.red(clean.getPixel(clean.getWidth() / 2, clean.getHeight() * 120 / 560)) < 60);
        // With one page there is nothing to remove or reorder: the remove button is hidden and
        // sort is disabled.
        assertEquals(View.GONE, root.findViewById(R.id.iv_remove).getVisibility());
        assertFalse(root.findViewById(R.id.iv_sort).isEnabled());
        // colour: the photo as cropped, and no eraser
        Screens.click(root, R.id.tv_colorful);
        Bitmap colour = preview(edit, 0);
        // In colour the pen line keeps its blue, and the eraser button is disabled.
        assertTrue(Color.blue(colour.getPixel(colour.getWidth() / 2, colour.getHeight() * 315 / 560)) > 200);
        assertFalse(root.findViewById(R.id.iv_rubber).isEnabled());

        // a second page through the capture screen again
        Screens.click(root, R.id.iv_take_pic);
        // The capture screen is shown from the edit screen's intent; whatever it started on
        // opening is taken off the queue so that cleaned reads the edit intent next.
        Intent again = Screens.nextStarted(edit);
        TakePicActivity second = (TakePicActivity) Screens.show(again);
        shadowOf(second).getNextStartedActivity();
        // The new edit intent goes to the existing edit screen through newIntent, adding a page
        // rather than making a second edit screen; the pager then sits on the new page, index 1.
        controller.newIntent(cleaned(second, page(90)));
        Screens.settle(300);
        assertEquals(2, pages(edit).size());
        assertEquals(1, ((ViewPager) root.findViewById(R.id.viewpager)).getCurrentItem());
        // Two pages enable sort and show the remove button.
        assertTrue(root.findViewById(R.id.iv_sort).isEnabled());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_remove).getVisibility());

        // the order swapped on the sort screen: the second page dragged onto the first
        Screens.click(root, R.id.iv_sort);
        Intent sorting = Screens.nextStarted(edit);
        SortRemoveHandWritingActivity sort = (SortRemoveHandWritingActivity) Screens.show(sorting);
        RecyclerView grid = sort.findViewById(R.id.rv_content);
        // The grid is measured and laid out at 720 by 1280 so view holders exist for positions 0
        // and 1; position labels count from 1, hence "2" for position 1.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        assertEquals("2", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_position)).getText());
        // The drag is made by calling the touch helper's callback directly, read by reflection
        // from the screen's itemTouchHelper field and ItemTouchHelper's mCallback, moving position
        // 1 onto 0 without a gesture.
        Field helper = SortRemoveHandWritingActivity.class.getDeclaredField("itemTouchHelper");
        helper.setAccessible(true);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper.get(sort))).onMove(grid,
                grid.findViewHolderForAdapterPosition(1), grid.findViewHolderForAdapterPosition(0));
        // The sort screen's confirm sets its result, which is then handed to the edit screen as if
        // it had come back from the sort screen.
        Screens.click(sort.getWindow().getDecorView(), R.id.title_right);
        shadowOf(edit).receiveResult(sorting, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());

        Screens.click(root, R.id.title_right);
        Intent preview = Screens.nextStarted(edit);
        // Printing starts the preview with picture source 26 and both pages.
        assertEquals(26, ((PrintConfig) preview.getParcelableExtra("print_config")).getPictureFrom());
        List<RemoveHandWritingPicBean> printed = preview.getParcelableArrayListExtra("picBeanList");
        assertEquals(2, printed.size());
        Bitmap first = BitmapFactory.decodeFile(printed.get(0).getPreviewImgPath());
        // The first page printed now has the second photo's band, grey 90 within 24, so the
        // swapped order reached the print.
        assertEquals(90, Color.red(first.getPixel(first.getWidth() / 2, first.getHeight() - 10)), 24);
    }

    @Test
    public void aSavedDraftIsListedReopenedAndDeleted() throws Exception {
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        // drafts are kept per printer
        PrinterBean printer = new PrinterBean("P81", "P81");
        printer.setPrinterSn("P81A0001");
        PrinterUtils.setCurrentPrinter(printer);
        TakePicActivity capture = Capture.open(TakePicActivity.FROM.REMOVE_HAND_WRITING);
        EditRemoveHandWritingActivity edit = (EditRemoveHandWritingActivity) Screens.show(cleaned(capture, page(90)));
        Screens.click(edit.getWindow().getDecorView(), R.id.iv_save);
        // The toast confirms the draft was stored for the logged-in user and this printer.
        Screens.toast("Saved to drafts");

        RemoveHandWritingDraftActivity drafts = Screens.open("/app/remove_hand_writing_draft");
        RecyclerView list = drafts.findViewById(R.id.rv_content);
        // The test waits until the list holds exactly one draft, then lays the list out so its
        // first row has a view to click.
        Screens.until(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle(1500);
        Intent reopened = Screens.nextStarted(drafts);
        // Opening a draft starts the edit screen with a non-empty draft id and the draft's pages.
        assertTrue(reopened.getStringExtra("draftId").length() > 0);
        List<RemoveHandWritingPicBean> pages = reopened.getParcelableArrayListExtra("picBeanList");
        assertEquals(1, pages.size());
        // the page's pictures fetched back from the draft
        Bitmap page = BitmapFactory.decodeFile(pages.get(0).getPreviewImgPath());
        assertEquals(90, Color.red(page.getPixel(page.getWidth() / 2, page.getHeight() - 10)), 24);

        View root = drafts.getWindow().getDecorView();
        // The title button enters selection mode; select all marks the one draft, the delete label
        // counts it, and the dialog's right button confirms, after which the list must empty.
        Screens.click(root, R.id.title_right);
        Screens.click(root, R.id.tv_select_all);
        assertEquals("Delete (1)", ((TextView) root.findViewById(R.id.tv_delete)).getText().toString());
        Screens.click(root, R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Screens.until(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void cancellingTheCleaningOfACropLeavesTheCropScreenOpen() throws Exception {
        // Confirming the crop asks whether to clean the page again; cancelling that dialog must
        // not close the crop screen.
        TakePicActivity capture = Capture.open(TakePicActivity.FROM.REMOVE_HAND_WRITING);
        EditRemoveHandWritingActivity edit = (EditRemoveHandWritingActivity) Screens.show(cleaned(capture, page(90)));
        Screens.click(edit.getWindow().getDecorView(), R.id.iv_crop_rotation);
        CropRotateRemoveHandWritingActivity crop = (CropRotateRemoveHandWritingActivity) Screens.show(Screens.nextStarted(edit));
        crop.findViewById(R.id.title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();

        // Waits for the crop screen to finish, then requires that it has not.
        Screens.until(crop::isFinishing);
        assertFalse(crop.isFinishing());
    }

    private static void stroke(View view, float y) {
        // A left-to-right swipe along row y: down at x 1, eight moves to width * i / 8 - 1, up at
        // width - 1, 100 ms in all. For a 400-wide view the moves land at 49, 99 and so on up to
        // 399, where the up also lands.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, view.getWidth() * i / 8f - 1, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, view.getWidth() - 1, y, 0));
    }

    @Test
    public void theEraserAndATurnedCropChangeThePageAndAGuestIsAskedToLogInToSave() throws Exception {
        TakePicActivity capture = Capture.open(TakePicActivity.FROM.REMOVE_HAND_WRITING);
        EditRemoveHandWritingActivity edit = (EditRemoveHandWritingActivity) Screens.show(cleaned(capture, page(90)));
        View root = edit.getWindow().getDecorView();

        // the eraser whitens a stroke over the line of print
        Screens.click(root, R.id.iv_rubber);
        Intent erasing = Screens.nextStarted(edit);
        EraserPicActivity eraser = (EraserPicActivity) Screens.show(erasing);
        // The stroke is made on the first child of the doodle container at the print line's
        // height, and must whiten that line in the edit screen's preview once the eraser's result
        // is handed back.
        View doodle = ((ViewGroup) eraser.findViewById(R.id.layout_doodle_container)).getChildAt(0);
        stroke(doodle, doodle.getHeight() * 120f / 560);
        Screens.click(eraser.getWindow().getDecorView(), R.id.title_right);
        shadowOf(edit).receiveResult(erasing, shadowOf(eraser).getResultCode(), shadowOf(eraser).getResultIntent());
        Bitmap erased = preview(edit, 0);
        assertTrue(Color.red(erased.getPixel(erased.getWidth() / 2, erased.getHeight() * 120 / 560)) > 200);

        // cropped again turned a quarter: the page is cleaned again and lies on its side
        Screens.click(root, R.id.iv_crop_rotation);
        Intent cropping = Screens.nextStarted(edit);
        CropRotateRemoveHandWritingActivity crop = (CropRotateRemoveHandWritingActivity) Screens.show(cropping);
        // Rotating right before confirming turns the 400 by 560 upright page on its side, so the
        // new preview is wider than tall.
        Screens.click(crop.getWindow().getDecorView(), R.id.iv_rotate_right);
        Screens.click(crop.getWindow().getDecorView(), R.id.title_right);
        Screens.until(crop::isFinishing);
        shadowOf(edit).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Bitmap turned = preview(edit, 0);
        assertTrue(turned.getWidth() > turned.getHeight());

        // Saving as a guest opens the login screen rather than storing a draft.
        Screens.click(root, R.id.iv_save);
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(edit).getComponent().getClassName());
    }
}
