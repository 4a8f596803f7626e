/* Stand-in for Matisse (not served): part of the picture picker over the media store. */
package com.zhihu.matisse.internal.ui;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.SelectedItemCollection;
import com.zhihu.matisse.internal.ui.adapter.AlbumMediaAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Matisse's MediaSelectionFragment (Matisse is not served): the grid of one album's
 * pictures from the media store, newest first. Taps and picks go to the hosting screen, which
 * provides the selection.
 */
public class MediaSelectionFragment extends Fragment {
    private static final String EXTRA_ALBUM = "extra_album";

    private RecyclerView recyclerView;
    private AlbumMediaAdapter adapter;
    private Uri captureUri;

    public interface SelectionProvider {
        SelectedItemCollection provideSelectedItemCollection();
    }

    public static MediaSelectionFragment newInstance(Album album) {
        MediaSelectionFragment fragment = new MediaSelectionFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ALBUM, album);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A photo just taken: it is picked once the grid shows it.
     */
    public void setCaptureUri(Uri uri) {
        captureUri = uri;
    }

    public void refreshMediaGrid() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), SelectionSpec.getInstance().spanCount));
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Album album = requireArguments().getParcelable(EXTRA_ALBUM);
        Context host = requireActivity();
        SelectedItemCollection selection = ((SelectionProvider) host).provideSelectedItemCollection();
        // Queried at once on the main thread in this stub, while Matisse loads an album's media in
        // the background through a loader.
        List<Item> items = queryItems(album);
        adapter = new AlbumMediaAdapter(selection, album, items);
        if (host instanceof AlbumMediaAdapter.CheckStateListener) {
            adapter.registerCheckStateListener((AlbumMediaAdapter.CheckStateListener) host);
        }
        if (host instanceof AlbumMediaAdapter.OnMediaClickListener) {
            adapter.registerOnMediaClickListener((AlbumMediaAdapter.OnMediaClickListener) host);
        }
        if (host instanceof AlbumMediaAdapter.OnPhotoCapture) {
            adapter.registerOnPhotoCapture((AlbumMediaAdapter.OnPhotoCapture) host);
        }
        recyclerView.setAdapter(adapter);
        if (captureUri != null) {
            long id = ContentUris.parseId(captureUri);
            for (Item item : items) {
                if (item.id == id && selection.count() < SelectionSpec.getInstance().maxSelectable && selection.add(item)
                        && host instanceof AlbumMediaAdapter.CheckStateListener) {
                    ((AlbumMediaAdapter.CheckStateListener) host).onUpdate();
                }
            }
            captureUri = null;
        }
    }

    private List<Item> queryItems(Album album) {
        List<Item> items = new ArrayList<>();
        String selection = MediaStore.MediaColumns.SIZE + ">0";
        String[] args = null;
        if (!album.isAll()) {
            selection += " AND " + MediaStore.Images.ImageColumns.BUCKET_ID + "=?";
            args = new String[]{album.getId()};
        }
        // Only the media store's images are listed, with no MIME filter from the settings, while
        // Matisse's query follows the chosen MIME types and can list videos too.
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE};
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selection, args, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                items.add(Item.valueOf(cursor));
            }
        } catch (RuntimeException e) {
            // No readable media store: an empty grid.
        }
        return items;
    }
}
