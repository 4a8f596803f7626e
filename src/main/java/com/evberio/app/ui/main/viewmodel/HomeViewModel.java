/*
 * Holds the home screen's observable data for banners, label papers, function sets and activities.
 * Each load method passes a MutableLiveData owned by this ViewModel to a HomeRepository call, so
 * results arrive in the same holder that the matching getter returns. Observers can subscribe
 * before or after a load. loadActivities fills two holders from one repository call. stateData is
 * set in this class only by resetState.
 */
package com.evberio.app.ui.main.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.core.http.bean.CoreCallBackValue;
import com.evlalor.label.bean.LabelPaperBean;
import com.evberio.app.ui.main.bean.ActivityDtoBean;
import com.evberio.app.ui.main.bean.FloatActivityBean;
import com.evberio.app.ui.main.bean.FunctionSetBean;
import com.evberio.app.ui.main.repository.HomeRepository;
import com.evberio.app.widget.banner.bean.BannerBean;

import java.util.List;

public class HomeViewModel extends ViewModel {
    private MutableLiveData<CoreCallBackValue<List<BannerBean>>> bannerData = new MutableLiveData<>();
    private MutableLiveData<List<LabelPaperBean>> labelPaperData = new MutableLiveData<>();
    private MutableLiveData<CoreCallBackValue<List<FunctionSetBean>>> functionSetData = new MutableLiveData<>();
    private HomeRepository repository = new HomeRepository();

    private MutableLiveData<ActivityDtoBean> activityData = new MutableLiveData<>();
    private MutableLiveData<FloatActivityBean> floatActivityData = new MutableLiveData<>();

    /**
     * Raw-typed holder. Its only write here is resetState posting null, so its observers must
     * accept a null value.
     */
    private MutableLiveData stateData = new MutableLiveData();


    public MutableLiveData getStateData() {
        return stateData;
    }

    public void loadBanners(String printId) {
        // The printer id is forwarded unchanged, and the result lands in bannerData.
        repository.getBanners(printId, bannerData);
    }

    public void loadLabelPapers(String printId) {
        repository.getLabelPapers(printId, labelPaperData);
    }

    public void loadFunctionSets(String printId) {
        repository.getFunctionSets(printId, functionSetData);

    }

    public void loadActivities() {
        // A single repository call feeds both the activity holder and the floating-activity
        // holder.
        repository.getIndexData(activityData, floatActivityData);

    }

    /**
     * This returns the mutable holder itself, so a caller can also post into it.
     */
    public MutableLiveData<CoreCallBackValue<List<BannerBean>>> getBanners() {
        return bannerData;
    }

    public MutableLiveData<List<LabelPaperBean>> getLabelPapers() {
        return labelPaperData;
    }

    public MutableLiveData<CoreCallBackValue<List<FunctionSetBean>>> getFunctionSets() {
        return functionSetData;
    }


    public LiveData<ActivityDtoBean> getActivityData() {
        return activityData;
    }

    public LiveData<FloatActivityBean> getFloatActivityData() {
        return floatActivityData;
    }

    public void resetState(){
        // postValue dispatches to the main thread later, so this can be called from any thread.
        // Each active observer then receives null.
        stateData.postValue(null);
    }
}
