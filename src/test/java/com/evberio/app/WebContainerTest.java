/*
 * Drives CommonWebActivity through the ways into it: the splash privacy dialog's links, an intent
 * with url, title and share flag, a banner page on the main screen, and link clicks inside the
 * page. Each test reaches the activity and checks what its WebView loaded through Robolectric's
 * ShadowWebView. It then calls the StarPrinterJS object registered under StarPrinterJS.JSNAME
 * directly, as page script would, and checks the dialogs, intents and page calls that follow.
 */
package com.evberio.app;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.core.util.AuthorizeUtil;
import com.core.widget.CommonAlertDialog;
import com.evberio.app.ui.SplashActivity;
import com.evberio.app.ui.main.CommonWebActivity;
import com.evberio.app.ui.main.MainActivity;
import com.evberio.app.widget.web.StarPrinterJS;
import com.printer.utils.PrinterUtils;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web container /app/common_web and its StarPrinterJS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {
    @Before
    public void setUp() throws Exception {
        Routes.useCurrentApp();
    }

    /**
     * Builds the activity through create, start and resume with the given intent, then idles the
     * main looper so work posted during start-up has run before the test looks at it.
     */
    private static CommonWebActivity open(Intent intent) {
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    private static ShadowWebView webOf(CommonWebActivity web) {
        return shadowOf((WebView) web.findViewById(R.id.web_view));
    }

    @Test
    public void privacyLinkOpensTheAgreementPageWithTheBridge() throws Exception {
        // A fresh splash shows the privacy dialog; its first clickable span is the user agreement
        // link.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView content = privacy.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        Intent intent = Routes.nextStarted(splash);
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        // The url is passed as the assertion message so a failing check shows which address was
        // built.
        assertTrue(url, url.startsWith("http"));

        CommonWebActivity web = open(intent);
        ShadowWebView shadow = webOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(shadow.getJavascriptInterface(StarPrinterJS.JSNAME) instanceof StarPrinterJS);
        // Without the isShare extra, the share button in the title stays hidden.
        assertEquals(View.GONE, web.findViewById(R.id.title_right).getVisibility());
        web.findViewById(R.id.title_left).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void privacyLinksOpenTheServersAgreementAndPolicyPages() throws Exception {
        StubServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Spans come in text order, so link 0 pairs with the agreement title and link 1 with the
        // policy title.
        String[] titles = {"User agreement", "Privacy policy"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(content);
            Screens.served(Routes.nextStarted(splash).getStringExtra("url"), titles[i]);
        }
    }

    @Test
    public void bridgeAnswersThePage() throws Exception {
        AuthorizeUtil.setAuthorized();
        CommonWebActivity web = open(new Intent().putExtra("url", "https%3A%2F%2Fh5.example%2Fa%3Fb%3D1")
                .putExtra("title", "Help").putExtra("isShare", true));
        ShadowWebView shadow = webOf(web);
        assertEquals("https://h5.example/a?b=1", shadow.getLastLoadedUrl());
        assertEquals("Help", ((TextView) web.findViewById(R.id.title_text)).getText().toString());
        // isShare set to true makes the share button visible.
        assertEquals(View.VISIBLE, web.findViewById(R.id.title_right).getVisibility());
        StarPrinterJS js = (StarPrinterJS) shadow.getJavascriptInterface(StarPrinterJS.JSNAME);

        assertEquals("3.15.1", js.getAppVersion());
        assertFalse(js.getLanguage().isEmpty());

        js.showCommonDialog("Delete it?", "onConfirmed");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonAlertDialog && dialog.isShowing());
        // The right button confirms, and the activity answers by loading javascript:onConfirmed(),
        // built from the callback name the page passed.
        dialog.findViewById(R.id.btn_right).performClick();
        assertEquals("javascript:onConfirmed()", shadow.getLastLoadedUrl());

        // jumpToApp with type 101 and a url opens another CommonWebActivity on that url.
        js.jumpToApp(101, "https://h5.example/next");
        Intent next = Routes.nextStarted(web);
        assertEquals(CommonWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.example/next", next.getStringExtra("url"));

        js.loadFail(0);
        // The finish after loadFail is delayed, so the looper is advanced by two seconds before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(web.isFinishing());
    }

    @Test
    public void theA4BannerPageAndItsScriptShareThroughTheShareSheet() throws Exception {
        Screens.start();
        PrinterUtils.setCurrentPrinter(PrinterUtils.getA4Printer());
        MainActivity main = Screens.open("/app/main");
        Banner<?, ?> banner = main.findViewById(R.id.layout_banner);
        Screens.until(() -> banner.getRealCount() > 0);
        // ViewPager2 keeps its pages in a RecyclerView that is its first child, so the shown page
        // is found by the banner's current item position.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.performClick();
        CommonWebActivity web = (CommonWebActivity) Screens.show(Screens.nextStarted(main));
        web.findViewById(R.id.title_right).performClick();
        // The shared text is the page description, a newline, then the url the WebView loaded.
        assertShared(web, "A4 printing", "Print documents at home\n" + webOf(web).getLastLoadedUrl());

        StarPrinterJS js = (StarPrinterJS) webOf(web).getJavascriptInterface(StarPrinterJS.JSNAME);
        // share takes a JSON string with title, content and url; the sheet gets the title as
        // subject and content, a newline and the url as text.
        js.share("{\"title\":\"Gift\",\"content\":\"A gift for you\",\"url\":\"https://h5.example/gift\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertShared(web, "Gift", "A gift for you\nhttps://h5.example/gift");
    }

    private static void assertShared(CommonWebActivity web, String title, String text) {
        // The share goes out as a chooser that wraps the send intent in EXTRA_INTENT, where
        // subject and text are read.
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void linksOutsideTheWebGoToOtherApps() {
        CommonWebActivity web = open(new Intent().putExtra("url", "https://h5.example/pay"));
        WebView view = web.findViewById(R.id.web_view);
        // A non-web scheme is taken over (true) and handed to another app through an intent that
        // carries the same URI.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("weixin://dl/business?t=1")));
        Intent started = shadowOf(web).getNextStartedActivity();
        assertEquals(Uri.parse("weixin://dl/business?t=1"), started.getData());
        // An https link returns false, so the WebView loads it itself.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("https://h5.example/next")));
    }

    private static WebResourceRequest request(String url) {
        // A main-frame GET with a user gesture and no headers; getRequestHeaders returns null.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }
}
