/*
 * Provides the main screen's app-version list, download progress and activity data. Each action
 * forwards to MainRepository together with a MutableLiveData this ViewModel owns, and the getters
 * expose those same holders to observers. refresh only clears the repository cache. Neither
 * refresh nor uploadLog touches any holder.
 */
package com.evberio.app.ui.main.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.core.bean.AppVersionBean;
import com.core.http.bean.AppDownloadStateBean;
import com.evberio.app.ui.main.bean.ActivityDtoBean;
import com.evberio.app.ui.main.bean.FloatActivityBean;
import com.evberio.app.ui.main.repository.MainRepository;

import java.util.List;

public class MainViewModel extends ViewModel {
    private static final String TAG = "MainViewModel";
    private MainRepository repository = new MainRepository();
    private MutableLiveData<List<AppVersionBean>> versionData = new MutableLiveData<>();
    private MutableLiveData<AppDownloadStateBean> downloadStateData = new MutableLiveData<>();

    private MutableLiveData<ActivityDtoBean> activityData = new MutableLiveData<>();
    private MutableLiveData<FloatActivityBean> floatActivityData = new MutableLiveData<>();


    public void loadVersions() {
        repository.getAppVersions(versionData);
    }

    public void refresh() {
        // No reload is triggered here. Callers must call loadVersions or loadActivities again to
        // get fresh data.
        repository.clearCache();
    }

    public void startDownload(boolean isForce, String appUrl,String notificationTitle,boolean notification) {
        // The flags and URL pass through unchanged. Download progress is reported through
        // downloadStateData, which getDownloadStateData exposes.
        repository.downloadFile(isForce, appUrl,notificationTitle,notification, downloadStateData);
    }
    public void uploadLog(String text) {
        // The text goes to the repository's deleteDocument call. No LiveData is involved, so the
        // caller gets no result through this ViewModel.
        repository.deleteDocument(text);
    }

    public MutableLiveData<AppDownloadStateBean> getDownloadStateData() {
        return downloadStateData;
    }

    public LiveData<ActivityDtoBean> getActivityData() {
        return activityData;
    }

    public LiveData<List<AppVersionBean>> getVersionData() {
        return versionData;
    }

    public void loadActivities() {
        repository.getIndexData(activityData,floatActivityData);
    }

    public LiveData<FloatActivityBean> getFloatActivityData() {
        return floatActivityData;
    }
}
