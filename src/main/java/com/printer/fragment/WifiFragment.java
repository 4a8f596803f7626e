/*
 * Collects the SSID and password of a network, in one of two modes read from the "type" argument:
 * 0 for the phone's current Wi-Fi and 1 for a phone hotspot. In Wi-Fi mode the SSID field cannot
 * be focused. It is filled from the current connection once location services are on and location
 * permission is granted. In hotspot mode the user types the SSID. A shared text watcher enables
 * the confirm button only when both fields are filled. Confirming hands off to the host, which
 * must be a BlufiActivity because it is cast directly.
 */
package com.printer.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.core.base.CoreFragment;
import com.core.rxjava.RxViewHelper;
import com.core.util.CorePermissionsUtil;
import com.core.util.LocationServiceUtils;
import com.core.util.NetworkUtils;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.CommonAlertDialog;
import com.printer.BlufiActivity;
import com.printer.R;
import com.printer.databinding.FragmentWifiBinding;

import java.util.List;

public class WifiFragment extends CoreFragment implements View.OnClickListener
{
    public interface Type
    {
        int wifi = 0, hotspot = 1;
    }

    private FragmentWifiBinding binding;
    /**
     * Starts true, but initViews flips it once, so the field opens masked.
     */
    private boolean passwordHidden = true;
    private CommonAlertDialog locationDialog;
    private int mode;

