/*
 * Exposes the login result as read-only LiveData while keeping the mutable instance private. Each
 * login call posts into the same LiveData, which holds the latest response, or null after a
 * failure.
 */
package com.evberio.app.ui.mine.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.core.bean.UserLoginBean;
import com.evberio.app.ui.mine.repository.MineRepository;

public class MineViewModel extends ViewModel {

    private MineRepository repository;
    private MutableLiveData<UserLoginBean> loginResult;

    public MineViewModel() {
        this.loginResult = new MutableLiveData<>();
        this.repository = new MineRepository();
    }

    public void login(String params) {
        repository.login(params, loginResult);
    }

    public LiveData<UserLoginBean> getLoginResult() {
        return loginResult;
    }
}
