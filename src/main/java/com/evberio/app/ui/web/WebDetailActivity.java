/*
 * Shows a web page in a WebView with back and forward buttons, a bookmark toggle and printing. The
 * intent supplies the starting URL and group, and currentUrl follows each finished page load. A
 * list of saved pages, filled from the view model's group result, decides whether the current URL
 * is bookmarked; that decision is stored as a tag on the bookmark icon for the click handler.
 * Adding or deleting a bookmark goes through the view model. On success the activity posts
 * UPDATE_WEB_SITES on RxBus and reloads groups, which refreshes the list and the icon. Printing
 * captures the page as a bitmap, saves it and opens a print preview route.
 */
package com.evberio.app.ui.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreUtil;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.ToastUtils;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityWebDetailBinding;
import com.evberio.app.ui.web.bean.WebPrintGroupBean;
import com.evberio.app.ui.web.bean.WebPrintIndexBean;
import com.evberio.app.ui.web.dialog.AddWebDialog;
import com.evberio.app.ui.web.dialog.WebPrintSettingDialog;
import com.evberio.app.ui.web.viewmodel.WebViewModel;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/web_detail")
public class WebDetailActivity extends CoreActivity implements View.OnClickListener {

    private ActivityWebDetailBinding binding;
    private WebViewModel viewModel;
    /**
     * When false, the bookmark button is hidden while the starting URL is shown (see
     * updateCollectionState).
     */
    private boolean showCollection;
    private String webId;
    private String webName;
    private String originalUrl;
    private String currentUrl;
    private String groupId;
    /**
     * Pages of both groups returned by loadGroups; matched against currentUrl to decide whether
     * the shown page is bookmarked.
     */
    private List<WebPrintIndexBean> webPageList = new ArrayList<>();

    private void showAddWebDialog() {
        AddWebDialog addWebDialog = new AddWebDialog(this);
        // Prefills the URL currently shown rather than the starting one, so a page reached by
        // navigation is saved under its own address.
        addWebDialog.fillInput(webName, currentUrl);
        addWebDialog.setListener(new AddWebDialog.IAddWebListener() {
            @Override
            public void onWebAdded(String siteName, String websiteUrl) {
                viewModel.uploadImageAndRequestIndex(siteName, websiteUrl, groupId);
            }
        });
        addWebDialog.show();
    }


    private void onCollectionClick() {
        // Reads the Boolean written by updateCollectionState, so the icon must have been updated
        // at least once before a click.
        boolean isCollected = ((Boolean) binding.ivCollection.getTag());
        if (isCollected) {
            deleteWebSite();
        } else {
            showAddWebDialog();
        }
    }

    private void deleteWebSite() {
        showLoading();
        // These locals shadow the fields: the ids come from the saved entry whose link equals
        // currentUrl, not from the intent.
        String webId = "";
        String groupId = "";
        for (WebPrintIndexBean webPageBean : webPageList) {
            if (TextUtils.equals(currentUrl, webPageBean.getLinkUrl())) {
                webId = webPageBean.getCodeId();
                groupId = webPageBean.getGroupId();
                break;
            }
        }

        viewModel.updateRecord(webId, groupId);
    }

    private void enableSlowDocumentDraw() {
        WebView.enableSlowWholeDocumentDraw();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // WebView requires this call before any WebView is created, so it runs ahead of
        // super.onCreate; it lets the whole document be drawn when the page is captured for
        // printing.
        enableSlowDocumentDraw();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showCollection = getIntent().getBooleanExtra("showCollection", true);
        webId = getIntent().getStringExtra("id");
        webName = getIntent().getStringExtra("name");
        originalUrl = getIntent().getStringExtra("url");
        currentUrl = originalUrl;
        groupId = getIntent().getStringExtra("groupId");
        // With no url extra nothing is loaded, but the bookmark state is still computed.
        if (null != originalUrl) {
            loadWebPage(originalUrl);
        }

        updateCollectionState();
    }

