/*
 * Uploads a note's rendered preview image and its layout data, then either opens the print preview
 * or saves a draft, reporting the outcome as a string on the given LiveData. uploadPreviewImage
 * saves the bitmap to a file. uploadFiles then uploads that file together with any local sticker
 * images and swaps each sticker's path for its returned URL. Next, uploadDrafts serializes the
 * layout to JSON and uploads it, and saveDraft records the draft on the server. Most failing steps
 * post null and show a toast, and success posts a string packed by parseResult. printDraft is a
 * separate call that submits an existing draft with flag 1 and ignores the reply.
 */
package com.evberio.app.ui.note.repository;

import android.graphics.Bitmap;
import android.graphics.PointF;

import androidx.lifecycle.MutableLiveData;

import com.core.bean.FontBean;
import com.core.bean.MaterialBean;
import com.core.constants.CoreConstants;
import com.core.http.ResponseSubscriber;
import com.core.oss.OSSHelper;
import com.core.oss.bean.OSSUploadResultBean;
import com.core.util.CoreJsonUtil;
import com.core.util.CoreUtil;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.google.gson.JsonObject;
import com.printer.bean.PrintConfig;
import com.fendarel.Router;
import com.evlalor.Sticker;
import com.evlalor.TextSticker;
import com.evberio.app.R;
import com.evberio.app.api.PrintApi;
import com.evberio.app.ui.print.bean.DraftsBean;
import com.evberio.app.ui.print.bean.DraftsDataBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NoteUploadRepository {

    /**
     * Joins three values with "@#", e.g. ("a.png", "d.json", "42") gives "a.png@#d.json@#42".
     * Observers must split on the same separator. In every call here the second argument is the
     * uploaded draft JSON URL.
     */
    private String parseResult(String file, String postfix, String draft) {
        return file + "@#" +
                postfix + "@#" +
                draft;
    }

    //上传配置
    private void uploadDrafts(String file,
                              int printType,
                              List<Sticker> stickers,
                              MaterialBean materialBean,
                              FontBean fontBean,
                              String voicePath,
                              String textQrCodePath,
                              String voiceQrCodePath,
                              String draftId,
                              int templateType, int densityLevel,
                              MutableLiveData<String> liveData) {

        // Sticker widths and center points are divided by this width, so they are stored as
        // fractions of the page. For example, on a 1080px screen at density 3, 24dp is 72px,
        // pageWidth is 1008, and a center x of 504 is stored as 0.5. Both x and y divide by the
        // width, so y is relative to the width rather than the height.
        int pageWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(24.0F);

        // No subscribeOn is applied, so building the JSON, writing it and the synchronous
        // uploadFile call all run on whichever thread calls uploadDrafts.
        Observable.create(new ObservableOnSubscribe<OSSUploadResultBean>() {
            @Override
            public void subscribe(ObservableEmitter<OSSUploadResultBean> emitter) throws Exception {
                DraftsDataBean data = new DraftsDataBean();
                data.setFlowerBorder(materialBean);
                DraftsDataBean.DraftsTextBean textBean = new DraftsDataBean.DraftsTextBean();
                textBean.setFontBean(fontBean);
                // The text info carries voicePath as its text, together with the selected font.
                textBean.setText(voicePath);
                data.setTextInfo(textBean);
                List<DraftsDataBean.DraftsStickerBean> stickerBeans = new ArrayList<>(stickers.size());
                for (Sticker sticker : stickers) {
                    DraftsDataBean.DraftsStickerBean stickerBean = new DraftsDataBean.DraftsStickerBean();
                    stickerBean.setUrl(sticker.getImagePath());
                    stickerBean.setScale(sticker.getScale());
                    stickerBean.setRoate(sticker.getRotate());
                    stickerBean.setWidth(((sticker.getWidth()) / (pageWidth * 1f)) * 1f);
                    PointF point = sticker.getCenterPoint();
                    stickerBean.setCenterPoint(new float[]{(point.x / (pageWidth * 1f)) * 1f,
                            (point.y / (pageWidth * 1f)) * 1f});
                    // Only text stickers also get their text, text area and the bubble flag.
                    if (sticker instanceof TextSticker) {//如果是文字贴纸
                        stickerBean.setText(((TextSticker) sticker).getText());
                        stickerBean.setTextBubble(true);
                        stickerBean.setTextArea(((TextSticker) sticker).getTextArea());
                    }
                    stickerBean.setStickerType(sticker.getStickerType());
                    stickerBean.setFlippedHorizontally(sticker.isFlippedHorizontally());

                    stickerBeans.add(stickerBean);
                }
                data.setStickers(stickerBeans);

                // A random UUID name keeps separate uploads from writing to the same temp file.
                String jsonPath = CoreConstants.Path.TEMP + "/" + UUID.randomUUID().toString() + ".json";
                CoreUtil.writeFileText(CoreJsonUtil.toJson(data), jsonPath);
                OSSUploadResultBean result = OSSHelper.getInstance().uploadFile(jsonPath);

                // A failed upload becomes an error carrying a localized message, which arrives in
                // onFail below.
                if (result.isSuccess()) {
                    emitter.onNext(result);
                } else {
                    emitter.onError(new Exception(StringUtils.getString(R.string.data_upload_failed)));
                }
            }
        }).subscribe(new ResponseSubscriber<OSSUploadResultBean>() {
            @Override
            public void onSuccess(OSSUploadResultBean entity) {
                String draft = entity.getUrl();
                // printType 1 opens the print preview right away with the uploaded image URL. It
                // posts a single space as the third field because no draft id exists. Any other
                // value saves a draft first.
                if (printType == 1) {
                    PrintConfig config = new PrintConfig();
                    config.setPicPath(file);

                    config.setPrintModel(1);
                    config.setShare(true);
                    config.setPictureFrom(PrintConfig.PictureFrom.NOTE);
                    // Density is fixed to MEDIUM on this branch; densityLevel is only passed on
                    // when saving a draft.
                    config.setDensityLevel(PrintConfig.DensityLevel.MEDIUM);
                    Router.createPostcard("/app/common_print_preview").withParcelable("print_config", config).navigation();
                    liveData.postValue(parseResult(file, draft, " "));
                } else {
                    saveDraft(file, draft, draftId, templateType, densityLevel, liveData);
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                // Posting null after the toast tells observers the chain ended without a result.
                ToastUtils.showToast((message));
                liveData.postValue(null);
            }
        });
    }

    /**
     * Saves the draft with flag 0, where printDraft passes 1. It then posts the image URL, the
     * draft JSON URL and the id the server returns in the "id" field.
     */
    private void saveDraft(String file, String draft, String draftId, int templateType, int densityLevel, MutableLiveData<String> liveData) {
        PrintApi.saveDrafts2(draftId, 0, 0, templateType, file, draft, densityLevel).subscribe(new ResponseSubscriber<JsonObject>() {
            @Override
            public void onSuccess(JsonObject entity) {
                ToastUtils.showToast(StringUtils.getString(R.string.drafts_save_hint));

                liveData.postValue(parseResult(file, draft, entity.get("id").getAsString()));
            }

            @Override
            public void onFail(int errorCode, String message) {
                liveData.postValue(null);
                ToastUtils.showToast((message));
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // After the base handling, the subscription is also passed to addDisposable.
                addDisposable(d);
            }
        });
    }

    //上传图片
    private void uploadFiles(String file,
                             int printType,
                             List<Sticker> stickers,
                             MaterialBean materialBean,
                             FontBean fontBean,
                             String voicePath,
                             String textQrCodePath,
                             String voiceQrCodePath,
                             String draftId,
                             int templateType,
                             int densityLevel,
                             MutableLiveData<String> liveData) {

        // The preview file always comes first. A sticker image is added only if its path is
        // non-empty and does not start with "http", so remote images are not uploaded again.
        List<String> list = new ArrayList<>();
        list.add(file);
        for (Sticker item : stickers) {
            String url = item.getImagePath();
            if (ObjectUtils.isNotEmpty(url) && !url.startsWith("http")) {
                list.add(url);
            }
        }
        OSSHelper.getInstance().uploadFiles(list).subscribe(new ResponseSubscriber<List<OSSUploadResultBean>>() {
            @Override
            public void onSuccess(List<OSSUploadResultBean> entity) {
                // An empty result list returns without posting anything, so the LiveData receives
                // no value in that case.
                if (ObjectUtils.isEmpty(entity)) {
                    return;
                }
                // One failed item marks the whole batch as failed, but the loop still rewrites
                // paths for the items that succeeded.
                boolean isSuccess = true;
                String path = null;
                for (OSSUploadResultBean item : entity) {
                    if (!item.isSuccess()) {
                        isSuccess = false;
                    }
                    // Matching on local path finds the preview's remote URL, which uploadDrafts
                    // receives as its file argument.
                    if (item.getLocalPath().equals(file)) {//保存返回的用于打印的图片
                        path = item.getUrl();
                    }
                    for (Sticker sticker : stickers) {
                        // Sticker paths are overwritten in place with remote URLs, so the caller's
                        // sticker objects change and the JSON built in uploadDrafts records URLs.
                        if (item.getLocalPath().equals(sticker.getImagePath())) {
                            sticker.setImagePath(item.getUrl());
                        }
                    }
                }

                if (isSuccess) {
                    uploadDrafts(path, printType, stickers, materialBean, fontBean, voicePath, textQrCodePath,
                            voiceQrCodePath, draftId, templateType, densityLevel, liveData);

                } else {
                    liveData.postValue(null);
                    ToastUtils.showToast(StringUtils.getString(R.string.uploading_resources_failed_hint));
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                liveData.postValue(null);
                ToastUtils.showToast(StringUtils.getString(R.string.uploading_resources_failed_hint));
            }
        });
    }

    //上传图片
    public void uploadPreviewImage(Bitmap bitmap,
                                   int printType,
                                   List<Sticker> stickers,
                                   MaterialBean materialBean,
                                   FontBean fontBean,
                                   String voicePath,
                                   String textQrCodePath,
                                   String voiceQrCodePath,
                                   String draftId,
                                   int templateType,
                                   int densityLevel,
                                   MutableLiveData<String> liveData) {
        // Starts the chain: the bitmap is saved to a file asynchronously, and the returned local
        // path goes to uploadFiles.
        ImageUtils.saveBitmapToFileAsync(bitmap).subscribe(new ResponseSubscriber<String>() {
            @Override
            public void onSuccess(String entity) {
                uploadFiles(entity, printType, stickers, materialBean, fontBean, voicePath, textQrCodePath,
                        voiceQrCodePath, draftId, templateType, densityLevel, liveData);
            }

            @Override
            public void onFail(int errorCode, String message) {
                liveData.postValue(null);
                ToastUtils.showToast(StringUtils.getString(R.string.preview_image_upload_failed));
            }
        });
    }

    //上传草稿
    public void printDraft(int templateType,
                           String previewId,
                           String sourceFileId,
                           String url,
                           DraftsBean draftsBean,
                           int density) {
        // A non-null draftsBean overrides all three passed values. previewId becomes its id only
        // when its type is 1, and an empty string otherwise. sourceFileId and url come from its
        // pic and data.
        if (ObjectUtils.isNotNull(draftsBean)) {
            previewId = draftsBean.getType() == 1 ? draftsBean.getId() : "";
            sourceFileId = draftsBean.getPic();
            url = draftsBean.getData();
        }
        // Both callbacks are empty, so neither success nor failure reaches the caller.
        PrintApi.saveDrafts2(previewId, 1, 0, templateType, sourceFileId, url, density).subscribe(new ResponseSubscriber<JsonObject>() {

            @Override
            public void onSuccess(JsonObject entity) {

            }

            @Override
            public void onFail(int errorCode, String message) {

            }
        });
    }
}
