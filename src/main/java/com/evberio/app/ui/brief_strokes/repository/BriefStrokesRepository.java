/*
 * Fetches brief-stroke items and brief-stroke categories through AppApiService and reports each
 * outcome by posting to a MutableLiveData that the caller supplies. A success posts a
 * CoreCallBackValue that wraps the returned list. A failure posts one that carries the status code
 * and a null list, and it also shows the server message as a toast. Because postValue is used, the
 * result can be delivered from any thread and observers receive it on the main thread.
 */
package com.evberio.app.ui.brief_strokes.repository;

import androidx.lifecycle.MutableLiveData;

import com.core.http.ResponseSubscriber;
import com.core.http.bean.CoreCallBackValue;
import com.core.util.ToastUtils;
import com.evberio.app.api.AppApiService;
import com.evberio.app.ui.brief_strokes.bean.BriefStrokesBean;
import com.evberio.app.ui.brief_strokes.bean.BriefStrokesTypeBean;

import java.util.List;

public class BriefStrokesRepository {

    /**
     * Passes page, size, type and paperSize to the API in that order without changing them.
     */
    public void loadBriefStrokes(int page, int size, String type, String paperSize, MutableLiveData<CoreCallBackValue<List<BriefStrokesBean>>> mLiveData) {
        AppApiService.loadBriefStrokes(page, size, type, paperSize).subscribe(new ResponseSubscriber<List<BriefStrokesBean>>() {

            @Override
            public void onSuccess(List<BriefStrokesBean> data) {
                mLiveData.postValue(new CoreCallBackValue<>(data));
            }

            @Override
            public void onFail(int status, String message) {
                // Observers tell a failure apart from a success by the status and the null list,
                // so they do not need the message, which is shown here.
                mLiveData.postValue(new CoreCallBackValue<>(status, null));
                ToastUtils.show(message);
            }
        });
    }

    /**
     * 加载简笔画分类
     *
     * @param mLiveData 分类
     */
    public void loadBriefStrokeTypes(MutableLiveData<CoreCallBackValue<List<BriefStrokesTypeBean>>> mLiveData) {
        AppApiService.loadBriefStrokesTypes().subscribe(new ResponseSubscriber<List<BriefStrokesTypeBean>>() {

            @Override
            public void onSuccess(List<BriefStrokesTypeBean> data) {
                mLiveData.postValue(new CoreCallBackValue<>(data));
            }

            @Override
            public void onFail(int status, String message) {
                // Works the same way as the stroke list failure: the status and a null list go to
                // the observer, and the message is shown as a toast.
                mLiveData.postValue(new CoreCallBackValue<>(status, null));
                ToastUtils.show(message);
            }
        });
    }
}
