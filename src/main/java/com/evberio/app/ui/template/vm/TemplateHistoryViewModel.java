/*
 * Holds the state of a template history screen: three LiveData values that observers can watch,
 * and a plain list of material columns that is not observable. Progress starts shown, the error
 * text starts unset and the dialog starts hidden. The progress and error setters use postValue, so
 * they may be called from any thread. The dialog setter uses setValue, so it must be called on the
 * main thread.
 */
package com.evberio.app.ui.template.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evberio.app.ui.print.bean.MaterialColumnBean;

import java.util.List;

public class TemplateHistoryViewModel extends ViewModel {
    private List<MaterialColumnBean> materialColumns;
    private MutableLiveData<Boolean> progressVisible = new MutableLiveData<>(true);
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private MutableLiveData<Boolean> dialogVisible = new MutableLiveData<>(false);

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public MutableLiveData<Boolean> getDialogVisible() {
        return dialogVisible;
    }

    public List<MaterialColumnBean> getMaterialColumns() {
        return materialColumns;
    }

    public MutableLiveData<Boolean> getProgressVisible() {
        return progressVisible;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage.postValue(errorMessage);
    }

    public void setDialogVisible(Boolean dialogVisible) {
        this.dialogVisible.setValue(dialogVisible);
    }

    public void setMaterialColumns(List<MaterialColumnBean> materialColumns) {
        this.materialColumns = materialColumns;
    }

    public void setProgressVisible(boolean visible) {
        progressVisible.postValue(visible);
    }
}
