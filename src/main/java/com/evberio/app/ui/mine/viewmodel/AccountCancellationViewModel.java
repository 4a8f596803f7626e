/*
 * Owns the LiveData for the account cancellation info and refills it through the repository on
 * each loadCancellationInfo call. The getter returns the mutable instance itself, and a null value
 * in it means the last load failed.
 */
package com.evberio.app.ui.mine.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.core.bean.AccountCancellationBean;
import com.evberio.app.ui.mine.repository.AccountCancellationRepository;

public class AccountCancellationViewModel extends ViewModel {

    private AccountCancellationRepository repository;
    private MutableLiveData<AccountCancellationBean> cancellationInfo;

    public AccountCancellationViewModel() {
        this.repository = new AccountCancellationRepository();
        this.cancellationInfo = new MutableLiveData<>();
    }

    public MutableLiveData<AccountCancellationBean> getCancellationInfo() {
        return cancellationInfo;
    }

    public void loadCancellationInfo() {
        repository.loadCancellationInfo(cancellationInfo);
    }
}
