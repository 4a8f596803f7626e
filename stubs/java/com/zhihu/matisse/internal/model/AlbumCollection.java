/* Stand-in for Matisse (not served): part of the picture picker over the media store. */
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Matisse's AlbumCollection (Matisse is not served): reads the albums of the media
 * store's pictures (one row for all pictures, then one per bucket, newest first, each with its
 * newest picture as cover) and hands them to the screen as a cursor of {@link Album} rows.
 */
public class AlbumCollection {
    private static final String STATE_CURRENT_SELECTION = "state_current_selection";

    private Context context;
    private AlbumCallbacks callbacks;
    private int currentSelection;

    public interface AlbumCallbacks {
        void onAlbumLoad(Cursor cursor);

        void onAlbumReset();
    }

    public void onCreate(FragmentActivity activity, AlbumCallbacks callbacks) {
        this.context = activity;
        this.callbacks = callbacks;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentSelection = savedInstanceState.getInt(STATE_CURRENT_SELECTION);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_SELECTION, currentSelection);
    }

    public void loadAlbums() {
        if (callbacks != null) {
            callbacks.onAlbumLoad(queryAlbums());
        }
    }

    /**
     * Reads the albums again, e.g. after a new photo was added to the media store.
     */
    public void reloadAlbums() {
        if (callbacks != null) {
            callbacks.onAlbumReset();
        }
        loadAlbums();
    }

    public void onDestroy() {
        callbacks = null;
    }

    public int getCurrentSelection() {
        return currentSelection;
    }

    public void setStateCurrentSelection(int currentSelection) {
        this.currentSelection = currentSelection;
    }

    private Cursor queryAlbums() {
        String[] columns = {BaseColumns._ID, Album.COLUMN_ID, Album.COLUMN_NAME, Album.COLUMN_URI, Album.COLUMN_COUNT};
        MatrixCursor albums = new MatrixCursor(columns);
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        int total = 0;
        Uri allCover = null;
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
                MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.MediaColumns.SIZE + ">0", null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                Uri uri = Item.valueOf(cursor).getContentUri();
                String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID));
                Object[] bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new Object[]{buckets.size() + 1, bucketId, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)), uri.toString(), 0};
                    buckets.put(bucketId, bucket);
                }
                bucket[4] = (int) bucket[4] + 1;
                if (allCover == null) {
                    allCover = uri;
                }
                total++;
            }
        } catch (RuntimeException e) {
            // No readable media store: only the empty all-pictures album.
        }
        albums.addRow(new Object[]{0, Album.ALBUM_ID_ALL, "All", allCover == null ? null : allCover.toString(), total});
        for (Object[] bucket : buckets.values()) {
            albums.addRow(bucket);
        }
        return albums;
    }
}
