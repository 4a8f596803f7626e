/*
 * Wraps the label-related AppApiService calls. Each method subscribes to one request and reports
 * the outcome by posting to a MutableLiveData the caller passes in, so results arrive
 * asynchronously and the method itself returns nothing. On failure it shows the message as a toast
 * and posts a failure value: a CoreCallBackValue with the error code and null data, Boolean.FALSE,
 * or plain null, depending on the method. postValue lets callbacks deliver from any thread, but
 * observers see only the latest value if several are posted before the main thread runs.
 */
package com.evberio.app.ui.label.repository;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.core.http.ResponseSubscriber;
import com.core.http.bean.CoreCallBackValue;
import com.core.http.response.CoreResponse;
import com.core.util.ToastUtils;
import com.google.gson.JsonObject;
import com.evberio.app.api.AppApiService;
import com.evberio.app.ui.label.bean.LabelDraftBean;
import com.evberio.app.ui.label.bean.LabelStickerDetailBean;
import com.evberio.app.ui.label.bean.LabelStickerTypeBean;

import java.util.List;

/**
 * @desc : 标签页面的 repository
 */
public class LabelRepository {
    /**
     * 获取 草稿 数据
     *
     * @param page
     * @param size
     * @param result
     */
    public void fetchDraftList(int page, int size, String device_language, String device_type, int status, MutableLiveData<CoreCallBackValue<List<LabelDraftBean>>> result) {
        // Success wraps the list in a CoreCallBackValue with data, and failure posts one with the
        // code and null data. Observers receive a value either way and must inspect it to tell the
        // outcomes apart.
        AppApiService.loadLabelDrafts(page, size, device_language, device_type, status)
                .subscribe(new ResponseSubscriber<List<LabelDraftBean>>() {
                               @Override
                               public void onSuccess(List<LabelDraftBean> labelDraftBeans) {
                                   result.postValue(new CoreCallBackValue<>(labelDraftBeans));
                               }

                               @Override
                               public void onFail(int code, String message) {
                                   result.postValue(new CoreCallBackValue<>(code, null));
                                   ToastUtils.show(message);
                               }
                           }

                );

    }

    /**
     * 删除 草稿箱
     * @param id
     * @param result
     */
    public void deleteDraft(String id, MutableLiveData<Boolean> result) {
        // There are two failure routes: onFail for a failed request, and a response whose
        // isSuccess is false, in which case its head message is shown. Both post FALSE, so TRUE
        // only follows a response that reports success.
        AppApiService.deleteLabelDraft(id)
                .subscribe(new ResponseSubscriber<CoreResponse>() {
                    @Override
                    public void onFail(int code, String message) {
                        result.postValue(Boolean.FALSE);
                        ToastUtils.show(message);
                    }

                    @Override
                    public void onSuccess(CoreResponse coreResponse) {
                        if (coreResponse.isSuccess()) {
                            result.postValue(Boolean.TRUE);
                        } else {
                            result.postValue(Boolean.FALSE);
                            ToastUtils.show(coreResponse.getHead().getMsg());
                        }
                    }
                });
    }

    /**
     * 获取 贴纸 列表
     *
     * @param result
     */
    public void fetchStickerTypes(MutableLiveData<List<LabelStickerTypeBean>> result) {
        // Unlike the other fetches, a failure posts plain null rather than a wrapped error code,
        // so observers treat null as the failed case.
        AppApiService.loadLabelStickerTypes()
                .subscribe(new ResponseSubscriber<List<LabelStickerTypeBean>>() {
                               @Override
                               public void onSuccess(List<LabelStickerTypeBean> labelStickerBeans) {
                                   result.postValue(labelStickerBeans);
                               }

                               @Override
                               public void onFail(int code, String message) {
                                   ToastUtils.show(message);
                                   result.postValue(null);
                               }
                           }

                );
    }

    /**
     * 获取贴纸详情
     *
     * @param stickerId      贴纸 id
     * @param stickerType    贴纸类型
     * @param result
     */
    public void fetchStickerDetails(String stickerId, String stickerType, MutableLiveData<CoreCallBackValue<List<LabelStickerDetailBean>>> result) {

        // Follows the same shape as fetchDraftList: data on success, and the error code with null
        // data on failure.
        AppApiService.loadLabelStickerDetail(stickerId, stickerType)
                .subscribe(new ResponseSubscriber<List<LabelStickerDetailBean>>() {
                               @Override
                               public void onSuccess(List<LabelStickerDetailBean> labelStickerDetails) {
                                   result.postValue(new CoreCallBackValue<>(labelStickerDetails));
                               }

                               @Override
                               public void onFail(int code, String message) {
                                   ToastUtils.show(message);
                                   result.postValue(new CoreCallBackValue<>(code, null));
                               }
                           }

                );
    }

    /**
     * 提交标签数据，成功时返回 id，失败时返回 null
     * @param name
     * @param file_url
     * @param preview_url
     * @param conf
     * @param width
     * @param height
     * @param dpi
     * @param print_amount
     * @param print_content
     * @param result
     * @param successFlag 是否成功获取 json
     */
    public void submitLabel(String name, String file_url, String preview_url, String conf, int width, int height, int dpi, int print_amount, String print_content, MutableLiveData<String> result, @Nullable MutableLiveData<Boolean> successFlag) {
        AppApiService.saveLabelDraft(name, file_url, preview_url, conf, width, height, dpi, print_amount, print_content)
                .subscribe(new ResponseSubscriber<JsonObject>() {
                               @Override
                               public void onSuccess(JsonObject jsonObject) {
                                   // The response's "id" field is read as a string and posted to
                                   // result. successFlag, when given, then gets TRUE.
                                   String id = jsonObject.get("id").getAsString();
                                   result.postValue(id);
                                   if (successFlag != null) {
                                       successFlag.postValue(Boolean.TRUE);
                                   }
                               }

                               @Override
                               public void onFail(int code, String message) {
                                   // On failure, only result receives a value (null); successFlag
                                   // is not posted here.
                                   result.postValue(null);

                                   ToastUtils.show(message);
                               }
                           }

                );
    }

}
