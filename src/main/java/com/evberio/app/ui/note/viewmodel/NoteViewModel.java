/*
 * Holds the note editor's screen state. Each action method forwards its arguments to one of four
 * repositories created in the constructor, along with a MutableLiveData field for the outcome. The
 * screen observes those fields through getters typed as read-only LiveData. Several actions share
 * one result field: both save paths use saveResult, both feed-picture loads use stickerResult and
 * both preview builds use stickerPreview, so an observer cannot tell which call produced a value.
 * The two draft calls pass no LiveData, so nothing they produce reaches observers through this
 * class.
 */
package com.evberio.app.ui.note.viewmodel;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.core.bean.FeedPicBean;
import com.core.bean.FontBean;
import com.core.bean.MaterialBean;
import com.evlalor.Sticker;
import com.evlalor.StickerBean;
import com.evberio.app.ui.note.bean.DownloadBean;
import com.evberio.app.ui.note.bean.NoteLandscapeBean;
import com.evberio.app.ui.note.repository.NoteDownloadRepository;
import com.evberio.app.ui.note.repository.NoteLandscapeRepository;
import com.evberio.app.ui.note.repository.NoteUploadRepository;
import com.evberio.app.ui.note.repository.QRCodeRepository;
import com.evberio.app.ui.print.bean.DraftsBean;
import com.evberio.app.ui.print.bean.DraftsDataBean;

import java.util.ArrayList;
import java.util.List;

public class NoteViewModel extends ViewModel {

    private NoteDownloadRepository repository;

    private NoteUploadRepository saveRepository;

    private QRCodeRepository qrRepository;

    private NoteLandscapeRepository landscapeRepository;

    //网络返回结果的状态(下载文字模板等网络结果的接受)
    private MutableLiveData<String> stringResult = new MutableLiveData<>();
    //下载贴纸的结果
    private MutableLiveData<List<StickerBean>> stickerList = new MutableLiveData<>();
    /**
     * Single sticker results, written by both downloadFeedPic and loadLandscapeFeedPic.
     */
    private MutableLiveData<StickerBean> stickerResult = new MutableLiveData<>();
    /**
     * List results for sticker loads; downloadStickers and downloadStickerLists both publish here,
     * so even a single download arrives as a list.
     */
    private MutableLiveData<List<StickerBean>> stickerListResult = new MutableLiveData<>();
    /**
     * Only downloadLandscapeSticker writes here, keeping landscape image stickers apart from the
     * other sticker results.
     */
    private MutableLiveData<StickerBean> landscapeStickerResult = new MutableLiveData<>();

    /**
     * Receives built sticker previews from both saveStickerPreview and saveLandscapePreview.
     */
    private MutableLiveData<Sticker> stickerPreview = new MutableLiveData<>();

    //保存便签结果的状态
    private MutableLiveData<String> saveResult = new MutableLiveData<>();

    //下载二维码图片的状态
    private MutableLiveData<String> qrCodeResult = new MutableLiveData<>();

    //下载已保存的便签
    private MutableLiveData<DownloadBean> downloadResult = new MutableLiveData<>();

    /**
     * Every repository is created here, one set per ViewModel instance.
     */
    public NoteViewModel() {
        repository = new NoteDownloadRepository();
        saveRepository = new NoteUploadRepository();
        qrRepository = new QRCodeRepository();
        landscapeRepository = new NoteLandscapeRepository();
    }

    /**
     * Typed as LiveData so observers cannot post values; within this class the mutable field is
     * only handed to repository calls.
     */
    public LiveData<String> getSaveResult() {
        return saveResult;
    }

    /**
     * Portrait save: bitmap, stickers, tag, font, text, title and QR settings go to the upload
     * repository in one call, with saveResult handed over for the outcome.
     */
    public void saveNote(Bitmap bitmap, int width, List<Sticker> listSticker,
                         MaterialBean tag, FontBean fontBean,
                         String text, String title, String titleStyle,
                         String qrCodeURL, int qr_size, int qr_level) {
        saveRepository.uploadPreviewImage(bitmap, width, listSticker, tag, fontBean, text, title,
                titleStyle, qrCodeURL, qr_size, qr_level, saveResult);
    }

    /**
     * Uses the landscape repository but the same saveResult as saveNote, so one observer covers
     * both save paths.
     */
    public void saveLandscapeNote(List<String> uriList, int stickerCount, List<NoteLandscapeBean> stickerBeanList,
                                  FontBean fontBean, String text, int qr_size) {
        landscapeRepository.uploadStickers(uriList, stickerCount, stickerBeanList, fontBean, text, qr_size, saveResult);
    }

