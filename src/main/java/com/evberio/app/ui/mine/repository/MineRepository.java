/*
 * Sends the login request. On a non-null response it stores the returned user's id and info in
 * CoreApplication and then posts the response. A failure posts null and shows no toast.
 */
package com.evberio.app.ui.mine.repository;

import androidx.lifecycle.MutableLiveData;

import com.core.base.CoreApplication;
import com.core.bean.UserBean;
import com.core.bean.UserLoginBean;
import com.core.http.ResponseSubscriber;
import com.core.util.ObjectUtils;
import com.evberio.app.api.AppApiService;

public class MineRepository {

    public void login(String param, final MutableLiveData<UserLoginBean> loginResult) {
        AppApiService.loadLoginUser(param)
                .subscribe(new ResponseSubscriber<UserLoginBean>() {
                    @Override
                    public void onSuccess(UserLoginBean response) {
                        // The global user state is set before postValue, so an observer reacting
                        // to the result already sees the new user id and info.
                        if (ObjectUtils.isNotNull(response)) {
                            UserBean userInfoDto = response.getUserInfoDto();
                            CoreApplication.setUserId(userInfoDto.getUserId());
                            CoreApplication.setUserInfo(userInfoDto);
                        }
                        loginResult.postValue(response);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        loginResult.postValue(null);
                    }
                });
    }
}
