/*
 * Produces the preview picture for an oral-arithmetic worksheet by rendering its HTML in an
 * off-screen WebView and capturing it as a bitmap. prepare renders only when no bitmap is cached.
 * A render adds an invisible WebView to the activity's content layout and loads the HTML. Once the
 * page finishes it runs the setBodyWidth script, waits 500 ms, captures the view, and then removes
 * and destroys it. The captured bitmap is cached for loadPicture until releaseBitmaps clears it,
 * after which the next prepare renders again.
 */
package com.evberio.app.ui.oral_arithmetic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.core.util.CoreUtil;
import com.core.widget.web.LollipopFixedWebView;
import com.evberio.app.R;
import com.evberio.app.ui.print.fragment.CommonPrintPreviewFragment;
import com.evberio.app.widget.web.StarPrinterJS;

public class OralArithmeticPrintPreviewFragment extends CommonPrintPreviewFragment {
    private LollipopFixedWebView webView;
    private String html;
    private Bitmap bitmap;

    private FrameLayout getContentLayout() {
        return getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * The WebView is attached to the real content layout so it gets measured and drawn. INVISIBLE
     * rather than GONE keeps it in layout, and WRAP_CONTENT height lets it take the page's full
     * height.
     */
    private void renderAndCapture(@NonNull IBitmapListener listener) {
        showProgress(getString(R.string.please_wait));
        ViewGroup contentView = getContentLayout();
        webView = new LollipopFixedWebView(getActivity(), null);
        webView.setVisibility(View.INVISIBLE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        contentView.addView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // setInitialScale takes a percentage, so the page starts at 75 percent.
        webView.setInitialScale(75);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The capture chain starts only from onPageFinished, so the width script runs
                // against the loaded document.
                setBodyWidthAndCapture(getPrintConfig().getPaperBean().getPaperSizeType(), listener);
            }
        });
        webView.loadDataWithBaseURL(null, html,
                "text/html", "UTF-8", null);
    }

    public static OralArithmeticPrintPreviewFragment newInstance(String html) {
        Bundle args = new Bundle();
        args.putString("html", html);
        OralArithmeticPrintPreviewFragment fragment = new OralArithmeticPrintPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setBodyWidthAndCapture(int paperSizeType, @NonNull IBitmapListener listener) {
        // The width passed to the setBodyWidth script is the fixed value 794.
        webView.loadUrl(StarPrinterJS.getJsFunction("setBodyWidth", String.valueOf(794)));
        captureBitmapDelayed(webView, listener);
    }

    private void captureBitmapDelayed(WebView webView, @NonNull IBitmapListener listener) {
        // The 500 ms delay gives the page time to reflow after the width change before capturing.
        // If the fragment has been detached by then, the WebView is destroyed without a capture
        // and the listener is never called.
        webView.postDelayed(() -> {
            if (getActivity() == null) {
                webView.destroy();
                return;
            }
            Bitmap bitmap = CoreUtil.BitmapUtil.captureView(webView);
            listener.onBitmapReady(bitmap);
            // Removed and destroyed after each capture, so every render builds a fresh WebView.
            getContentLayout().removeView(webView);
            webView.destroy();
        }, 500);
    }

    @Override
    public void releaseBitmaps() {
        super.releaseBitmaps();
        bitmap = null;
    }

    @Override
    protected Bitmap loadPicture() {
        return bitmap;
    }

    @Override
    public void prepare() {
        if (bitmap != null) {
            loadPreviewBitmaps();
            return;
        }
        // The lambda parameter shadows the field, so this.bitmap is needed to fill the cache.
        renderAndCapture(bitmap -> {
            this.bitmap = bitmap;
            loadPreviewBitmaps();
        });
    }

    @Override
    protected void initViews() {
        // enableSlowWholeDocumentDraw must be called before any WebView is created so captureView
        // can draw the whole page, not just the visible part. html comes from the arguments
        // written by newInstance.
        WebView.enableSlowWholeDocumentDraw();
        html = getArguments().getString("html");
        super.initViews();
    }

    public interface IBitmapListener {
        void onBitmapReady(Bitmap bitmap);
    }
}
