/*
 * Moves landscape notes between the editor and remote storage in both directions. On save,
 * uploadStickers uploads the local screenshot and sticker images through OSSHelper and swaps each
 * sticker's path for its remote URL. uploadNoteJson then writes font, paper, notes and stickers as
 * JSON, uploads that file, and hands its URL to saveNote, which stores a draft through PrintApi.
 * On open, downloadNote reads a cached copy or downloads the JSON, and parseUploadBean rebuilds
 * fonts, frames and stickers, loading every sticker image asynchronously. Every result or failure
 * reaches the caller only through a MutableLiveData argument via postValue; the three load*Sticker
 * methods each turn one image into a ready sticker the same way.
 */
package com.evberio.app.ui.note.repository;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.core.bean.FeedPicBean;
import com.core.bean.FontBean;
import com.core.constants.CoreConstants;
import com.core.http.ResponseSubscriber;
import com.core.http.RxHttpClient;
import com.core.http.listener.OnDownloadListener;
import com.core.oss.OSSHelper;
import com.core.oss.bean.OSSUploadResultBean;
import com.core.util.CoreJsonUtil;
import com.core.util.CoreUtil;
import com.core.util.FileUtils;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.google.gson.JsonObject;
import com.evlalor.DrawableSticker;
import com.evlalor.Sticker;
import com.evlalor.StickerBean;
import com.evlalor.TextSticker;
import com.evberio.app.R;
import com.evberio.app.api.PrintApi;
import com.evberio.app.ui.note.bean.DownloadBean;
import com.evberio.app.ui.note.bean.NoteLandscapeBean;
import com.evberio.app.ui.note.bean.UploadBean;
import com.evberio.app.ui.note.bean.UploadFontBean;
import com.evberio.app.ui.note.bean.UploadFrameBean;
import com.evberio.app.ui.note.bean.UploadNoteBean;
import com.evberio.app.ui.note.bean.UploadPaperBean;
import com.evberio.app.ui.note.bean.UploadStickerBean;
import com.evberio.app.ui.note.utils.NoteUtils;
import com.evberio.app.ui.print.bean.DraftsBean;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps no state of its own, so each call works only on its arguments. Callers tell success from
 * failure by the value posted to the LiveData they pass in, and a null String means that no key
 * was produced.
 */
public class NoteLandscapeRepository {

