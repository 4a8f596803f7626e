/*
 * Backs the label editor: it turns a LabelStickerView and its paper into upload-ready data, pushes
 * files to OSS, asks LabelRepository to print, and restores saved drafts. Submitting and printing
 * both run a fixed chain. uploadLocalStickers rewrites local image paths to remote URLs. Then
 * uploadPreviewAndData renders a preview PNG, writes the draft JSON built by buildDraftInfo,
 * uploads both and hands the URLs on. Loading a draft goes the other way: it reuses or downloads
 * the JSON, parses it, fetches the fonts its text stickers name, then posts the result. The UI
 * sees outcomes only through the LiveData fields, where null or a false CoreCallBackValue marks
 * failure.
 */
package com.evberio.app.ui.label.viewmodel;

import android.graphics.Bitmap;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.core.constants.CoreConstants;
import com.core.http.ResponseSubscriber;
import com.core.http.RxHttpClient;
import com.core.http.bean.CoreCallBackValue;
import com.core.http.listener.OnDownloadListener;
import com.core.listener.ICommandListener;
import com.core.oss.OSSHelper;
import com.core.oss.bean.OSSUploadResultBean;
import com.core.rxjava.RxSchedulersHelper;
import com.core.util.CoreJsonUtil;
import com.core.util.CoreUtil;
import com.core.util.FileIOUtils;
import com.core.util.FileUtils;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.evlalor.DrawableSticker;
import com.evlalor.Sticker;
import com.evlalor.label.LabelSticker;
import com.evlalor.label.LabelStickerView;
import com.evlalor.label.LabelTextSticker;
import com.evlalor.label.bean.LabelDraftInfoBean;
import com.evlalor.label.bean.LabelPaperBean;
import com.evlalor.label.bean.LabelStickerBean;
import com.evberio.app.R;
import com.evberio.app.ui.label.bean.LabelDraftBean;
import com.evberio.app.ui.label.bean.LabelStickerDetailBean;
import com.evberio.app.ui.label.bean.LabelStickerTypeBean;
import com.evberio.app.ui.label.repository.LabelRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LabelViewModel extends ViewModel {
    private LabelRepository repository;
    private MutableLiveData<List<LabelStickerTypeBean>> stickerTypesLiveData;//所有贴纸类型
    private MutableLiveData<CoreCallBackValue<List<LabelStickerDetailBean>>> stickerDetailsLiveData;
    /**
     * Receives printLabel's outcome; null is posted when either upload step fails.
     */
    MutableLiveData<String> previewUrlLiveData;
    /**
     * Receives the result of printUploadedLabel's print request.
     */
    private MutableLiveData<String> uploadUrlLiveData;
    private MutableLiveData<CoreCallBackValue<List<LabelDraftBean>>> draftsLiveData;
    /**
     * Receives the outcome of deleteDraft.
     */
    private MutableLiveData<Boolean> resultLiveData;
    /**
     * Receives draft-loading outcomes: false on failure, or true with the parsed draft and its
     * source bean attached.
     */
    private MutableLiveData<CoreCallBackValue> callbackLiveData;
    /**
     * Receives submitLabel's outcome: the local preview PNG path on success, null on failure.
     */
    private MutableLiveData<String> uploadResultLiveData;
    /**
     * Handed to the repository by printLabel only when needPrepared is true.
     */
    MutableLiveData<Boolean> preparedLiveData;//就绪
    /**
     * Set by uploadPreviewAndData to the files it writes. They are shared across calls and reset
     * at the start of each one.
     */
    String previewLocalPath, dataLocalPath;//临时文件，本地文件路径
    /**
     * Remote URLs from the latest successful uploadPreviewAndData; printUploadedLabel sends these.
     */
    String previewUrl, dataUrl;

    public LabelViewModel() {
        repository = new LabelRepository();
        stickerTypesLiveData = new MutableLiveData<>();
        stickerDetailsLiveData = new MutableLiveData<>();
        previewUrlLiveData = new MutableLiveData<>();
        uploadUrlLiveData = new MutableLiveData<>();
        draftsLiveData = new MutableLiveData<>();
        resultLiveData = new MutableLiveData<>();
        callbackLiveData = new MutableLiveData<>();
        uploadResultLiveData = new MutableLiveData<>();
        preparedLiveData = new MutableLiveData<>();
    }

    /**
     * Converts every non-paper sticker on the view into a LabelStickerBean for the draft JSON.
     * Only the fields its sticker type uses are filled in.
     */
    private List<LabelStickerBean> buildStickerBeans(LabelStickerView labelStickerView) {
        List<LabelStickerBean> stickerBeans = new ArrayList<>();
        for (Sticker sticker : labelStickerView.getStickers()) {
            // The paper itself is a LabelSticker and is stored separately through the paper bean,
            // so it is not saved as a sticker.
            if (sticker instanceof LabelSticker) {//纸张贴纸跳出
                continue;
            }
            // All values below are read from the copy returned by cloneRelative, not from the
            // sticker object on screen.
            Sticker s = labelStickerView.cloneRelative(sticker);//处理滚动造成的位移

            LabelStickerBean stickerBean = new LabelStickerBean();
            int stickerType = s.getStickerType();
            // Types 1 and 3 record the resource URL, the image scale and the shared default
            // height. Type 2 records text styling only when the sticker really is a
            // LabelTextSticker. Any other type gets only its type and center.
            switch (stickerType) {
                case 1: {
                    stickerBean.setResUrl(s.getResUrl());
                    stickerBean.setScale(((DrawableSticker) s).getImageScale());
                    stickerBean.setHeight(LabelStickerView.defaultImageHeight);//图像统一高度
                }
                break;
                case 2: {
                    if (s instanceof LabelTextSticker) {
                        LabelTextSticker labelTextSticker = (LabelTextSticker) s;
                        stickerBean.setTextContent(labelTextSticker.getText());
                        stickerBean.setBold(labelTextSticker.isBold());
                        stickerBean.setItalic(labelTextSticker.isItalic());
                        stickerBean.setUnderline(labelTextSticker.isUnderline());
                        stickerBean.setStrike(labelTextSticker.isStrikeThrough());
                        stickerBean.setTextSize(labelTextSticker.getFontSize());
                        // The font name is stored in the fontUrl field, which loadDraftInfo later
                        // passes to the font download for type 2 stickers.
                        stickerBean.setFontUrl(labelTextSticker.getFontName());
                        stickerBean.setTextAlignType(labelTextSticker.getTextAlignType());
                        stickerBean.setWidth(s.getWidth());
                        stickerBean.setScale(s.getScale());
                    }
                }
                break;
                case 3: {
                    stickerBean.setResUrl(s.getResUrl());
                    stickerBean.setScale(((DrawableSticker) s).getImageScale());
                    stickerBean.setHeight(LabelStickerView.defaultImageHeight);
                }
                break;
            }
            // The type is set for every sticker, including ones no case matched.
            stickerBean.setStickerType(stickerType);
            //世界中心点
            PointF pf = s.getCenterPoint();
            float[] pt = new float[2];
            pt[0] = pf.x;
            pt[1] = pf.y;
            //换算单位
            pt[0] = SizeUtils.convertPx(pt[0]);
            pt[1] = SizeUtils.convertPx(pt[1]);
            stickerBean.setCenterPoint(pt);

            stickerBeans.add(stickerBean);
        }
        return stickerBeans;
    }

    /**
     * 把本地贴纸上传至oss
     */
    @NonNull
    private void uploadLocalStickers(LabelStickerView labelStickerView, ICommandListener commandListener) {
        //扫描所有贴纸，提出新的图片贴纸，上传oss
        List<String> list = new ArrayList<>();
        for (Sticker sticker : labelStickerView.getStickers()) {
            if (sticker.getStickerType() == 1) {
                String path = sticker.getPath();
                if (path == null) {
                    continue;
                }
                if (path.startsWith("http") ||
                        path.startsWith("https")) {
                    continue;
                }
                list.add(path);
            }
        }
        // With nothing to upload, the listener completes at once, so callers can always continue
        // from onComplete.
        if (list.size() == 0) {
            commandListener.onComplete();
            return;
        }
        OSSHelper.getInstance().uploadFiles(list)
                .subscribe(new ResponseSubscriber<List<OSSUploadResultBean>>() {
                    @Override
                    public void onSuccess(List<OSSUploadResultBean> list) {
                        // One failed file aborts the whole call with a single message through
                        // onCommand, and no sticker paths are changed.
                        for (OSSUploadResultBean b : list) {
                            if (!b.isSuccess()) {
                                String msg = StringUtils.getString(R.string.upload_failed);
                                commandListener.onCommand(msg);
                                return;
                            }
                        }
                        // Results are matched to stickers by local path. Every sticker sharing
                        // that path gets the remote URL, so a later call finds nothing left to
                        // upload.
                        for (OSSUploadResultBean b : list) {
                            for (Sticker sticker : labelStickerView.getStickers()) {
                                if (sticker.getStickerType() == 1) {
                                    if (b.getLocalPath() != null && b.getLocalPath().equals(sticker.getPath())) {
                                        sticker.setPath(b.getUrl());
                                    }
                                }
                            }
                        }
                        commandListener.onComplete();
                    }

                    @Override
                    public void onFail(int errorCode, String error) {
                        commandListener.onCommand(error);
                    }
                });
    }

    /**
     * 把当前预览图，数据文件生成本地文件，上传到oss
     */
    final void uploadPreviewAndData(LabelStickerView view, LabelPaperBean paperBean,
                                    IUploadPreviewUrlAndDataUrlListener l) {
        // Resetting first means the fields below describe only this call, and a failed upload
        // leaves the URLs empty.
        previewLocalPath = "";
        dataLocalPath = "";
        previewUrl = "";
        dataUrl = "";
        // The bitmap render and the JSON write happen inside map, so they run on whatever
        // scheduler ioToMainTransformer sets. An exception thrown there arrives in onFail.
        Observable.just(0).map(new Function<Integer, List<String>>() {
                    @Override
                    public List<String> apply(Integer integer) throws Exception {
                        List<String> list = new ArrayList<>();
                        // The preview path goes into the list first and the data path second.
                        Bitmap bitmap = view.getPrintBitmap();
                        previewLocalPath = ImageUtils.saveBitmap(bitmap,
                                Bitmap.CompressFormat.PNG, true);
                        list.add(previewLocalPath);
                        LabelDraftInfoBean draftInfoBean = buildDraftInfo(view, paperBean);
                        // A random UUID file name gives each call its own JSON file in the temp
                        // directory.
                        dataLocalPath = CoreConstants.Path.TEMP + "/" + UUID.randomUUID().toString() + ".json";
                        CoreUtil.writeFileText(CoreJsonUtil.toJson(draftInfoBean), dataLocalPath);
                        list.add(dataLocalPath);
                        return list;
                    }
                }).compose(RxSchedulersHelper.ioToMainTransformer())
                .subscribe(new ResponseSubscriber<List<String>>() {
                    @Override
                    public void onSuccess(List<String> list) {
                        // The second upload starts only after both local files have been written.
                        OSSHelper.getInstance().uploadFiles(list)
                                .subscribe(new ResponseSubscriber<List<OSSUploadResultBean>>() {
                                    @Override
                                    public void onSuccess(List<OSSUploadResultBean> list) {
                                        // As in uploadLocalStickers, one failed file fails the
                                        // whole upload.
                                        for (OSSUploadResultBean b : list) {
                                            if (!b.isSuccess()) {
                                                String msg = StringUtils.getString(R.string.upload_failed);
                                                l.onUploadFailed(msg);
                                                return;
                                            }
                                        }
                                        for (OSSUploadResultBean b : list) {
                                            // URLs are taken by matching each result's local path
                                            // to the saved fields, not by position in the result
                                            // list.
                                            if (previewLocalPath.equals(b.getLocalPath())) {
                                                previewUrl = b.getUrl();
                                            }
                                            if (dataLocalPath.equals(b.getLocalPath())) {
                                                dataUrl = b.getUrl();
                                            }
                                        }
                                        l.onUploadSuccess(previewUrl, dataUrl);
                                    }

                                    @Override
                                    public void onFail(int errorCode, String error) {
                                        l.onUploadFailed(error);
                                    }
                                });
                    }

                    @Override
                    public void onFail(int errorCode, String error) {
                        l.onUploadFailed(error);
                    }
                });
    }

    /**
     * Callback pair for uploadPreviewAndData: it gives both remote URLs on success, or a message
     * on failure.
     */
    interface IUploadPreviewUrlAndDataUrlListener {
        void onUploadSuccess(String previewUrl, String dataUrl);

        void onUploadFailed(String errorMsg);
    }

    /**
     * 主动下载这些字体
     *
     * @param fonts:       字体地址
     * @param index:       字体队列索引，默认0
     * @param listener:    状态监听
     */
    private void downloadFonts(final List<String> fonts, int index, final ICommandListener listener) {
        // Recursion ends when index reaches the list size. An empty list completes immediately.
        if (index == fonts.size()) {
            listener.onComplete();
            return;
        }
        final int next = index + 1;//下个字体索引
        String fontPath = CoreConstants.Path.FONTS;//字体本地路径
        String fontUrl = fonts.get(index);//字体地址
        //先查询是否已经下载
        String fileName = FileUtils.getFileName(fontUrl);
        //查询是否已下载
        if (FileUtils.isFileExists(fontPath + fileName)) {//如果字体已经存在
            // A font whose file name already exists in the fonts directory is skipped, with no
            // network request.
            downloadFonts(fonts, next, listener);
            return;
        }
        // Each listener callback continues the chain with the next index. The last step calls
        // listener.onComplete.
        RxHttpClient.download(fontUrl, fontPath, new OnDownloadListener() {

            @Override
            public void onStart() {
                downloadFonts(fonts, next, listener);//下载下一个字体
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess() {
                downloadFonts(fonts, next, listener);//下载下一个字体
            }
        });
    }

    /**
     * 构建草稿
     */
    @NonNull
    public LabelDraftInfoBean buildDraftInfo(LabelStickerView labelStickerView, LabelPaperBean paperBean) {
        //草稿
        LabelDraftInfoBean draftInfoBean = new LabelDraftInfoBean();
        draftInfoBean.setPaperBean(paperBean);
        //贴纸
        List<LabelStickerBean> stickerBeans = buildStickerBeans(labelStickerView);
        // The paper bean is stored as passed. The sticker beans exclude the paper and hold
        // converted centers.
        draftInfoBean.setStickerBeans(stickerBeans);
        return draftInfoBean;
    }

    public MutableLiveData<Boolean> getResultLiveData() {
        return resultLiveData;
    }

    public MutableLiveData<CoreCallBackValue> getCallbackLiveData() {
        return callbackLiveData;
    }

    /**
     * 上传贴纸、预览图和数据文件，成功后回传本地预览图路径
     */
    public void submitLabel(LabelStickerView labelStickerView, LabelPaperBean paperBean) {
        // uploadPreviewAndData runs only after the local image stickers are uploaded, so the view
        // it renders and serializes already holds the remote paths.
        uploadLocalStickers(labelStickerView, new ICommandListener() {
            @Override
            public void onCommand(String msg) {
                uploadResultLiveData.postValue(null);
                ToastUtils.showShort(msg);
            }

            @Override
            public void onComplete() {
                uploadPreviewAndData(labelStickerView, paperBean,
                        new IUploadPreviewUrlAndDataUrlListener() {
                            @Override
                            public void onUploadFailed(String errorMsg) {
                                uploadResultLiveData.postValue(null);
                                ToastUtils.showShort(errorMsg);
                            }

                            @Override
                            public void onUploadSuccess(String previewUrl1, String dataUrl1) {
                                // The local preview path is posted rather than the remote URL, so
                                // the caller can show the image without downloading it.
                                uploadResultLiveData.postValue(previewLocalPath);
                            }
                        });
            }
        });
    }

    /**
     * 上传后请求打印
     */
    public void printLabel(String printCode, LabelStickerView labelStickerView,
                           LabelPaperBean paperBean, String extra, boolean needPrepared) {
        uploadLocalStickers(labelStickerView, new ICommandListener() {
            @Override
            public void onCommand(String msg) {
                //失败了
                previewUrlLiveData.postValue(null);
                ToastUtils.showShort(msg);
            }

            @Override
            public void onComplete() {
                uploadPreviewAndData(labelStickerView, paperBean,
                        new IUploadPreviewUrlAndDataUrlListener() {
                            @Override
                            public void onUploadFailed(String errorMsg) {
                                //失败了
                                previewUrlLiveData.postValue(null);
                                ToastUtils.showShort(errorMsg);
                            }

                            @Override
                            public void onUploadSuccess(String previewUrl1, String dataUrl1) {
                                // When needPrepared is false, the repository gets null instead of
                                // preparedLiveData.
                                MutableLiveData<Boolean> resultLiveData = needPrepared ? preparedLiveData : null;
                                // "0" is sent as isSubmit on this path. printUploadedLabel sends
                                // "1".
                                requestPrint("0", previewUrl1, dataUrl1, paperBean, printCode,
                                        extra, previewUrlLiveData, resultLiveData);
                            }
                        });
            }
        });

    }

    /**
     * 用已上传的地址请求打印
     */
    public void printUploadedLabel(LabelPaperBean paperBean, String extra) {
        // Reuses the previewUrl and dataUrl fields instead of uploading again. Before any upload
        // both are null, and after a failed one they may still be empty.
        requestPrint("1", previewUrl, dataUrl, paperBean,
                "", extra, uploadUrlLiveData, null);
    }

    /**
     * 请求打印
     */
    final void requestPrint(String isSubmit, String previewUrl, String dataUrl,
                            LabelPaperBean paperBean, String printCode, String extra,
                            MutableLiveData<String> liveData, MutableLiveData<Boolean> flagLiveData) {
        int width = paperBean.getWidth();
        int height = paperBean.getHeight();
        //类型与材质拼接成纸张类型
        int paperType = Integer.parseInt("" + paperBean.getType() + paperBean.getMaterial());
        int colorNum = paperBean.getColorNum();
        repository.submitLabel(printCode, isSubmit, previewUrl, dataUrl,
                width, height, paperType, colorNum, extra, liveData, flagLiveData);
    }

    public void deleteDraft(String imgId) {
        // The repository writes the outcome to resultLiveData.
        repository.deleteDraft(imgId, resultLiveData);
    }

    public void loadDraftList(int from, String sort, String order) {
        // Passes the caller's from, sort and order together with the fixed values 20 and 1, and
        // results arrive in draftsLiveData.
        repository.fetchDraftList(from, 20, sort, order, 1, draftsLiveData);
    }

    /**
     * 加载一个草稿
     */
    public void loadDraft(final LabelDraftBean draftBean) {
        String dataUrl = draftBean.getData();//数据文件
        String tempPath = CoreConstants.Path.TEMP;
        final String fileName = FileUtils.getFileName(dataUrl);
        final String localPath = tempPath + fileName;
        // A data file already cached under the temp directory is parsed directly, with no
        // download.
        if (FileUtils.isFileExists(localPath)) {
            //已下载，直接把草稿解析出来
            loadDraftInfo(localPath, draftBean);
            return;
        }
        //未下载草稿那么就下载一次
        RxHttpClient.download(dataUrl, tempPath, new OnDownloadListener() {
            @Override
            public void onStart() {
                callbackLiveData.postValue(CoreCallBackValue.create(false));
                ToastUtils.showShort(R.string.download_failed);
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess() {
                loadDraftInfo(localPath, draftBean);
            }
        });
    }

    private void loadDraftInfo(String localPath, LabelDraftBean draftBean) {
        // Reading and parsing happen inside map, so a missing file or bad JSON ends up in onFail
        // below.
        Observable.just(0).map(new Function<Integer, LabelDraftInfoBean>() {
            @Override
            public LabelDraftInfoBean apply(Integer integer) throws Exception {
                String json = FileIOUtils.readFileToString(localPath);
                return CoreJsonUtil.parseObject(json, LabelDraftInfoBean.class);
            }
        }).compose(RxSchedulersHelper.ioToMainTransformer())
                .subscribe(new ResponseSubscriber<LabelDraftInfoBean>() {
                    @Override
                    public void onSuccess(LabelDraftInfoBean labelDraftInfoBean) {
                        //开始下载字体
                        List<String> fonts = new ArrayList<>();//字体集
                        // Collects the font URL of every text sticker (type 2), so fonts are
                        // fetched before the draft is handed to the UI.
                        if (ObjectUtils.isNotNull(labelDraftInfoBean) &&
                                ObjectUtils.isNotEmpty(labelDraftInfoBean.getStickerBeans())) {
                            for (int i = 0; i < labelDraftInfoBean.getStickerBeans().size(); i++) {
                                LabelStickerBean b = labelDraftInfoBean.getStickerBeans().get(i);
                                if (b.getStickerType() == 2) {
                                    fonts.add(b.getFontUrl());
                                }
                            }
                        }
                        // The draft is posted only after the whole font chain reaches onComplete.
                        downloadFonts(fonts, 0, new ICommandListener() {
                            @Override
                            public void onCommand(String msg) {
                                callbackLiveData.postValue(CoreCallBackValue.create(false));
                                ToastUtils.showShort(msg);
                            }

                            @Override
                            public void onComplete() {
                                //收集图片贴纸
                                List<LabelStickerBean> images = new ArrayList<>();//图片集
                                if (ObjectUtils.isNotNull(labelDraftInfoBean) &&
                                        ObjectUtils.isNotEmpty(labelDraftInfoBean.getStickerBeans())) {
                                    for (int i = 0; i < labelDraftInfoBean.getStickerBeans().size(); i++) {
                                        LabelStickerBean b = labelDraftInfoBean.getStickerBeans().get(i);
                                        if (b.getStickerType() == 1) {
                                            images.add(b);
                                        }
                                    }
                                }

                                // Observers read the draft through the keys "labelDraftInfoBean"
                                // and "labelDraftBean".
                                callbackLiveData.postValue(CoreCallBackValue.create(true)
                                        .add("labelDraftInfoBean", labelDraftInfoBean)
                                        .add("labelDraftBean", draftBean));
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode, String error) {
                        // Read and parse failures post the same false value as other draft-loading
                        // failures.
                        callbackLiveData.postValue(CoreCallBackValue.create(false));
                        ToastUtils.showShort(error);
                    }
                });
    }

    public void loadStickerDetails(String typeId, String keyword) {
        // Results arrive in stickerDetailsLiveData, which callers observe through
        // getStickerDetailsLiveData.
        repository.fetchStickerDetails(typeId, keyword, stickerDetailsLiveData);
    }

    public MutableLiveData<CoreCallBackValue<List<LabelStickerDetailBean>>> getStickerDetailsLiveData() {
        return stickerDetailsLiveData;
    }

    public void loadStickerTypes() {
        // Results arrive in stickerTypesLiveData, which callers observe through
        // getStickerTypesLiveData.
        repository.fetchStickerTypes(stickerTypesLiveData);
    }

    public MutableLiveData<List<LabelStickerTypeBean>> getStickerTypesLiveData() {
        return stickerTypesLiveData;
    }

    public MutableLiveData<CoreCallBackValue<List<LabelDraftBean>>> getDraftsLiveData() {
        return draftsLiveData;
    }

    public MutableLiveData<String> getUploadResultLiveData() {
        return uploadResultLiveData;
    }

    public MutableLiveData<Boolean> getPreparedLiveData() {
        return preparedLiveData;
    }

    public MutableLiveData<String> getPreviewUrlLiveData() {
        return previewUrlLiveData;
    }

    public MutableLiveData<String> getUploadUrlLiveData() {
        return uploadUrlLiveData;
    }
}
