/*
 * Issues the oral-arithmetic network requests and reports each outcome into a caller-supplied
 * MutableLiveData through postValue, which can be called from any thread. Course-list and
 * practice-HTML successes post a success value carrying the result plus the request parameters, so
 * the observer can tell which selection a result belongs to. Failures post the error code with no
 * data and show the server message as a toast. The key-point save call posts nothing and only
 * shows a toast on failure.
 */
package com.evberio.app.ui.oral_arithmetic.repository;

import androidx.lifecycle.MutableLiveData;

import com.core.http.ResponseSubscriber;
import com.core.http.bean.CoreCallBackValue;
import com.core.http.response.CoreResponse;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.evberio.app.R;
import com.evberio.app.api.AppApiService;
import com.evberio.app.base.bean.BaseBean;
import com.evberio.app.ui.oral_arithmetic.bean.CourseBean;

import java.util.List;

public class OralArithmeticRepository {
    public void fetchCourseList(final String grade, final String term, final String bookVersion, final MutableLiveData<CoreCallBackValue> callBackValue) {
        AppApiService.loadOralArithmeticBooks(grade, term, bookVersion).subscribe(new ResponseSubscriber<List<CourseBean>>() {
            @Override
            public void onFail(int code, String msg) {
                callBackValue.postValue(new CoreCallBackValue<>(code, null));
                ToastUtils.showToast(msg);
            }

            @Override
            public void onSuccess(List<CourseBean> data) {
                callBackValue.postValue(CoreCallBackValue.create(true)
                    .add("COURSE_LIST", data)
                    .add("GRADE", grade)
                    .add("TERM", term)
                    .add("BOOK_VER", bookVersion));
            }
        });
    }

    public void fetchPracticeHtml(String grade, String term, String bookVersion, final int courseType, final int selectedKeyPointId, final int questionCount, String extra, final MutableLiveData<CoreCallBackValue> callBackValue) {
        AppApiService.loadKeyPointSubjects(grade, term, bookVersion, courseType, selectedKeyPointId, questionCount, extra).subscribe(new ResponseSubscriber<BaseBean>() {
            public void onFail(int code, String msg) {
                callBackValue.postValue(new CoreCallBackValue<>(code, null));
                ToastUtils.showToast(msg);
            }

            public void onSuccess(BaseBean baseBean) {
                // A nonzero ret in the head means the server rejected the request inside a
                // delivered response. It posts a value built from null alone, unlike the
                // code-carrying value that onFail posts.
                if (baseBean.getHead().getRet() != 0) {
                    callBackValue.postValue(new CoreCallBackValue<>(null));
                    ToastUtils.showToast(baseBean.getHead().getMsg());
                    return;
                }
                // The cast requires the payload to be a String; any other type throws here.
                String data = (String) baseBean.getData();
                if (StringUtils.isEmpty(data)) {
                    callBackValue.postValue(new CoreCallBackValue<>(null));
                    ToastUtils.showToastRes(R.string.network_hint);
                    return;
                }
                // Strip line breaks and unescape quotes and backslashes in the returned HTML
                String replaceAll = data.replaceAll("\r\n", "").replaceAll("\\ \"", "\"").replaceAll("\\\\\"", "\"").replaceAll("\\\\\\\\", "\\\\").replaceAll("\\\\\\\\\\\\\\\\", "\\\\\\\\");
                // The HTML posted here went through the replaceAll regex passes in order. CRLF
                // pairs are removed while lone line feeds stay. Escaped quotes are unescaped
                // before doubled backslashes collapse, so markup such as class=\"x\" becomes
                // class="x" and \\ becomes one backslash.
                callBackValue.postValue(CoreCallBackValue.create(true)
                    .add("HTML", replaceAll)
                    .add("COURSE_TYPE", courseType)
                    .add("SELECTED_KEY_POINT_ID", selectedKeyPointId)
                    .add("QUESTION_COUNT", questionCount));
            }
        });
    }

    public void reportPractice(String grade, String term, String bookVersion, int courseType, int keyPointId) {
        // Only failure reaches the user, as a toast; success is ignored and the caller gets no
        // result.
        AppApiService.saveDefaultKeyPointSelection(grade, term, bookVersion, courseType, keyPointId).subscribe(new ResponseSubscriber<CoreResponse>() {
            public void onFail(int code, String msg) {
                ToastUtils.showToast(msg);
            }

            public void onSuccess(CoreResponse coreResponse) {
            }
        });
    }
}
