/*
 * Hosts the QR scanning screen: it lays out the hint, flashlight and title views around the
 * viewfinder, asks for camera permission and, once it is granted, places a CaptureFragment that
 * does the camera work. The fragment reports decodes through analyzeCallback. A successful decode
 * ends the activity with RESULT_OK and a bundle holding CodeUtils.RESULT_TYPE and RESULT_STRING.
 * An optional "deviceType" intent extra picks the help text and the help dialog. The flashlight
 * button asks the fragment to toggle the torch, while lightOn mirrors that state for the button's
 * icon and label.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.constants.CoreConstants;
import com.core.rxjava.RxViewHelper;
import com.core.util.BarUtils;
import com.core.util.CorePermissionsUtil;
import com.core.util.FragmentUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.util.StatusBarUtil;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.TitleBar;
import com.zxing.R;
import com.zxing.dialog.How2FindD81QrCodeDialog;
import com.zxing.dialog.How2FindP81QrCodeDialog;
import com.zxing.view.ViewfinderView;

import java.util.List;

/**
 * android二维码跳转的Activity
 */
@Route(path = "/zxing/scan_qrcode")
public class CaptureActivity extends CoreActivity implements View.OnClickListener {

    private CaptureFragment captureFragment;
    /**
     * Tracks the torch state only for the button's icon and label; it starts false and flips on
     * each toggle that reaches the fragment.
     */
    private boolean lightOn = false;
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onSuccess(Bitmap bitmap, String result) {
            returnResult(result, CodeUtils.RESULT_SUCCESS);
        }

