/*
 * Runs the network side of the handwriting-removal draft feature and reports each outcome through
 * a MutableLiveData that the caller supplies. Saving goes in a fixed chain: uploadAllPictures
 * gathers three paths per picture bean, and uploadPicturesThenSave uploads them and rewrites the
 * beans with the returned URLs. writePicListToJson then writes the beans to a temporary JSON file,
 * uploadJsonAndSave uploads that file, and saveDraft registers the draft and posts its id. Each
 * failing step in the chain posts null, so observers see either an id or null. Listing,
 * downloading and deleting drafts are independent single calls.
 */
package com.evberio.app.ui.remove_hand_writing.repository;

import androidx.lifecycle.MutableLiveData;

import com.core.constants.CoreConstants;
import com.core.http.ResponseSubscriber;
import com.core.http.RxHttpClient;
import com.core.http.bean.CoreCallBackValue;
import com.core.http.listener.OnDownloadListener;
import com.core.http.response.CoreResponse;
import com.core.oss.OSSHelper;
import com.core.oss.bean.OSSUploadResultBean;
import com.core.util.CoreJsonUtil;
import com.core.util.CoreUtil;
import com.core.util.FileUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.google.gson.JsonObject;
import com.printer.utils.PrinterUtils;
import com.evberio.app.R;
import com.evberio.app.api.PrintApi;
import com.evberio.app.ui.print.bean.DraftsBean;
import com.evberio.app.ui.remove_hand_writing.bean.RemoveHandWritingPicBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RemoveHandWritingRepository {

    /**
     * Posts true when the server reports success. A refusal from the server and a transport
     * failure both post false and show a message; for a refusal the message comes from the
     * response head.
     */
    public void deleteDraft(String id, MutableLiveData<Boolean> liveData) {
        PrintApi.deleteDraft(id).subscribe(new ResponseSubscriber<CoreResponse>() {
            @Override
            public void onSuccess(CoreResponse response) {
                if (response.isSuccess()) {
                    liveData.postValue(true);
                } else {
                    liveData.postValue(false);
                    ToastUtils.showToast(response.getHead().getMsg());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                liveData.postValue(false);
                ToastUtils.showToast(msg);
            }
        });
    }

    // Replaces local picture paths with the uploaded URLs
    private void replaceUploadedPaths(List<OSSUploadResultBean> results, ArrayList<RemoveHandWritingPicBean> list) {
        // Every result is checked against all three path fields of every bean, so a local file
        // used by several beans or fields gets the same URL everywhere. For example, a file that
        // is both the origin and the cropped path of one bean has both fields replaced. The cost
        // grows as results times beans.
        for (OSSUploadResultBean r : results) {
            String localPath=r.getLocalPath();
            String serverPath=r.getUrl();
            for (RemoveHandWritingPicBean picBean : list) {
                if (localPath.equals(picBean.getOriginPicPath())) {
                    picBean.setOriginPicPath(serverPath);
                }
                if (localPath.equals(picBean.getCropedPicPath())) {
                    picBean.setCropedPicPath(serverPath);
                }
                if (localPath.equals(picBean.getRemoveHandWritingPicPath())) {
                    picBean.setRemoveHandWritingPicPath(serverPath);
                }
            }
        }
    }

    /**
     * Reuses a file already in the download directory when one with the same FileUtils.getFileName
     * result exists, and posts its local path without any network call. Two drafts whose remote
     * paths give the same file name therefore share one local file.
     */
    public void downloadDraft(String draftId, String path, MutableLiveData<CoreCallBackValue> callBackValue) {
        String saveDirectory = CoreConstants.Path.DOWNLOAD;
        String savePath = saveDirectory + "/" + FileUtils.getFileName(path);

        if (FileUtils.isFileExists(savePath)) {
            // The posted value carries the keys draftId and path, the same shape that the download
            // success callback posts.
            callBackValue.postValue(CoreCallBackValue.create(true).add("draftId", draftId).add("path", savePath));
        } else {
            RxHttpClient.download(path, saveDirectory, new OnDownloadListener() {
                @Override
                public void onStart() {
                    ToastUtils.showToast(StringUtils.getString(R.string.download_failed));
                    callBackValue.postValue(null);
                }

                @Override
                public void onSuccess() {
                    callBackValue.postValue(CoreCallBackValue.create(true).add("draftId", draftId).add("path", savePath));
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }

    /**
     * Collects three paths per bean in origin, cropped, removed order, and a path shared by beans
     * is listed once per use. The list must not be empty, because the preview image is later read
     * from the first bean.
     */
    public void uploadAllPictures(String draftId, ArrayList<RemoveHandWritingPicBean> pingerPicBeanList, MutableLiveData<String> liveData) {
        List<String> picPaths = new ArrayList<>();
        for (RemoveHandWritingPicBean picBean : pingerPicBeanList) {
            picPaths.add(picBean.getOriginPicPath());
            picPaths.add(picBean.getCropedPicPath());
            picPaths.add(picBean.getRemoveHandWritingPicPath());
        }
        uploadPicturesThenSave(draftId, picPaths, pingerPicBeanList, liveData);
    }

    private void uploadPicturesThenSave(String draftId, List<String> picPaths, ArrayList<RemoveHandWritingPicBean> pingerPicBeanList, MutableLiveData<String> liveData) {
        // Uploads all collected paths in one batch and moves on only when every result succeeded.
        OSSHelper.getInstance().uploadFiles(picPaths).subscribe(new ResponseSubscriber<List<OSSUploadResultBean>>() {
            @Override
            public void onSuccess(List<OSSUploadResultBean> list) {
                for (OSSUploadResultBean result : list) {
                    // A single failed file stops the whole save before any bean is rewritten. The
                    // beans keep their local paths, so the save can be retried with the same list.
                    if (!result.isSuccess()) {
                        ToastUtils.showToast(StringUtils.getString(R.string.upload_failed));
                        liveData.postValue(null);
                        return;
                    }
                }
                // Paths must be replaced before the beans are serialised, so that the JSON written
                // next holds server URLs instead of device paths.
                replaceUploadedPaths(list, pingerPicBeanList);
                String path = writePicListToJson(pingerPicBeanList);
                // The preview image path is not among the uploaded files, so it is passed on
                // exactly as stored on the first bean.
                String previewImgPath = pingerPicBeanList.get(0).getPreviewImgPath();
                uploadJsonAndSave(draftId, previewImgPath, path, liveData);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showToast(msg);
                liveData.postValue(null);
            }
        });
    }

    private String writePicListToJson(ArrayList<RemoveHandWritingPicBean> pingerPicBeanList) {
        // A random UUID file name keeps repeated or concurrent saves from overwriting each other's
        // JSON in the temp directory.
        String path = CoreConstants.Path.TEMP + "/" + UUID.randomUUID().toString() + ".json";
        CoreUtil.writeFileText(CoreJsonUtil.toJson(pingerPicBeanList), path);
        return path;
    }

    private void uploadJsonAndSave(String draftId, String imgPath, String jsonPath, MutableLiveData<String> liveData) {
        OSSHelper.getInstance().uploadFileAsync(jsonPath, new OSSHelper.OSSUploadListener() {
            @Override
            public void onResult(OSSUploadResultBean ossUploadResultBean) {
                // A failure here posts null without a toast, unlike the picture upload step.
                if (ossUploadResultBean.isSuccess()) {
                    saveDraft(draftId, imgPath, ossUploadResultBean.getUrl(), liveData);
                } else {
                    liveData.postValue(null);
                }
            }
        });
    }

    /**
     * Sends the existing draftId together with the uploaded JSON URL and the preview path;
     * loadDrafts passes the same 13 and 0 arguments in its own call. The new id is read from the
     * response field id and posted as a string.
     */
    private void saveDraft(String draftId, String picPath, String jsonPath, MutableLiveData<String> liveData) {
        String printerSn = PrinterUtils.getPrinterSn();
        PrintApi.saveDraft(draftId, 0, 13, 0, picPath, jsonPath, printerSn).subscribe(new ResponseSubscriber<JsonObject>() {
            @Override
            public void onSuccess(JsonObject json) {
                ToastUtils.showToast(StringUtils.getString(R.string.save_draft_success));
                String jsonDraftId = json.get("id").getAsString();
                liveData.postValue(jsonDraftId);
            }

            @Override
            public void onFail(int code, String msg) {
                liveData.postValue(null);
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Fetches one page of 20 drafts filtered by kw, using the printer value from
     * PrinterUtils.getPrinterSn.
     */
    public void loadDrafts(int pageIndex, String kw, MutableLiveData<CoreCallBackValue<List<DraftsBean>>> listLiveData) {
        String printerSn = PrinterUtils.getPrinterSn();
        PrintApi.getDraftList(0, pageIndex, 20, kw, 13, 0, printerSn).subscribe(new ResponseSubscriber<List<DraftsBean>>() {
            @Override
            public void onSuccess(List<DraftsBean> list) {
                listLiveData.postValue(new CoreCallBackValue<>(list));
            }

            @Override
            public void onFail(int code, String msg) {
                // A failure posts a value built from the error code with null data, so observers
                // can tell a failed page from an empty list.
                listLiveData.postValue(new CoreCallBackValue<>(code, null));
                ToastUtils.showToast(msg);
            }
        });
    }

}
