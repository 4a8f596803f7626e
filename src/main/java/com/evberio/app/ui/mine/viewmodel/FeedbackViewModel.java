/*
 * Holds one LiveData per feedback data set and turns UI calls into request params for
 * FeedbackRepository, which posts the results back into those LiveData. Every field is declared as
 * LiveData but created as MutableLiveData. Each load casts its field back when passing it down, so
 * getters expose a read-only type while the repository can still post. The text, video and pdf
 * question lists use separate LiveData, so each kind updates only its own observers.
 */
package com.evberio.app.ui.mine.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.core.http.bean.CoreCallBackValue;
import com.core.util.ObjectUtils;
import com.evberio.app.ui.mine.bean.FeedbackDeviceTypeBean;
import com.evberio.app.ui.mine.bean.FeedbackHistoryBean;
import com.evberio.app.ui.mine.bean.FeedbackProblemTypeBean;
import com.evberio.app.ui.mine.bean.FeedbackQuestionBean;
import com.evberio.app.ui.mine.bean.MsgColumnFeedbackBean;
import com.evberio.app.ui.mine.repository.FeedbackRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackViewModel extends AndroidViewModel {

    private LiveData<CoreCallBackValue<List<FeedbackHistoryBean>>> historyResult;

    private LiveData<CoreCallBackValue<List<FeedbackQuestionBean>>> textQuestions;

    private LiveData<Boolean> submitResult;

    private LiveData<CoreCallBackValue<List<FeedbackQuestionBean>>> videoQuestions;

    private LiveData<CoreCallBackValue<List<FeedbackQuestionBean>>> pdfQuestions;

    private LiveData<FeedbackHistoryBean> feedbackDetail;

    private LiveData<List<FeedbackDeviceTypeBean>> deviceTypes;

    private LiveData<List<FeedbackProblemTypeBean>> problemTypes;

    private LiveData<MsgColumnFeedbackBean> msgColumnFeedback;

    private FeedbackRepository repository;

    public FeedbackViewModel(@NonNull Application application) {
        super(application);
        this.repository = new FeedbackRepository();
        // The casts in the load methods hold only because each field is assigned a MutableLiveData
        // here; assigning any other LiveData type would make them throw ClassCastException.
        historyResult = new MutableLiveData<>();
        textQuestions = new MutableLiveData<>();
        submitResult = new MutableLiveData<>();
        videoQuestions = new MutableLiveData<>();
        pdfQuestions = new MutableLiveData<>();
        feedbackDetail = new MutableLiveData<>();
        deviceTypes = new MutableLiveData<>();
        problemTypes = new MutableLiveData<>();
        msgColumnFeedback = new MutableLiveData<>();
    }

    public void loadDeviceTypes() {
        repository.loadDeviceTypes((MutableLiveData<List<FeedbackDeviceTypeBean>>) deviceTypes);
    }

    public LiveData<CoreCallBackValue<List<FeedbackQuestionBean>>> getPdfQuestions() {
        return pdfQuestions;
    }

    public void loadFeedbackHistory() {
        Map<String, Object> paramsMap = new HashMap<>();
        // History is fetched as a single request for page 1 with up to 1000 entries; this class
        // asks for no further pages.
        paramsMap.put("pageno", 1);
        paramsMap.put("pagesize", 1000);
        repository.loadFeedbackHistory(paramsMap, (MutableLiveData<CoreCallBackValue<List<FeedbackHistoryBean>>>) historyResult);
    }

    public void loadFeedbackDetail(@NonNull String id, @NonNull String mid) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", id);
        paramsMap.put("mid", mid);
        repository.loadFeedbackDetail(paramsMap, (MutableLiveData<FeedbackHistoryBean>) feedbackDetail);
    }

    public void loadProblemTypes() {
        repository.loadProblemTypes((MutableLiveData<List<FeedbackProblemTypeBean>>) problemTypes);
    }

    /**
     * The three question loaders differ only in the type value (text, video or pdf) and in the
     * LiveData they fill. Each asks for page 1 with up to 1000 entries, filtered by printerType.
     */
    public void loadTextQuestions(String printerType) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageno", 1);
        paramsMap.put("pagesize", 1000);
        paramsMap.put("type", "text");
        paramsMap.put("printerType", printerType);
        repository.loadFeedbackQuestions(paramsMap, (MutableLiveData<CoreCallBackValue<List<FeedbackQuestionBean>>>) textQuestions);
    }

    public void loadVideoQuestions(String printerType) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageno", 1);
        paramsMap.put("pagesize", 1000);
        paramsMap.put("type", "video");
        paramsMap.put("printerType", printerType);
        repository.loadFeedbackQuestions(paramsMap, (MutableLiveData<CoreCallBackValue<List<FeedbackQuestionBean>>>) videoQuestions);
    }

    public LiveData<CoreCallBackValue<List<FeedbackQuestionBean>>> getVideoQuestions() {
        return videoQuestions;
    }

    public void loadPdfQuestions(String printerType) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageno", 1);
        paramsMap.put("pagesize", 1000);
        paramsMap.put("type", "pdf");
        paramsMap.put("printerType", printerType);
        repository.loadFeedbackQuestions(paramsMap, (MutableLiveData<CoreCallBackValue<List<FeedbackQuestionBean>>>) pdfQuestions);
    }

    public void loadMsgColumnFeedback() {
        repository.loadMsgColumnFeedback((MutableLiveData<MsgColumnFeedbackBean>) msgColumnFeedback);
    }

    public LiveData<List<FeedbackDeviceTypeBean>> getDeviceTypes() {
        return deviceTypes;
    }

    public LiveData<FeedbackHistoryBean> getFeedbackDetail() {
        return feedbackDetail;
    }

    public LiveData<CoreCallBackValue<List<FeedbackHistoryBean>>> getHistoryResult() {
        return historyResult;
    }

    public LiveData<List<FeedbackProblemTypeBean>> getProblemTypes() {
        return problemTypes;
    }

    public LiveData<CoreCallBackValue<List<FeedbackQuestionBean>>> getTextQuestions() {
        return textQuestions;
    }

    public LiveData<MsgColumnFeedbackBean> getMsgColumnFeedback() {
        return msgColumnFeedback;
    }

    public LiveData<Boolean> getSubmitResult() {
        return submitResult;
    }

    /**
     * Builds the submission params. errormsg starts empty and is replaced with the uploaded URL of
     * imagePath only when the repository performs an upload. images and imagePath are optional.
     */
    public void submitFeedback(@NonNull String type, @NonNull String qtype, @NonNull String content, @NonNull String mobile, @NonNull String printerType, String imagePath, List<String> images) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", type);
        paramsMap.put("qtype", qtype);
        paramsMap.put("content", content);
        paramsMap.put("mobile", mobile);
        paramsMap.put("errormsg", "");
        paramsMap.put("printerType", printerType);
        // The last entry of images is removed before sending, and the caller's own list is
        // modified rather than a copy. Example: ["a","b","x"] becomes ["a","b"] in both the params
        // and the caller's list. A one-entry list becomes empty but is still put in the params.
        if (!ObjectUtils.isEmpty(images)) {
            images.remove(images.size() - 1);
            paramsMap.put("images", images);
        }
        repository.uploadImagesAndSubmit(imagePath, paramsMap, (MutableLiveData<Boolean>) submitResult);
    }
}
