/*
 * Serves as the launch screen: it makes sure the privacy policy has been accepted, then forwards
 * to the main route and finishes itself. routeAfterPrivacy either goes on at once or waits for the
 * dialog's agree button, which also starts analytics before routing. routeByIntent reads the
 * launching Intent. A viewed file, a shared image or a shared document of a supported MIME type
 * reaches the main screen as a Uri extra, and a document also carries a suffix. Each navigation
 * finishes this activity only from onArrival, once the main route has been reached.
 */
package com.evberio.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.core.base.CoreActivity;
import com.core.base.CoreApplication;
import com.core.util.AuthorizeUtil;
import com.core.util.IntentUtils;
import com.core.util.ObjectUtils;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.StarApp;
import com.evberio.app.widget.dialog.PrivacyPolicyDialog;

import java.util.Arrays;

/**
 * 启动页
 */
@Route(path = "/app/splash")
public class SplashActivity extends CoreActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        routeAfterPrivacy();
    }

    /**
     * 隐私政策协议弹窗
     */
    private void routeAfterPrivacy() {
        // When consent is not yet recorded, nothing routes until the user taps agree, and
        // analytics is started in this class only after that tap.
        if (AuthorizeUtil.isAgreed()) {
            routeByIntent();
        } else {
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
            dialog.setAgreeListener(v -> {
                ((StarApp) CoreApplication.getInstance()).startUmengAnalytics();
                routeByIntent();
            });
            dialog.show();
        }
    }

    private void routeByIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // ACTION_VIEW with a data Uri, for example a file opened from another app, hands that Uri
        // to the main screen as fileUri.
        if (Intent.ACTION_VIEW.equals(action) && ObjectUtils.isNotEmpty(intent.getData())) {
            Router.createPostcard("/app/main").withParcelable("fileUri", intent.getData())
                    .navigation(this, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            finish();
                        }
                    });
            return;
        }
        if (Intent.ACTION_SEND.equals(action) && ObjectUtils.isNotEmptyString(type)) {
            if (type.startsWith("image/")) {
                Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                Router.createPostcard("/app/main").withParcelable("picUri", fileUri)
                        .navigation(this, new NavCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                                finish();
                            }
                        });
            } else if (Arrays.asList(IntentUtils.getSupportedMimeTypes()).contains(type)) {
                Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                String fileSuffix = IntentUtils.getSuffixByMimeType(type);
                Router.createPostcard("/app/main").withParcelable("fileUri", fileUri).withString("fileSuffix", fileSuffix)
                        .navigation(this, new NavCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                                finish();
                            }
                        });
            }
            return;
        }

        // Any other launch, including a plain launcher start, opens the main screen with no
        // extras.
        Router.createPostcard("/app/main").navigation(this, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                finish();
            }
        });

    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void overrideExitAnim() {
        overridePendingTransition(-1, -1);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        // Swipe-back is off, so the splash cannot be dismissed by a gesture.
        return false;
    }
}
