package com.zhihu.matisse.internal.ui;

import com.zhihu.matisse.internal.entity.Item;

import java.util.List;

/**
 * Stand-in for Matisse's SelectedPreviewActivity (Matisse is not served): previews the first
 * picked picture.
 */
public class SelectedPreviewActivity extends BasePreviewActivity {
    @Override
    protected Item shownItem() {
        List<Item> items = selection.asList();
        return items.isEmpty() ? null : items.get(0);
    }
}
