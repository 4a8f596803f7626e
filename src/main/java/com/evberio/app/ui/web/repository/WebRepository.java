/*
 * Thin layer over AppApiService for the web print feature. Each method starts one request and
 * writes its outcome into a MutableLiveData the caller owns, using postValue so the callbacks may
 * run off the main thread. On every failure path the server's message is also shown as a short
 * toast, so callers only need to observe the LiveData.
 */
package com.evberio.app.ui.web.repository;

import androidx.lifecycle.MutableLiveData;

import com.core.http.ResponseSubscriber;
import com.core.http.bean.CoreCallBackValue;
import com.core.util.ToastUtils;
import com.evberio.app.api.AppApiService;
import com.evberio.app.base.bean.BaseBean;
import com.evberio.app.ui.web.bean.WebPrintGroupBean;
import com.evberio.app.ui.web.bean.WebPrintIndexBean;

import java.util.List;

public class WebRepository {

    public void loadPrintIndex(String content, String macAddress, String imagePath, String url, MutableLiveData<CoreCallBackValue<WebPrintIndexBean>> result) {
        AppApiService.addWebPrintSite(content, macAddress, imagePath, url).subscribe(new ResponseSubscriber<WebPrintIndexBean>() {
            @Override
            public void onSuccess(WebPrintIndexBean webPrintIndexBean) {
                result.postValue(new CoreCallBackValue<>(webPrintIndexBean));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Failure is posted as the error code with a null bean, while success wraps the
                // bean alone.
                result.postValue(new CoreCallBackValue<>(errCode, null));
                ToastUtils.showShort(errMsg);
            }
        });
    }

    public void updateRemoteStatus(String id, String macAddress, MutableLiveData<Boolean> result) {
        AppApiService.deleteWebSite2(id, macAddress).subscribe(new ResponseSubscriber<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // A response that arrives but has a nonzero head ret still counts as failure:
                // false is posted and the head message is toasted, so only ret 0 yields true.
                if (baseBean.getHead().getRet() == 0){
                    result.postValue(true);
                } else {
                    result.postValue(false);
                    ToastUtils.showShort(baseBean.getHead().getMsg());
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                result.postValue(false);
                ToastUtils.showShort(errMsg);
            }
        });
    }

    /**
     * Posts the whole group list on success, and the same code-plus-null shape as loadPrintIndex
     * on failure.
     */
    public void loadGroups(MutableLiveData<CoreCallBackValue<List<WebPrintGroupBean>>> result) {
        AppApiService.loadWebSites().subscribe(new ResponseSubscriber<List<WebPrintGroupBean>>() {
            @Override
            public void onSuccess(List<WebPrintGroupBean> webPrintGroupBeans) {
                result.postValue(new CoreCallBackValue<>(webPrintGroupBeans));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                result.postValue(new CoreCallBackValue<>(errCode, null));
                ToastUtils.showShort(errMsg);
            }
        });
    }
}
