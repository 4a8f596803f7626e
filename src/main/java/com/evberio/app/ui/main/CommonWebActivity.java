/*
 * Shows one web page in a WebView, set up once in initData from intent extras. The title bar shows
 * the given title, or the page's own title if none was given, and the share button appears only on
 * request. Page scripts call native code through an object registered as StarPrinterJS. Native
 * code sends data back by passing a string built from RxBus events tagged WEB_DATA_CHANGE to
 * loadUrl; the bus subscription lasts from onCreate to onDestroy. Links whose scheme does not
 * start with "http" are sent out as intents instead of loading in the WebView.
 */
package com.evberio.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreJsonUtil;
import com.core.util.LogUtils;
import com.core.util.ObjectUtils;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityCommonWebBinding;
import com.evberio.app.ui.main.bean.WebDataChangeBean;
import com.evberio.app.widget.web.StarPrinterJS;

import java.net.URLDecoder;

/**
 * 通用网页加载
 **/
@Route(path = "/app/common_web")
public class CommonWebActivity extends CoreActivity implements View.OnClickListener {

    /**
     * A non-empty title fixes the bar text, and onReceivedTitle then ignores page titles.
     */
    private String title;
    private String shareTitle;
    private String shareContent;
    private String url;
    private boolean isShare;
    private ActivityCommonWebBinding binding;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_web;
    }

    @Override
    protected View getCustomContentView() {
        // binding is assigned only here, and every other method dereferences it.
        binding = ActivityCommonWebBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // With no extras the activity closes and the rest of setup, including the page load, is
        // skipped.
        if (ObjectUtils.isEmpty(extras)) {
            finish();
            return;
        }
        // Missing keys yield false or empty strings, so an absent url loads an empty string.
        isShare = extras.getBoolean("isShare", false);
        shareTitle = extras.getString("shareTitle", "");
        shareContent = extras.getString("shareContent", "");
        url = extras.getString("url", "");
        title = extras.getString("title", "");
        binding.titleRight.setVisibility(isShare ? View.VISIBLE : View.GONE);
        if (ObjectUtils.isNotEmpty(title)) {
            binding.titleText.setText(title);
        }
        try {
            // Percent escapes are turned back into characters, e.g. "a%20b" becomes "a b". If
            // decoding throws, url keeps its raw value and still loads. The share sheet also
            // receives this decoded url.
            url = URLDecoder.decode(url, "UTF-8");
            LogUtils.error(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        configureWebSettings(binding.webView);
        binding.webView.setWebChromeClient(webChromeClient);
        binding.webView.setWebViewClient(webViewClient);
        // The bridge gets this WebView and the same chrome client the page uses. It is registered
        // before loadUrl so the first page load can see it.
        binding.webView.addJavascriptInterface(new StarPrinterJS(this, binding.webView, webChromeClient), "StarPrinterJS");
        binding.webView.loadUrl(url);
    }

    private void configureWebSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        // Every load goes to the network and never reuses cached responses.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // This activity is passed as the click listener for both title buttons.
        RxViewHelper.throttleClicks(this, binding.titleLeft, binding.titleRight);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                onTitleRightClick();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 128 with RESULT_OK closes this page, and RESULT_OK is passed on to its
        // own caller. Any other result is ignored.
        if (resultCode == RESULT_OK && requestCode == 128) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void onTitleRightClick() {
        StarPrinterJS.showShareSheet(this, shareTitle, shareContent, url);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy, which runs before
        // super.onDestroy.
        RxBus.register(this);
    }

    @Override
    protected void onDestroy() {
        RxBus.unregister(this);
        super.onDestroy();
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {@Tag("WEB_DATA_CHANGE")}
    )
    public void webDataChanged(String eventStr) {
        // The payload is a JSON string. Empty strings and empty parse results are dropped.
        if (ObjectUtils.isEmpty(eventStr)) {
            return;
        }
        WebDataChangeBean webDataChangeBean = CoreJsonUtil.fromJson(eventStr, WebDataChangeBean.class);
        if (ObjectUtils.isEmpty(webDataChangeBean)) {
            return;
        }
        if (ObjectUtils.isNotEmpty(binding.webView)) {
            // The callback name and params become a string through StarPrinterJS.getJsFunction.
            // That string is passed to loadUrl on the main thread, as the subscription requests.
            binding.webView.loadUrl(StarPrinterJS.getJsFunction(webDataChangeBean.getCallBackName(), webDataChangeBean.getParams()));
        }
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100. Once the bar is hidden at 100, nothing here shows it
            // again for later navigations.
            binding.progressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                binding.progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String newTitle) {
            super.onReceivedTitle(view, newTitle);
            // Example: with an empty title extra and a page title of "Orders", the bar shows
            // "Orders".
            if (ObjectUtils.isEmpty(title) && ObjectUtils.isNotEmpty(newTitle)) {
                binding.titleText.setText(newTitle);
            }
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            try {
                // Non-http(s) URLs are handed to other apps via an intent
                if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("https")) {
                    try {
                        Intent intent;
                        intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        // Clearing the component and selector means the intent is resolved by its
                        // action, data and category, so any explicit class named in the URL is not
                        // used. The BROWSABLE category limits it to activities that accept
                        // browsable intents.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // This returns true even when parsing or starting fails, so the WebView
                        // never tries to load the scheme itself.
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For http(s) URLs the default WebViewClient answer is false, so the WebView loads the
            // page itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

}
