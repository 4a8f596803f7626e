/*
 * Passes an edited UserBean to the repository and exposes a LiveData that receives that bean only
 * after the response reports success. The getter returns the mutable instance, so callers can also
 * set it directly.
 */
package com.evberio.app.ui.mine.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.core.bean.UserBean;
import com.evberio.app.ui.mine.repository.UserInfoRepository;

public class UserInfoViewModel extends ViewModel {

    private UserInfoRepository repository;

    private MutableLiveData<UserBean> userInfo;

    public UserInfoViewModel() {
        this.repository = new UserInfoRepository();
        this.userInfo = new MutableLiveData<>();
    }

    public MutableLiveData<UserBean> getUserInfo() {
        return userInfo;
    }

    public void updateUserInfo(UserBean param) {
        repository.updateUserInfo(param, userInfo);
    }

}
