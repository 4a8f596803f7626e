/* Stand-in for Matisse (not served): part of the picture picker over the media store. */
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Matisse's SelectedItemCollection (Matisse is not served): the pictures picked so
 * far, in the order they were picked, kept across a restart in the saved state.
 */
public class SelectedItemCollection {
    public static final String STATE_SELECTION = "state_selection";
    public static final String STATE_COLLECTION_TYPE = "state_collection_type";
    public static final int COLLECTION_UNDEFINED = 0;
    public static final int COLLECTION_IMAGE = 1;

    private final Context context;
    private Set<Item> items = new LinkedHashSet<>();
    private int collectionType = COLLECTION_UNDEFINED;

    public SelectedItemCollection(Context context) {
        this.context = context;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            items = new LinkedHashSet<>();
        } else {
            List<Item> saved = savedInstanceState.getParcelableArrayList(STATE_SELECTION);
            items = saved == null ? new LinkedHashSet<>() : new LinkedHashSet<>(saved);
            collectionType = savedInstanceState.getInt(STATE_COLLECTION_TYPE, COLLECTION_UNDEFINED);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(items));
        outState.putInt(STATE_COLLECTION_TYPE, collectionType);
    }

    public Bundle getDataWithBundle() {
        Bundle bundle = new Bundle();
        onSaveInstanceState(bundle);
        return bundle;
    }

    public void overwrite(ArrayList<Item> items, int collectionType) {
        this.items = items == null ? new LinkedHashSet<>() : new LinkedHashSet<>(items);
        this.collectionType = items == null || items.isEmpty() ? COLLECTION_UNDEFINED : collectionType;
    }

    public boolean add(Item item) {
        boolean added = items.add(item);
        if (added) {
            // Always the image type in this stub, while Matisse sets image, video or mixed from
            // the kind of item added.
            collectionType = COLLECTION_IMAGE;
        }
        return added;
    }

    public boolean remove(Item item) {
        boolean removed = items.remove(item);
        if (items.isEmpty()) {
            collectionType = COLLECTION_UNDEFINED;
        }
        return removed;
    }

    public boolean isSelected(Item item) {
        return items.contains(item);
    }

    public List<Item> asList() {
        return new ArrayList<>(items);
    }

    public List<Uri> asListOfUri() {
        List<Uri> uris = new ArrayList<>();
        for (Item item : items) {
            uris.add(item.getContentUri());
        }
        return uris;
    }

    public List<String> asListOfString() {
        List<String> paths = new ArrayList<>();
        for (Item item : items) {
            paths.add(PathUtils.getPath(context, item.getContentUri()));
        }
        return paths;
    }

    public int count() {
        return items.size();
    }
}