    /**
     * 组装指定格式的数据上传
     */
    private void uploadNoteJson(String screenPath, int draftType, final List<NoteLandscapeBean> noteList, FontBean fontBean,
                                String draftId, int paperWidth, MutableLiveData<String> liveData) {
        // The whole build and upload runs inside the emitter when subscribe is called, and it
        // emits exactly one value or one error. An error, including the failed-upload case below,
        // lands in onFail, which posts null.
        Observable.<OSSUploadResultBean>create(emitter -> {
            UploadBean uploadBean = new UploadBean();
            // 封装字体
            UploadFontBean uploadFontBean = new UploadFontBean();
            uploadFontBean.setTextSize(fontBean.getTextSize());
            uploadFontBean.setFontUrl(fontBean.getSelectedFontUrl());
            // The font name is the file-name part of the selected font URL, so it stays in step
            // with that URL.
            uploadFontBean.setFontName(FileUtils.getFileName(fontBean.getSelectedFontUrl()));
            uploadFontBean.setBold(fontBean.isBold());
            uploadFontBean.setItalic(fontBean.isItalic());
            uploadFontBean.setStrike(fontBean.isStrike());
            uploadFontBean.setUnderline(fontBean.isUnderline());

            uploadFontBean.setGravity(fontBean.getTextGravity());
            uploadBean.setFontBean(uploadFontBean);
            // 封装纸张
            UploadPaperBean uploadPaperBean = new UploadPaperBean();
            uploadPaperBean.setRealPaperType(paperWidth);
            uploadPaperBean.setPaperWidth(paperWidth);
            uploadBean.setPaperBean(uploadPaperBean);
            // 封装内容
            List<UploadNoteBean> uploadNoteBeanList = new ArrayList<>();
            // Each NoteLandscapeBean becomes one UploadNoteBean, in list order. A frame is written
            // only when the note has one, so absent frames stay unset in the JSON.
            for (NoteLandscapeBean noteBean : noteList) {
                UploadNoteBean uploadNoteBean = new UploadNoteBean();
                uploadNoteBean.setNoteContent(noteBean.getNoteContent());
                // 左边框
                if (ObjectUtils.isNotEmpty(noteBean.getLeftFrameBean())) {
                    UploadFrameBean uploadFrameBean = new UploadFrameBean();
                    uploadFrameBean.setFrameUrl(noteBean.getLeftFrameBean().getPic());
                    uploadFrameBean.setWidth(noteBean.getLeftFrameBean().getWidth());
                    uploadNoteBean.setLeftFrameBean(uploadFrameBean);
                }
                //右边框
                if (ObjectUtils.isNotEmpty(noteBean.getRightFrameBean())) {
                    UploadFrameBean uploadFrameBean = new UploadFrameBean();
                    uploadFrameBean.setFrameUrl(noteBean.getRightFrameBean().getPic());
                    uploadFrameBean.setWidth(noteBean.getRightFrameBean().getWidth());
                    uploadNoteBean.setRightFrameBean(uploadFrameBean);
                }

                // 封装贴纸
                List<UploadStickerBean> uploadStickerBeans = new ArrayList<>();
                // This is derived only from paperWidth, so it is the same for every note. Sticker
                // geometry is divided by it so that it is stored as fractions of the paper width,
                // which parseUploadBean later multiplies back by the real paper width.
                int paperWidth2 = NoteUtils.scaleToPrinterWidth(NoteUtils.toPrinterUnits(paperWidth));
                if (ObjectUtils.isNotEmpty(noteBean.getNoteStickers())) {
                    for (StickerBean stickerBean : noteBean.getNoteStickers()) {
                        Sticker sticker = stickerBean.getSticker();
                        UploadStickerBean uploadStickerBean = new UploadStickerBean();
                        uploadStickerBean.setUrl(stickerBean.getPath());
                        uploadStickerBean.setScale(sticker.getScale());
                        uploadStickerBean.setRotate(sticker.getRotate());
                        uploadStickerBean.setWidth(sticker.getWidth() / paperWidth2 * 1.0f);
                        // Both x and y are divided by the paper width, not y by a height, so the
                        // stored y is also a fraction of the width. Example: center (300, 450)
                        // with paperWidth2 600 is stored as (0.5, 0.75).
                        uploadStickerBean.setCenterPoint(new float[]{sticker.getCenterPoint().x / (paperWidth2 * 1.0f), sticker.getCenterPoint().y / (paperWidth2 * 1.0f)});
                        // Only text stickers carry text, a bubble flag and a text area.
                        // parseUploadBean reads the text area back for type 2 as
                        // "left,top,right,bottom" percentages.
                        if (sticker instanceof TextSticker) {
                            TextSticker textSticker = (TextSticker) sticker;
                            uploadStickerBean.setText(textSticker.getText());
                            uploadStickerBean.setTextBubble(true);
                            uploadStickerBean.setTextArea(textSticker.getTextArea());
                        }
                        uploadStickerBean.setFlippedHorizontally(sticker.isFlippedHorizontally());
                        // The sticker type is saved so that parseUploadBean can pick which Sticker
                        // class to rebuild.
                        uploadStickerBean.setStickerType(sticker.getStickerType());
                        uploadStickerBeans.add(uploadStickerBean);
                    }
                }
                uploadNoteBean.setStickerList(uploadStickerBeans);
                uploadNoteBeanList.add(uploadNoteBean);
            }
            uploadBean.setNoteBean(uploadNoteBeanList);
            //写入到json文件中
            String jsonPath = CoreConstants.Path.TEMP + "/" + UUID.randomUUID().toString() + ".json";
            CoreUtil.writeFileText(CoreJsonUtil.toJson(uploadBean), jsonPath);
            //上传到oss
            OSSUploadResultBean ossUploadResultBean = OSSHelper.getInstance().uploadFile(jsonPath);
            if (ossUploadResultBean.isSuccess()) {
                emitter.onNext(ossUploadResultBean);
            } else {
                emitter.onError(new Exception(StringUtils.getString(R.string.data_upload_failed)));
            }
        }).subscribe(new ResponseSubscriber<OSSUploadResultBean>() {
            @Override
            public void onSuccess(OSSUploadResultBean ossUploadResultBean) {
                // This URL is the remote JSON. saveNote stores it as the draft data, beside the
                // screenshot URLs.
                String url = ossUploadResultBean.getUrl();
                // 保存草稿箱
                saveNote(screenPath, url, draftId, draftType, liveData);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
                // Null tells the caller the save failed, after the toast has shown the server's
                // message.
                liveData.postValue(null);
            }
        });
    }

