/*
 * Requests PDF question entries for the current printer type. When any arrive, it decodes the
 * first entry's URL and loads it in the binding's WebView. showWebPage sets up the WebView
 * settings, a chrome client that reports progress, and a web client that sends non-http links to
 * other apps. Demo printers skip the request and hide the WebView, and an empty result hides it
 * too. createContentView must run before loadData and initListeners, since both read the binding
 * or the view model.
 */
package com.evberio.app.ui.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.ViewModelProvider;

import com.core.base.CoreFragment;
import com.core.util.ObjectUtils;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;
import com.evberio.app.databinding.FragmentHardSpecBinding;
import com.evberio.app.ui.mine.bean.FeedbackQuestionBean;
import com.evberio.app.ui.mine.viewmodel.FeedbackViewModel;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the hardware spec page for the current printer. The first URL returned by loadPdfQuestions
 * is loaded in a WebView.
 */
public class HardSpecFragment extends CoreFragment {
    private FeedbackViewModel viewModel;
    private List<FeedbackQuestionBean> questionList = new ArrayList<>();
    private FragmentHardSpecBinding binding;
    /**
     * Forwards page-load progress to the binding's WebView progress display; onReceivedTitle adds
     * nothing beyond the default behavior.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (ObjectUtils.isNotEmpty(binding.webView)) {
                binding.webView.updateProgress(newProgress);
            }

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    };


    public static HardSpecFragment newInstance() {
        Bundle args = new Bundle();

        HardSpecFragment fragment = new HardSpecFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView() {
        viewModel = new ViewModelProvider(this).get(FeedbackViewModel.class);
        binding = FragmentHardSpecBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    private void showWebPage(String url) {
        // A null URL leaves the WebView unconfigured and loads nothing.
        if (url != null) {
            try {
                // Decodes percent escapes, for example %2F becomes /. If decoding throws, the
                // undecoded URL is still loaded below.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }


            initWebSettings(binding.webView);
            binding.webView.setWebChromeClient(chromeClient);
            binding.webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String urln) {
                    view.loadUrl(urln);
                    return super.shouldOverrideUrlLoading(view, urln);
                }
            });
            // Decides for each link followed in the page whether this WebView loads it or another
            // app handles it.
            binding.webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
                    try {
                        // Non-http schemes are handed to other apps as browsable intents
                        if (!TextUtils.isEmpty(requestUrl) && !requestUrl.startsWith("http") && !requestUrl.startsWith("https")) {
                            try {
                                // Parses the link as an intent URI. Clearing the component and
                                // selector and adding the BROWSABLE category limits the target to
                                // apps that accept browsable links.
                                Intent intent = Intent.parseUri(requestUrl, Intent.URI_INTENT_SCHEME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setComponent(null);
                                intent.setSelector(null);
                                startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A link that cannot be parsed or launched is still reported as
                                // handled, so the WebView does not try to load it.
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached for http(s) links or after an exception above. A URL that contains
                    // neither substring falls back to the default handling.
                    if (!requestUrl.contains("http") && !requestUrl.contains("https")) {
                        return super.shouldOverrideUrlLoading(view, requestUrl);
                    }
                    // Loads the http(s) link in this same WebView and returns true, so it is not
                    // handled a second time.
                    view.loadUrl(requestUrl);
                    return true;
                }
            });
            binding.webView.loadUrl(url);

        }
    }


    @Override
    public void loadData() {
        PrinterBean printerBean = PrinterUtils.getCurrentPrinter();
        if (!printerBean.isDemoFlag()) {
            showDefaultProgress();
            viewModel.loadPdfQuestions(printerBean.getType());
            return;
        }
        binding.webView.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        viewModel.getPdfQuestions().observe(this, value -> {
            dismissProgressDialog();
            // Only the first entry is shown; any further entries are ignored.
            if (value.getData().size() > 0) {
                binding.webView.setVisibility(View.VISIBLE);
                FeedbackQuestionBean feedbackQuestionBean = value.getData().get(0);
                showWebPage(feedbackQuestionBean.getUrl());
            } else {
                binding.webView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Turns on JavaScript, DOM storage and multiple windows, turns off file access, and fits wide
     * pages to the screen using the wide viewport and overview mode.
     */
    private void initWebSettings(WebView wv) {
        WebSettings ws = wv.getSettings();

        // 开启js支持
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setAllowFileAccess(false);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(true);
        ws.setUseWideViewPort(true);
        ws.setSupportMultipleWindows(true);
        ws.setLoadWithOverviewMode(true);
        ws.setDomStorageEnabled(true);
        // 支持地理定位
        ws.setGeolocationEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network, so an updated spec page appears
        // on the next visit.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
}
