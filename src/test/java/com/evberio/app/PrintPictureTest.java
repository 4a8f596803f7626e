/*
 * Robolectric tests that open the print-picture screen through the router with a generated
 * two-colour picture and use its mirror, adjust, crop, eraser and filter tools. After each change
 * they press the title's right button and decode the picture named in the print_config of the
 * preview intent. picture() writes the 60x40 test image, open() routes to the screen and shows it
 * through Screens, and print() checks the preview screen and config and keeps the intent in
 * lastPreview. The tests then assert pixel colours and sizes.
 */
package com.evberio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.core.widget.CommonAlertDialog;
import com.evberio.app.ui.print.A4CommonPrintPreviewActivity;
import com.evberio.app.ui.print.CommonPrintPreviewActivity;
import com.evberio.app.ui.print.fragment.PicPrintPreviewFragment;
import com.evberio.puzzle.activity.PrintPictureActivity;
import com.fendarel.Router;
import com.printer.bean.PrintConfig;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Printing one picture (/puzzle/print_picture): its tools change the picture handed to the print
 * preview.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintPictureTest {
    @Before
    public void setUp() {
        // Runs before each test. The printer chosen next decides which preview print() expects,
        // and a test may choose another printer before it calls open().
        Screens.start();
        // The demo TP1 pocket printer is the one chosen.
        PrinterUtils.setCurrentPrinter(new PrinterBean("TP1", "TP1"));
    }

    /**
     * A 60x40 picture, red on the left half and the given colour on the right.
     */
    static String picture(String name, int right) throws Exception {
        // bitmap.eraseColor fills all 60x40 pixels with red, and the loops then recolour columns
        // 30 to 59. So pixel (5,20) is red and (55,20) has the given colour.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = 30; x < 60; x++) {
            for (int y = 0; y < 40; y++) {
                bitmap.setPixel(x, y, right);
            }
        }
        // Files go to the cache dir, and a repeated name overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Set by each print call, so it always holds the most recent preview intent.
     */
    private static Intent lastPreview;

    private static PrintPictureActivity open(String path) throws Exception {
        // A plain activity only serves as the launch source whose started intent is read back.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The router resolves the path to the print screen, and srcPath carries the file to edit.
        Router.createPostcard("/puzzle/print_picture").withString("srcPath", path).navigation(from);
        Intent intent = Routes.nextStarted(from);
        assertEquals(PrintPictureActivity.class.getName(), intent.getComponent().getClassName());
        return (PrintPictureActivity) Screens.show(intent);
    }

    /**
     * Prints and reads back the picture handed to the preview.
     */
    private static Bitmap print(PrintPictureActivity screen) throws Exception {
        // The default preview matches the TP1 printer chosen in setUp.
        return print(screen, CommonPrintPreviewActivity.class);
    }

    private static Bitmap print(PrintPictureActivity screen, Class<? extends Activity> previewScreen) throws Exception {
        // Pressing the title's right button is what sends the current picture to the preview.
        Screens.click(screen.getWindow().getDecorView(), R.id.title_right);
        Intent preview = Screens.nextStarted(screen);
        assertEquals(previewScreen.getName(), preview.getComponent().getClassName());
        PrintConfig config = preview.getParcelableExtra("print_config");
        // The picture source in the config must read 19.
        assertEquals(19, config.getPictureFrom());
        lastPreview = preview;
        // The preview receives a file path rather than a bitmap, so the tests decode it to check
        // pixels.
        return BitmapFactory.decodeFile(config.getPicPath());
    }

    @Test
    public void aMirroredPictureGoesToThePrintPreview() throws Exception {
        PrintPictureActivity screen = open(picture("mirror.png", Color.BLUE));
        Screens.click(screen.getWindow().getDecorView(), R.id.cb_mirror);
        Dialog mirror = ShadowDialog.getLatestDialog();
        Screens.click(mirror.getWindow().getDecorView(), R.id.tv_mirror_horizontal);

        Bitmap printed = print(screen);
        // A horizontal mirror keeps the 60-pixel width and swaps the halves: blue moves to x 0 to
        // 29 and red to x 30 to 59.
        assertEquals(60, printed.getWidth());
        assertEquals(Color.BLUE, printed.getPixel(5, 20));
        assertEquals(Color.RED, printed.getPixel(55, 20));
        // The preview recorded by print() is then opened to check the fragment it shows.
        Activity preview = Screens.show(lastPreview);
        assertTrue(((FragmentActivity) preview).getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof PicPrintPreviewFragment);
    }

    @Test
    public void aCropKeepsTheBrightnessSetBeforeItAndAnA4PrinterGetsTheA4Preview() throws Exception {
        // Choosing the P81 printer is what makes print() expect the A4 preview.
        PrinterUtils.setCurrentPrinter(new PrinterBean("P81", "P81"));
        PrintPictureActivity screen = open(picture("crop.png", Color.GRAY));
        Screens.click(screen.getWindow().getDecorView(), R.id.cb_adjust);
        Dialog adjust = ShadowDialog.getLatestDialog();
        ((SeekBar) adjust.findViewById(R.id.seekbar_brightness)).setProgress(100);

        Screens.click(screen.getWindow().getDecorView(), R.id.cb_crop_rotate);
        // The 1:1 ratio crops the 60x40 picture to 40x40.
        Screens.click(screen.getWindow().getDecorView(), R.id.tv_ratio_11);
        Screens.click(screen.getWindow().getDecorView(), R.id.iv_complete);

        Bitmap printed = print(screen, A4CommonPrintPreviewActivity.class);
        assertEquals(40, printed.getWidth());
        assertEquals(40, printed.getHeight());
        // Column 35 of the square lies on the grey half. Its red channel must exceed grey's 136 by
        // more than 10, so the brightness set earlier was kept.
        assertTrue(Color.red(printed.getPixel(35, 20)) > Color.red(Color.GRAY) + 10);
    }

    @Test
    public void aMirroredPictureStaysMirroredOnceCropped() throws Exception {
        PrintPictureActivity screen = open(picture("mirror_crop.png", Color.BLUE));
        Screens.click(screen.getWindow().getDecorView(), R.id.cb_mirror);
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_mirror_horizontal);
        Screens.click(screen.getWindow().getDecorView(), R.id.cb_crop_rotate);
        Screens.click(screen.getWindow().getDecorView(), R.id.tv_ratio_11);
        Screens.click(screen.getWindow().getDecorView(), R.id.iv_complete);

        // the middle 40 columns of the mirrored blue|red picture
        Bitmap printed = print(screen);
        assertEquals(40, printed.getWidth());
        // The crop keeps original columns 10 to 49, so crop x 5 is mirrored column 15 (blue) and
        // crop x 35 is column 45 (red).
        assertEquals(Color.BLUE, printed.getPixel(5, 20));
        assertEquals(Color.RED, printed.getPixel(35, 20));
    }

    @Test
    public void theEraserWhitensTheStrokeAndLeavingThenAsksFirst() throws Exception {
        PrintPictureActivity screen = open(picture("erase.png", Color.BLUE));
        Screens.click(screen.getWindow().getDecorView(), R.id.cb_eraser);
        ViewGroup container = screen.findViewById(R.id.layout_doodle_container);
        View doodle = container.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // The stroke runs along the middle row, from x 1 through four moves at the quarter points
        // (minus one) to width minus 1.
        float y = doodle.getHeight() / 2f;
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        for (int i = 1; i <= 4; i++) {
            doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, doodle.getWidth() * i / 4f - 1, y, 0));
        }
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, doodle.getWidth() - 1, y, 0));

        // Leaving after a stroke asks first. Dismissing the confirm keeps the screen and its
        // edits.
        screen.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof CommonAlertDialog && confirm.isShowing());
        confirm.dismiss();

        Bitmap printed = print(screen);
        assertEquals(Color.WHITE, printed.getPixel(10, 20));
        assertEquals(Color.WHITE, printed.getPixel(50, 20));
        // Both halves are white on the stroke's row, yet row 2 near the top stays red, so only a
        // band around the stroke is erased.
        assertEquals(Color.RED, printed.getPixel(10, 2));
    }

    @Test
    public void theBrightnessIsPrintedOnceAfterTheEraserIsLeftWithoutAStroke() throws Exception {
        PrintPictureActivity screen = open(picture("erase_none.png", Color.GRAY));
        View root = screen.getWindow().getDecorView();
        Screens.click(root, R.id.cb_adjust);
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekbar_brightness)).setProgress(100);
        // Reads the red channel of the brightened grey half once, before the eraser is touched.
        int brightened = Color.red(print(screen).getPixel(45, 20));

        Screens.click(root, R.id.cb_eraser);
        // Turning the eraser on and off again leaves no stroke.
        Screens.click(root, R.id.cb_eraser);
        // Within 3 of the first print, so the brightness is applied once and not a second time.
        assertEquals(brightened, Color.red(print(screen).getPixel(45, 20)), 3);
    }

    @Test
    public void aPickedFilterIsPrintedAndTheOriginalUndoesIt() throws Exception {
        PrintPictureActivity screen = open(picture("filter.png", Color.GRAY));
        Screens.click(screen.getWindow().getDecorView(), R.id.cb_filter);
        RecyclerView filters = ShadowDialog.getLatestDialog().findViewById(R.id.rv_filter_image);
        filters.measure(0, 0);
        // The dialog's filter list is laid out at 1000x200 so that holders exist for positions 0
        // and 7.
        filters.layout(0, 0, 1000, 200);
        filters.findViewHolderForAdapterPosition(7).itemView.performClick();
        Screens.settle(50);
        Bitmap sketched = print(screen);
        // Filter 7 must change the red half.
        assertNotEquals(Color.RED, sketched.getPixel(5, 20));

        filters.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle(1100);
        // Position 0 is the original, and it brings back pure red.
        assertEquals(Color.RED, print(screen).getPixel(5, 20));
    }
}
