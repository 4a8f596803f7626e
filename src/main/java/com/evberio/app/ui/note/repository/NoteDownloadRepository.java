/*
 * Turns remote or local image URLs and saved draft data into sticker objects for the note editor,
 * and downloads plain files and fonts. Each sticker method asks the app's Glide request manager
 * for a Drawable and builds a DrawableSticker or TextSticker from it once the image is ready. The
 * sticker is wrapped in a StickerBean with layer, group, scale or position, and handed back
 * through a MutableLiveData the caller supplies. The class holds no fields, so its methods share
 * no state and can be called in any order. Every method returns at once and reports its result
 * later.
 */
package com.evberio.app.ui.note.repository;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.core.bean.FeedPicBean;
import com.core.constants.CoreConstants;
import com.core.http.RxHttpClient;
import com.core.http.listener.OnDownloadListener;
import com.core.util.FileUtils;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.evlalor.DrawableSticker;
import com.evlalor.Sticker;
import com.evlalor.StickerBean;
import com.evlalor.TextSticker;
import com.evberio.app.R;
import com.evberio.app.ui.print.bean.DraftsDataBean;

import java.util.ArrayList;
import java.util.List;

public class NoteDownloadRepository {

    /**
     * 加载图片贴纸
     */
    public void addFeedPicSticker(FeedPicBean feedPicBean,
                                  final String url,
                                  final int stickerType,
                                  final int layer,
                                  final MutableLiveData<StickerBean> stickerBeanMutableLiveData) {
        // Loads the image at url, then posts a single StickerBean; when the load fails, no
        // callback here runs and nothing is posted.
        CoreImageLoader.getAppRequestManager()
                .asDrawable()
                .load(url)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        StickerBean stickerBean = new StickerBean();
                        Sticker sticker = null;
                        // Type 1 builds a text sticker whose editable area is read from the bean's
                        // start and end points; every other type builds a plain image sticker.
                        if (1 == stickerType) {

                            // Each point string is read as "x,y" in percent of the bean's width
                            // and height, so both must hold at least two comma-separated numbers
                            // or parsing throws.
                            String[] arrF = feedPicBean.getStartPoint().split(",");
                            String[] arrB = feedPicBean.getEndPoint().split(",");
                            float[] arrayPoint = new float[]{Float.parseFloat(arrF[0]), Float.parseFloat(arrF[1]), Float.parseFloat(arrB[0]), Float.parseFloat(arrB[1])};
                            Rect r = new Rect();
                            // Example: start "10,20", end "90,80", width 500 and height 400 give
                            // left 50, top 80, right 450 and bottom 320.
                            r.left = (int) (arrayPoint[0] * feedPicBean.getWidth() * 0.01);
                            r.top = (int) (arrayPoint[1] * feedPicBean.getHeight() * 0.01);
                            r.right = (int) (arrayPoint[2] * feedPicBean.getWidth() * 0.01);
                            r.bottom = (int) (arrayPoint[3] * feedPicBean.getHeight() * 0.01);
                            // The text sticker is fixed in place, neither rotatable nor deletable,
                            // and is stored as sticker type 2 on layer 0 whatever layer was passed
                            // in.
                            TextSticker textSticker = new TextSticker();
                            textSticker.setImagePath(url);

                            textSticker.setDrawable(resource, r);
                            textSticker.resizeText();
                            textSticker.setRotatable(false);
                            textSticker.setDeletable(false);
                            textSticker.setStickerType(2);
                            sticker = textSticker;
                            stickerBean.setSticker(sticker);
                            stickerBean.setLayer(0);
                            stickerBean.setGroupType(2);
                        } else {
                            // The image sticker cannot be deleted, is stored as sticker type 3,
                            // and uses the caller's layer.
                            sticker = new DrawableSticker(resource);
                            sticker.setImagePath(url);
                            sticker.setDeletable(false);
                            sticker.setStickerType(3);
                            stickerBean.setSticker(sticker);
                            stickerBean.setGroupType(2);
                            stickerBean.setLayer(layer);

                        }


                        // postValue delivers on the main thread later; if several values are
                        // posted before delivery, observers see only the last.
                        stickerBeanMutableLiveData.postValue(stickerBean);
                    }
                });
    }

    /**
     * 加载贴纸列表
     */
    public void loadStickerBatch(List<String> urlList,
                                 List<String> stickerPathList,
                                 final int stickerType,
                                 final int flag,
                                 final int layer,
                                 final MutableLiveData<List<StickerBean>> stickerListMutableLiveData) {
        // Collects finished beans from all image callbacks, which may arrive in any order, so the
        // result is re-sorted before posting.
        final List<StickerBean> stickerList = new ArrayList<>();

        // stickerPathList is read by the same index as urlList, so it must be at least as long as
        // urlList.
        for (int i = 0; i < urlList.size(); i++) {
            final String url = urlList.get(i);
            String stickerPath = stickerPathList.get(i);

            CoreImageLoader.getAppRequestManager()
                    .asDrawable()
                    .load(url)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            StickerBean stickerBean = new StickerBean();
                            stickerBean.setUrl(url);
                            stickerBean.setGroupType(flag);
                            stickerBean.setLayer(layer);
                            // Remote images, those whose URL starts with "http", are written to a
                            // local file and the returned path replaces the URL; local URLs are
                            // used unchanged.
                            String path = url;
                            if (url.startsWith("http")) {
                                // The cast requires the loaded Drawable to be a BitmapDrawable;
                                // any other kind throws ClassCastException here.
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                path = ImageUtils.saveBitmap(bitmap);
                            }
                            Sticker sticker = null;
                            // Types 1 and 4 record the path as both image and sticker path, while
                            // type 5 sets only the image path; types 4 and 5 cannot be deleted.
                            // Any other type leaves the sticker null, yet its bean is still added
                            // and counted.
                            switch (stickerType) {
                                case 1:
                                    sticker = new DrawableSticker(resource);
                                    sticker.setImagePath(path);
                                    sticker.setStickerPath(path);
                                    sticker.setStickerType(1);
                                    break;
                                case 4:
                                    sticker = new DrawableSticker(resource);
                                    sticker.setImagePath(path);
                                    sticker.setStickerPath(path);
                                    sticker.setDeletable(false);
                                    sticker.setStickerType(4);
                                    break;
                                case 5:
                                    sticker = new DrawableSticker(resource);
                                    sticker.setImagePath(path);
                                    sticker.setDeletable(false);
                                    sticker.setStickerType(5);
                                    break;

                            }
                            stickerBean.setSticker(sticker);
                            stickerList.add(stickerBean);
                            // 全部加载完成后按原始地址顺序排序
                            if (stickerList.size() == urlList.size()) {
                                // Rebuilds the list in urlList order by matching each URL to a
                                // bean with the same URL.
                                List<StickerBean> sortList = new ArrayList<>();
                                for (String s : urlList) {
                                    for (StickerBean bean : stickerList) {
                                        if (StringUtils.equals(s, bean.getUrl())) {
                                            sortList.add(bean);
                                            // Removing the match and breaking at once avoids
                                            // modifying the list while it is still being iterated,
                                            // and lets a repeated URL take a different bean each
                                            // time.
                                            stickerList.remove(bean);
                                            break;
                                        }
                                    }
                                }
                                // Reached only when the number of loaded beans equals urlList's
                                // size, so an empty urlList posts nothing.
                                stickerListMutableLiveData.postValue(sortList);
                            }
                        }
                    });

        }
    }

    /**
     * 下载文件
     */
    public void downloadFile(final String url, final MutableLiveData<String> mutableLiveData) {
        // The local target is the download directory joined with the file name taken from the URL,
        // so two URLs with the same file name share one file.
        final String filePath = CoreConstants.Path.DOWNLOAD
                + "/"
                + FileUtils.getFileName(url);

        // An existing file is reported right away and no request is made.
        if (FileUtils.isFileExists(filePath)) {
            mutableLiveData.postValue(filePath);
            return;
        }

        // Only onSuccess posts the path; start and progress events are ignored.
        RxHttpClient.download(url, CoreConstants.Path.DOWNLOAD,
                new OnDownloadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int currentLength) {
                    }

                    @Override
                    public void onSuccess() {
                        mutableLiveData.postValue(filePath);
                    }
                });
    }

    /**
     * 下载字体
     */
    public void downloadFont(final String url) {
        // Fonts are saved to the fonts directory; the outcome is shown to the user as short toasts
        // and nothing is returned to the caller.
        RxHttpClient.download(url, CoreConstants.Path.FONTS,
                new OnDownloadListener() {
                    @Override
                    public void onStart() {
                        ToastUtils.showShort(R.string.download_failed);
                    }

                    @Override
                    public void onProgress(int currentLength) {
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtils.showShort(R.string.download_success);
                    }
                });
    }


    /**
     * 显示草稿
     */
    public void loadDraftStickers(List<DraftsDataBean.DraftsStickerBean> stickerList, final float canvasScale, MutableLiveData<List<StickerBean>> views) {
        // A null or empty draft still posts an empty list, so observers always get an answer for
        // that case.
        final List<StickerBean> stickers = new ArrayList<>();

        if (ObjectUtils.isEmpty(stickerList)) {
            views.postValue(stickers);
            return;
        }
        // slots keeps each loaded bean at its draft index, and loaded counts callbacks, successes
        // and failures alike. The counter is a one-element array so the anonymous callbacks can
        // change it while it stays effectively final.
        final StickerBean[] slots = new StickerBean[stickerList.size()];
        final int[] loaded = {0};
        int index = 0;
        for (final DraftsDataBean.DraftsStickerBean draftsStickerBean : stickerList) {
            // Each entry keeps its own position in the list, even when entries compare equal.
            final int position = index++;
            CoreImageLoader.getAppRequestManager()
                    .asDrawable()
                    .load(draftsStickerBean.getUrl())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // A failed image still counts, so the final list is posted without it
                            // rather than never.
                            countLoaded();
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                            StickerBean stickerBean = new StickerBean();
                            // The rotation comes straight from the draft's getRoate value.
                            stickerBean.setRotate(draftsStickerBean.getRoate());
                            // The draft width is scaled to the canvas and the image scale follows
                            // from it. Example: draft width 100 and canvasScale 2 give width 200;
                            // an image 400 wide and 300 high then gets scale 0.5 and height 150.
                            float width = draftsStickerBean.getWidth() * canvasScale;
                            float scale = width / (float) resource.getIntrinsicWidth();
                            float height = (float) resource.getIntrinsicHeight() * scale;
                            stickerBean.setScale(scale);
                            float[] floatPoint = draftsStickerBean.getCenterPoint();
                            PointF topLeft = new PointF();
                            // The stored center is turned into a top-left corner: center (100, 80)
                            // at canvasScale 2 with the sizes above gives (100, 85).
                            topLeft.x = floatPoint[0] * canvasScale - width * 0.5f;
                            topLeft.y = floatPoint[1] * canvasScale - height * 0.5f;
                            stickerBean.setPosition(topLeft);
                            Sticker stickervView = null;
                            // Draft types 0 and 1 both become type 1, type 2 is text, and type 5
                            // and all other types keep their own value.
                            switch (draftsStickerBean.getStickerType()) {
                                case 0:
                                case 1:
                                    // The bitmap is saved to a local file and that path is used
                                    // for both image and sticker path; this requires a
                                    // BitmapDrawable.
                                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                    String path = ImageUtils.saveBitmap(bitmap);
                                    stickervView = new DrawableSticker(resource);
                                    stickervView.setImagePath(path);
                                    stickervView.setStickerPath(path);
                                    stickervView.setFlippedHorizontally(draftsStickerBean.isFlippedHorizontally());
                                    stickervView.setStickerType(1);
                                    break;
                                case 2:
                                    // textArea holds four comma-separated percentages of the
                                    // image's intrinsic size, which differs from
                                    // addFeedPicSticker, where the bean's width and height are
                                    // used. Example: "10,20,90,80" on a 400 by 300 image gives the
                                    // rect 40, 60, 360, 240.
                                    String[] arrF = draftsStickerBean.getTextArea().split(",");

                                    float[] arrayPoint = new float[]{Float.valueOf(arrF[0]), Float.valueOf(arrF[1]), Float.valueOf(arrF[2]), Float.valueOf(arrF[3])};
                                    Rect r = new Rect();
                                    r.left = (int) (arrayPoint[0] * resource.getIntrinsicWidth() * 0.01);
                                    r.top = (int) (arrayPoint[1] * resource.getIntrinsicHeight() * 0.01);
                                    r.right = (int) (arrayPoint[2] * resource.getIntrinsicWidth() * 0.01);
                                    r.bottom = (int) (arrayPoint[3] * resource.getIntrinsicHeight() * 0.01);
                                    TextSticker textSticker = new TextSticker();
                                    stickervView = textSticker;
                                    // resizeText runs here and again after the drawable and text
                                    // are set.
                                    textSticker.resizeText();
                                    textSticker.setRotatable(false);
                                    textSticker.setDeletable(false);
                                    textSticker.setDrawable(resource, r);
                                    // An empty saved text shows the "double click to edit" hint
                                    // instead of text.
                                    if (StringUtils.isEmpty(draftsStickerBean.getText())) {
                                        textSticker.setHintText(StringUtils.getString(R.string.double_click_edit));
                                    } else {
                                        textSticker.setText(draftsStickerBean.getText());
                                    }
                                    textSticker.setStickerType(2);
                                    textSticker.setImagePath(draftsStickerBean.getUrl());
                                    textSticker.resizeText();
                                    break;
                                // Type 5 is non-deletable but keeps default rotation and does not
                                // restore the horizontal flip.
                                case 5:
                                    stickervView = new DrawableSticker(resource);
                                    stickervView.setDeletable(false);
                                    stickervView.setImagePath(draftsStickerBean.getUrl());
                                    stickervView.setStickerType(draftsStickerBean.getStickerType());
                                    break;
                                // Other types are neither deletable nor rotatable, and keep their
                                // saved flip and type.
                                default:
                                    stickervView = new DrawableSticker(resource);
                                    stickervView.setDeletable(false);
                                    stickervView.setRotatable(false);
                                    stickervView.setImagePath(draftsStickerBean.getUrl());
                                    stickervView.setFlippedHorizontally(draftsStickerBean.isFlippedHorizontally());
                                    stickervView.setStickerType(draftsStickerBean.getStickerType());
                                    break;
                            }
                            // Only a sticker that passes this check fills its slot; an unfilled
                            // slot is skipped when the list is assembled.
                            if (ObjectUtils.isNotEmpty(stickervView)) {
                                stickerBean.setSticker(stickervView);
                                slots[position] = stickerBean;
                            }
                            // Counting after the slot is filled means the final assembly already
                            // includes this bean.
                            countLoaded();
                        }

                        // The list is posted once every image has arrived or failed, in the
                        // draft's original order.
                        private void countLoaded() {
                            // The last callback to arrive, whether success or failure, assembles
                            // and posts the list.
                            loaded[0]++;
                            if (loaded[0] == stickerList.size()) {
                                // Walking slots by index restores the draft order and drops slots
                                // left empty by failures.
                                for (StickerBean slot : slots) {
                                    if (slot != null) {
                                        stickers.add(slot);
                                    }
                                }
                                views.postValue(stickers);
                            }
                        }
                    });
        }
    }

    public void loadSticker(String url, String stickerPath, int angle, float ratio, float[] centerPoint, final int width, final int height, final MutableLiveData<Sticker> result) {
        // Builds a single type 1 image sticker carrying the given path, angle, ratio, center and
        // size, and posts it once the image loads; a failed load posts nothing.
        CoreImageLoader.getAppRequestManager()
                .asDrawable()
                .load(url)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // All geometry comes from the arguments unchanged; the image's own size is
                        // not used.
                        Sticker sticker = new DrawableSticker(resource);
                        sticker.setImagePath(url);
                        sticker.setStickerPath(stickerPath);
                        sticker.setAngle(angle);
                        sticker.setRatio(ratio);
                        sticker.setCenterPoint(centerPoint);
                        sticker.setStickerType(1);
                        sticker.setWidth(width);
                        sticker.setHeight(height);
                        result.postValue(sticker);
                    }
                });
    }
}
