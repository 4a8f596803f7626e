/*
 * Requests the account cancellation info and hands the outcome to a LiveData the caller owns. On
 * success the response is posted. On failure the server message is toasted and null is posted, so
 * observers must read null as the failure signal.
 */
package com.evberio.app.ui.mine.repository;

import androidx.lifecycle.MutableLiveData;

import com.core.bean.AccountCancellationBean;
import com.core.http.ResponseSubscriber;
import com.core.util.ToastUtils;
import com.evberio.app.api.AppApiService;

public class AccountCancellationRepository {

    public void loadCancellationInfo(final MutableLiveData<AccountCancellationBean> result) {
        AppApiService.cancelAccount()
                .subscribe(new ResponseSubscriber<AccountCancellationBean>() {
                    @Override
                    public void onSuccess(AccountCancellationBean response) {
                        result.postValue(response);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                        result.postValue(null);
                    }
                });
    }
}
