/*
 * Loads images through CoreImageLoader's Glide request manager and delivers the results as
 * stickers through LiveData. loadStickers starts one asynchronous load per path, and all of its
 * callbacks share a completion counter and a result list. It posts the list once every load has
 * either succeeded or failed. Each successful load also saves the bitmap and places the sticker in
 * a two-column zigzag. loadSticker rebuilds a single sticker from stored settings and posts it
 * when its image arrives.
 */
package com.evberio.puzzle.repository;

import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.evlalor.DrawableSticker;
import com.evlalor.Sticker;
import com.evlalor.StickerBean;

import java.util.ArrayList;
import java.util.List;

public class PuzzleRepository {
    public void loadStickers(List<String> paths, MutableLiveData<List<StickerBean>> liveData) {
        List<StickerBean> stickerBeans = new ArrayList<>();
        // A one-element array lets the anonymous callbacks increment a shared count. Success and
        // failure both count, so the list is posted once, when the count reaches paths.size().
        final int[] finished = {0};
        // With no paths, no callback will ever run, so the empty list is posted here and the loop
        // below does nothing.
        if (paths.isEmpty()) {
            liveData.postValue(stickerBeans);
        }
        for (int i = 0; i < paths.size(); ++i) {
            String path = paths.get(i);
            final int index = i;
            CoreImageLoader.getAppRequestManager().asDrawable().load(path).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    // Beans are added in the order the loads finish, which need not match the
                    // order of paths.
                    StickerBean stickerBean = new StickerBean();
                    stickerBean.setRotation(index % 2 == 0 ? -20f : 20f);
                    // Worked example: if the screen is 1080 px and dp2px(24f) gives 72, the max
                    // width is 1008 and each sticker is 504 wide. A 252×400 drawable then gets
                    // scale 2 and height 800.
                    final float stickerMaxWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(24f);
                    final float stickerWidth = stickerMaxWidth / 2f;
                    final float w = drawable.getIntrinsicWidth();
                    final float h = drawable.getIntrinsicHeight();
                    final float scale = stickerWidth / w;
                    final float stickerHeight = h * scale;
                    stickerBean.setScale(scale);
                    float[] pots = new float[2];
                    // Even indexes sit at 30% of the width and odd ones at 70%, and each index
                    // moves down half a max width. Continuing the example, index 0 is centred at
                    // (302.4, 504), so its top-left is (50.4, 104). Index 1 is centred at (705.6,
                    // 1008), so its top-left is (453.6, 608).
                    pots[0] = index % 2 == 0 ? 0.3f : 0.7f;
                    pots[1] = (index + 1) * 0.5f * 1f;
                    PointF stickerPos = new PointF();
                    stickerPos.x = pots[0] * stickerMaxWidth - stickerWidth * 0.5f;
                    stickerPos.y = pots[1] * stickerMaxWidth - stickerHeight * 0.5f;
                    stickerBean.setPosition(stickerPos);
                    // The cast requires the loaded drawable to be a BitmapDrawable. The string
                    // that saveBitmap returns is stored as both the image path and the sticker
                    // path.
                    String bitmapMD5 = ImageUtils.saveBitmap(((BitmapDrawable) drawable).getBitmap());
                    Sticker sticker = new DrawableSticker(drawable);
                    sticker.setImagePath(bitmapMD5);
                    sticker.setStickerPath(bitmapMD5);
                    sticker.setStickerType(1);
                    if (ObjectUtils.isNotEmpty(sticker)) {
                        stickerBean.setSticker(sticker);
                        stickerBeans.add(stickerBean);
                    }
                    if (++finished[0] == paths.size()) {
                        liveData.postValue(stickerBeans);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A failed path adds no bean but still counts toward completion, so the posted
                    // list can be shorter than paths.
                    if (++finished[0] == paths.size()) {
                        liveData.postValue(stickerBeans);
                    }
                }
            });
        }

    }

    /**
     * Only onResourceReady is overridden, so a failed load posts nothing to liveData. The
     * arguments are copied onto the new sticker unchanged.
     */
    public void loadSticker(String imageUrl, String originPath, int position, float rotation, float[] cropRect,
                            int filterImagePosition, int filterTextPosition, MutableLiveData<Sticker> liveData) {
        CoreImageLoader.getAppRequestManager().asDrawable().load(imageUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                Sticker sticker = new DrawableSticker(drawable);
                sticker.setImagePath(imageUrl);
                sticker.setStickerPath(originPath);
                sticker.setPosition(position);
                sticker.setRotation(rotation);
                sticker.setCropRect(cropRect);
                sticker.setStickerType(1);
                sticker.setFilterImagePosition(filterImagePosition);
                sticker.setFilterTextPosition(filterTextPosition);
                liveData.postValue(sticker);
            }
        });
    }

}
