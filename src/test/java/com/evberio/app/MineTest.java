/*
 * Exercises the Mine tab, the profile, settings, logout, account cancellation and account bindings
 * under Robolectric. Each test calls Screens.start to get a StubServer, logs in a fresh account
 * through Screens.loginNewAccount, and then opens screens by route or by following started
 * intents. Results are checked both on screen and in server.store, whose accounts, user fields,
 * feedback records and auth codes the app changes through its requests. Screens.until polls for
 * changes that land after background requests, so the asserts that follow repeat its condition to
 * give a clear failure.
 */
package com.evberio.app;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.auth.ui.account.ThreePartActivity;
import com.auth.ui.account.UpdateMobileEmailActivity;
import com.core.base.CoreApplication;
import com.core.util.CoreUtil;
import com.core.util.SPUtils;
import com.evberio.app.ui.mine.AccountCancellationActivity;
import com.evberio.app.ui.mine.MineNewFragment;
import com.evberio.app.ui.mine.UserInfoActivity;
import com.evberio.app.ui.setting.SettingActivity;
import com.evberio.app.ui.setting.dialog.LanguageDialog;
import com.google.gson.JsonObject;
import com.printer.PrinterManager;
import com.printer.utils.PrinterFactory;
import com.printer.utils.PrinterUtils;
import com.core.util.CoreJsonUtil;
import com.printer.bean.PrinterBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static com.evberio.app.Screens.click;
import static com.evberio.app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab, profile, settings and logout, account bindings and cancellation
 * through the app's screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private static String user(StubServer server, String mobile, String field) {
        // Reads one field of the stored user for the account keyed by mobile and returns null when
        // the field is absent; it throws if the account is gone, because account returns null for
        // a missing account.
        com.google.gson.JsonElement value = server.store.account(mobile).user.get(field);
        return value == null ? null : value.getAsString();
    }

    @Test
    public void mineTabShowsTheUserAndAnUnreadReplyAndOpensItsScreens() throws Exception {
        StubServer server = Screens.start();
        // The printer is built from JSON carrying only type TP4, the same printerType as the
        // feedback reply saved below.
        PrinterUtils.setCurrentPrinter(CoreJsonUtil.fromJson("{\"type\":\"TP4\"}", PrinterBean.class));
        Screens.loginNewAccount(server, "Cleo");
        JsonObject reply = new JsonObject();
        reply.addProperty("userId", CoreApplication.getAppUserId());
        reply.addProperty("printerType", "TP4");
        reply.addProperty("qtype", "other");
        reply.addProperty("isRead", 0);
        // An unread reply (isRead 0) for the logged-in user is saved straight into the store, so
        // the tab's unread check should turn on the red dot.
        server.store.save("feedback", reply);

        // A bare FragmentActivity hosts the fragment; the visible hint is set before the commit,
        // and commitNow adds it synchronously so requireView works on the next line.
        ActivityController<FragmentActivity> shown = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = shown.get();
        MineNewFragment mine = MineNewFragment.newInstance();
        mine.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        View root = mine.requireView();
        // The dot depends on a request, so until waits for it before the nickname and draft row
        // are read.
        Screens.until(() -> root.findViewById(R.id.mTvRedDot).getVisibility() == View.VISIBLE);
        assertEquals("Cleo", ((TextView) root.findViewById(R.id.mTvNickName)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.mTvRedDot).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.mLayoutDraft).getVisibility());

        click(root, R.id.mLayoutAccount);
        // The account and profile rows only start activities; their intents are read from the host
        // without being shown.
        assertEquals(SettingActivity.class.getName(), Screens.nextStarted(host).getComponent().getClassName());
        click(root, R.id.mLayoutUserInfo);
        assertEquals(UserInfoActivity.class.getName(), Screens.nextStarted(host).getComponent().getClassName());

        // My feedback lists the reply; back on the tab the dot is gone
        click(root, R.id.mLayoutAns);
        // Showing the feedback screen marks the reply read, and until waits for isRead to become
        // 1.
        Screens.show(Screens.nextStarted(host));
        Screens.until(() -> reply.get("isRead").getAsInt() == 1);
        // Pausing and resuming the host makes the tab refresh, after which the dot must be hidden.
        shown.pause().resume();
        Screens.until(() -> root.findViewById(R.id.mTvRedDot).getVisibility() == View.GONE);
        assertEquals(View.GONE, root.findViewById(R.id.mTvRedDot).getVisibility());
    }

    @Test
    public void profileChangesNicknameGenderAndBirthdayOnTheServer() throws Exception {
        StubServer server = Screens.start();
        String mobile = Screens.loginNewAccount(server, "Dora");
        UserInfoActivity profile = Screens.open("/app/user_info");
        View root = profile.getWindow().getDecorView();
        assertEquals("Dora", ((TextView) root.findViewById(R.id.tv_nickname)).getText().toString());

        // The nickname dialog's et_content is replaced and confirmed; success is judged by the
        // stored user's nickName on the server, not by the label.
        click(root, R.id.tv_nickname);
        Dialog nickname = ShadowDialog.getLatestDialog();
        ((EditText) nickname.findViewById(R.id.et_content)).setText("Dora M");
        nickname.findViewById(R.id.iv_confirm).performClick();
        Screens.until(() -> "Dora M".equals(user(server, mobile, "nickName")));
        assertEquals("Dora M", user(server, mobile, "nickName"));

        click(root, R.id.text_gender);
        // The male option is clicked by its localized label, while the server stores its own value
        // for sex, checked below.
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.male));
        Screens.until(() -> "男".equals(user(server, mobile, "sex")));
        assertEquals("男", user(server, mobile, "sex"));

        click(root, R.id.text_birthday);
        // DatePicker months count from 0, so updateDate(2013, 2, 4) picks the 4th of March and the
        // app writes 2013-03-04.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePickerDialog) picker).getDatePicker().updateDate(2013, 2, 4);
        ((DatePickerDialog) picker).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Waits on the app's cached user info before reading the server copy of birthDay.
        Screens.until(() -> "2013-03-04".equals(CoreApplication.getUserInfo().getBirthDay()));
        assertEquals("2013-03-04", user(server, mobile, "birthDay"));
    }

    @Test
    public void settingsShowTheAccountAndLogoutClearsItAndDropsThePrinter() throws Exception {
        StubServer server = Screens.start();
        String mobile = Screens.loginNewAccount(server, "Eve");
        // A printer is posted to PrinterManager first so that logout can be seen to clear the live
        // printer.
        PrinterManager.INSTANCE.postPrinter(PrinterFactory.createPrinterByName("starpanyTP8"));
        SettingActivity settings = Screens.open("/app/setting");
        View root = settings.getWindow().getDecorView();
        // The phone row shows the mobile the account was created with, and the third-party
        // bindings row is visible.
        assertEquals(mobile, ((TextView) root.findViewById(R.id.mTvPhoneUpdate)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.mLayoutThreePart).getVisibility());

        click(root, R.id.mBtnLoginOut);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog is confirmed by its confirm text; after settling, logout must clear the
        // login, null the live printer and finish settings.
        Screens.clickText(confirm.getWindow().getDecorView(), settings.getString(R.string.confirm));
        Screens.settle(100);
        assertFalse(CoreUtil.isLoggedIn());
        assertNull(PrinterManager.INSTANCE.getPrinterLive().getValue());
        assertTrue(settings.isFinishing());

        // The language dialog is built directly on the finishing settings activity; picking
        // English stores that name under KEY_LANGUAGE_NAME.
        LanguageDialog language = new LanguageDialog(settings);
        language.show();
        Screens.settle(100);
        Screens.clickText(language.getWindow().getDecorView(), "English");
        assertEquals("English", SPUtils.getInstance().getString("KEY_LANGUAGE_NAME"));
    }

    @Test
    public void accountIsCancelledOnlyOnceTheAgreementIsTicked() throws Exception {
        StubServer server = Screens.start();
        String mobile = Screens.loginNewAccount(server, "Finn");
        SettingActivity settings = Screens.open("/app/setting");
        click(settings.getWindow().getDecorView(), R.id.mTvCancellation);
        Intent next = Screens.nextStarted(settings);
        assertEquals(AccountCancellationActivity.class.getName(), next.getComponent().getClassName());
        View root = Screens.show(next).getWindow().getDecorView();
        // The cancel button stays disabled, and the account still exists, until the agreement box
        // is ticked.
        assertFalse(root.findViewById(R.id.tv_cancellation_account).isEnabled());
        assertNotNull(server.store.account(mobile));
        TextView agreement = root.findViewById(R.id.tv_agreement);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        Screens.served(Screens.nextStarted(settings).getStringExtra("url"), "Account cancellation agreement");

        // Ticking cb_agree enables the button; a click then deletes the account on the server and
        // logs out.
        click(root, R.id.cb_agree);
        assertTrue(root.findViewById(R.id.tv_cancellation_account).isEnabled());
        click(root, R.id.tv_cancellation_account);
        // tv_msg is looked up under the page root and exists only once the result message is
        // shown, so until waits for it to appear.
        Screens.until(() -> root.findViewById(R.id.tv_msg) != null);
        assertTrue(((TextView) root.findViewById(R.id.tv_msg)).getText().toString().contains("cancelled"));
        assertNull(server.store.account(mobile));
        assertFalse(CoreUtil.isLoggedIn());
    }

    @Test
    public void anEmailIsBoundWithTheCodeSentToIt() throws Exception {
        StubServer server = Screens.start();
        Screens.loginNewAccount(server, "Gus");
        SettingActivity settings = Screens.open("/app/setting");
        // With no email bound, the mail row shows the to_be_bound text.
        assertEquals(settings.getString(R.string.to_be_bound), ((TextView) settings.findViewById(R.id.mTvMailUpdate)).getText().toString());
        click(settings.getWindow().getDecorView(), R.id.mTvMailUpdate);
        UpdateMobileEmailActivity update = (UpdateMobileEmailActivity) Screens.show(Screens.nextStarted(settings));
        View root = update.getWindow().getDecorView();
        type(root, com.auth.R.id.mEdEmail, "gus@example.com");
        click(root, com.auth.R.id.mTvCode);
        // Requesting a code stores it under authCodes, keyed by the email.
        Screens.until(() -> server.store.find("authCodes", "gus@example.com") != null);
        // This code is always wrong, 999999 unless that is the real code and then 111111, so the
        // wrong-code toast must follow.
        type(root, com.auth.R.id.mEdCode, "999999".equals(server.store.find("authCodes", "gus@example.com").get("code").getAsString()) ? "111111" : "999999");
        click(root, R.id.btn_ok);
        Screens.toast("the verification code is wrong");

        // The real code from the store binds the email; afterwards the screen finishes, the app's
        // email info holds the address, and the store has an account for it with the current user
        // id.
        type(root, com.auth.R.id.mEdCode, server.store.find("authCodes", "gus@example.com").get("code").getAsString());
        click(root, R.id.btn_ok);
        Screens.until(update::isFinishing);
        assertEquals("gus@example.com", CoreUtil.getEmailAccountInfo().getAccount());
        assertEquals(CoreApplication.getAppUserId(), server.store.account("gus@example.com").userId);
    }

    @Test
    public void aTwitterAccountIsLinkedToTheUserAndUnlinkedAgain() throws Exception {
        StubServer server = Screens.start();
        Screens.loginNewAccount(server, "Lou");
        // A package named com.twitter.android is registered with the package manager before the
        // screen opens; with it present, the Twitter row starts an activity for a result.
        android.content.pm.PackageInfo twitter = new android.content.pm.PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(twitter);
        ThreePartActivity links = Screens.open("/auth/three_part");
        View root = links.getWindow().getDecorView();
        click(root, com.auth.R.id.mLayoutTwitter);
        Intent signIn = shadowOf(links).getNextStartedActivityForResult().intent;
        // The sign-in result carries user_id 777, screen_name and tk; the store then gets an
        // account 777_sadais_twitter linked to the current user, and the row label turns to
        // unbind.
        shadowOf(links).receiveResult(signIn, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("user_id", 777L).putExtra("screen_name", "lou").putExtra("tk", "token"));
        Screens.until(() -> server.store.account("777_sadais_twitter") != null);
        assertEquals(CoreApplication.getAppUserId(), server.store.account("777_sadais_twitter").userId);
        Screens.until(() -> links.getString(com.auth.R.string.unbind).equals(((TextView) root.findViewById(com.auth.R.id.mTvTwitterState)).getText().toString()));

        // A second tap on the bound row unlinks it, and that account is removed from the store.
        click(root, com.auth.R.id.mLayoutTwitter);
        Screens.until(() -> server.store.account("777_sadais_twitter") == null);
        assertNull(server.store.account("777_sadais_twitter"));
    }
}