    /**
     * 保存内容
     *
     * @param oldPicPath 长图
     * @param dataPath   内容链接
     * @param oldDraftId 草稿箱id
     */
    private void saveNote(String oldPicPath, String dataPath, String oldDraftId, int draftType, MutableLiveData<String> liveData) {
        // The old draft id and the draft type are passed straight through. The other numeric
        // arguments are fixed for every landscape note.
        PrintApi.saveDrafts2(oldDraftId, draftType, 8, 0, oldPicPath, dataPath,0).subscribe(new ResponseSubscriber<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                // Only draft type 0 returns a key. Every other type posts null, just as a failure
                // does, so callers cannot tell the two apart by the value alone.
                if(draftType==0){
                    // 更新生成的数据
                    String path = buildKey(oldPicPath, dataPath, jsonObject.get("id").getAsString());
                    liveData.postValue(path);
                }else{
                    liveData.postValue(null);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                liveData.postValue(null);
                ToastUtils.showShort(errorMsg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    /**
     * 组装成指定格式
     */
    private String buildKey(String screenPath, String contentUrl, String draftId) {
        // Joins the three parts with "@#", which must not occur inside them for a later split to
        // work. Example: screenshots "p1,p2", JSON "u" and id "42" give "p1,p2@#u@#42".
        String key = screenPath + "@#" + contentUrl + "@#" + draftId;
        return key;
    }

    /**
     * 下载网络的图片
     */
    public void loadPicSticker(final FeedPicBean feedPicBean, final String picUrl, final int type, MutableLiveData<StickerBean> stickerBeanMutableLiveData) {
        // Only onResourceReady is overridden, so if the image fails to load nothing is posted and
        // the observer gets no value.
        CoreImageLoader.getAppRequestManager().asDrawable().load(picUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                StickerBean stickerBean = new StickerBean();
                stickerBean.setStatus(1);
                stickerBean.setPath(picUrl);
                // Tall images are scaled down so their height equals SizeUtils.dp2px(240). Example: a
                // 1440 px high image with a limit of 720 gets scale 0.5. Shorter images keep scale
                // 1.
                if (resource.getIntrinsicHeight() > SizeUtils.dp2px(240)) {
                    stickerBean.setScale(SizeUtils.dp2px(240) / (resource.getIntrinsicHeight() * 1.0f));
                } else {
                    stickerBean.setScale(1);
                }
                // Every picture sticker starts at the fixed spot (30, 30), whatever its size.
                stickerBean.setPosition(new PointF(30, 30));
                stickerBean.setRotate(0);
                // Type 1 makes a text bubble. startPoint and endPoint are "x,y" strings holding
                // percentages of the feed picture's width and height. Example: startPoint "10,20"
                // on a 500×300 picture gives left 50 and top 60.
                if (1 == type) {
                    TextSticker textSticker = new TextSticker();
                    String[] startPoints = feedPicBean.getStartPoint().split(",");
                    String[] endPoints = feedPicBean.getEndPoint().split(",");
                    // 需要除以100%
                    float[] floats = new float[]{
                            Float.parseFloat(startPoints[0]),
                            Float.parseFloat(startPoints[1]),
                            Float.parseFloat(endPoints[0]),
                            Float.parseFloat(endPoints[1])};

                    Rect rect = new Rect();
                    rect.left = (int) (floats[0] * feedPicBean.getWidth() * 0.01);
                    rect.top = (int) (floats[1] * feedPicBean.getHeight() * 0.01);
                    rect.right = (int) (floats[2] * feedPicBean.getWidth() * 0.01);
                    rect.bottom = (int) (floats[3] * feedPicBean.getHeight() * 0.01);

                    textSticker.setImagePath(picUrl);
                    textSticker.setDrawable(resource, rect);
                    // resizeText runs after setDrawable so that the text is laid out inside the
                    // rect just assigned.
                    textSticker.resizeText();
                    // 不允许拖动缩放旋转或者复制删除
                    textSticker.setRotatable(false);
                    textSticker.setDeletable(false);
                    // Type 2 is what parseUploadBean later rebuilds as a TextSticker. Type 3 below
                    // falls into its default branch and is rebuilt as a non-rotatable
                    // DrawableSticker.
                    textSticker.setStickerType(2);

                    stickerBean.setSticker(textSticker);
                    // The text bubble goes on level 0 and the plain picture on level 2, so the two
                    // kinds of sticker get different levels.
                    stickerBean.setLevel(0);
                    stickerBean.setPadding(16);
                } else {
                    // 不允许拖动缩放旋转或者复制删除
                    DrawableSticker drawableSticker = new DrawableSticker(resource);
                    drawableSticker.setImagePath(picUrl);
                    drawableSticker.setDeletable(false);
                    drawableSticker.setStickerType(3);

                    stickerBean.setSticker(drawableSticker);
                    stickerBean.setPadding(16);
                    stickerBean.setLevel(2);
                }

                stickerBeanMutableLiveData.postValue(stickerBean);
            }
        });
    }

    /**
     * 加载选中贴纸
     */
    public void loadImageSticker(final String url, final String tagId, final int kind, final int width, MutableLiveData<StickerBean> stickerBeanMutableLiveData) {
        // Like loadPicSticker, this posts nothing when the image fails to load.
        CoreImageLoader.getAppRequestManager().asDrawable().load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                String path = url;
                // A remote image is saved to a local file, so its path no longer starts with
                // "http" and uploadStickers will upload it again. The cast requires a
                // BitmapDrawable; any other drawable throws ClassCastException.
                if (url.startsWith("http")) {
                    // 网络图片存为本地文件
                    path = ImageUtils.saveBitmap(((BitmapDrawable) resource).getBitmap());
                }
                StickerBean stickerBean = new StickerBean();
                stickerBean.setPath(path);
                stickerBean.setStatus(1);
                // Unlike loadPicSticker, the height is always fitted to SizeUtils.dp2px(240), so small
                // images are enlarged too.
                stickerBean.setScale(SizeUtils.dp2px(240) / (resource.getIntrinsicHeight() * 1.0f));
                // The x offset grows with width in steps of 30: width 2 places the sticker at (60,
                // 30).
                stickerBean.setPosition(new PointF(width * 30, 30));
                stickerBean.setRotate(0);
                Sticker sticker = null;
                // A kind other than 1, 4 or 5 leaves the sticker null, and a StickerBean without a
                // sticker is still posted. Kinds 4 and 5 cannot be deleted. Kind 5 gets no sticker
                // path.
                switch (kind) {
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
                        // FIXME 这里要给贴纸赋特殊标识 -> 后期通过类型过滤获取
                        sticker.setStickerType(5);
                        break;
                }

                stickerBean.setSticker(sticker);

                stickerBeanMutableLiveData.postValue(stickerBean);
            }
        });
    }

    /**
     * 本地加载文件
     */
    public void loadSticker(final String localPath, final String jsonPath, final String tagId, final int width, final float rotate,
                            final float[] centerPoint, final int textAreaLeft, final int textAreaTop, MutableLiveData<Sticker> stickerBeanMutableLiveData) {
        // Rebuilds a DrawableSticker from values kept earlier. Each argument is handed to the
        // matching setter unchanged, and the type is always 1.
        CoreImageLoader.getAppRequestManager().asDrawable().load(localPath).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                Sticker sticker = new DrawableSticker(resource);
                sticker.setImagePath(localPath);
                sticker.setStickerPath(jsonPath);
                sticker.setStickerId(tagId);
                sticker.setPosition(width);
                sticker.setRotation(rotate);
                sticker.setCropRect(centerPoint);
                sticker.setStickerType(1);
                sticker.setFilterImagePosition(textAreaLeft);
                sticker.setFilterTextPosition(textAreaTop);
                stickerBeanMutableLiveData.postValue(sticker);
            }
        });
    }

    /**
     * 上传贴纸以及新图片
     */
    public void uploadStickers(final List<String> localPaths, final int draftType, final List<NoteLandscapeBean> uploadStickerList,
                               FontBean fontBean, String draftId, int paperWidth, final MutableLiveData<String> liveData) {
        // The screenshot paths come first, followed by every sticker image path that is not
        // already remote. Paths starting with "http" are skipped because they are already
        // uploaded. Duplicates are not removed.
        List<String> allPaths = new ArrayList<>(localPaths);
        for (NoteLandscapeBean uploadStickerBean : uploadStickerList) {
            if (ObjectUtils.isNotEmpty(uploadStickerBean.getNoteStickers())) {
                for (StickerBean stickerBean : uploadStickerBean.getNoteStickers()) {
                    String localPath = stickerBean.getSticker().getImagePath();
                    if (ObjectUtils.isNotEmpty(localPath) && !localPath.startsWith("http")) {
                        allPaths.add(localPath);
                    }
                }
            }
        }

        OSSHelper.getInstance().uploadFiles(allPaths).subscribe(new ResponseSubscriber<List<OSSUploadResultBean>>() {
            @Override
            public void onSuccess(List<OSSUploadResultBean> ossUploadResultBeanList) {
                // An empty result returns without posting anything, so the observer gets no value
                // in this case.
                if (ObjectUtils.isEmpty(ossUploadResultBeanList)) {
                    return;
                }
                Map<String, String> urlMap = new HashMap<>();
                boolean allSuccess = true;
                // Failed results are still put into the map, and any single failure clears
                // allSuccess, which blocks the JSON step below.
                for (OSSUploadResultBean ossUploadResultBean : ossUploadResultBeanList) {
                    if (!ossUploadResultBean.isSuccess()) {
                        allSuccess = false;
                    }
                    urlMap.put(ossUploadResultBean.getLocalPath(), ossUploadResultBean.getUrl());
                }
                StringBuilder urlSb = new StringBuilder();
                // Builds a comma-separated list of the screenshot URLs, in localPaths order,
                // skipping any path with no result. Example: [a, b] both uploaded gives "ua,ub".
                // If only b is missing, the comma after "ua" remains, giving "ua,".
                for (int i = 0; i < localPaths.size(); i++) {
                    String path = localPaths.get(i);
                    if (urlMap.containsKey(path) && i != localPaths.size() - 1) {
                        // 上传图片的后面用逗号分隔
                        urlSb.append(urlMap.get(path));
                        urlSb.append(",");
                    } else if (urlMap.containsKey(path) && i == localPaths.size() - 1) {
                        urlSb.append(urlMap.get(path));
                    }
                }

                // 更新贴纸的链接地址
                for (NoteLandscapeBean uploadStickerBean : uploadStickerList) {
                    if (ObjectUtils.isNotEmpty(uploadStickerBean.getNoteStickers())) {
                        for (StickerBean stickerBean : uploadStickerBean.getNoteStickers()) {
                            String local = stickerBean.getSticker().getImagePath();
                            if (urlMap.containsKey(local)) {
                                stickerBean.setPath(urlMap.get(local));
                            }
                        }
                    }
                }

                if (allSuccess) {
                    // 最后上传生成好的数据
                    uploadNoteJson(urlSb.toString(), draftType,uploadStickerList, fontBean, draftId, paperWidth, liveData);
                } else {
                    liveData.postValue(null);
                    ToastUtils.showShort(StringUtils.getString(R.string.uploading_resources_failed_hint));
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                liveData.postValue(null);
                ToastUtils.showShort(StringUtils.getString(R.string.uploading_resources_failed_hint));
            }
        });
    }

    /**
     * 保存草稿箱
     */
    public void saveDraft(DraftsBean draftBean) {
        // A null or empty bean returns quietly. Both callbacks below are empty, so the result of
        // this save is never reported to the caller.
        if(ObjectUtils.isEmpty(draftBean)){
            return;
        }
        // The existing id is sent only when the bean's type is 1; otherwise an empty id is sent.
        // The draft type passed is always 1.
        PrintApi.saveDrafts2(draftBean.getType() == 1 ? draftBean.getId() : "",1, 8, 0, draftBean.getPic(), draftBean.getData(), 0)
                .subscribe(new ResponseSubscriber<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {

                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {

                    }
                });
    }


    /**
     * 下载资源并解析
     */
    public void downloadNote(final String noteUrl, MutableLiveData<DownloadBean> noteBeanMutableLiveData) {
        String downloadRootDir = CoreConstants.Path.DOWNLOAD;
        String fileName = FileUtils.getFileName(noteUrl);
        // The cache key is just the file name taken from the URL, so two URLs ending in the same
        // file name share one cached JSON.
        final String localPath = downloadRootDir + "/" + fileName;
        // A cached file is parsed at once, with no network request, and its contents are never
        // checked against the server.
        if (FileUtils.isFileExists(localPath)) {
            String json = CoreUtil.readFileText(localPath);
            UploadBean uploadBean = CoreJsonUtil.fromJson(json, UploadBean.class);
            // 解析下载的数据
            parseUploadBean(uploadBean, noteBeanMutableLiveData);
            return;
        }

        // Start and progress are ignored. Only onSuccess continues the work by parsing the
        // downloaded file.
        RxHttpClient.downloadResume(noteUrl, downloadRootDir, new OnDownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess() {
                // This reads localPath, so it relies on downloadResume saving the file under the
                // same name that FileUtils.getFileName gave for noteUrl.
                UploadBean uploadBean = CoreJsonUtil.fromJson(CoreUtil.readFileText(localPath), UploadBean.class);
                // 解析下载的数据
                parseUploadBean(uploadBean, noteBeanMutableLiveData);
            }
        });
    }

    /**
     * 解析下载的imageSticker文件
     */
    public void parseUploadBean(final UploadBean uploadBean, MutableLiveData<DownloadBean> noteBeanMutableLiveData) {
        // A null or empty bean returns without posting, so the observer gets no value.
        if (ObjectUtils.isEmpty(uploadBean)) {
            return;
        }
        DownloadBean downloadBean = new DownloadBean();
        FontBean fontBean = new FontBean("FROM_NOTE_LANDSCAPE");
        // 图片字体
        UploadFontBean uploadFontBean = uploadBean.getFontBean();
        fontBean.updateSelectedFontUrl(uploadFontBean.getFontUrl());
        fontBean.setTextSize(uploadFontBean.getTextSize());
        fontBean.setBold(uploadFontBean.isBold());
        fontBean.setItalic(uploadFontBean.isItalic());
        fontBean.setStrike(uploadFontBean.isStrike());
        fontBean.setUnderline(uploadFontBean.isUnderline());
        // "center" and "end" map to Gravity constants, and any other string falls back to START. A
        // null gravity makes the string switch throw NullPointerException.
        switch (uploadFontBean.getGravity()) {
            case "center":
                fontBean.setTextGravity(Gravity.CENTER);
                break;
            case "end":
                fontBean.setTextGravity(Gravity.END);
                break;
            default:
                fontBean.setTextGravity(Gravity.START);
        }
        // 实际纸张宽度
        final int realPaperWidth = uploadBean.getPaperBean().getRealPaperWidth();
        // 设置选择字体
        downloadBean.setFontBean(fontBean);
        // 设置纸张类型
        downloadBean.setPaperType(uploadBean.getPaperBean().getPaperType());
        // 设置真实宽度
        downloadBean.setPaperLength(realPaperWidth);
        downloadBean.setPaperCustomWidth(uploadBean.getPaperBean().getPaperWidth());
        // 设置内容列表
        final List<NoteLandscapeBean> noteList = new ArrayList<>();
        // Notes without stickers are added at once inside this loop, while notes with stickers are
        // added later in image callbacks. So noteList follows completion order, which can differ
        // from the saved order.
        for (final UploadNoteBean uploadNoteBean : uploadBean.getNoteBean()) {
            // 设置笔记内容
            final NoteLandscapeBean noteBean = new NoteLandscapeBean();
            noteBean.setNoteContent(uploadNoteBean.getNoteContent());
            // 设置边框
            if (ObjectUtils.isNotEmpty(uploadNoteBean.getLeftFrameBean()) && StringUtils.isNotEmpty(uploadNoteBean.getLeftFrameBean().getFrameUrl())) {
                FeedPicBean frameBean = new FeedPicBean();
                frameBean.setWidth(uploadNoteBean.getLeftFrameBean().getWidth());
                frameBean.setPic(uploadNoteBean.getLeftFrameBean().getFrameUrl());
                noteBean.setLeftFrameBean(frameBean);
            }
            if (ObjectUtils.isNotEmpty(uploadNoteBean.getRightFrameBean()) && StringUtils.isNotEmpty(uploadNoteBean.getRightFrameBean().getFrameUrl())) {
                FeedPicBean frameBean = new FeedPicBean();
                frameBean.setWidth(uploadNoteBean.getRightFrameBean().getWidth());
                frameBean.setPic(uploadNoteBean.getRightFrameBean().getFrameUrl());
                noteBean.setRightFrameBean(frameBean);
            }
            // A note with no stickers counts toward completion right away. If every note lacks
            // stickers, the result is posted from inside this loop.
            if (ObjectUtils.isEmpty(uploadNoteBean.getStickerList())) {
                // 保存笔记内容数据
                noteList.add(noteBean);
                // 所有内容都解析成功并且全部保存到列表才回调
                if (noteList.size() == uploadBean.getNoteBean().size()) {
                    // 返回下载结果
                    downloadBean.setNoteList(noteList);

                    noteBeanMutableLiveData.postValue(downloadBean);
                }
                continue;
            }
            // Each note gathers its own stickers. If any sticker image never loads, this note
            // never completes and nothing is posted for the whole download.
            final List<StickerBean> stickerList = new ArrayList<>();
            for (final UploadStickerBean uploadStickerBean : uploadNoteBean.getStickerList()) {
                CoreImageLoader.getAppRequestManager().asDrawable().load(uploadStickerBean.getUrl()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        StickerBean stickerBean = new StickerBean();
                        // 设置服务器地址
                        stickerBean.setPath(uploadStickerBean.getUrl());
                        stickerBean.setStatus(1);
                        // 角度
                        stickerBean.setRotate(uploadStickerBean.getRotate());
                        // 宽度
                        float stickerW = uploadStickerBean.getWidth() * realPaperWidth;
                        // 缩放比例，纸张宽度 * 百分比 -> 得到实际的宽度
                        float scale = stickerW / (resource.getIntrinsicWidth() * 1.0f);
                        // 实际高度
                        float stickerH = resource.getIntrinsicHeight() * scale;
                        stickerBean.setScale(scale);
                        // 中心点坐标 -> 需要从比例转换为实际坐标 -> 再计算起始坐标(需要依赖图片的实际宽高)
                        float[] centerPoint = uploadStickerBean.getCenterPoint();
                        PointF pointF = new PointF();
                        pointF.x = centerPoint[0] * realPaperWidth - stickerW * 0.5f;
                        pointF.y = centerPoint[1] * realPaperWidth - stickerH * 0.5f;
                        stickerBean.setPosition(pointF);

                        Sticker sticker = null;
                        switch (uploadStickerBean.getStickerType()) {
                            case 1: // DIY
                            case 0:
                                // Types 0 and 1 are saved to a local file and rebuilt as type 1.
                                // Their imagePath is then local, so the next uploadStickers call
                                // uploads them again.
                                String localPath = ImageUtils.saveBitmap(((BitmapDrawable) resource).getBitmap());
                                sticker = new DrawableSticker(resource);
                                sticker.setImagePath(localPath);
                                sticker.setStickerPath(localPath);
                                sticker.setStickerType(1);
                                ((DrawableSticker) sticker).setFlippedHorizontally(uploadStickerBean.isFlippedHorizontally());
                                break;
                            case 2: // 文字
                                // The text area is "left,top,right,bottom" as percentages of the
                                // downloaded image's intrinsic size, turned into a pixel Rect.
                                String[] levelBorders = uploadStickerBean.getTextArea().split(",");
                                float[] floats = new float[]{
                                        Float.valueOf(levelBorders[0]),
                                        Float.valueOf(levelBorders[1]),
                                        Float.valueOf(levelBorders[2]),
                                        Float.valueOf(levelBorders[3])};

                                Rect rect = new Rect();
                                rect.left = (int) (floats[0] * resource.getIntrinsicWidth() * 0.01);
                                rect.top = (int) (floats[1] * resource.getIntrinsicHeight() * 0.01);
                                rect.right = (int) (floats[2] * resource.getIntrinsicWidth() * 0.01);
                                rect.bottom = (int) (floats[3] * resource.getIntrinsicHeight() * 0.01);

                                sticker = new TextSticker();
                                // 刷新边框
                                ((TextSticker) sticker).resizeText();
                                sticker.setRotatable(false);
                                sticker.setDeletable(false);
                                ((TextSticker) sticker).setDrawable(resource, rect);
                                // An empty saved text shows the edit hint instead. resizeText is
                                // called again afterwards so the layout fits the final text.
                                if (StringUtils.isEmpty(uploadStickerBean.getText())) {
                                    ((TextSticker) sticker).setHintText(StringUtils.getString(R.string.double_click_edit));
                                } else {
                                    ((TextSticker) sticker).setText(uploadStickerBean.getText());
                                }
                                sticker.setStickerType(2);
                                sticker.setImagePath(uploadStickerBean.getUrl());
                                ((TextSticker) sticker).resizeText();
                                break;
                            // Type 5 keeps its remote URL as the image path, so uploadStickers
                            // will not upload it again. Unlike the default branch, it stays
                            // rotatable.
                            case 5: // 3. 本地图片
                                sticker = new DrawableSticker(resource);
                                sticker.setDeletable(false);
                                sticker.setImagePath(uploadStickerBean.getUrl());
                                sticker.setStickerType(uploadStickerBean.getStickerType());
                                break;
                            // Any other type, such as 3 or 4, keeps its stored type number and
                            // flip state, and cannot be rotated or deleted.
                            default:  // 3. 贴图
                                sticker = new DrawableSticker(resource);
                                sticker.setDeletable(false);
                                ((DrawableSticker) sticker).setRotatable(false);
                                sticker.setImagePath(uploadStickerBean.getUrl());
                                sticker.setStickerType(uploadStickerBean.getStickerType());
                                ((DrawableSticker) sticker).setFlippedHorizontally(uploadStickerBean.isFlippedHorizontally());
                        }

                        if (ObjectUtils.isNotEmpty(sticker)) {
                            // 设置绘制的地址
                            stickerBean.setSticker(sticker);
                            stickerList.add(stickerBean);
                        }

                        // 文字，本地图片，贴纸等全部下载好之后才回调
                        if (stickerList.size() == uploadNoteBean.getStickerList().size()) {
                            noteBean.setNoteStickers(stickerList);
                            noteList.add(noteBean);

                            //所有的内容解析后才回调
                            if (noteList.size() == uploadBean.getNoteBean().size()) {
                                // 返回下载结果
                                downloadBean.setNoteList(noteList);

                                noteBeanMutableLiveData.postValue(downloadBean);
                            }
                        }
                    }
                });
            }

        }
    }
}
