/*
 * Application subclass that holds the app instance and static session helpers backed by SPUtils
 * stores. The login token is cached in memory with the time it was last set and is judged expired
 * 29 minutes after that. User data goes to a store named by the current user id, which is read
 * from the default store. Start-up wraps the base context for language, initializes utilities and
 * MultiDex, and then onCreate records the instance and sets up Fragmentation and ARouter, seeding
 * ARouter's route-table cache first.
 */
package com.core.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.core.bean.UserBean;
import com.core.util.AppUtils;
import com.core.util.CoreJsonUtil;
import com.core.util.CoreUtil;
import com.core.util.DeviceUtils;
import com.core.util.LanguageUtils;
import com.core.util.LogUtils;
import com.core.util.NetworkUtils;
import com.core.util.ObjectUtils;
import com.core.util.SPUtils;
import com.core.util.StringUtils;
import com.core.util.Utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import me.yokeyword.fragmentation.Fragmentation;

public class CoreApplication extends Application {
    /**
     * Set in onCreate. Before then, getInstance returns null and getAppContext throws a
     * NullPointerException.
     */
    private static CoreApplication instance;
    private static String token;
    /**
     * Time of the last setToken call in milliseconds, held only in memory; getToken's reload from
     * storage does not change it.
     */
    private static long tokenTime;
    // token过期时间，29分钟
    private static final long TOKEN_EXPIRE_TIME = 29 * 60 * 1000L;

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * 获得当前app运行的Application
     */
    public static synchronized CoreApplication getInstance() {
        return instance;
    }

    public static String getLoginWay() {
        return getUserSp().getString("loginWay", "");
    }

    /**
     * 获得当前用户的token
     *
     * @return
     */
    public static String getToken() {
        if (StringUtils.isEmpty(token)) {
            // The in-memory token is reloaded from storage when StringUtils.isEmpty(token) holds.
            token = SPUtils.getInstance().getString("token", "");
        }
        return token;
    }

    /**
     * 获得用户信息
     *
     * @return
     */
    public static UserBean getUserInfo() {
        // Reads from the store of the currently saved user id, so it only sees data written under
        // that id.
        return CoreJsonUtil.fromJson(getUserSp().getString("userInfo_pro", ""), UserBean.class);
    }

    public static String getUserAgent() {
        // Fields joined with "/" and ",": a fixed app name, version name, platform, channel,
        // model, Android id, OS release, network type, operator name and the value saved under
        // SP_SELECT_REAL_PRINTER_REAL_NAME.
        StringBuffer buffer = new StringBuffer();
        buffer.append("SAMPLEAPP");
        buffer.append("/");
        buffer.append(AppUtils.getAppVersionName());
        buffer.append("/");
        buffer.append("ANDROID");
        buffer.append("/");
        buffer.append(CoreUtil.getUmengChannel());
        buffer.append("/");
        buffer.append(Build.MODEL);
        buffer.append(",");
        buffer.append(DeviceUtils.getAndroidId());
        buffer.append(",");
        buffer.append(Build.VERSION.RELEASE);
        buffer.append("/");
        buffer.append(NetworkUtils.getNetworkType());
        buffer.append("/");
        buffer.append(NetworkUtils.getNetworkOperatorName());
        buffer.append("/");
        buffer.append(SPUtils.getInstance().getString("SP_SELECT_REAL_PRINTER_REAL_NAME", ""));
        // Uri.encode escapes everything but letters, digits and a few marks, so the separators
        // become %2F and %2C and spaces become %20.
        return Uri.encode(buffer.toString());
    }

    /**
     * 获得当前用户id
     *
     * @return
     */
    public static String getAppUserId() {
        return SPUtils.getInstance().getString("userid_pro", "");
    }

    /**
     * 当前用户登录是否过期，token为空或者过期时间到了
     *
     * @return true失效，false还能用
     */
    public static boolean isTokenInvalid() {
        if (StringUtils.isEmpty(getToken())) {
            return true;
        }
        // TOKEN_EXPIRE_TIME is 29 × 60 × 1000 = 1,740,000 ms, so a token set at time t fails this
        // check from t + 1,740,001 ms on.
        if (System.currentTimeMillis() - tokenTime > TOKEN_EXPIRE_TIME) {
            // Clearing through setToken also stores the empty token and resets tokenTime to now.
            setToken("");
            return true;
        }
        return false;
    }

