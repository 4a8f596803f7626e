/*
 * Base activity that fixes the start-up order for its subclasses and ties shared services to the
 * lifecycle. onCreate locks orientation, registers with CoreActivityManager and sets content from
 * a custom view or layout id. It then calls initViews, initStatusBar, initListeners, initSwipeBack
 * and initData in that order. It also owns a lazily created loading dialog and RxManager, both
 * released in onDestroy, runs NFC detection between onResume and onPause, and relays printer
 * addresses parsed from NFC intents over RxBus.
 */
package com.core.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.billy.android.swipe.SmartSwipe;
import com.billy.android.swipe.consumer.ActivitySlidingBackConsumer;
import com.core.R;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxManager;
import com.core.util.CoreActivityManager;
import com.core.util.LanguageUtils;
import com.core.util.NFCUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.util.StatusBarUtil;
import com.core.widget.CommonProgressDialog;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 基础的activity
 *
 */

public abstract class CoreActivity extends AppCompatActivity {
    /**
     * 存储需要取消订阅的事件
     */
    private RxManager rxManager;

    /**
     * 当前activity的类名，方便调试
     */
    protected String className = getClass().getSimpleName();

    /**
     * 公用的进度条
     */
    protected CommonProgressDialog progressDialog;
    /**
     * When false, dismissProgress leaves the dialog up; showLoadingMessage does not read this
     * flag.
     */
    private boolean progressEnabled = true;

    /**
     * rxManager is created on first use, and onDestroy calls clear on it.
     */
    protected void addDisposable2(Disposable disposable) {
        if (rxManager == null) {
            rxManager = new RxManager();
        }
        rxManager.add(disposable);
    }

    protected void addDisposables(List<Disposable> disposables) {
        if (rxManager == null) {
            rxManager = new RxManager();
        }
        rxManager.addAll(disposables);
    }

    protected void initWithoutLayout() {
    }

    public void dismissProgress() {
        // Dismissal needs a showing dialog, an activity that is not finishing, and
        // progressEnabled. The cancel call after dismiss also sends the dialog's cancel message,
        // if one is set.
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing() && progressEnabled) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }

    /**
     * 布局文件id
     *
     * @return
     */
    @LayoutRes
    protected int getLayoutId() {
        // 0 means no layout. With no custom view either, onCreate calls initWithoutLayout instead
        // of setContentView.
        return 0;
    }

    /**
     * 数据初始化
     *
     * @param savedInstanceState
     */
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 侧滑关闭
     */
    protected void initSwipeBack() {
        // The left-edge swipe zone is 20 dp wide. A subclass returning false from
        // isSwipeBackEnabled skips the wrap entirely.
        if (isSwipeBackEnabled()) {
            SmartSwipe.wrap(this)
                    .addConsumer(new ActivitySlidingBackConsumer(this).setEdgeSize(SizeUtils.dp2px(20)))
                    .enableLeft();
        }
    }

    /**
     * 初始化控件
     */
    protected void initViews() {
    }

    protected void overrideEnterAnim() {
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_none);
    }

    /**
     * 是否透明状态栏
     *
     * @return
     */
    protected boolean isTransparentStatusBar() {
        return false;
    }

    /**
     * 可以在finish时切换动画。
     */
    protected void overrideExitAnim() {
        this.overridePendingTransition(R.anim.anim_none, R.anim.push_right_out);
    }

    /**
     * 初始化监听
     */
    protected void initListeners() {
    }

    public void setProgressEnabled(boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
    }

    protected void initStatusBar() {
        // The default bar color is the gray page color, which gets light mode from API 23.
        setStatusBarColor(getResources().getColor(R.color.page_color_gray));
    }

    /**
     * 设置状态栏颜色
     *
     * @param statusBarColor
     */
    protected void setStatusBarColor(int statusBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the chosen color goes to StatusBarUtil.setColor and is followed by
            // StatusBarUtil.setLightMode. Lower levels always use black.
            StatusBarUtil.setColor(this, statusBarColor, 0);
            StatusBarUtil.setLightMode(this);
        } else {
            StatusBarUtil.setColor(this, Color.BLACK);
        }
    }

    public void showLoading() {
        showLoadingMessage(getResources().getString(R.string.please_wait));
    }

    public void showLoadingMessage(String message) {
        // One dialog is created per activity and reused; later calls only change its message.
        if (progressDialog == null) {
            progressDialog = new CommonProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);

        // No dialog is shown for an activity that is finishing.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * 是否开启侧滑返回
     *
     * @return
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * 获取自定义view，当getLayoutId无法满足时
     *
     * @return
     */
    protected View getCustomContentView() {
        // A non-null view here takes precedence over getLayoutId.
        return null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources for this activity come from the context returned by LanguageUtils.wrapContext.
        super.attachBaseContext(LanguageUtils.wrapContext(newBase));
    }

    //替换页面的切换动画
    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition applies to the transition that finish just started, so it must
        // come after super.finish.
        overrideExitAnim();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 竖屏向前兼容8.0
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The transparent status bar is applied before super.onCreate and before any content view
        // is set.
        if (isTransparentStatusBar()) {
            StatusBarUtil.setTransparent(this);
        }
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        CoreActivityManager.getInstance().addActivity(this);
        overrideEnterAnim();
        // getCustomContentView may be called three times here, and the view set as content comes
        // from the last call.
        if (getLayoutId() == 0 && getCustomContentView() == null) {
            initWithoutLayout();
        } else {
            if (getCustomContentView() != null) {
                setContentView(getCustomContentView());
            } else {
                setContentView(getLayoutId());
            }
        }
        // Views are bound before the status bar, listeners and swipe-back are set up, and initData
        // runs last, so data setup can use every view.
        initViews();
        initStatusBar();
        initListeners();
        initSwipeBack();
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The activity unregisters first, then clears Rx work and closes a showing dialog, all
        // before super.onDestroy.
        CoreActivityManager.getInstance().removeActivity(this);
        if (rxManager != null) {
            rxManager.clear();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 处理NFC连接
        handleNfcIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // NFC detection is paired: started in onResume and stopped here, so it runs only while the
        // activity is in front.
        NFCUtils.stopNfcDetect(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 开启NFC检测
        NFCUtils.startNfcDetect(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void handleNfcIntent(Intent intent) {
        String bluetoothAddress = NFCUtils.parseAddress(this, intent);
        // The parsed address goes out on RxBus as "CONNECT_PRINTER" only when ObjectUtils.isNotEmpty
        // accepts it.
        if (ObjectUtils.isNotEmpty(bluetoothAddress)) {
            RxBus.post("CONNECT_PRINTER", bluetoothAddress);
        }
    }
}
