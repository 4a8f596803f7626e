/*
 * Sends an edited UserBean as the profile update. Once the response reports success, that same
 * bean is posted to the caller's LiveData as the new user info.
 */
package com.evberio.app.ui.mine.repository;

import androidx.lifecycle.MutableLiveData;

import com.core.bean.UserBean;
import com.core.http.ResponseSubscriber;
import com.core.http.response.CoreResponse;
import com.core.util.ToastUtils;
import com.evberio.app.api.AppApiService;

public class UserInfoRepository {

    public void updateUserInfo(final UserBean param, final MutableLiveData<UserBean> userInfo) {
        AppApiService.updateUserProfile(param)
                .subscribe(new ResponseSubscriber<CoreResponse>() {
                    // A failure only toasts, and an unsuccessful response does nothing at all; in
                    // both cases the LiveData keeps its previous value.
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                    }

                    @Override
                    public void onSuccess(CoreResponse response) {
                        if (response.isSuccess()) {
                            userInfo.postValue(param);
                        }
                    }
                });
    }
}
