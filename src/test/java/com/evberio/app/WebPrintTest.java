/*
 * Exercises the web-print screens against the stub server started in setUp: WebHomeActivity's hot
 * and personal site lists, AddWebDialog for adding sites, and WebDetailActivity's print options,
 * which hand a captured picture to a preview. Tests wait on adapter counts and server rows with
 * Screens.until because loading and saving finish after the click returns. WebEngineShadow is
 * installed so the WebView gets a real laid-out size, which the captured pictures are checked
 * against, and native graphics mode lets those pictures be decoded as bitmaps.
 */
package com.evberio.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.core.widget.CommonAlertDialog;
import com.evberio.app.ui.web.WebDetailActivity;
import com.evberio.app.ui.web.WebHomeActivity;
import com.evberio.app.ui.web.dialog.AddWebDialog;
import com.evberio.app.ui.web.dialog.WebPrintSettingDialog;
import com.evberio.app.ui.web.fragment.WebPrintPreviewFragment;
import com.evberio.app.ui.print.CommonPrintPreviewActivity;
import com.google.gson.JsonObject;
import com.printer.bean.PrintConfig;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

import static com.evberio.app.Lists.item;
import static com.evberio.app.Lists.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web printing: the site lists of /app/web_home, adding a site (logged in; its icon uploaded) and
 * deleting it, and printing the shown part of a site from /app/web_detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WebEngineShadow.class)
