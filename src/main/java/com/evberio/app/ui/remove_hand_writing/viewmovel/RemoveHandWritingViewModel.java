/*
 * Holds one LiveData per draft operation and hands each to the repository, which posts its result
 * into it. The UI observes the getters and calls the action methods, and since the repository uses
 * postValue, results may arrive from any thread.
 */
package com.evberio.app.ui.remove_hand_writing.viewmovel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.core.http.bean.CoreCallBackValue;
import com.evberio.app.ui.print.bean.DraftsBean;
import com.evberio.app.ui.remove_hand_writing.bean.RemoveHandWritingPicBean;
import com.evberio.app.ui.remove_hand_writing.repository.RemoveHandWritingRepository;

import java.util.ArrayList;
import java.util.List;

public class RemoveHandWritingViewModel extends ViewModel {

    /**
     * Created once per view model, so all calls share one repository, and the LiveData fields live
     * as long as the view model.
     */
    private RemoveHandWritingRepository repository;
    private MutableLiveData<String> draftIdLiveData;
    private MutableLiveData<CoreCallBackValue<List<DraftsBean>>> draftsLiveData;
    private MutableLiveData<CoreCallBackValue> downloadLiveData;
    private MutableLiveData<Boolean> deleteLiveData;

    public RemoveHandWritingViewModel() {
        repository = new RemoveHandWritingRepository();
        draftIdLiveData = new MutableLiveData<>();
        draftsLiveData = new MutableLiveData<>();
        downloadLiveData = new MutableLiveData<>();
        deleteLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<String> getDraftIdLiveData() {
        return draftIdLiveData;
    }

    public MutableLiveData<CoreCallBackValue> getDownloadLiveData() {
        return downloadLiveData;
    }

    public MutableLiveData<CoreCallBackValue<List<DraftsBean>>> getDraftsLiveData() {
        return draftsLiveData;
    }

    public MutableLiveData<Boolean> getDeleteLiveData() {
        return deleteLiveData;
    }

    /**
     * draftIdLiveData receives the saved draft id, or null when any upload or save step fails.
     */
    public void uploadAndSaveDraft(String draftId, ArrayList<RemoveHandWritingPicBean> pingerPicBeanList) {
        repository.uploadAllPictures(draftId, pingerPicBeanList, draftIdLiveData);
    }

    /**
     * Each call posts a whole page into draftsLiveData and replaces the previous value instead of
     * appending to it.
     */
    public void loadDrafts(int pageIndex, String kw) {
        repository.loadDrafts(pageIndex, kw, draftsLiveData);
    }

    /**
     * downloadLiveData receives a value that holds draftId and the local path; jsonPath is the
     * remote file to fetch.
     */
    public void downloadDraft(String id, String jsonPath) {
        repository.downloadDraft(id, jsonPath, downloadLiveData);
    }

    public void deleteDraft(String id) {
        repository.deleteDraft(id, deleteLiveData);
    }
}
