/*
 * Backs the web print screens: one WebRepository feeds three LiveData fields that views read
 * through the getters. uploadImageAndRequestIndex is a two-step chain. It first renders the first
 * character of the content into an image file and uploads it through OSSHelper. It then passes the
 * uploaded URL, with the original content, MAC address and image path, to the print index request.
 * Every outcome of that chain, including the early failures, lands on indexResult.
 */
package com.evberio.app.ui.web.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.core.http.bean.CoreCallBackValue;
import com.core.oss.OSSHelper;
import com.core.oss.bean.OSSUploadResultBean;
import com.core.util.ImageUtils;
import com.core.util.ToastUtils;
import com.evberio.app.ui.web.bean.WebPrintGroupBean;
import com.evberio.app.ui.web.bean.WebPrintIndexBean;
import com.evberio.app.ui.web.repository.WebRepository;

import java.util.List;

public class WebViewModel extends ViewModel {

    /**
     * Shared by all three requests; it holds no fields, so results go only to the LiveData passed
     * in.
     */
    private WebRepository repository = new WebRepository();
    private MutableLiveData<CoreCallBackValue<List<WebPrintGroupBean>>> groupsResult = new MutableLiveData<>();
    private MutableLiveData<CoreCallBackValue<WebPrintIndexBean>> indexResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> updateResult = new MutableLiveData<>();

    public void uploadImageAndRequestIndex(String content, String macAddress, String path) {
        // Only the first non-space character of content is drawn into an image. Content that is
        // empty or all spaces is reported as a failure on indexResult. Only ' ' is removed, so a
        // leading tab or newline becomes that character.
        String text = content.replaceAll(" ", "");
        if (text.isEmpty()) {
            indexResult.postValue(CoreCallBackValue.create(false));
            return;
        }
        // Renders a one-character image file; its local path is what gets uploaded.
        String ossPath = ImageUtils.textToImageFile(text.substring(0, 1));
        OSSHelper.getInstance().uploadFileAsync(ossPath, new OSSHelper.OSSUploadListener() {
            @Override
            public void onResult(OSSUploadResultBean resultBean) {
                if (resultBean.isSuccess()) {
                    String url = resultBean.getUrl();
                    // The original content, spaces included, is sent here, not the trimmed text
                    // used for the image.
                    requestPrintIndex(content, macAddress, path, url);
                } else {
                    ToastUtils.showShort(resultBean.getMessage());
                    indexResult.postValue(CoreCallBackValue.create(false));
                }
            }
        });
    }

    /**
     * The outcome arrives on updateResult as true or false only, with no error code.
     */
    public void updateRecord(String id, String macAddress) {
        repository.updateRemoteStatus(id, macAddress, updateResult);
    }

    private void requestPrintIndex(String content, String macAddress, String path, String url) {
        repository.loadPrintIndex(content, macAddress, path, url, indexResult);
    }

    public MutableLiveData<CoreCallBackValue<WebPrintIndexBean>> getIndexResult() {
        return indexResult;
    }

    public MutableLiveData<Boolean> getUpdateResult() {
        return updateResult;
    }

    public MutableLiveData<CoreCallBackValue<List<WebPrintGroupBean>>> getGroupsResult() {
        return groupsResult;
    }

    public void loadGroups() {
        repository.loadGroups(groupsResult);
    }
}