public class WebPrintTest {
    /**
     * The current test's stub server, read for its base address and its stored webSites rows.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.start();
    }

    @After
    public void tearDown() throws Exception {
        // Runs Probes.clear after every test, failed ones included, since JUnit runs @After
        // methods either way.
        Probes.clear();
    }

    @Test
    public void loggedInUserAddsASiteWithAnUploadedIconAndDeletesIt() throws Exception {
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        // Clearing the application's started-activity queue after login keeps later checks to what
        // the web home screen starts.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        WebHomeActivity home = Screens.open("/app/web_home");
        // Four hot sites come from the stub server; the collection holds one entry, the one whose
        // tap opens the add dialog.
        Screens.until(() -> list(home, R.id.rv_hot).getAdapter().getItemCount() == 4);
        RecyclerView mine = list(home, R.id.rv_my_collection);
        assertEquals(1, mine.getAdapter().getItemCount());

        item(mine, 0).performClick();
        AddWebDialog dialog = (AddWebDialog) ShadowDialog.getLatestDialog();
        Screens.type(dialog.getWindow().getDecorView(), R.id.et_website_name, "Zoo");
        Screens.type(dialog.getWindow().getDecorView(), R.id.et_website_url, "example.org");
        // example.org without a scheme is refused with the wrong_website toast, and the same
        // dialog is used again below for a second try.
        Screens.click(dialog.getWindow().getDecorView(), R.id.btn_confirm);
        Screens.toast(home.getString(R.string.wrong_website));
        // A full address on the stub server is accepted, and the collection grows to two entries.
        String link = server.base() + "/stub/files/content/sites/zoo.html";
        Screens.type(dialog.getWindow().getDecorView(), R.id.et_website_url, link);
        Screens.click(dialog.getWindow().getDecorView(), R.id.btn_confirm);
        Screens.until(() -> list(home, R.id.rv_my_collection).getAdapter().getItemCount() == 2);

        // The server stored exactly one row, holding the typed link and an icon address.
        List<JsonObject> saved = server.store.rows("webSites", row -> true);
        assertEquals(1, saved.size());
        assertEquals(link, saved.get(0).get("linkUrl").getAsString());
        String icon = saved.get(0).get("iconUrl").getAsString();
        // The icon address must answer 200 with decodable image data, which shows the icon was
        // uploaded.
        java.net.HttpURLConnection iconFile = (java.net.HttpURLConnection) new java.net.URL(icon).openConnection();
        assertEquals(icon, 200, iconFile.getResponseCode());
        assertNotNull(BitmapFactory.decodeStream(iconFile.getInputStream()));

        // After title_right the collection shows one item, the added site, and tapping it asks for
        // confirmation before deleting.
        Screens.click(home.getWindow().getDecorView(), R.id.title_right);
        mine = list(home, R.id.rv_my_collection);
        assertEquals(1, mine.getAdapter().getItemCount());
        item(mine, 0).performClick();
        Screens.settle(50);
        CommonAlertDialog confirm = (CommonAlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_right).performClick();
        // Waits first for the server row to go, then for the list to drop back to one entry.
        Screens.until(() -> server.store.rows("webSites", row -> true).isEmpty());
        Screens.until(() -> list(home, R.id.rv_my_collection).getAdapter().getItemCount() == 1);
        assertEquals(1, list(home, R.id.rv_my_collection).getAdapter().getItemCount());
    }

    @Test
    public void aSiteNamedWithSpacesOnlyIsNotAddedAndTheWaitEnds() throws Exception {
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        WebHomeActivity home = Screens.open("/app/web_home");
        Screens.until(() -> list(home, R.id.rv_my_collection).getAdapter().getItemCount() == 1);
        item(list(home, R.id.rv_my_collection), 0).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type(dialog, R.id.et_website_name, "   ");
        Screens.type(dialog, R.id.et_website_url, server.base() + "/stub/files/content/sites/zoo.html");
        Screens.click(dialog, R.id.btn_confirm);
        // Settles a full second so that an add still on its way would have reached the server
        // before the check.
        Screens.settle(1000);
        assertTrue(server.store.rows("webSites", row -> true).isEmpty());
        // the last dialog is the wait shown for the adding
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addingASiteAsksAGuestToLogIn() throws Exception {
        WebHomeActivity home = Screens.open("/app/web_home");
        Screens.until(() -> list(home, R.id.rv_my_collection).getAdapter().getItemCount() == 1);
        // A guest sees no title_right, and tapping the add entry opens the login screen instead of
        // the dialog.
        assertEquals(View.GONE, home.findViewById(R.id.title_right).getVisibility());
        item(list(home, R.id.rv_my_collection), 0).performClick();
        Intent login = Screens.nextStarted(home);
        assertEquals(com.auth.ui.login.LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aSiteOpenedFromTheListPrintsWhatIsShown() throws Exception {
        Probes.standIn("/app/a4_common_print_preview");
        PrinterUtils.setCurrentPrinter(new PrinterBean("P81", "P81"));
        WebHomeActivity home = Screens.open("/app/web_home");
        Screens.until(() -> list(home, R.id.rv_hot).getAdapter().getItemCount() == 4);
        // Hot item 2 is the maths page on the stub server.
        item(list(home, R.id.rv_hot), 2).performClick();
        Intent intent = Screens.nextStarted(home);
        assertEquals(server.base() + "/stub/files/content/sites/maths.html", intent.getStringExtra("url"));
        WebDetailActivity detail = (WebDetailActivity) Screens.show(intent);
        assertEquals(intent.getStringExtra("url"), shadowOf(detail.<android.webkit.WebView>findViewById(R.id.web_view)).getLastLoadedUrl());

        // Both the whole-page and the shown-part option must give a picture source of 6 and a
        // picture exactly the size of the WebView on screen.
        for (int option : new int[]{R.id.fl_print_all, R.id.fl_print_current}) {
            Screens.click(detail.getWindow().getDecorView(), R.id.fl_print);
            WebPrintSettingDialog settings = (WebPrintSettingDialog) ShadowDialog.getLatestDialog();
            Screens.click(settings.getWindow().getDecorView(), option);
            Intent preview = Screens.nextStarted(detail);
            PrintConfig config = preview.getParcelableExtra("print_config");
            assertEquals(6, config.getPictureFrom());
            Bitmap page;
            try (java.io.InputStream file = new java.io.FileInputStream(config.getPicPath())) {
                page = BitmapFactory.decodeStream(file);
            }
            View shown = detail.findViewById(R.id.web_view);
            // Width and height are compared as one WxH string, so a mismatch shows both sides at
            // once.
            assertEquals(shown.getWidth() + "x" + shown.getHeight(), page.getWidth() + "x" + page.getHeight());
        }

        // a pocket printer previews the page in the pocket preview, as a picture for its paper
        PrinterUtils.setCurrentPrinter(new PrinterBean("TP1", "TP1"));
        // The print dialog is opened again for TP1, and only the current-part option is tried.
        Screens.click(detail.getWindow().getDecorView(), R.id.fl_print);
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.fl_print_current);
        Intent pocket = Screens.nextStarted(detail);
        assertEquals(CommonPrintPreviewActivity.class.getName(), pocket.getComponent().getClassName());
        String picture = ((PrintConfig) pocket.getParcelableExtra("print_config")).getPicPath();
        CommonPrintPreviewActivity preview = (CommonPrintPreviewActivity) Screens.show(pocket);
        WebPrintPreviewFragment shownPage = (WebPrintPreviewFragment) preview.getSupportFragmentManager().getFragments().get(0);
        // The preview fragment gets the same picture path as the config, and its bitmap list fills
        // once the picture is loaded.
        assertEquals(picture, shownPage.getPath2());
        Screens.until(() -> !shownPage.getBitmaps().isEmpty());
        assertFalse(shownPage.getBitmaps().isEmpty());
    }

    @Test
    public void siteNamesAreCutToSixCharactersAndTextThatIsNoAddressGetsAHint() throws Exception {
        WebHomeActivity home = Screens.open("/app/web_home");
        AddWebDialog dialog = new AddWebDialog(home);
        dialog.show();
        View view = dialog.getWindow().getDecorView();
        // The typed name is longer than the field allows, so the hint toast appears and the end is
        // cut; the expected text keeps the escaped surrogate pairs whole and ends after pa.
        Screens.type(view, R.id.et_website_name, "Zoo\uD83D\uDC4D\uD83C\uDFFCpark");
        Screens.toast(home.getString(R.string.words_count_hint));
        assertEquals("Zoo\uD83D\uDC4D\uD83C\uDFFCpa", ((TextView) view.findViewById(R.id.et_website_name)).getText().toString());
        // The word counter updates after a short settle and reads 6/6 at the limit.
        Screens.settle(100);
        assertEquals("6/6", ((TextView) view.findViewById(R.id.text_num_of_words)).getText().toString());

        // A value with a space is no address: tv_hint appears and the dialog stays open.
        Screens.type(view, R.id.et_website_url, "zoo park");
        Screens.click(view, R.id.btn_confirm);
        Screens.until(() -> view.findViewById(R.id.tv_hint).getVisibility() == View.VISIBLE);
        assertTrue(dialog.isShowing());
    }
}
