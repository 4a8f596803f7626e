package com.evberio.puzzle.bean;

import android.graphics.Bitmap;

import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;

public abstract class FilterThumbnailRunnable {
    private String mThumbnailPath;
    private Bitmap mBitmap;

    public FilterThumbnailRunnable(String thumbnailPath) {
        this.mThumbnailPath = thumbnailPath;
    }

    public abstract void filterThumbnail(Bitmap rawBitmap);

    /**
     * Built only when the check on mBitmap passes, at SizeUtils.dp2px(64f) on both sides, then given
     * to filterThumbnail and cached. setThumbnailPath does not clear the cache, so a new path
     * applies only while nothing is cached.
     */
    public Bitmap getBitmap() {
        if (ObjectUtils.isEmpty(mBitmap)) {
            mBitmap = ImageUtils.getBitmap(mThumbnailPath, SizeUtils.dp2px(64f), SizeUtils.dp2px(64f));
            mBitmap = ImageUtils.copyMutable(mBitmap);
            filterThumbnail(mBitmap);
        }
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.mThumbnailPath = thumbnailPath;
    }
}
