/*
 * Application subclass that adds the app's own library setup after the base class's initLibraries.
 * It sets up Umeng push, then Umeng analytics only if AuthorizeUtil reports authorization, then
 * crash logging to the crash path, then the SmartCropper image detector.
 */
package com.evberio.app;

import android.annotation.SuppressLint;

import com.app.proxy.UmengProxy;
import com.core.base.CoreApplication;
import com.core.util.AuthorizeUtil;
import com.core.util.CoreUtil;
import com.core.util.CrashUtils;
import com.core.util.PathUtils;

import me.pqpo.smartcropperlib.SmartCropper;

public class StarApp extends CoreApplication {

    @SuppressLint("MissingPermission")
    private void setupCrashReporting() {
        CrashUtils.init(PathUtils.getCrashPath());
    }

    private void setupSmartCropper() {
        SmartCropper.buildImageDetector(this);
    }

    private void setupUmengAnalytics(){
        UmengProxy.initAnalytics(this, CoreUtil.getUmengChannel());
    }

    private void setupUmengPush() {
        UmengProxy.initPush(this, CoreUtil.getUmengChannel());
    }

    @Override
    protected void initLibraries() {
        super.initLibraries();
        setupUmengPush();

        // 已授权时才开启统计
        if (AuthorizeUtil.isAuthorized()) {
            startUmengAnalytics();
        }
        setupCrashReporting();
        setupSmartCropper();
    }
    /**
     * Public so analytics can be started after launch, because initLibraries starts it only when
     * authorization already exists.
     */
    public void startUmengAnalytics() {
        setupUmengAnalytics();
    }
}
