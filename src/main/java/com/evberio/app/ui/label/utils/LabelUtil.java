/*
 * Keeps a most-recent-first list of used stickers, saved as JSON under one preferences key and
 * held in a static cache. getRecentStickers loads that cache on first use. Clearing and releasing
 * drop the cache, so the next read loads it again.
 */
package com.evberio.app.ui.label.utils;

import androidx.annotation.Nullable;

import com.core.util.CoreJsonUtil;
import com.core.util.SPUtils;
import com.evberio.app.ui.label.bean.LabelStickerDetailBean;

import java.util.ArrayList;
import java.util.List;

public class LabelUtil {
    /**
     * Preferences key under which the whole recent list is stored as one JSON string.
     */
    private static String nearlyUseKey = "KEY_NEARLY_USE_STICKER";
    private static List<LabelStickerDetailBean> stickerCache;

    public static void addRecentSticker(LabelStickerDetailBean stickerBean) {
        if (stickerBean == null) {
            return;
        }
        // When non-null, this is the cached list object itself, so the edits below also change the
        // cache.
        List<LabelStickerDetailBean> list = getRecentStickers();
        if (list == null) {
            list = new ArrayList<>();
        }
        // A sticker that is already present is removed first, so it moves to the front instead of
        // appearing twice.
        if (list.contains(stickerBean)) {
            list.remove(stickerBean);
        }
        // The list is capped at 8 * 3 = 24 entries. With 24 stored and a new sticker added, the
        // oldest (last) entry is dropped, and the size stays 24.
        if (list.size() >= 8 * 3) {
            list.remove(list.size() - 1);
        }
        list.add(0, stickerBean);
        SPUtils.getInstance().put(nearlyUseKey, CoreJsonUtil.toJson(list));
    }

    /**
     * 重置缓存
     */
    private static void resetCache() {
        stickerCache = null;
    }

    public static void clearRecentStickers() {
        SPUtils.getInstance().put(nearlyUseKey,"");
        resetCache();
    }

    @Nullable
    public static List<LabelStickerDetailBean> getRecentStickers() {
        if (stickerCache == null) {
            stickerCache = CoreJsonUtil.parseList(SPUtils.getInstance().getString(nearlyUseKey), LabelStickerDetailBean.class);
        }
        return stickerCache;
    }

    public static void releaseCache() {
        resetCache();
    }
}
