/*
 * Runs login flows through the auth module's screens against a StubServer whose store holds
 * accounts and the codes it issues. Each test calls Screens.start, opens a screen by route, fills
 * fields with type and click, and reads codes back from server.store rather than guessing them.
 * Outcomes are checked through CoreApplication and CoreUtil state, server rows, toasts and the
 * next started activity. Covered are password, email-code and third-party login, password reset,
 * and the rate limit that leads to the picture check.
 */
package com.evberio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.auth.R;
import com.auth.api.AuthService;
import com.auth.ui.login.LoginActivity;
import com.auth.ui.login.dialog.NationCodeDialog;
import com.auth.ui.password.ResetPasswordActivity;
import com.auth.ui.verification.PicVerificationActivity;
import com.core.base.CoreApplication;
import com.core.constants.CoreConstants;
import com.core.http.RxHttpClient;
import com.core.util.CoreUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static com.evberio.app.Screens.click;
import static com.evberio.app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login, reset password and the picture check through the app's own screens against
 * the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * authCodes rows are keyed by the mobile number or email the code was sent to.
     */
    private static String code(StubServer server, String address) {
        return server.store.find("authCodes", address).get("code").getAsString();
    }

    @Test
    public void passwordLoginSavesUserAndAccountsAndTheTokenFollows() throws Exception {
        Screens.start();
        // The user id, nickname and mobile read next come from what the app stored after this
        // login.
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        assertEquals("5f0000000000000000000001", CoreApplication.getAppUserId());
        assertEquals("Ada", CoreApplication.getUserInfo().getNickName());
        assertEquals(Screens.ADA_MOBILE, CoreUtil.getMobileNumber());
        String userInfo = CoreConstants.BaseUrl.API() + "/api/user/account/v1/user/getuserinfo";
        // getWithToken sends the stored token, so getting the nickname back shows the token was
        // kept.
        assertTrue(RxHttpClient.getWithToken(userInfo).contains("\"nickName\":\"Ada\""));
    }

    @Test
    public void emailCodeLoginSignsUpANewAccountOnlyWithTheAgreementAndTheRightCode() throws Exception {
        StubServer server = Screens.start();
        LoginActivity login = Screens.open("/auth/login");
        // Indexes 0, 0 pick the page that holds the email and code fields.
        View page = Screens.loginPage(login, 0, 0);
        type(page, R.id.mEdEmail, "new@example.com");
        click(page, R.id.mTvCode);
        // Waits for the server to record a code for the address.
        Screens.until(() -> server.store.find("authCodes", "new@example.com") != null);
        type(page, R.id.mEdCode, code(server, "new@example.com"));
        // Email and code alone enable the button, before the agreement is ticked.
        assertTrue(page.findViewById(R.id.mBtnLogin).isEnabled());

        click(page, R.id.mBtnLogin);
        // Without the agreement box ticked, login only shows the agreement toast.
        Screens.toast(login.getString(R.string.toast_user_agree));
        click(page, R.id.mBoxAgree);
        // Picks a code that differs from the issued one: 111111 if the server issued 000000,
        // otherwise 000000, so the wrong-code path is always taken.
        type(page, R.id.mEdCode, "000000".equals(code(server, "new@example.com")) ? "111111" : "000000");
        click(page, R.id.mBtnLogin);
        // One second for the server's refusal to arrive before the toast is checked.
        Screens.settle(1000);
        Screens.toast("the verification code is wrong");
        assertFalse(CoreUtil.isLoggedIn());

        type(page, R.id.mEdCode, code(server, "new@example.com"));
        click(page, R.id.mBtnLogin);
        Screens.until(login::isFinishing);
        assertEquals("bymail", CoreApplication.getLoginWay());
        // The new account's name is the email it signed up with.
        assertEquals("new@example.com", server.store.accountByUserId(CoreApplication.getAppUserId()).account);
    }

    @Test
    public void codesTooOftenGetRefusedAndThenNeedThePictureCheck() throws Exception {
        StubServer server = Screens.start();
        LoginActivity login = Screens.open("/auth/login");
        // Indexes 0, 1 pick the page with the country and mobile fields.
        View page = Screens.loginPage(login, 0, 1);
        click(page, R.id.mTvCountry);
        // Found among the shown dialogs by type, since it need not be the latest one.
        Dialog countries = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NationCodeDialog).findFirst().get();
        Screens.until(() -> ((ViewGroup) countries.findViewById(R.id.recyclerView)).getChildCount() > 0);
        Screens.clickText(countries.findViewById(R.id.recyclerView), "Canada");
        assertEquals("+1", ((TextView) page.findViewById(R.id.mTvCountry)).getText().toString());
        type(page, R.id.mEdMobile, "13900000009");
        click(page, R.id.mTvCode);
        Screens.until(() -> server.store.find("authCodes", "13900000009") != null);
        // A second request right after the first is refused with the once-a-minute toast.
        click(page, R.id.mTvCode);
        Screens.toast("codes are sent at most once a minute");
        // After 1.1 s of settled time the code button is enabled again.
        Screens.settle(1100);
        assertTrue(page.findViewById(R.id.mTvCode).isEnabled());

        JsonObject row = server.store.find("authCodes", "13900000009");
        // Editing the row puts the last send at time 0 and the count at 3, so the next request is
        // sent to the picture check instead.
        row.addProperty("sent", 0L);
        row.addProperty("sends", 3);
        click(page, R.id.mTvCode);
        Intent next = Screens.nextStarted(login);
        assertEquals(PicVerificationActivity.class.getName(), next.getComponent().getClassName());
        PicVerificationActivity check = (PicVerificationActivity) Screens.show(next);
        View root = check.getWindow().getDecorView();
        // A wrong picture code is refused with a toast.
        type(root, R.id.mEdPicCode, "x");
        click(root, R.id.btn_ok);
        Screens.toast("the picture code is wrong");
        // the picture the screen shows (an image load the host does not draw)
        RxHttpClient.get(AuthService.picVerificationUrl("13900000009"));
        // Code before the check; passing the check sends a new one, so it must differ.
        String before = row.get("code").getAsString();
        // The correct picture code, read from picCodes rows keyed by the mobile.
        type(root, R.id.mEdPicCode, server.store.find("picCodes", "13900000009").get("code").getAsString());
        click(root, R.id.btn_ok);
        Screens.until(check::isFinishing);
        assertFalse(before.equals(server.store.find("authCodes", "13900000009").get("code").getAsString()));
    }

    @Test
    public void forgottenPasswordIsResetWithACodeAndLogsIn() throws Exception {
        StubServer server = Screens.start();
        LoginActivity login = Screens.open("/auth/login");
        // Indexes 1, 0 pick the page with the forgotten-password link.
        click(Screens.loginPage(login, 1, 0), R.id.mTvForget);
        ResetPasswordActivity reset = (ResetPasswordActivity) Screens.show(Screens.nextStarted(login));
        View root = reset.getWindow().getDecorView();
        // Fragment 0 of the reset screen is the email page; the OK button sits on the activity's
        // root.
        View email = reset.getSupportFragmentManager().getFragments().get(0).requireView();
        type(email, R.id.mEdEmail, Screens.BEN_EMAIL);
        click(email, R.id.mTvCode);
        Screens.until(() -> server.store.find("authCodes", Screens.BEN_EMAIL) != null);
        type(email, R.id.mEdCode, code(server, Screens.BEN_EMAIL));
        type(email, R.id.mEdPassNew, "newpass1");
        click(root, R.id.btn_ok);
        // A reset also logs in, which until waits for.
        Screens.until(CoreUtil::isLoggedIn);
        assertEquals("newpass1", server.store.account(Screens.BEN_EMAIL).password);
        assertEquals("bymail", CoreApplication.getLoginWay());
        assertNotNull(Screens.nextStarted(reset));
    }

    @Test
    public void aResetCodeTypedAfterTheNewPasswordEnablesTheButton() throws Exception {
        Screens.start();
        ResetPasswordActivity reset = Screens.open("/auth/reset_password");
        View email = reset.getSupportFragmentManager().getFragments().get(0).requireView();
        type(email, R.id.mEdEmail, Screens.BEN_EMAIL);
        type(email, R.id.mEdPassNew, "newpass1");
        type(email, R.id.mEdCode, "123456");
        // Password typed before the code still enables OK once both are filled.
        assertTrue(reset.findViewById(R.id.btn_ok).isEnabled());
    }

    @Test
    public void twitterSignInLogsInAThirdPartAccountAndMissingServicesSayWhatToInstall() throws Exception {
        StubServer server = Screens.start();
        // Installing a package with Twitter's name makes the app treat Twitter as available.
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(twitter);
        LoginActivity login = Screens.open("/auth/login");
        View tab = Screens.loginTab(login, 0).requireView();
        // The third-party login row is visible.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.mLayoutThreePart).getVisibility());
        click(tab, R.id.mIvGoogle);
        // As with code login, the agreement has to be ticked first.
        Screens.toast(login.getString(R.string.toast_user_agree));
        click(Screens.loginPage(login, 0, 0), R.id.mBoxAgree);
        click(tab, R.id.mIvGoogle);
        // With the agreement ticked, Google sign-in shows the install hint naming Google Play
        // services.
        Screens.toast(login.getString(R.string.install_not_hint, login.getString(R.string.google_play_services)));

        click(tab, R.id.mIvTwitter);
        // Twitter sign-in is started for a result, aimed at the Twitter package.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("com.twitter.android", signIn.getPackage());
        // The result carries user id, screen name and token; the account the server creates is
        // keyed by the user id plus a twitter suffix, as the lookup below shows.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra("user_id", 4242L).putExtra("screen_name", "tweety").putExtra("tk", "token"));
        Screens.until(login::isFinishing);
        assertEquals("bytwitter", CoreApplication.getLoginWay());
        assertEquals("tweety", CoreApplication.getUserInfo().getNickName());
        assertNotNull(server.store.account("4242_sadais_twitter"));
    }
}