    /**
     * No LiveData is given to printDraft, so its outcome cannot be observed through this class.
     */
    public void uploadDraft(int type, String text, String tag, String font, DraftsBean bean,
                            int qr_size) {
        saveRepository.printDraft(type, text, tag, font, bean, qr_size);
    }

    /**
     * Forwards the draft to the landscape repository's saveDraft; like uploadDraft, it reports
     * nothing back here.
     */
    public void removeLandscapeDraft(DraftsBean bean) {
        landscapeRepository.saveDraft(bean);
    }

    /**
     * The target width and height go to addFeedPicSticker, and the built sticker is delivered
     * through stickerResult.
     */
    public void downloadFeedPic(FeedPicBean bean, String uri, int width, int height) {
        repository.addFeedPicSticker(bean, uri, width, height, stickerResult);
    }

    /**
     * Takes a single size instead of width and height, but reports into the same stickerResult as
     * downloadFeedPic.
     */
    public void loadLandscapeFeedPic(FeedPicBean bean, String uri, int size) {
        landscapeRepository.loadPicSticker(bean, uri, size, stickerResult);
    }

    /**
     * Wraps one uri and key into one-element lists so the single case reuses loadStickerBatch;
     * entry i of uriList and entry i of keyList describe the same sticker.
     */
    public void downloadStickers(String uri, String result, int width, int height, int scaleType) {
        List<String> uriList = new ArrayList<>();
        List<String> keyList = new ArrayList<>();
        uriList.add(uri);
        keyList.add(result);
        repository.loadStickerBatch(uriList, keyList, width, height, scaleType, stickerListResult);
    }

    /**
     * Keys pair with uris by position, the same pairing downloadStickers builds for its one-entry
     * lists.
     */
    public void downloadStickerLists(List<String> uriList, List<String> keyList, int width, int height, int scaleType) {
        repository.loadStickerBatch(uriList, keyList, width, height, scaleType, stickerListResult);
    }

    public void downloadLandscapeSticker(String uri, String key, int width, int height) {
        landscapeRepository.loadImageSticker(uri, key, width, height, landscapeStickerResult);
    }

    public void fetchText(String url) {
        repository.downloadFile(url, stringResult);
    }

    /**
     * Hands the path to the download repository's downloadFont; no result field is passed.
     */
    public void deleteDownload(String path) {
        repository.downloadFont(path);
    }

    /**
     * The string built from the URL is delivered through qrCodeResult.
     */
    public void fetchQrCode(String qrCodeURL) {
        qrRepository.createTextQrCode(qrCodeURL, qrCodeResult);
    }

    /**
     * Draft stickers are loaded against the given height and published to stickerList, which is
     * separate from stickerListResult.
     */
    public void uploadDraftStickers(List<DraftsDataBean.DraftsStickerBean> deviceStickersList, float height) {
        repository.loadDraftStickers(deviceStickersList, height, stickerList);
    }

    /**
     * The DownloadBean for the note id is delivered through downloadResult.
     */
    public void fetchDownloadInfo(String noteId) {
        landscapeRepository.downloadNote(noteId, downloadResult);
    }

    public void saveStickerPreview(String uri, String key, int type, float ratio, float[] locations,
                                   int position, int size) {
        repository.loadSticker(uri, key, type, ratio, locations, position, size, stickerPreview);
    }

    /**
     * Also carries a base64 string, and shares stickerPreview with saveStickerPreview.
     */
    public void saveLandscapePreview(String uri, String key, String base64, int type, float ratio,
                                     float[] locations, int position, int size) {
        landscapeRepository.loadSticker(uri, key, base64, type, ratio, locations, position, size,
                stickerPreview);
    }

    public LiveData<StickerBean> getStickerResult() {
        return stickerResult;
    }

    public LiveData<StickerBean> getLandscapeStickerResult() {
        return landscapeStickerResult;
    }

    public LiveData<List<StickerBean>> getStickerListResult() {
        return stickerListResult;
    }

    public LiveData<String> getStringResult() {
        return stringResult;
    }

    public LiveData<List<StickerBean>> getStickerList() {
        return stickerList;
    }

    public LiveData<DownloadBean> getDownloadResult() {
        return downloadResult;
    }

    public LiveData<String> getQrCodeResult() {
        return qrCodeResult;
    }

    public LiveData<Sticker> getStickerPreview() {
        return stickerPreview;
    }
}