        @Override
        public void onFailure() {
            // A failed decode sends an empty string with RESULT_FAILED, which returnResult turns
            // into a toast without finishing the activity.
            returnResult("", CodeUtils.RESULT_FAILED);
        }
    };
    private TextView tvHint;
    private TextView tvOperate;
    private TitleBar titleBar;
    private TextView tvLight;
    /**
     * Read from the "deviceType" intent extra; null keeps the layout's default texts and makes the
     * help button do nothing.
     */
    private String deviceType;

    @Override
    protected int getLayoutId() {
        return R.layout.camera;
    }

    @Override
    protected void initViews() {
        tvHint = findViewById(R.id.tv_hint);
        tvOperate = findViewById(R.id.tv_operate);
        tvLight = findViewById(R.id.tv_light);
        titleBar = findViewById(R.id.title_bar);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The posted margin runs after initData returns, so it overrides the tvHint margin that
        // adjustViewMargins sets on the next line.
        postHintMarginAdjust();
        adjustViewMargins();
        updateFlashlightView();
        deviceType = getIntent().getStringExtra("deviceType");
        updateHintText();
        CorePermissionsUtil.requestCameraPermission(this, new CorePermissionsUtil.PermissionsListener() {
            @Override
            public void onDenied(List<String> deniedList, boolean doNotAsk) {
                // On denial the caller gets the PERMISSION_CAMERA_DENIED result code with no data
                // intent.
                setResult(CoreConstants.RESULT_CODE.PERMISSION_CAMERA_DENIED);
                finish();
            }

            @Override
            public void onGranted(List<String> deniedList, boolean doNotAsk) {
                startCaptureFragment();
            }
        });

    }

    private void postHintMarginAdjust() {
        tvHint.post(this::adjustHintMargin);
    }

    private void adjustHintMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvHint.getLayoutParams();
        // Places the hint 20dp below the point one viewfinder size above the screen's vertical
        // centre; for example a 2000px screen and a size of 600 give 1000 - 600 + 20dp.
        layoutParams.topMargin = (ScreenUtils.getScreenHeight() / 2) - ViewfinderView.getSize() + SizeUtils.dp2px(20f);
        tvHint.requestLayout();
    }

    private void adjustViewMargins() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvHint.getLayoutParams();
        layoutParams.topMargin = ViewfinderView.getDefaultMarginTop() - SizeUtils.dp2px(15f);
        RelativeLayout.LayoutParams lightParams = ((RelativeLayout.LayoutParams) tvLight.getLayoutParams());
        // Puts the flashlight button 9dp below the viewfinder's bottom edge, which sits at its
        // default top margin plus its size.
        lightParams.topMargin = ViewfinderView.getDefaultMarginTop() + ViewfinderView.getSize() + SizeUtils.dp2px(9f);
        RelativeLayout.LayoutParams titleBarParams = ((RelativeLayout.LayoutParams) titleBar.getLayoutParams());

        // isTransparentStatusBar returns true, so the title bar's top margin comes from BarUtils.getStatusBarHeight()
        // instead of the system layout.
        titleBarParams.topMargin = BarUtils.getStatusBarHeight();
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    protected void initListeners() {
        // Routes clicks on the title bar's left view, the help text and the flashlight button to
        // onClick.
        RxViewHelper.setOnClickListeners(this, titleBar.getLeftView(), tvOperate, tvLight);
    }

    @Override
    protected void initStatusBar() {

        // From API 23 the status bar is made translucent with light mode; older versions get a
        // plain black status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setTranslucentForImageView(this, 0, null);
            StatusBarUtil.setLightMode(this);
        } else {
            StatusBarUtil.setColor(this, Color.BLACK);
        }

    }

    /**
     * 扫描跳转Activity
     */
    public void startCaptureFragment() {

        /**获取fragment管理器中已经存在的fragment*/
        List<Fragment> fragments = FragmentUtils.getFragments(getSupportFragmentManager());
        // Clears fragments already held by the manager so that a repeated call, such as the one
        // CaptureFragment makes from onResume, leaves only one capture fragment.
        if (fragments.size() > 0) {
            /**需要先移除fragment管理器里面已经存在了的fragment*/
            FragmentUtils.removeAll(getSupportFragmentManager());
        }

        captureFragment = new CaptureFragment();
        // Both callbacks are set before the fragment is added, so they are in place before its
        // camera opens.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // The fragment also calls this with null after a successful open, so each camera start
        // writes an error-level log line.
        captureFragment.setCameraInitCallBack(CaptureActivity::logError);
        FragmentUtils.add(getSupportFragmentManager(), captureFragment, R.id.fl_zxing_container, false);
    }

    private static void logError(Exception e) {
        Log.e("TAG", "callBack: ", e);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_operate) {
            showHowToFindDialog();
        } else if (id == R.id.title_left) {
            finish();
        } else if (id == R.id.tv_light) {
            toggleFlashlight();
        }
    }

    private void showHowToFindDialog() {
        // A null deviceType does nothing; unknown types reach showNoDialog, which is empty.
        if (deviceType != null) {
            switch (deviceType) {
                case "P81":
                    showP81Dialog();
                    break;
                case "D81":
                case "D81_TM":
                    showD81Dialog();
                    break;
                default:
                    showNoDialog();
                    break;
            }
        }

    }

    private void showD81Dialog() {
        new How2FindD81QrCodeDialog(this).show();
    }

    private void showP81Dialog() {
        new How2FindP81QrCodeDialog(this).show();
    }

    private void showNoDialog() {
    }

    private void updateHintText() {
        if (deviceType != null) {
            // Only "P81" shows the hint and the operating text; "D81", "D81_TM" and any other
            // value share the default branch, which hides the hint.
            switch (deviceType) {
                case "P81":
                    tvOperate.setText(R.string.how_operate);
                    tvHint.setVisibility(View.VISIBLE);
                    break;
                case "D81":
                case "D81_TM":
                default:
                    tvOperate.setText(R.string.how_find_qr_code);
                    tvHint.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    private void toggleFlashlight() {
        // Before the fragment exists the click is ignored and lightOn stays unchanged.
        if (captureFragment != null) {
            captureFragment.switchTorch();
            lightOn = !lightOn;
            updateFlashlightView();
        }
    }

    private void updateFlashlightView() {
        tvLight.setCompoundDrawablesRelativeWithIntrinsicBounds(0, lightOn ? R.mipmap.topic_llashlight_select : R.mipmap.topic_llashlight, 0, 0);
        tvLight.setText(StringUtils.getString(lightOn ? R.string.touch_light_off : R.string.touch_light));
    }

    /**
     * 处理扫描结果
     * @param result
     */
    private void returnResult(String result, int type) {
        // On failure the activity stays open and only a toast is shown.
        if(type == CodeUtils.RESULT_FAILED){
            ToastUtils.showShort(R.string.qrcode_no_found);
            return;
        }

        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, type);
        bundle.putString(CodeUtils.RESULT_STRING, result);
        resultIntent.putExtras(bundle);
        // Success ends the activity with both the result type and the decoded text in the extras.
        this.setResult(Activity.RESULT_OK, resultIntent);
        finish();

    }
}
