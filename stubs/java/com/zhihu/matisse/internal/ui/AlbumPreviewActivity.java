package com.zhihu.matisse.internal.ui;

import com.zhihu.matisse.internal.entity.Item;

/**
 * Stand-in for Matisse's AlbumPreviewActivity (Matisse is not served): previews the tapped
 * picture of an album ("extra_item").
 */
public class AlbumPreviewActivity extends BasePreviewActivity {
    @Override
    protected Item shownItem() {
        return getIntent().getParcelableExtra("extra_item");
    }
}
