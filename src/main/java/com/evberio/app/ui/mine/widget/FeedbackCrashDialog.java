/*
 * Shows a dialog that offers to send the stored crash log along with a feedback report. Submitting
 * reads the crash log text and copies it into a new randomly named .log file off the main thread.
 * It then opens the feedback submit page with that copy's path and dismisses. Every dismissal,
 * including the close button, deletes the original crash log, so the copy must be written before
 * dismiss runs.
 */
package com.evberio.app.ui.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxSchedulersHelper;
import com.core.rxjava.RxViewHelper;
import com.core.util.CrashUtils;
import com.core.util.FileIOUtils;
import com.core.util.FileUtils;
import com.core.util.ObjectUtils;
import com.core.util.PathUtils;
import com.core.util.ToastUtils;
import com.fendarel.Router;
import com.evberio.app.R;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 异常反馈提交弹框
 */
public class FeedbackCrashDialog extends Dialog implements View.OnClickListener {

    private TextView submitView;

    private ImageView closeView;

    public FeedbackCrashDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Alert_Theme);
        initViews();
    }

    /**
     * 拼接异常日志路径提交问题反馈
     */
    private void submitCrashLog() {
        String crashLogInfo = FileIOUtils.readFileToString(CrashUtils.crashLogPath);
        // A null read result becomes empty text, so the chain below still emits and the feedback
        // page receives an empty path.
        if (null == crashLogInfo) {
            crashLogInfo = "";
        }

        Observable.just(crashLogInfo).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                if (ObjectUtils.isNotEmpty(s)) {
                    // Each submit writes a fresh UUID-named file in the storage directory, so
                    // repeated submits do not overwrite earlier copies.
                    String filePath = PathUtils.getStorageDirPath() + "/" + UUID.randomUUID().toString() + ".log";
                    FileUtils.writeBytes(filePath, s.getBytes(StandardCharsets.UTF_8));

                    return filePath;
                }

                return "";
            }
        }).compose(RxSchedulersHelper.ioToMainTransformer()).subscribe(new ResponseSubscriber<String>() {
            @Override
            public void onSuccess(String data) {
                Router.createPostcard("/app/feedback_submit")
                    .withString("crashLogPath", data)
                    .navigation();
                // Dismissing here deletes the original crash log, while the copy made above is
                // kept for the feedback page.
                FeedbackCrashDialog.this.dismiss();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        setContentView(R.layout.dialog_feedback_crash);

        submitView = findViewById(R.id.mTvSubmit);
        closeView = findViewById(R.id.mIvClose);

        // Clicks on both views are throttled and delivered to this dialog's onClick.
        RxViewHelper.throttleClicks(this, submitView, closeView);
    }


    @Override
    public void dismiss() {
        // The log is deleted before the dialog closes, so a given crash log is offered for
        // feedback only once.
        FileUtils.delete(CrashUtils.crashLogPath);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvClose:
                dismiss();
                break;
            case R.id.mTvSubmit:
                submitCrashLog();
                break;
        }
    }
}
