/*
 * Lets the user pass a picture check and then resend a verification code. The extras decide the
 * target: a non-empty mobile means the phone path, otherwise the email path. The picture comes
 * from picVerificationUrl for that account. The typed characters go out with sendMobileCode or
 * sendEmailCode, and the screen closes once the server accepts the request.
 */
package com.auth.ui.verification;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.auth.R;
import com.auth.api.AuthService;
import com.core.base.CoreActivity;
import com.core.http.ResponseSubscriber;
import com.core.http.response.CoreResponse;
import com.core.rxjava.RxViewHelper;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.TitleBar;
import com.core.widget.imageloader.CoreImageLoader;

import io.reactivex.disposables.Disposable;

/**
 * 图形验证码：发送验证码过于频繁时，输入图中的字符后重新发送。
 * Extras: mobile + nationCode + from (the code type) for a phone, or email.
 */
@Route(path = "/auth/pic_verification")
public class PicVerificationActivity extends CoreActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private ImageView picImage;
    private EditText picCodeEdit;
    private View okButton;

    private String mobile;
    private String nationCode;
    private String email;
    private int from;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_verification;
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.mTitleBar);
        picImage = findViewById(R.id.mIvPicCode);
        picCodeEdit = findViewById(R.id.mEdPicCode);
        okButton = findViewById(R.id.btn_ok);
    }

    @Override
    protected void initListeners() {
        RxViewHelper.setOnClickListeners(this, titleBar.getLeftView(), picImage);
        addDisposables(RxViewHelper.throttleClicks(this, okButton));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mobile = getIntent().getStringExtra("mobile");
        nationCode = getIntent().getStringExtra("nationCode");
        email = getIntent().getStringExtra("email");
        // from defaults to 0 when absent and is sent unchanged as the type of the mobile code.
        from = getIntent().getIntExtra("from", 0);
        loadPicture();
    }

    private boolean isPhone() {
        // A non-empty mobile wins even when an email was also passed.
        return !StringUtils.isEmpty(mobile);
    }

    private void loadPicture() {
        // The old input is cleared because it belonged to the previous picture.
        picCodeEdit.setText("");
        // The URL is identical on every reload for the same account; the image is fetched through
        // displayNoCache each time.
        CoreImageLoader.displayNoCache(AuthService.picVerificationUrl(isPhone() ? mobile : email), picImage);
    }

    private void sendCode() {
        String picCode = picCodeEdit.getText().toString().trim();
        // An empty field stops here, before any request is made.
        if (StringUtils.isEmpty(picCode)) {
            ToastUtils.showMessage(getString(R.string.verification_code_cannot_be_empty));
            return;
        }
        ResponseSubscriber<CoreResponse> subscriber = new ResponseSubscriber<CoreResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable2(d);
            }

            @Override
            public void onSuccess(CoreResponse response) {
                // A reply that reaches onSuccess can still report failure in its head, so it is
                // checked before closing.
                if (response.isSuccess()) {
                    ToastUtils.showMessage(getString(R.string.verification_code_sent));
                    finish();
                } else {
                    // A wrong picture code gets a new picture.
                    ToastUtils.showMessage(response.getHead().getMsg());
                    loadPicture();
                }
            }

            @Override
            public void onFail(int code, String message) {
                // A failure keeps the current picture and input, so the user can retry.
                ToastUtils.showMessage(message);
            }
        };
        if (isPhone()) {
            // sendMobileCode is an instance method, hence the new AuthService.
            new AuthService().sendMobileCode(from, mobile, picCode, nationCode).subscribe(subscriber);
        } else {
            AuthService.sendEmailCode(email, picCode).subscribe(subscriber);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left) {
            finish();
        } else if (id == R.id.mIvPicCode) {
            // Tapping the picture fetches a new one.
            loadPicture();
        } else if (id == R.id.btn_ok) {
            sendCode();
        }
    }
}