    public static void setLoginWay(String loginWay) {
        getUserSp().put("loginWay", loginWay);
    }

    /**
     * 设置用户token
     *
     * @param token
     */
    public static void setToken(String token) {
        CoreApplication.token = token;
        // Every call restarts the 29-minute window, setToken("") included.
        tokenTime = System.currentTimeMillis();
        SPUtils.getInstance().put("token", token);
    }

    /**
     * 设置用户信息
     * @param userInfo
     */
    public static void setUserInfo(UserBean userInfo) {
        CoreApplication.putUserObject("userInfo_pro", userInfo);
    }

    /**
     * 设置用户id
     * @param userId
     */
    public static void setUserId(String userId) {
        SPUtils.getInstance().put("userid_pro", userId);
    }

    /**
     * 获得当前用户的默认sp
     *
     * @return
     */
    public static SPUtils getUserSp() {
        // The store is named by the user id. Before setUserId runs, that id is "", which is the
        // same store getDefaultSp returns.
        return SPUtils.getInstance(getAppUserId());
    }

    /**
     * 将对象序列化后存入当前用户的sp
     */
    public static void putUserObject(String key, Object object) {
        // An object that ObjectUtils.isNotEmpty rejects overwrites the key with "".
        if (ObjectUtils.isNotEmpty(object)) {
            // Serialized with CoreJsonUtil; getUserInfo reads this JSON back under "userInfo_pro".
            SPUtils.getInstance(CoreApplication.getAppUserId()).put(key, CoreJsonUtil.toJson(object));
        } else {
            SPUtils.getInstance(CoreApplication.getAppUserId()).put(key, "");
        }
    }

    public static SPUtils getDefaultSp() {
        return SPUtils.getInstance("");
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Utils.init runs right after the wrapped base context is attached and ahead of
        // MultiDex.install. Logging is switched off from the start.
        super.attachBaseContext(LanguageUtils.wrapContext(base));
        // 初始化Utils.
        Utils.init(this);
        // 初始化MultiDex
        MultiDex.install(this);
        LogUtils.getConfig().setLogSwitch(false);
    }

    /**
     * 初始化其它第三方库
     */
    protected void initLibraries() {
        //fragment栈
        Fragmentation.builder().stackViewMode(2).debug(false).install();
        // ARouter
        cacheRouteTables();
        ARouter.init(this);
    }

    /**
     * ARouter finds the route tables its compiler generated (routes, interceptors, providers) by
     * scanning the app's dex files, or reads the list it cached on an earlier start of this version.
     * Where there are no dex files to scan (a JVM host), the tables of this app and of ARouter itself
     * are put in that cache before init, so ARouter loads them the way it always does.
     */
    private void cacheRouteTables() {
        SharedPreferences sp = getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE);
        // A non-empty cached list, from ARouter's own scan or an earlier run, is left as is. An
        // empty set written before counts as missing, so the scan is retried on the next start.
        if (!sp.getStringSet(Consts.AROUTER_SP_KEY_MAP, Collections.<String>emptySet()).isEmpty()) {
            return;
        }
        Set<String> tables = new HashSet<>();
        for (String module : new String[]{"app", "arouterapi"}) {
            for (String kind : new String[]{Consts.SUFFIX_ROOT, Consts.SUFFIX_INTERCEPTORS, Consts.SUFFIX_PROVIDERS}) {
                // Names follow ARouter's scheme, such as
                // com.alibaba.android.arouter.routes.ARouter$$Root$$app. Two modules by three
                // kinds give six candidates, and only those whose class loads are kept.
                String name = Consts.ROUTE_ROOT_PAKCAGE + Consts.DOT + Consts.SDK_NAME + Consts.SEPARATOR + kind + Consts.SEPARATOR + module;
                try {
                    Class.forName(name);
                    tables.add(name);
                } catch (ClassNotFoundException e) {
                    // this module has no table of this kind
                }
            }
        }
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The current version name and code are stored with the list so ARouter treats it as
            // the cache for this version rather than rescanning.
            sp.edit().putStringSet(Consts.AROUTER_SP_KEY_MAP, tables)
                    .putString(Consts.LAST_VERSION_NAME, info.versionName)
                    .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
                    .apply();
        } catch (PackageManager.NameNotFoundException e) {
            // without its own package info ARouter scans as usual
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initLibraries, so getInstance and getAppContext already return it while
        // the libraries initialize.
        instance = this;
        initLibraries();
    }
}
