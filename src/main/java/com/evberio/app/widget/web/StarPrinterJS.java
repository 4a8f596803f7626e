/*
 * Bridge object whose annotated methods let page script in a WebView read the app version,
 * language, token and user id, and ask the app to open share sheets, confirmation dialogs, in-app
 * navigation or close the screen. Calls from script arrive on a WebView background thread, so
 * every piece of UI work is first posted to a main-looper Handler before it touches dialogs,
 * activities or the WebView. Replies to the page are sent by loading a javascript: URL built by
 * getJsFunction, which the WebView runs as a call to the named function. The constructor
 * subscribes the object to RxBus, and the like handler publishes feed changes on that bus.
 */
package com.evberio.app.widget.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;

import com.core.base.CoreApplication;
import com.core.http.ResponseSubscriber;
import com.core.http.interceptor.TokenInterceptor;
import com.core.http.response.CoreResponse;
import com.core.rxjava.RxBus;
import com.core.util.ActivityUtils;
import com.core.util.AppUtils;
import com.core.util.CoreJsonUtil;
import com.core.util.LanguageUtils;
import com.core.util.LogUtils;
import com.core.util.ObjectUtils;
import com.core.util.ToastUtils;
import com.core.widget.CommonAlertDialog;
import com.core.widget.web.LollipopFixedWebView;
import com.evlato.EventUtils;
import com.evberio.app.R;
import com.evberio.app.api.AppApiService;
import com.evberio.app.base.bean.BaseBean;
import com.evberio.app.utils.JumpUtils;
import com.evberio.app.widget.web.bean.ShareInfoBean;

public class StarPrinterJS {
    /**
     * Main-thread handler; script-facing methods run off the UI thread, so dialogs, the share
     * intent and the delayed finish are posted here.
     */
    private Handler deliver = new Handler(Looper.getMainLooper());
    public static final String JSNAME = "StarPrinterJS";
    private LollipopFixedWebView webView;
    private WebChromeClient webChromeClient;
    private Context mContext;

    public StarPrinterJS(Context context, LollipopFixedWebView webView, WebChromeClient webChromeClient) {
        this.webView = webView;
        this.mContext = context;
        this.webChromeClient = webChromeClient;
        // Subscribes this instance to RxBus as soon as it is built.
        RxBus.register(this);
    }


    /**
     * 调用js
     *
     * @param methodName
     * @param format
     * @return
     */
    public static String getJsFunction(String methodName, String format) {
        // Example: getJsFunction("updateFollowCallBack", "2") yields
        // "javascript:updateFollowCallBack(2)". The format is inserted verbatim, so string
        // arguments must carry their own quotes, and "" gives a call with no arguments.
        return "javascript:" + methodName + "(" + format + ")";
    }

    @JavascriptInterface
    public String getAppVersion() {
        return AppUtils.getAppVersionName();
    }

    @JavascriptInterface
    public String getLanguage() {
        LogUtils.log("JS语言：" + LanguageUtils.getLanguage());
        return LanguageUtils.getLanguage();
    }

    @JavascriptInterface
    public String getToken() {
        // A non-empty cached token is returned directly; otherwise a refresh is triggered and the
        // value read afterwards is returned, which depends on what refreshAccessToken has stored
        // by the time it returns.
        String token = CoreApplication.getToken();
        if (ObjectUtils.isNotEmpty(token)) {
            return token;
        } else {
            quickLogin();
            return CoreApplication.getToken();
        }
    }

    @JavascriptInterface
    public String getCurrentUserId() {
        return CoreApplication.getAppUserId();
    }

    @JavascriptInterface
    public void shareActivity(String param) {
        // Parses the page's JSON into the share bean, opens the share sheet, then records an
        // analytics event keyed by the shared URL.
        ShareInfoBean shareInfo = CoreJsonUtil.fromJson(param, ShareInfoBean.class);
        showShareDialog(shareInfo, false);
        EventUtils.trackEventParam("Activity_Share_Click", "Key_Url", shareInfo.getUrl());
    }


