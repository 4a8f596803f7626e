/*
 * Fetches home-screen data through AppApiService and publishes each result into MutableLiveData
 * objects passed in by the caller, so the repository keeps no state of its own. Each call makes
 * one subscription, and results arrive in ResponseSubscriber callbacks that use setValue, so those
 * callbacks must run on the main thread. Each method handles failure in its own way: some post
 * null or an error-wrapped value, some show a toast, and getIndexData does nothing.
 */
package com.evberio.app.ui.main.repository;

import androidx.lifecycle.MutableLiveData;

import com.core.constants.CoreConstants;
import com.core.http.ResponseSubscriber;
import com.core.http.bean.CoreCallBackValue;
import com.core.util.ObjectUtils;
import com.core.util.SPUtils;
import com.core.util.TimeUtils;
import com.core.util.ToastUtils;
import com.evlalor.label.bean.LabelPaperBean;
import com.evlalor.label.utils.PaperUtil;
import com.evberio.app.api.AppApiService;
import com.evberio.app.ui.main.bean.ActivityDtoBean;
import com.evberio.app.ui.main.bean.FloatActivityBean;
import com.evberio.app.ui.main.bean.FunctionSetBean;
import com.evberio.app.ui.main.bean.IndexDataBean;
import com.evberio.app.widget.banner.bean.BannerBean;

import java.util.List;

public class HomeRepository {

    public void getIndexData(MutableLiveData<ActivityDtoBean> activityDtoBeanMutableLiveData, MutableLiveData<FloatActivityBean> floatActivityBeanMutableLiveData){
        AppApiService.loadIndexData()
                .subscribe(new ResponseSubscriber<IndexDataBean>() {
                    @Override
                    public void onSuccess(IndexDataBean data) {
                        // An empty response returns early and leaves both LiveData values
                        // untouched.
                        if (ObjectUtils.isEmpty(data)) {
                            return;
                        }
                        ActivityDtoBean activityDtoBean = data.getActivityDtoBean();
                        FloatActivityBean floatActivity = data.getFloatActivityBean();
                        // The floating activity is published only when it is present; if it is
                        // absent, observers keep whatever value was posted before.
                        if (ObjectUtils.isNotEmpty(floatActivity)) {
                            floatActivityBeanMutableLiveData.setValue(floatActivity);
                        }

                        String currentData = TimeUtils.getNowString(CoreConstants.DATEFORMAT.yyyy_MM_dd);
                        // The activity popup is held back for the rest of the day once the date
                        // string stored under "activityDto" matches today's date in yyyy_MM_dd
                        // format. For example, if the stored string equals today's formatted date,
                        // observers get null even though the server sent an activity.
                        String remindDate = SPUtils.getInstance().getString("activityDto");
                        if (!remindDate.equals(currentData) && ObjectUtils.isNotEmpty(activityDtoBean)) {
                            activityDtoBeanMutableLiveData.setValue(activityDtoBean);
                        }else {
                            // Null is posted here so observers get a fresh value after every
                            // non-empty successful response.
                            activityDtoBeanMutableLiveData.setValue(null);
                        }
                    }

                    // A failed request posts nothing, so observers keep their previous values.
                    @Override
                    public void onFail(int errorCode, String errorMsg) {

                    }
                });
    }

    public void getBanners(String palace, MutableLiveData<CoreCallBackValue<List<BannerBean>>> listCoreCallBackValueMutableLiveData){
        AppApiService.loadBannersByType(palace)
                .subscribe(new ResponseSubscriber<List<BannerBean>>() {
                    @Override
                    public void onSuccess(List<BannerBean> data) {
                        // Success and failure are both wrapped in CoreCallBackValue so one
                        // observer can tell them apart; the failure wrapper carries the error code
                        // and no list.
                        listCoreCallBackValueMutableLiveData.setValue(new CoreCallBackValue<>(data));
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        listCoreCallBackValueMutableLiveData.setValue(new CoreCallBackValue<>(errorCode, null));
                      ToastUtils.showShort(errorMsg);
                    }
                });
    }

    public void getFunctionSets(String label, MutableLiveData<CoreCallBackValue<List<FunctionSetBean>>>  listCoreCallBackValueMutableLiveData){
        AppApiService.loadFunctionSet(label)
                .subscribe(new ResponseSubscriber<List<FunctionSetBean>>() {
                    @Override
                    public void onSuccess(List<FunctionSetBean> data) {
                        listCoreCallBackValueMutableLiveData.setValue(new CoreCallBackValue<>(data));
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // Unlike getBanners, a failure here shows no toast.
                        listCoreCallBackValueMutableLiveData.setValue(new CoreCallBackValue<List<FunctionSetBean>>(errorCode, null));
                    }
                });
    }

    public void getLabelPapers(String model, MutableLiveData<List<LabelPaperBean>> papers){
        AppApiService.loadLabelPaper(model)
                .subscribe(new ResponseSubscriber<List<LabelPaperBean>>() {
                    @Override
                    public void onSuccess(List<LabelPaperBean> data) {
                        // The papers go to PaperUtil.savePapers before observers are notified.
                        PaperUtil.savePapers(data);
                        papers.setValue(data);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                        // Null tells observers the request failed.
                        papers.setValue(null);
                    }
                });
    }

}
