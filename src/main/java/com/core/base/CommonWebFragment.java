/*
 * Fragment that loads one URL in a WebView and shows load progress. newInstance stores the URL in
 * the arguments, and initViews reads it back, configures the settings and the Chrome client, then
 * starts loading. The client moves the progress bar and hides it once progress reaches 100.
 */
package com.core.base;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.core.R;

public class CommonWebFragment extends CoreFragment {
    private ProgressBar progressBar;

    private WebView webView;

    private String url;

    /**
     * initViews reads the URL from these arguments. A fragment built any other way has no
     * arguments, and getArguments() returns null there.
     */
    public static CommonWebFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        CommonWebFragment fragment = new CommonWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_web;
    }

    @Override
    protected void initViews() {
        url = getArguments().getString("url");
        webView = findView(R.id.web_view);
        progressBar = findView(R.id.progress_bar);
        configureWebSettings(webView);
        // The client is attached before loadUrl, so progress from the first load reaches the bar.
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(url);
    }

    private void configureWebSettings(WebView webView) {
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);//允许执行JavaScript
        setting.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        setting.setAllowFileAccess(true);//设置可以访问文件
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容重新布局
        setting.setSupportZoom(false);//设置是否支持缩放
        setting.setBuiltInZoomControls(true);//启用内置缩放装置
        setting.setUseWideViewPort(true);//支持viewport
        setting.setSupportMultipleWindows(true);//支持多窗口
        setting.setLoadWithOverviewMode(true);//自适应屏幕
        setting.setDomStorageEnabled(true);//开启DOM storage
        setting.setGeolocationEnabled(true);//启用地理定位
        // LOAD_NO_CACHE ignores the WebView cache and loads resources from the network each time.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Built as a field initializer, so it exists before initViews hands it to the WebView.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // progressBar is bound in initViews before loadUrl, so these callbacks find it set.
            progressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };
}