    /**
     * The same watcher is attached to both inputs, so an edit in either field re-evaluates the
     * confirm button.
     */
    TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            updateConfirmButton();
        }
    };

    private void togglePasswordVisibility()
    {
        passwordHidden = !passwordHidden;
        if (passwordHidden) {
            // While passwordHidden is true the text is shown plainly with the open-eye icon. While
            // it is false the text is masked with the closed-eye icon.
            binding.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            binding.passwordIcon.setImageResource(R.mipmap.sign_eye_opening);
        } else {
            binding.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            binding.passwordIcon.setImageResource(R.mipmap.sign_close_your_eyes);
        }
        // Keeps the cursor at the end of the text after the display mode changes.
        binding.passwordInput.setSelection(binding.passwordInput.length());
    }

    private void dismissLocationDialog()
    {
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
    }

    private void fillCurrentSsid()
    {
        String ssid = NetworkUtils.getWifiSsid();
        // An "unknown ssid" reading clears the field and shows a failure toast, instead of writing
        // that text into the input.
        if ("unknown ssid".equals(ssid)) {
            binding.wifiInput.setText("");
            ToastUtils.showShort(StringUtils.getString(R.string.get_connected_wifi_failure));
        } else {
            binding.wifiInput.setText(ssid);
        }
    }

    /**
     * Set when the location permission request is denied and cleared when it is granted. While it
     * is set, onResume no longer retries on its own, though the refresh icon still does.
     */
    private boolean permissionDenied;

    private void requestLocationPermission(boolean showRationale)
    {
        CorePermissionsUtil.requestLocationPermission(getActivity(), new CorePermissionsUtil.PermissionsListener()
        {
            @Override
            public void onDenied(List<String> deniedList, boolean doNotAskAgain)
            {
                permissionDenied = true;
            }

            @Override
            public void onGranted(List<String> grantedList, boolean allGranted)
            {
                permissionDenied = false;
                fillCurrentSsid();
            }
        }, showRationale);
    }

    private void updateViewsForMode()
    {
        // Wi-Fi mode keeps the SSID field unfocusable, so only fillCurrentSsid fills it. Hotspot
        // mode lets the user type and hides the refresh icon. Any mode other than 0 or 1 leaves
        // the layout unchanged.
        switch (mode) {
            case Type.wifi:
                binding.wifiAttentionLayout.setVisibility(View.VISIBLE);
                binding.wifiInput.setFocusable(false);
                binding.wifiInput.setHint(StringUtils.getString(R.string.please_connect_wifi));
                binding.passwordInput.setHint(StringUtils.getString(R.string.please_input_wifi_psw));
                binding.wifiIcon.setImageResource(R.mipmap.icon_wifi);
                break;

            case Type.hotspot:
                binding.phoneApAttentionLayout.setVisibility(View.VISIBLE);
                binding.wifiInput.setFocusable(true);
                binding.wifiInput.setHint(StringUtils.getString(R.string.please_input_ap));
                binding.passwordInput.setHint(StringUtils.getString(R.string.please_input_ap_psw));
                binding.wifiIcon.setImageResource(R.mipmap.icon_phone_hot_spot);
                binding.refreshIcon.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * The mode is stored under "type" and the position under "position"; initViews and
     * sendPositionToActivity read them back.
     */
    public static WifiFragment newInstance(int mode, int position)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("type", mode);
        bundle.putInt("position", position);
        WifiFragment fragment = new WifiFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 更新确定按钮状态
     */
    private void updateConfirmButton()
    {
        String wifiName = getSsidText();
        String password = getPasswordText();
        // Both fields must be non-empty: SSID "Home" with an empty password leaves the button
        // disabled.
        boolean canConfirm = ObjectUtils.isNotEmpty(wifiName) && ObjectUtils.isNotEmpty(password);
        binding.okText.setEnabled(canConfirm);
    }

    /**
     * 发送当前wifi点击位置给activity
     */
    private void sendPositionToActivity()
    {
        // Reports this page's position and view to the host activity; a missing argument reads as
        // 0.
        int position = getArguments().getInt("position");
        ((BlufiActivity) getActivity()).scrollTab(position, getView());
    }

    private void showLocationServiceDialog()
    {
        // The dialog is built once and reused. It is shown only when it is not already visible, so
        // repeated resumes do not stack copies.
        if (locationDialog == null) {
            CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
            builder.setMessage(StringUtils.getString(R.string.get_wifi_need_loc_service));
            builder.setNegativeButton(StringUtils.getString(R.string.cancel));
            builder.setPositiveButton(StringUtils.getString(R.string.go_2_set), (dialog, which) -> {
                dialog.dismiss();
                LocationServiceUtils.openLocationSettings(getActivity());
            });
            locationDialog = builder.create();
        }
        if (!locationDialog.isShowing()) {
            locationDialog.show();
        }
    }

    /**
     * 刷新wifi名称
     *
     * @param showRationale 为true时即使已有wifi名称也重新获取, 并传给权限请求
     */
    private void refreshSsid(boolean showRationale)
    {
        if (mode == Type.wifi) {
            String ssid = binding.wifiInput.getText().toString();
            // Only Wi-Fi mode refreshes. A forced refresh always re-reads the SSID. Otherwise the
            // SSID is fetched only while the field is still empty, so an existing value survives
            // onResume.
            if (showRationale || ObjectUtils.isEmpty(ssid)) {
                if (LocationServiceUtils.isLocationEnabled(getActivity())) {
                    // With location services on, any open settings prompt is closed before the
                    // permission request. With them off, the settings dialog is shown instead and
                    // no SSID is read.
                    dismissLocationDialog();
                    requestLocationPermission(showRationale);
                } else {
                    showLocationServiceDialog();
                }
            }
        }
    }

    private void confirmWifiConfig()
    {
        ((BlufiActivity) getActivity()).startConnect();
    }

    public String getSsidText()
    {
        return binding.wifiInput.getText().toString();
    }

    public String getPasswordText()
    {
        return binding.passwordInput.getText().toString();
    }

    @Override
    protected void initViews()
    {
        // The mode must be read before updateViewsForMode runs. The button check runs here so the
        // button starts in the right state before any edit.
        mode = getArguments().getInt("type");
        sendPositionToActivity();
        updateViewsForMode();
        updateConfirmButton();
        togglePasswordVisibility(); // 初始化密码状态, 将图标调为隐藏
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.tv_ok) {
            confirmWifiConfig();
        } else if (id == R.id.iv_refresh) {
            // The refresh icon forces a re-read even when the field already holds an SSID.
            refreshSsid(true);
        } else if (id == R.id.iv_psw) {
            togglePasswordVisibility();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Skips the refresh until the views exist and after a denial. It passes false, so an SSID
        // already in the field is kept.
        if (isInitialized()) {
            if (!permissionDenied) {
                refreshSsid(false);
            }
        }
    }

    @Override
    protected void initListeners()
    {
        // Clicks on the three views are throttled and routed to onClick through this listener.
        RxViewHelper.throttleClicks(this, binding.okText, binding.refreshIcon, binding.passwordIcon);
        binding.wifiInput.addTextChangedListener(textWatcher);
        binding.passwordInput.addTextChangedListener(textWatcher);
    }

    @Override
    protected View createContentView()
    {
        // The binding is assigned here; every other method reads views through it.
        binding = FragmentWifiBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }
}
