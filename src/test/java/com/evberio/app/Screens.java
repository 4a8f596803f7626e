package com.evberio.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.auth.ui.login.LoginActivity;
import com.auth.ui.login.fragment.LoginPageFragment;
import com.auth.ui.login.fragment.LoginTypeFragment;
import com.core.base.CoreApplication;
import com.core.http.RxHttpClient;
import com.core.util.AuthorizeUtil;
import com.core.util.CoreUtil;
import com.fendarel.Router;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives screens under Robolectric: routes, the main looper while the server stand-in answers, and the
 * app's own login screen (login() logs in a stand-in account through it, for any test that needs a user).
 */
public final class Screens {
    /** Accounts of stubs/server/data/accounts.json. */
    public static final String ADA_MOBILE = "13800000001";
    public static final String ADA_PASSWORD = "print1234";
    public static final String BEN_EMAIL = "ben@example.com";
    public static final String BEN_PASSWORD = "print5678";
    /** The password of the accounts newAccount makes. */
    public static final String PASSWORD = "secret12";

    private Screens() {
    }

    /**
     * The server stand-in, a consented first start and no user. ARouter starts a route opened without a
     * context from the application it was set up with, which is the first test's: it gets this test's.
     */
    public static StubServer start() {
        try {
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        closeScreens();
        StubServer server = StubServer.start();
        // with no user the account store is the default one, which also keeps the consent
        CoreUtil.clearAccountInfo();
        AuthorizeUtil.setAuthorized();
        return server;
    }

    /** A new account (a mobile number and password, as after a sign-up) that no other test uses. */
    public static String newAccount(StubServer server, String nickName) {
        String mobile = "139" + (10000000 + new java.util.Random().nextInt(89999999));
        com.google.gson.JsonObject info = new com.google.gson.JsonObject();
        info.addProperty("loginway", "bymobile");
        info.addProperty("mobile", mobile);
        info.addProperty("nationCode", "86");
        info.addProperty("isSetupPwd", 1);
        com.google.gson.JsonObject user = new com.google.gson.JsonObject();
        user.addProperty("nickName", nickName);
        server.store.addAccount(mobile, PASSWORD, info, user);
        return mobile;
    }

    /** Logs a new account in through the login screen; its mobile number. */
    public static String loginNewAccount(StubServer server, String nickName) throws InterruptedException {
        String mobile = newAccount(server, nickName);
        login(mobile, PASSWORD);
        return mobile;
    }

    /** A finger down and up at one point of the view. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the main looper (and lets the server and worker threads answer) for about the given time. */
    public static void settle(long millis) {
        for (long waited = 0; waited <= millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds, for up to ten seconds (and ten of the looper's). */
    public static void until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            settle(20);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens a route from a plain activity and builds the screen it starts, shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(String path) throws InterruptedException {
        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.createPostcard(path).navigation(from);
        Intent intent = Routes.nextStarted(from);
        assertNotNull("no screen for " + path, intent);
        T screen = (T) show(intent);
        // a single-top screen that opens itself again (the login screen does) gets the intent it already has
        for (int i = 0; i < 20; i++) {
            settle(10);
            Intent again = shadowOf(screen).peekNextStartedActivity();
            if (again != null && again.getComponent() != null && again.getComponent().equals(intent.getComponent())) {
                shadowOf(screen).getNextStartedActivity();
            }
        }
        return screen;
    }

    private static final java.util.List<ActivityController<? extends Activity>> shown = new java.util.ArrayList<>();

    /**
     * Closes the screens earlier tests showed: left open, they stay on the app's event bus and would
     * take this test's events.
     */
    private static void closeScreens() {
        for (ActivityController<? extends Activity> controller : shown) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen of a finished test may fail to close; it has left the bus by then or never will
            }
        }
        shown.clear();
    }

    /** Builds and shows the screen an intent names. */
    public static Activity show(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            shown.add(controller);
            settle(300);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the latest toast to read the text (up to five seconds) and checks it. */
    public static void toast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Checks that the server serves the page at url under the title. */
    public static void served(String url, String title) {
        String page = RxHttpClient.get(url);
        assertTrue(page, page.contains("<title>" + title + "</title>"));
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static final java.util.Set<View> clicked = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** A tap; a second tap on the same view waits out the app's one-second click throttle (real time) first. */
    public static void click(View root, int id) {
        View view = root.findViewById(id);
        if (!clicked.add(view)) {
            try {
                Thread.sleep(1100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        view.performClick();
        settle(50);
    }

    /** The next screen started from the activity, or (a route opened without a context) from the app. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent intent = Routes.nextStarted(activity);
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the view showing exactly this text (a dialog's or a list's row). */
    public static void clickText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.contentEquals(((TextView) view).getText())) {
                View clickable = view;
                while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
                    clickable = (View) clickable.getParent();
                }
                clickable.performClick();
                settle(50);
                return;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** Selects tab i of a flyco CommonTabLayout the way a tap does. */
    public static void clickTab(View tabLayout, int i) {
        ((ViewGroup) ((ViewGroup) tabLayout).getChildAt(0)).getChildAt(i).performClick();
        settle(300);
    }

    /** The login tab (0 code, 1 password) of the login screen. */
    public static LoginTypeFragment loginTab(LoginActivity login, int tab) {
        return (LoginTypeFragment) login.getSupportFragmentManager().getFragments().get(tab);
    }

    /**
     * The email (0) or phone (1) page of a login tab, shown; its view holds the inputs, the agreement box
     * and the login button.
     */
    public static View loginPage(LoginActivity login, int tab, int page) {
        login.switchTab(tab);
        settle(300);
        LoginTypeFragment type = loginTab(login, tab);
        clickTab(type.requireView().findViewById(com.auth.R.id.mTabs), page);
        for (Fragment fragment : type.getChildFragmentManager().getFragments()) {
            if (fragment instanceof LoginPageFragment
                    && fragment.requireArguments().getBoolean("isPhone") == (page == 1)) {
                return fragment.requireView();
            }
        }
        throw new AssertionError("no login page " + tab + "/" + page);
    }

    /** Logs in through the app's login screen (phone or email and password) and waits for it to close. */
    public static void login(String account, String password) throws InterruptedException {
        LoginActivity login = open("/auth/login");
        boolean phone = !account.contains("@");
        View page = loginPage(login, 1, phone ? 1 : 0);
        type(page, phone ? com.auth.R.id.mEdMobile : com.auth.R.id.mEdEmail, account);
        type(page, com.auth.R.id.mEdPass, password);
        click(page, com.auth.R.id.mBoxAgree);
        click(page, com.auth.R.id.mBtnLogin);
        until(login::isFinishing);
        assertEquals(phone ? "bymobile" : "bymail", CoreApplication.getLoginWay());
    }
}
