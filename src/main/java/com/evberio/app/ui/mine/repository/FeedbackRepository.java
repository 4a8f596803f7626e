/*
 * Runs the feedback screens' network calls, and each call writes its outcome into a LiveData that
 * the caller passes in. The plain loads post the response on success. On failure they toast the
 * message and post either null or a CoreCallBackValue carrying the error code. Submission has two
 * stages: uploadImagesAndSubmit first uploads any local images through OSSHelper and swaps the
 * local paths in the params for the uploaded URLs. Only then does it call the private
 * submitFeedback, which posts true or false. No state is kept between calls.
 */
package com.evberio.app.ui.mine.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.core.http.ResponseSubscriber;
import com.core.http.bean.CoreCallBackValue;
import com.core.oss.OSSHelper;
import com.core.oss.bean.OSSUploadResultBean;
import com.core.rxjava.RxSchedulersHelper;
import com.core.util.CoreJsonUtil;
import com.core.util.ObjectUtils;
import com.core.util.ToastUtils;
import com.evberio.app.api.AppApiService;
import com.evberio.app.base.bean.BaseBean;
import com.evberio.app.ui.mine.bean.FeedbackDeviceTypeBean;
import com.evberio.app.ui.mine.bean.FeedbackHistoryBean;
import com.evberio.app.ui.mine.bean.FeedbackProblemTypeBean;
import com.evberio.app.ui.mine.bean.FeedbackQuestionBean;
import com.evberio.app.ui.mine.bean.MsgColumnFeedbackBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedbackRepository {

    /**
     * Posts false both on transport failure and on a response whose head ret is non-zero; only ret
     * 0 counts as success. The params are sent as given, so any local image paths must already
     * have been replaced by URLs.
     */
    private void submitFeedback(Map<String, Object> paramsMap, final MutableLiveData<Boolean> sumbitResultLiveData) {
        AppApiService.submitUserFeedback(paramsMap)
                .subscribe(new ResponseSubscriber<BaseBean>() {

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        sumbitResultLiveData.postValue(false);
                        ToastUtils.showShort(errorMsg);
                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        if (baseBean.getHead().getRet() == 0) {
                            sumbitResultLiveData.postValue(true);
                        } else {
                            sumbitResultLiveData.postValue(false);
                            ToastUtils.showShort(baseBean.getHead().getMsg());
                        }
                    }
                });
    }

    /**
     * Null is posted both on failure and on a null success body, so only the toast tells the two
     * apart.
     */
    public void loadDeviceTypes(@NonNull final MutableLiveData<List<FeedbackDeviceTypeBean>> deviceTypes) {
        AppApiService.loadFeedbackDeviceTypes()
                .subscribe(new ResponseSubscriber<List<FeedbackDeviceTypeBean>>() {
                    @Override
                    public void onSuccess(List<FeedbackDeviceTypeBean> response) {
                        deviceTypes.postValue(response);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        deviceTypes.postValue(null);
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }

    /**
     * Wraps the result in CoreCallBackValue so that on failure the observer gets the error code
     * rather than a bare null; the list is null in that case.
     */
    public void loadFeedbackHistory(@NonNull Map<String, Object> paramsMap, @NonNull final MutableLiveData<CoreCallBackValue<List<FeedbackHistoryBean>>> historyResult) {
        AppApiService.loadFeedbackHistory(paramsMap)
                .subscribe(new ResponseSubscriber<List<FeedbackHistoryBean>>() {
                    @Override
                    public void onSuccess(List<FeedbackHistoryBean> response) {
                        historyResult.postValue(new CoreCallBackValue<>(response));
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        historyResult.postValue(new CoreCallBackValue<>(errorCode, null));
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }

    /**
     * Posts the single history entry selected by the params, or null on failure.
     */
    public void loadFeedbackDetail(@NonNull Map<String, Object> paramsMap, final @NonNull MutableLiveData<FeedbackHistoryBean> feedbackDetailObserver) {
        AppApiService.loadFeedbackHistoryDetail(paramsMap)
                .subscribe(new ResponseSubscriber<FeedbackHistoryBean>() {
                    @Override
                    public void onSuccess(FeedbackHistoryBean response) {
                        feedbackDetailObserver.postValue(response);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        feedbackDetailObserver.postValue(null);
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }

    public void loadProblemTypes(@NonNull final MutableLiveData<List<FeedbackProblemTypeBean>> problemTypes) {
        AppApiService.loadFeedbackProblemTypes()
                .subscribe(new ResponseSubscriber<List<FeedbackProblemTypeBean>>() {
                    @Override
                    public void onSuccess(List<FeedbackProblemTypeBean> response) {
                        problemTypes.postValue(response);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        problemTypes.postValue(null);
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }

    /**
     * Serves every kind of question list; the type entry in the params picks the kind. Each kind
     * passes its own LiveData, so one kind's results never overwrite another's.
     */
    public void loadFeedbackQuestions(@NonNull Map<String, Object> paramsMap, @NonNull final MutableLiveData<CoreCallBackValue<List<FeedbackQuestionBean>>> callback) {
        AppApiService.loadFeedbackQuestions(paramsMap)
                .subscribe(new ResponseSubscriber<List<FeedbackQuestionBean>>() {

                    @Override
                    public void onSuccess(List<FeedbackQuestionBean> response) {
                        callback.postValue(new CoreCallBackValue<>(response));
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        callback.postValue(new CoreCallBackValue<>(errorCode, null));
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }

    public void loadMsgColumnFeedback(@NonNull final MutableLiveData<MsgColumnFeedbackBean> msgColumnFeedback) {
        AppApiService.loadMsgColumnFeedback()
                .subscribe(new ResponseSubscriber<MsgColumnFeedbackBean>() {
                    @Override
                    public void onSuccess(MsgColumnFeedbackBean response) {
                        msgColumnFeedback.postValue(response);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        msgColumnFeedback.postValue(null);
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }

    /**
     * Merges the existing paths under params "images" with the optional extra imagePath into one
     * upload list. Example: images ["a","b"] and imagePath "c" give the upload list [a, b, c]. If
     * all three succeed, images becomes the JSON of [urlA, urlB] and errormsg becomes urlC before
     * the feedback is submitted.
     */
    public void uploadImagesAndSubmit(final String imagePath, @NonNull final Map<String, Object> params, final @NonNull MutableLiveData<Boolean> submitResultLiveData) {
        // Params are untyped, so this cast assumes callers put a List<String> (or nothing) under
        // images; any other type throws ClassCastException.
        @SuppressWarnings("unchecked")
        final List<String> images = (List<String>) params.get("images");
        List<String> imagePathList = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(images)) {
            imagePathList.addAll(images);
        }
        if (ObjectUtils.isNotEmptyString(imagePath)) {
            imagePathList.add(imagePath);
        }
        // With nothing to upload, the params, including the caller's errormsg, are submitted
        // unchanged.
        if (ObjectUtils.isEmpty(imagePathList)) {
            submitFeedback(params, submitResultLiveData);
        } else {
            OSSHelper.getInstance().uploadFiles(imagePathList)
                    .compose(RxSchedulersHelper.ioToMainTransformer())
                    .subscribe(new ResponseSubscriber<List<OSSUploadResultBean>>() {

                        @Override
                        public void onSuccess(List<OSSUploadResultBean> response) {
                            // urlList follows the order of the upload results, not the order of
                            // the original images list.
                            List<String> urlList = new ArrayList<>();
                            String errorMsg = "";
                            for (OSSUploadResultBean resultBean : response) {
                                String localPath = resultBean.getLocalPath();
                                // Failed uploads are skipped, so the submission goes ahead with
                                // fewer URLs; if imagePath failed, errormsg stays empty.
                                if (resultBean.isSuccess()) {
                                    // A path that is both in images and equal to imagePath ends up
                                    // in urlList and in errormsg.
                                    if (ObjectUtils.isNotEmpty(images) && images.contains(localPath)) {
                                        urlList.add(resultBean.getUrl());
                                    }
                                    if (ObjectUtils.isNotEmptyString(imagePath) && imagePath.equals(localPath)) {
                                        errorMsg = resultBean.getUrl();
                                    }
                                }
                            }
                            // From here, images holds a JSON string instead of a list, so these
                            // params cannot be passed into this method again without the cast
                            // above failing.
                            params.put("images", CoreJsonUtil.toJson(urlList));
                            params.put("errormsg", errorMsg);
                            submitFeedback(params, submitResultLiveData);
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            // An upload failure ends the whole submission; submitFeedback is not
                            // called.
                            submitResultLiveData.postValue(false);
                            ToastUtils.showShort(errorMsg);
                        }
                    });
        }
    }
}
