/*
 * Groups main-screen operations: fetching the version list, clearing caches, downloading and
 * installing an APK with state reporting, loading index data, and handing a document URI to
 * DocumentUtils. Results go back through MutableLiveData supplied by the caller and are set from
 * subscriber or listener callbacks; the class has no fields. getIndexData follows HomeRepository's
 * version, except that a failed request posts null for the activity.
 */
package com.evberio.app.ui.main.repository;

import androidx.lifecycle.MutableLiveData;

import com.core.bean.AppVersionBean;
import com.core.constants.CoreConstants;
import com.core.http.ResponseSubscriber;
import com.core.http.RxHttpClient;
import com.core.http.bean.AppDownloadStateBean;
import com.core.http.listener.OnDownloadListener;
import com.core.rxjava.RxSchedulersHelper;
import com.core.util.AppUtils;
import com.core.util.FileUtils;
import com.core.util.ObjectUtils;
import com.core.util.PathUtils;
import com.core.util.SPUtils;
import com.core.util.StringUtils;
import com.core.util.TimeUtils;
import com.core.util.ToastUtils;
import com.evberio.app.R;
import com.evberio.app.api.AppApiService;
import com.evberio.app.ui.document.util.DocumentUtils;
import com.evberio.app.ui.main.bean.ActivityDtoBean;
import com.evberio.app.ui.main.bean.FloatActivityBean;
import com.evberio.app.ui.main.bean.IndexDataBean;

import io.reactivex.Observable;

import java.util.List;

public class MainRepository {

    public void getAppVersions(MutableLiveData<List<AppVersionBean>> appVersionBeans){
        AppApiService.loadUpdateVersionInfo()
                .subscribe(new ResponseSubscriber<List<AppVersionBean>>() {
                    @Override
                    public void onSuccess(List<AppVersionBean> data) {
                        appVersionBeans.setValue(data);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // Null tells observers the version check failed, and the toast shows the
                        // server's message.
                        appVersionBeans.setValue(null);
                        ToastUtils.showShort(errorMsg);
                    }
                });

    }

    public void clearCache(){
        // Empties the internal and external cache directories on an IO thread, then emits true on
        // the main thread via ioToMainTransformer; the empty callbacks ignore the result.
        Observable.<Boolean>create(emitter -> {
            FileUtils.deleteAllInDir(PathUtils.getInternalCacheDir());
            FileUtils.deleteAllInDir(PathUtils.getExternalCacheDir());
            emitter.onNext(true);
        })
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .subscribe(new ResponseSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {

                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {

                    }
                });
    }

    public void downloadFile(boolean isForceUpdate, String url, String path, boolean showProgress, MutableLiveData<AppDownloadStateBean> state){
        // When isForceUpdate is true, no state is posted and no toast is shown. The download still
        // runs, and the file at path is still installed on success. Otherwise the first state
        // carries the showProgress flag.
        if (!isForceUpdate) {
            state.setValue(new AppDownloadStateBean(0, showProgress));
        }

        // The download goes into the fixed CoreConstants.Path.DOWNLOAD directory, while
        // installation reads the separate path argument.
        RxHttpClient.download(url, CoreConstants.Path.DOWNLOAD, new OnDownloadListener() {
            @Override
            public void onStart() {
                if (!isForceUpdate) {
                    state.setValue(new AppDownloadStateBean(3));
                    ToastUtils.showShort(StringUtils.getString(R.string.download_failed));
                }
            }

            @Override
            public void onProgress(int progress) {
                if (!isForceUpdate) {
                    // Each progress callback posts a new state object carrying the listener's
                    // progress value.
                    state.setValue(new AppDownloadStateBean(1, progress));
                }
            }

            @Override
            public void onSuccess() {
                if (!isForceUpdate) {
                    state.setValue(new AppDownloadStateBean(2));
                    ToastUtils.showShort(StringUtils.getString(R.string.download_success));
                }
                // Installation runs for forced and optional updates alike.
                AppUtils.installApp(path);
            }

        });
    }

    public void getIndexData(MutableLiveData<ActivityDtoBean> activityDtoBeanMutableLiveData, MutableLiveData<FloatActivityBean> floatActivityBeanMutableLiveData){
        AppApiService.loadIndexData()
                .subscribe(new ResponseSubscriber<IndexDataBean>() {
                    @Override
                    public void onSuccess(IndexDataBean data) {
                        if (ObjectUtils.isEmpty(data)) {
                            return;
                        }
                        ActivityDtoBean activityDtoBean = data.getActivityDtoBean();
                        FloatActivityBean floatActivity = data.getFloatActivityBean();
                        if (ObjectUtils.isNotEmpty(floatActivity)) {
                            floatActivityBeanMutableLiveData.setValue(floatActivity);
                        }

                        String currentData = TimeUtils.getNowString(CoreConstants.DATEFORMAT.yyyy_MM_dd);
                        // Same once-per-day check as in HomeRepository: a stored date equal to
                        // today's yyyy_MM_dd string suppresses the activity.
                        String remindDate = SPUtils.getInstance().getString("activityDto");
                        if (!remindDate.equals(currentData) && ObjectUtils.isNotEmpty(activityDtoBean)) {
                            activityDtoBeanMutableLiveData.setValue(activityDtoBean);
                        }else {
                            activityDtoBeanMutableLiveData.setValue(null);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // Unlike HomeRepository, a failure clears the activity, so observers don't
                        // keep a stale one.
                        activityDtoBeanMutableLiveData.setValue(null);
                    }
                });
    }

    public void deleteDocument(String uri){
        if (ObjectUtils.isNotEmpty(uri)) {
            DocumentUtils.openForPrint(uri);
        }
    }

}
