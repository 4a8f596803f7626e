/*
 * Robolectric tests of the puzzle screen, opened through the router with red.png (all red) and
 * blue.png (red on the left, blue on the right). They try the templates, slot editing, the strip,
 * and the free sticker layout, including a sticker's trip through the filter screen. print()
 * presses the title's right button and decodes the picture named in the started print_config. The
 * tests then assert colours at fixed fractions of the printed size or count them over the picture.
 */
package com.evberio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evberio.puzzle.activity.ImageFilterActivity;
import com.evberio.puzzle.activity.PuzzleTemplateEditActivity;
import com.evberio.puzzle.widget.PuzzleItemImageEditDialog;
import com.evlalor.Sticker;
import com.evlalor.StickerView;
import com.fendarel.Router;
import com.printer.bean.PrintConfig;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Puzzles (/puzzle/template): pictures laid out by a template, in a strip, or freely, printed as
 * one picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleTest {
    @Before
    public void setUp() {
        Screens.start();
        // The TP1 printer is chosen for every test.
        PrinterUtils.setCurrentPrinter(new PrinterBean("TP1", "TP1"));
    }

    private static PuzzleTemplateEditActivity open(boolean custom) throws Exception {
        // Because its right half is also red, red.png is red all over. The order red then blue is
        // the order of the slots.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(
                PrintPictureTest.picture("red.png", Color.RED), PrintPictureTest.picture("blue.png", Color.BLUE)));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // isCustomPuzzle chooses the free sticker layout over the templates.
        Router.createPostcard("/puzzle/template").withStringArrayList("paths", paths).withBoolean("isCustomPuzzle", custom).navigation(from);
        Intent intent = Routes.nextStarted(from);
        assertEquals(PuzzleTemplateEditActivity.class.getName(), intent.getComponent().getClassName());
        return (PuzzleTemplateEditActivity) Screens.show(intent);
    }

    private static Bitmap print(PuzzleTemplateEditActivity screen) throws Exception {
        Screens.click(screen.getWindow().getDecorView(), R.id.title_right);
        // Only the config is checked here, not which preview screen it opens.
        PrintConfig config = Screens.nextStarted(screen).getParcelableExtra("print_config");
        assertEquals(19, config.getPictureFrom());
        return BitmapFactory.decodeFile(config.getPicPath());
    }

    @Test
    public void theSecondTemplatePutsOnePictureAboveTheOther() throws Exception {
        PuzzleTemplateEditActivity screen = open(false);
        RecyclerView styles = screen.findViewById(R.id.recyclerView);
        // The template list has exactly 2 styles, one per picture count.
        assertEquals(2, styles.getAdapter().getItemCount());
        styles.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.settle(100);

        Bitmap printed = print(screen);
        // With this template the printed picture is square.
        assertEquals(printed.getWidth(), printed.getHeight());
        // The second picture is blue on its right half.
        assertEquals(Color.RED, printed.getPixel(printed.getWidth() * 3 / 4, printed.getHeight() / 4));
        // At three quarters of the width, the top quarter falls on red.png and the bottom quarter
        // on blue.png's blue half.
        assertEquals(Color.BLUE, printed.getPixel(printed.getWidth() * 3 / 4, printed.getHeight() * 3 / 4));
    }

    @Test
    public void aTappedSlotOpensItsEditDialogAndMirrorsThatPicture() throws Exception {
        PuzzleTemplateEditActivity screen = open(false);
        View slots = screen.findViewById(R.id.layout_puzzle_template);
        // The second slot (right column) shows the middle of red|blue: red on its left quarter.
        float x = slots.getWidth() * 5 / 8f;
        float y = slots.getHeight() / 2f;
        // Tapping a slot at 5/8 of the width and half the height opens that slot's edit dialog.
        Screens.tap(slots, x, y);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(edit instanceof PuzzleItemImageEditDialog && edit.isShowing());
        Screens.click(edit.getWindow().getDecorView(), R.id.tv_mirror_horizontal);

        Bitmap printed = print(screen);
        // After the horizontal mirror, the same point shows blue.
        assertEquals(Color.BLUE, printed.getPixel(printed.getWidth() * 5 / 8, printed.getHeight() / 2));
    }

    @Test
    public void theStripStacksThePicturesAtTheStripWidth() throws Exception {
        PuzzleTemplateEditActivity screen = open(false);
        Screens.click(screen.getWindow().getDecorView(), R.id.rb_puzzle_pic_strip);

        Bitmap printed = print(screen);
        // Two 60x40 pictures scaled to the strip's width, one below the other.
        assertEquals(printed.getWidth() * 2 * 40 / 60, printed.getHeight(), 2);
        assertEquals(Color.RED, printed.getPixel(printed.getWidth() * 3 / 4, printed.getHeight() / 4));
        assertEquals(Color.BLUE, printed.getPixel(printed.getWidth() * 3 / 4, printed.getHeight() * 3 / 4));
    }

    @Test
    public void aCustomPuzzlePrintsThePicturesAsStickers() throws Exception {
        PuzzleTemplateEditActivity screen = open(true);
        StickerView stickers = screen.findViewById(R.id.sticker_view);
        // Waits until both pictures have become stickers.
        Screens.until(() -> stickers.getStickerCount() == 2);
        assertEquals(2, stickers.getStickerCount());
        Screens.click(screen.getWindow().getDecorView(), R.id.iv_question);
        // The question icon opens a page whose url is checked with Screens.served.
        Screens.served(Screens.nextStarted(screen).getStringExtra("url"), "Custom puzzle");

        Bitmap printed = print(screen);
        int red = 0;
        int blue = 0;
        // Samples every fourth pixel in both directions and counts exact red and blue pixels.
        for (int x = 0; x < printed.getWidth(); x += 4) {
            for (int y = 0; y < printed.getHeight(); y += 4) {
                red += printed.getPixel(x, y) == Color.RED ? 1 : 0;
                blue += printed.getPixel(x, y) == Color.BLUE ? 1 : 0;
            }
        }
        // Both pictures must show somewhere in the print.
        assertTrue(red > 0 && blue > 0);
    }

    @Test
    public void aStickersFilterIconOpensTheFilterScreenAndTheFilteredPictureReplacesIt() throws Exception {
        PuzzleTemplateEditActivity screen = open(true);
        StickerView stickers = screen.findViewById(R.id.sticker_view);
        Screens.until(() -> stickers.getStickerCount() == 2);
        // Clears any for-result starts made while loading, so the next one read is the filter
        // screen's.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            Screens.settle(0);
        }
        Sticker first = stickers.getStickers().get(0);
        PointF centre = first.getMappedCenterPoint();
        Screens.tap(stickers, centre.x, centre.y);
        // A tap on the sticker's centre makes it the current sticker.
        assertSame(first, stickers.getCurrentSticker());
        // Runs the view's draw code once into a throwaway bitmap before the corner icon is tapped.
        stickers.draw(new Canvas(Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888)));
        // the filter icon sits on the left-bottom corner
        float[] corners = stickers.getMappedPoints(first);
        // getMappedPoints returns x,y pairs, so indices 4 and 5 are the third point's coordinates.
        Screens.tap(stickers, corners[4], corners[5]);

        Screens.until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toFilter = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ImageFilterActivity.class.getName(), toFilter.intent.getComponent().getClassName());
        ImageFilterActivity filter = (ImageFilterActivity) Screens.show(toFilter.intent);
        ImageFilterTest.pick(filter, 7);
        Intent result = shadowOf(filter).getResultIntent();
        // The filter screen's OK result is handed back to the puzzle screen as if that screen had
        // returned.
        shadowOf(screen).receiveResult(toFilter.intent, Activity.RESULT_OK, result);

        // Waits until the first sticker is a new object.
        Screens.until(() -> stickers.getStickers().get(0) != first);
        assertEquals(2, stickers.getStickerCount());
        assertEquals(result.getStringExtra("pic"), stickers.getStickers().get(0).getPath());
        // The replacing sticker keeps the count at 2, uses the filtered picture's path and records
        // filter position 7.
        assertEquals(7, stickers.getStickers().get(0).getFilterImagePosition());
    }
}