    @JavascriptInterface
    public void share(String param) {
        ShareInfoBean shareInfo = CoreJsonUtil.fromJson(param, ShareInfoBean.class);
        // Opens the same share sheet as shareActivity but records no analytics event.
        showShareDialog(shareInfo, true);
    }

    @JavascriptInterface
    public void quickLogin() {
        LogUtils.log("快速登录 刷新token");
        TokenInterceptor.refreshAccessToken();
    }

    @JavascriptInterface
    public void log(Object message) {
        LogUtils.log(message);
    }

    @JavascriptInterface
    public void showCommonDialog(String param, String cb) {
        // The dialog must be built on the main thread; confirm dismisses it and calls the page
        // function named by cb with no arguments, while cancel sends nothing back.
        deliver.post((Runnable) () -> {
            CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(mContext);
            builder.setMessage(param);
            builder.setNegativeButtonRes(R.string.cancel);
            builder.setPositiveButtonRes(R.string.confirm, (dialog, which) -> {
                dialog.dismiss();
                webView.loadUrl(getJsFunction(cb, ""));
            }).show();
        });
    }

    /**
     * 根据type进行页面跳转
     */
    @JavascriptInterface
    public void jumpToApp(int type, String param) {
        String realParam;
        // Valid JSON is normalised through formatJson before dispatch; any other string goes to
        // JumpUtils unchanged, with null as the third argument.
        if (CoreJsonUtil.isValidJson(param)) {//判断json是否合法
            realParam = CoreJsonUtil.formatJson(param);
        } else {
            realParam = param;
        }
        JumpUtils.handleJump(type, realParam, null);
    }

    @JavascriptInterface
    public void loadFail(int type) {
        // Finishes the hosting activity two seconds after the page reports a failure; type is not
        // consulted.
        deliver.postDelayed(() -> {
            ActivityUtils.getActivityByContext(mContext).finish();
        }, 2000);
    }

    /**
     * Forwards the raw payload unchanged on the FEED_LIST_DATA_CHANGE topic for RxBus subscribers.
     */
    @JavascriptInterface
    public void likesForCurrentDynamic(String param) {
        //点赞状态改变，refresh
        RxBus.post("FEED_LIST_DATA_CHANGE", param);
    }

    private void deleteFollowing(String userId) {
        AppApiService.unfollowUser(userId).subscribe(new ResponseSubscriber<BaseBean>() {
            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onSuccess(BaseBean bean) {
                // A ret of 0 means success; the data arrives as a double, e.g. 2.0, is cast to int
                // 2 and sent to the page as updateFollowCallBack(2).
                if (bean.getHead().getRet() == 0) {
                    int relation = (int) ((double) bean.getData());
                    webView.loadUrl(getJsFunction("updateFollowCallBack", relation + ""));
                } else {
                    ToastUtils.showShort(bean.getHead().getMsg());
                }

            }
        });
    }

    private void showShareDialog(ShareInfoBean shareInfoBean, boolean deleteVisble) {
        // Posted to the main thread because the share sheet is started from here.
        deliver.post(() -> showShareSheet(mContext, shareInfoBean.getTitle(), shareInfoBean.getContent(), shareInfoBean.getUrl()));
    }

    /**
     * The phone's share sheet with the title, the content and the page's address.
     */
    public static void showShareSheet(Context context, String title, String content, String url) {
        // The text body is the content, a newline, then the url; the title serves as both the
        // subject extra and the chooser heading.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, content + "\n" + url);
        context.startActivity(Intent.createChooser(send, title));
    }




    private void deleteFeed(String momentsId) {
        AppApiService.deleteFeedNote(momentsId).subscribe(new ResponseSubscriber<CoreResponse>() {
            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onSuccess(CoreResponse coreResponse) {
                if (coreResponse.isSuccess()) {
                    // On success a toast is shown and mContext is cast to Activity and finished,
                    // so the context must be an Activity here; failures show nothing.
                    ToastUtils.showShort(mContext.getResources().getString(R.string.deleted_success));
                    ((Activity) mContext).finish();
                }
            }
        });
    }

}
