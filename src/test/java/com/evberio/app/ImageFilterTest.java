/*
 * Drives the picture-filter screen under Robolectric with native graphics. A gray picture file is
 * written and its path is routed to /puzzle/image_filter with request code 97. The started intent
 * must name ImageFilterActivity, which is then shown, and pick selects a row and confirms it. The
 * result the screen sets must carry the chosen position, a new output file and the untouched
 * original path.
 */
package com.evberio.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.evberio.puzzle.activity.ImageFilterActivity;
import com.fendarel.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Filtering a picture (/puzzle/image_filter, opened from a sticker's filter icon).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFilterTest {
    @Test
    public void aPickedFilterComesBackAsANewFile() throws Exception {
        Screens.start();
        // The returned file path is what the route carries as "path" and what must come back
        // unchanged as originPath.
        String path = PrintPictureTest.picture("sticker.png", Color.GRAY);
        // A plain activity hosts the navigation so the intent it starts can be read back from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.createPostcard("/puzzle/image_filter").withString("path", path).navigation(from, 97);
        Intent intent = Routes.nextStarted(from);
        assertEquals(ImageFilterActivity.class.getName(), intent.getComponent().getClassName());
        ImageFilterActivity screen = (ImageFilterActivity) Screens.show(intent);

        // Position 7 has to be a bound row, which is why pick lays the list out before looking up
        // the holder.
        pick(screen, 7);

        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(7, result.getIntExtra("filterImagePosition", 0));
        String filtered = result.getStringExtra("pic");
        assertNotEquals(path, filtered);
        // The output must decode as a picture; a file that doesn't decode gives a null bitmap and
        // the getPixel call throws.
        assertNotEquals(Color.RED, BitmapFactory.decodeFile(filtered).getPixel(5, 20));
        assertEquals(path, result.getStringExtra("originPath"));
    }

    /** Picks the filter at the position in the filter screen's list and confirms it. */
    static void pick(ImageFilterActivity screen, int position) {
        RecyclerView filters = screen.findViewById(R.id.rv_filter_image);
        Screens.until(() -> filters.getAdapter() != null);
        // Without a measure and layout no holders are bound, and findViewHolderForAdapterPosition
        // returns null so the click below throws.
        filters.measure(0, 0);
        filters.layout(0, 0, 1000, 200);
        filters.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The filter is applied and the result set only on confirming, so the asserts in the test
        // follow this click.
        Screens.click(screen.getWindow().getDecorView(), R.id.title_right);
    }
}