    private void loadWebPage(String url) {
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                binding.titleBar.setTitle(title);
            }
        });
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // currentUrl changes only here, once a page has finished, and it then drives both
                // the bookmark icon and the back/forward icons.
                currentUrl = url;
                updateCollectionState();
                updateNavButtons();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }

                // Runs with the previous currentUrl, because currentUrl is updated only in
                // onPageFinished.
                updateCollectionState();

                // http and https links are loaded in this WebView; any other scheme returns true,
                // so the WebView does not load it.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return false;
                }

                return true;
            }
        });
        binding.webView.loadUrl(url);
    }


    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView()
                , binding.flBack
                , binding.flForward
                , binding.flCollection
                , binding.flPrint);

        // The index result comes from adding a bookmark and the update result from deleting one.
        // Both notify other screens through RxBus and reload groups, so webPageList and the icon
        // catch up.
        viewModel.getIndexResult().observe(this, result -> {
            dismissProgress();
            if (result.isSuccess()) {
                RxBus.post("UPDATE_WEB_SITES");
                viewModel.loadGroups();
            }
        });

        viewModel.getUpdateResult().observe(this, result -> {
            dismissProgress();
            if (result) {
                RxBus.post("UPDATE_WEB_SITES");
                viewModel.loadGroups();
            }
        });

        viewModel.getGroupsResult().observe(this, result -> {
            dismissProgress();
            webPageList.clear();

            List<WebPrintGroupBean> pageGroupList = result.getData();
            // Pages are gathered only when exactly two groups come back. Any other count leaves
            // webPageList empty, and every URL then shows as not bookmarked.
            if (pageGroupList != null && pageGroupList.size() == 2) {
                for (WebPrintGroupBean pageGroup : pageGroupList) {
                    List<WebPrintIndexBean> pageList = pageGroup.getPageList();
                    webPageList.addAll(pageList);
                }
            }
            updateCollectionState();
        });
    }

    @Override
    protected View getCustomContentView() {
        // viewModel is assigned here and used by the observers attached in initListeners; groups
        // start loading as soon as the view is built.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(WebViewModel.class);
        binding = ActivityWebDetailBinding.inflate(getLayoutInflater());

        viewModel.loadGroups();
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left) {
            finish();
        } else if (id == R.id.fl_back) {
            goBackPage();
        } else if (id == R.id.fl_forward) {
            goForwardPage();
        } else if (id == R.id.fl_collection) {
            onCollectionClick();
        } else if (id == R.id.fl_print) {
            showPrintSettingDialog();
        }
    }

    private void goBackPage() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
            // Icons are refreshed right after goBack, and onPageFinished refreshes them again once
            // the page has loaded.
            updateNavButtons();
        }
    }


    private void goForwardPage() {
        if (binding.webView.canGoForward()) {
            binding.webView.goForward();
            updateNavButtons();
        }
    }

    private void printWebPage(boolean isAll) {
        showLoading();
        Bitmap bitmap;
        // isAll captures the whole page through captureWebView. Otherwise the drawing cache yields
        // only the visible area, and caching is turned off again once the bitmap has been made.
        // The bitmap is saved asynchronously, and the saved path opens the preview; a failed save
        // shows a toast.
        if (isAll) {
            bitmap = CoreUtil.BitmapUtil.captureWebView(binding.webView);
        } else {
            binding.webView.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(binding.webView.getDrawingCache());
            binding.webView.setDrawingCacheEnabled(false);
        }
        ImageUtils.saveBitmapAsync(bitmap).subscribe(new ResponseSubscriber<String>() {
            @Override
            public void onSuccess(String imgPath) {
                dismissProgress();
                openPrintPreview(imgPath);
            }

            @Override
            public void onFail(int errCode, String message) {
                dismissProgress();
                ToastUtils.show(getResources().getString(R.string.image_generation_failed));
            }
        });
    }

    private void openPrintPreview(String imgPath) {
        // A blank path opens nothing. The preview route depends on whether the current printer is
        // an A4 printer.
        if (ObjectUtils.isNotBlank(imgPath)) {
            PrintConfig config = new PrintConfig();
            config.setPicPath(imgPath);
            config.setDensityLevel(PrintConfig.DensityLevel.MEDIUM);
            config.setPrintModel(1);
            config.setShare(false);
            config.setPictureFrom(PrintConfig.PictureFrom.WEB);

            String previewPath;
            if (PrinterUtils.isCurrentA4Printer()) {
                previewPath = "/app/a4_common_print_preview";
            } else {
                previewPath = "/app/common_print_preview";
            }

            Router.createPostcard(previewPath)
                    .withParcelable("print_config", config)
                    .navigation();
        }
    }


    private void updateNavButtons() {
        if (binding.webView.canGoBack()) {
            binding.ivBack.setImageResource(R.mipmap.icon_back_black);
        } else {
            binding.ivBack.setImageResource(R.mipmap.icon_back_gray);
        }

        if (binding.webView.canGoForward()) {
            binding.ivForward.setImageResource(R.mipmap.icon_forward_black);
        } else {
            binding.ivForward.setImageResource(R.mipmap.icon_forward_gray);
        }
    }

    private void showPrintSettingDialog() {
        WebPrintSettingDialog menuMorePhoto = new WebPrintSettingDialog(this);
        menuMorePhoto.setClickListener(new WebPrintSettingDialog.IClickListener() {
            @Override
            public void onPrintAll() {
                printWebPage(true);
            }

            @Override
            public void onPrintCurrent() {
                printWebPage(false);
            }
        });
        menuMorePhoto.show();
    }

    private void updateCollectionState() {
        // When bookmarking is off for this page, the button is hidden while the start URL is
        // shown, and a trailing slash counts as the same URL. A start of "X" and a current URL of
        // either "X" or "X/" both hide it. Any other page falls through and the button appears.
        if (!showCollection
                && (TextUtils.equals(currentUrl, originalUrl) || TextUtils.equals(currentUrl, originalUrl + "/"))) {
            binding.flCollection.setVisibility(View.INVISIBLE);
            return;
        }

        // Exact URL match against every saved page; the Boolean tag written below is what
        // onCollectionClick reads.
        Boolean isCollection = false;
        for (WebPrintIndexBean webPageBean : webPageList) {
            if (TextUtils.equals(currentUrl, webPageBean.getLinkUrl())) {
                isCollection = true;
                break;
            }
        }

        binding.ivCollection.setTag(isCollection);
        binding.ivCollection.setImageResource(isCollection ? R.mipmap.icon_collection_remove : R.mipmap.icon_collection_add);
        binding.flCollection.setVisibility(View.VISIBLE);
    }

}
