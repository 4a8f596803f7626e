/*
 * Robolectric tests that fill an in-memory media store, open the picture pickers the app starts
 * for result, tap their grid cells and check where the picks go: to the print screen, to the
 * puzzle template screen, or back as a result intent. setUp registers MediaProvider under the
 * "media" authority before each test, and only after that can picture() write a PNG and insert its
 * row. Each call to picture() gets a larger date_modified, and the tests expect the grid newest
 * first, so position 0 is the last picture added. openPicker checks and consumes the host's
 * started intent, then builds the picker from it. grid lays out the picker's RecyclerView so view
 * holders exist, and tap clicks one child of a cell and then runs the main looper.
 */
package com.evberio.app;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evberio.puzzle.activity.PrintPictureActivity;
import com.evberio.puzzle.activity.PuzzleImagePickerActivity;
import com.evberio.puzzle.activity.PuzzleTemplateEditActivity;
import com.evberio.puzzle.dialog.PictureSelectDialog;
import com.zhihu.matisse.ImagePicker;
import com.zhihu.matisse.internal.ui.MediaSelectionFragment;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking pictures from the device's media store: one to print, several for a puzzle, several
 * compressed for a form.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturePickTest {
    /**
     * The device's media store, holding the pictures a test puts in it.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Holds the images table that the provider creates in onCreate.
         * SQLiteDatabase.create(null) makes the database in memory only, so it is never written to
         * disk.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The column names match the MediaStore constants that picture() fills: _data,
            // mime_type, _size, bucket_id, bucket_display_name and date_modified.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, _size INTEGER,"
                    + " bucket_id TEXT, bucket_display_name TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A uri that ends in a numeric id, such as .../images/media/3, is read as a lookup of
            // that one row.
            String last = uri.getLastPathSegment();
            if (last != null && last.matches("\\d+")) {
                // This replaces any selection the caller passed, so the uri ".../3" queries
                // "_id=3" only.
                selection = "_id=" + last;
            }
            // Every query reads the images table, whatever the uri path is. Projection, selection
            // arguments and sort order are passed through as given.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the uri, so the first insert returns uri/1.
            // SQLiteDatabase.insert returns -1 on error, which gives a uri ending in -1.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any uri.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is deleted, and zero rows are reported.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Nothing is updated, and zero rows are reported.
            return 0;
        }
    }

    /**
     * Increased before each insert, so the first picture gets date_modified 1, the next 2, and so
     * on. Only the order of these values matters.
     */
    private static int added;

    /**
     * A picture file put in the media store, newer than the ones before it; the bucket is the first letter.
     */
    private static String picture(String name, int width, int height, boolean noise) throws Exception {
        // With noise off, the bitmap is left at its initial all-zero pixels.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (noise) {
            int[] pixels = new int[width * height];
            // Seed 1 makes the noise the same on every run. Random pixels hardly compress, so the
            // PNG of a 600x400 noisy picture comes out large.
            Random random = new Random(1);
            for (int i = 0; i < pixels.length; i++) {
                // nextInt(0xFFFFFF) gives a colour from 0 to 0xFFFFFE, and the OR with 0xFF000000
                // makes every pixel opaque.
                pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
            }
            // The stride equals the width, so the rows of the array are packed with no gap.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value of 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // The bucket is the name's first character, so "a_old.png" goes to bucket "a", shown as
        // "Album a".
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, name.substring(0, 1));
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Album " + name.charAt(0));
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, ++added);
        // EXTERNAL_CONTENT_URI has the "media" authority, so this insert reaches the MediaProvider
        // registered in setUp.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Tests compare this absolute path with the extras and result paths the pickers hand on.
        return file.getAbsolutePath();
    }

    @Before
    public void setUp() {
        // Must run before any picture() call, or the resolver has no provider for MediaStore uris.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    private static <T extends FragmentActivity> T openPicker(Activity host, Class<T> picker) {
        // This takes the next for-result start off the queue. The picker must have been launched
        // with request code 98.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        assertEquals(98, started.requestCode);
        // Robolectric also records the same start in the plain started list. Consuming it here
        // keeps a later nextStarted check on the host from seeing it.
        assertEquals(started.intent, shadowOf(host).getNextStartedActivity());
        // The picker is built from the very intent the app sent, so the extras it set reach the
        // picker. Idling the looper afterwards lets posted loading work finish before the grid is
        // read.
        T activity = Robolectric.buildActivity(picker, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView grid(FragmentActivity picker) {
        // The selection fragment is looked up by its simple class name tag, and its root view is
        // the grid.
        RecyclerView grid = (RecyclerView) picker.getSupportFragmentManager()
                .findFragmentByTag(MediaSelectionFragment.class.getSimpleName()).getView();
        grid.measure(0, 0);
        // A measure with spec 0 (unspecified) followed by a 1080x1920 layout makes the
        // RecyclerView bind holders for the visible cells. Without it,
        // findViewHolderForAdapterPosition returns null.
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /**
     * Taps the thumbnail (child 0) or the check box (child 1) of a grid cell.
     */
    private static void tap(RecyclerView grid, int position, int child) {
        ((ViewGroup) grid.findViewHolderForAdapterPosition(position).itemView).getChildAt(child).performClick();
        // Runs the work the click posted, so the checks that follow see its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePictureDialogListsTheMediaStoreAndPrintsTheTappedPicture() throws Exception {
        // Added first and so older. The grid then lists b_new at position 0 and a_old at position
        // 1.
        picture("a_old.png", 40, 30, false);
        String newest = picture("b_new.png", 30, 40, false);
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PictureSelectDialog dialog = new PictureSelectDialog(host);
        dialog.show();
        dialog.findViewById(R.id.ll_picture_single).performClick();
        // Choosing the single-picture entry closes the dialog before the picker opens.
        assertFalse(dialog.isShowing());

        MatisseActivity picker = openPicker(host, MatisseActivity.class);
        RecyclerView grid = grid(picker);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Tapping the thumbnail of cell 0, the newest picture, picks it straight away without a
        // check box.
        tap(grid, 0, 0);

        Intent print = Routes.nextStarted(picker);
        assertEquals(PrintPictureActivity.class.getName(), print.getComponent().getClassName());
        assertEquals(newest, print.getStringExtra("srcPath"));
        // The picker finishes itself once it has started the print screen with that path.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aPuzzleTakesTwoToNinePicturesOfAModestLength() throws Exception {
        String first = picture("a_one.png", 40, 30, false);
        String second = picture("b_two.png", 30, 40, false);
        // A 10x40 picture, four times as tall as it is wide. Being the newest, it sits at position
        // 0.
        picture("c_long.png", 10, 40, false);
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PictureSelectDialog dialog = new PictureSelectDialog(host);
        dialog.show();
        dialog.findViewById(R.id.ll_picture_puzzle).performClick();

        PuzzleImagePickerActivity picker = openPicker(host, PuzzleImagePickerActivity.class);
        RecyclerView grid = grid(picker);
        assertEquals(3, grid.getAdapter().getItemCount());
        tap(grid, 0, 0);
        // The narrow picture is refused with the big-picture hint. Positions 1 and 2 then hold
        // b_two and a_one.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.images_puzzle_support_big_hint), ShadowToast.getTextOfLatestToast());
        tap(grid, 2, 0);
        // One picture is too few for a puzzle, so apply stays off.
        assertFalse(picker.findViewById(R.id.button_apply).isEnabled());
        tap(grid, 1, 0);
        assertTrue(picker.findViewById(R.id.button_apply).isEnabled());

        picker.findViewById(R.id.button_apply).performClick();
        Intent template = Routes.nextStarted(picker);
        assertEquals(PuzzleTemplateEditActivity.class.getName(), template.getComponent().getClassName());
        // The paths follow the order of the taps, a_one before b_two, and not the grid order.
        assertEquals(Arrays.asList(first, second), template.getStringArrayListExtra("paths"));
        assertFalse(template.getBooleanExtra("isCustomPuzzle", true));
    }

    @Test
    public void checkedPicturesComeBackCompressedUpToTheLimit() throws Exception {
        String small = picture("a_small.png", 40, 30, false);
        // Added second, so the grid order is c_more at 0, b_large at 1, a_small at 2.
        String large = picture("b_large.png", 600, 400, true);
        picture("c_more.png", 30, 40, false);
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Allows at most 2 checked pictures.
        ImagePicker.pickFeedbackPictures(host, 2);

        MatisseActivity picker = openPicker(host, MatisseActivity.class);
        RecyclerView grid = grid(picker);
        tap(grid, 1, 1);
        tap(grid, 2, 1);
        tap(grid, 0, 1);
        // The third check, on c_more at position 0, is refused because the limit of 2 is reached.
        assertFalse(((android.widget.CheckBox) ((ViewGroup) grid.findViewHolderForAdapterPosition(0).itemView).getChildAt(1)).isChecked());

        picker.findViewById(R.id.button_apply).performClick();
        // Waits through PictureCropTest.waitFor before reading the result, since the result comes
        // only after compression.
        PictureCropTest.waitFor(picker);
        Intent result = shadowOf(picker).getResultIntent();
        ArrayList<String> pics = result.getStringArrayListExtra("pics");
        assertEquals(2, pics.size());
        assertNotEquals(large, pics.get(0));
        // The large noisy PNG comes back as a smaller JPEG under a new path. The small one comes
        // back under its own path.
        assertTrue(new File(pics.get(0)).length() < new File(large).length());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pics.get(0), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(small, pics.get(1));
        // The single "pic" extra carries the first entry of the list.
        assertEquals(pics.get(0), result.getStringExtra("pic"));
    }

    @Test
    public void notePicturesComeBackWithBackupPathsWhenNoBackupFolderCanBeMade() throws Exception {
        String large = picture("a_note.png", 600, 400, true);
        // a file stands where the backup folder would go
        File compress = new File(RuntimeEnvironment.getApplication().getCacheDir(), "compress");
        compress.mkdirs();
        assertTrue(new File(compress, "Backup").createNewFile());
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImagePicker.pickNotePictures(host, 1);

        MatisseActivity picker = openPicker(host, MatisseActivity.class);
        tap(grid(picker), 0, 1);
        picker.findViewById(R.id.button_apply).performClick();
        PictureCropTest.waitFor(picker);
        Intent result = shadowOf(picker).getResultIntent();
        // The returned picture is still a new, compressed file, and backupPaths lists the original
        // path in its place.
        assertNotEquals(large, result.getStringExtra("pic"));
        assertEquals(Arrays.asList(large), result.getStringArrayListExtra("backupPaths"));
    }
}
