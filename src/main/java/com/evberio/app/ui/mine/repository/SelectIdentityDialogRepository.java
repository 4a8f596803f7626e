/*
 * Updates the user's role and grade level by sending a UserBean that carries only those two ids.
 * The outcome is reported as a Boolean: true when the response reports success, and false on
 * transport failure or an unsuccessful response.
 */
package com.evberio.app.ui.mine.repository;

import androidx.lifecycle.MutableLiveData;

import com.core.bean.GradeLevelObj;
import com.core.bean.RoleObj;
import com.core.bean.UserBean;
import com.core.http.ResponseSubscriber;
import com.core.http.response.CoreResponse;
import com.core.util.ToastUtils;
import com.evberio.app.api.AppApiService;

public class SelectIdentityDialogRepository {

    public void updateIdentity(int roleId, int gradeLevelId, final MutableLiveData<Boolean> identityResult) {
        // Only the ids of the nested grade-level and role objects are filled in; every other
        // UserBean field keeps what its no-arg constructor gives it.
        UserBean userBean = new UserBean();
        GradeLevelObj gradeLevelObj = new GradeLevelObj();
        gradeLevelObj.setId(gradeLevelId);
        userBean.setGradeLevelObj(gradeLevelObj);
        RoleObj roleObj = new RoleObj();
        roleObj.setId(roleId);
        userBean.setRoleObj(roleObj);
        AppApiService.updateUserProfile(userBean)
                .subscribe(new ResponseSubscriber<CoreResponse>() {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        identityResult.postValue(false);
                        ToastUtils.showShort(errorMsg);
                    }

                    @Override
                    public void onSuccess(CoreResponse response) {
                        // An unsuccessful response posts false without a toast, unlike onFail.
                        if (response.isSuccess()) {
                            identityResult.postValue(true);
                        } else {
                            identityResult.postValue(false);
                        }
                    }
                });
    }
}
