/*
 * Forwards role and grade-level updates to the repository and exposes the Boolean outcome.
 * identityResult is typed as LiveData but created as MutableLiveData, and the cast in
 * updateIdentity depends on that.
 */
package com.evberio.app.ui.mine.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evberio.app.ui.mine.repository.SelectIdentityDialogRepository;

public class SelectIdentityDialogViewModel extends ViewModel {

    private SelectIdentityDialogRepository repository;

    private LiveData<Boolean> identityResult;

    public SelectIdentityDialogViewModel() {
        this.repository = new SelectIdentityDialogRepository();
        this.identityResult = new MutableLiveData<>();
    }

    public LiveData<Boolean> getIdentityResult() {
        return identityResult;
    }

    public void updateIdentity(int roleId, int gradeLevelId) {
        repository.updateIdentity(roleId, gradeLevelId, (MutableLiveData<Boolean>) identityResult);
    }
}
