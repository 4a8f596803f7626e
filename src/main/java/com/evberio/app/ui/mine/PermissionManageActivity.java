/*
 * Shows on/off toggles for six runtime permissions and for the Bluetooth and location services.
 * onResume re-reads every state, so changes made in system screens appear when the user returns.
 * Tapping a permission toggle requests the permission if it is missing, or opens the app's
 * permission settings if it is already held. The request callbacks refresh only that one toggle,
 * whether the permission was granted or denied. The service toggles hand off to BlueToothUtils and
 * LocationServiceUtils and depend on the next onResume to update.
 */
package com.evberio.app.ui.mine;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.rxjava.RxViewHelper;
import com.core.util.CorePermissionsUtil;
import com.core.util.LocationServiceUtils;
import com.printer.utils.BlueToothUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityPermissionManageBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * MineNewFragment's permission row routes here through this path.
 */
@Route(path = "/app/permission_manage")
public class PermissionManageActivity extends CoreActivity implements View.OnClickListener {

    private ActivityPermissionManageBinding binding;

    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(this,
                binding.titleBar.getLeftView(),
                binding.ivPermissionScanBluetooth,
                binding.ivPermissionLocation,
                binding.ivPermissionCamera,
                binding.ivPermissionStorage,
                binding.ivPermissionNotify,
                binding.ivPermissionMicro,
                binding.ivServiceBluetooth,
                binding.ivServiceLocation
        );
    }

    @Override
    protected View getCustomContentView() {
        binding = ActivityPermissionManageBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * Each toggle id maps to its check or service method, and the back button finishes the screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            finish();
        } else if (v.getId() == R.id.iv_permission_scan_blue_tooth) {
            checkScanBluetoothPermission();
        } else if (v.getId() == R.id.iv_permission_location) {
            checkLocationPermission();
        } else if (v.getId() == R.id.iv_permission_camera) {
            checkCameraPermission();
        } else if (v.getId() == R.id.iv_permission_storage) {
            checkStoragePermission();
        } else if (v.getId() == R.id.iv_permission_notify) {
            checkNotificationPermission();
        } else if (v.getId() == R.id.iv_permission_micro) {
            checkMicrophonePermission();
        } else if (v.getId() == R.id.iv_service_bluetooth) {
            enableBluetooth();
        } else if (v.getId() == R.id.iv_service_location) {
            openLocationSettings();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAllPermissionStates();
    }

    /**
     * Refreshes the six permission rows, then the two services. Each call reads one state and sets
     * one image, so none depends on another.
     */
    private void refreshAllPermissionStates() {
        refreshScanBluetoothState();
        refreshLocationPermission();
        refreshCameraPermission();
        refreshStoragePermission();
        refreshNotificationPermission();
        refreshMicrophonePermission();

        refreshBluetoothServiceState();
        refreshLocationServiceState();
    }

    /**
     * On API 31 and up the row is shown. Below that the row is hidden and its toggle drawn off
     * even if the check returns true, so on API 30 the toggle is hidden and off.
     */
    private void refreshScanBluetoothState() {
        // SDK 版本不低于 31 时才需要设置
        boolean need = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
        binding.clPermissionScanBluetooth.setVisibility(need ? View.VISIBLE : View.GONE);
        // 权限状态
        boolean hasPermission = CorePermissionsUtil.hasScanBluetoothPermission(this);
        setToggleImage(binding.ivPermissionScanBluetooth, need && hasPermission);
    }

    private void refreshLocationPermission() {
        boolean has = CorePermissionsUtil.hasLocationPermission(this);
        setToggleImage(binding.ivPermissionLocation, has);
    }

    private void refreshCameraPermission() {
        boolean has = CorePermissionsUtil.hasCameraPermission(this);
        setToggleImage(binding.ivPermissionCamera, has);
    }

    private void refreshStoragePermission() {
        boolean has = CorePermissionsUtil.hasStoragePermission(this);
        setToggleImage(binding.ivPermissionStorage, has);
    }

    private void refreshNotificationPermission() {
        boolean has = CorePermissionsUtil.hasNotificationPermission(this);
        setToggleImage(binding.ivPermissionNotify, has);
    }

    private void refreshMicrophonePermission() {
        boolean has = CorePermissionsUtil.hasMicrophonePermission(this);
        setToggleImage(binding.ivPermissionMicro, has);
    }

    private void refreshBluetoothServiceState() {
        boolean on = BlueToothUtils.isBluetoothEnabled();
        setToggleImage(binding.ivServiceBluetooth, on);
    }

    private void refreshLocationServiceState() {
        boolean on = LocationServiceUtils.isLocationEnabled(this);
        setToggleImage(binding.ivServiceLocation, on);
    }

    /**
     * true picks the open image and false the closed one. All eight toggles are drawn through this
     * method.
     */
    private void setToggleImage(ImageView imageView, boolean enabled) {
        imageView.setImageResource(
                enabled ? R.mipmap.ic_mine_setting_togglebutton_open
                        : R.mipmap.ic_mine_setting_togglebutton_close);
    }

    /**
     * When the permission is already held, the tap opens the app's permission settings instead of
     * asking again; otherwise the request starts. The other five check methods follow the same
     * pattern.
     */
    private void checkScanBluetoothPermission() {
        if (CorePermissionsUtil.hasScanBluetoothPermission(this)) {
            openAppPermissionSettings();
            return;
        }
        requestScanBluetoothPermission();
    }

    private void checkLocationPermission() {
        if (CorePermissionsUtil.hasLocationPermission(this)) {
            openAppPermissionSettings();
            return;
        }
        requestLocationPermission();
    }

    private void checkCameraPermission() {
        if (CorePermissionsUtil.hasCameraPermission(this)) {
            openAppPermissionSettings();
            return;
        }
        requestCameraPermission();
    }

    private void checkStoragePermission() {
        if (CorePermissionsUtil.hasStoragePermission(this)) {
            openAppPermissionSettings();
            return;
        }
        requestStoragePermission();
    }

    private void checkNotificationPermission() {
        if (CorePermissionsUtil.hasNotificationPermission(this)) {
            openAppPermissionSettings();
            return;
        }
        requestNotificationPermission();
    }

    private void checkMicrophonePermission() {
        if (CorePermissionsUtil.hasMicrophonePermission(this)) {
            openAppPermissionSettings();
            return;
        }
        requestMicrophonePermission();
    }

    /**
     * No callback refreshes this toggle. refreshAllPermissionStates updates it on the next
     * onResume, as it does for the location service toggle.
     */
    private void enableBluetooth() {
        BlueToothUtils.enableBluetooth(this);
    }

    private void openLocationSettings() {
        LocationServiceUtils.openLocationSettings(this);
    }

    private void openAppPermissionSettings() {
        List<String> permissions = new ArrayList<>();
        CorePermissionsUtil.openPermissionSettings(this, permissions);
    }

    /**
     * Both outcomes re-read the state, so the toggle shows what the user actually chose, including
     * a partial grant. The other request methods below have the same shape.
     */
    private void requestScanBluetoothPermission() {
        CorePermissionsUtil.requestScanBluetoothPermission(this, new CorePermissionsUtil.PermissionsListener() {
            @Override
            public void onGranted(List<String> permissions, boolean isAllGranted) {
                refreshScanBluetoothState();
            }

            @Override
            public void onDenied(List<String> permissions, boolean isAllDenied) {
                refreshScanBluetoothState();
            }
        });
    }

    private void requestLocationPermission() {
        CorePermissionsUtil.requestLocationPermission(this, new CorePermissionsUtil.PermissionsListener() {
            @Override
            public void onGranted(List<String> permissions, boolean isAllGranted) {
                refreshLocationPermission();
            }

            @Override
            public void onDenied(List<String> permissions, boolean isAllDenied) {
                refreshLocationPermission();
            }
        });
    }

    private void requestCameraPermission() {
        CorePermissionsUtil.requestCameraPermission(this, new CorePermissionsUtil.PermissionsListener() {
            @Override
            public void onGranted(List<String> permissions, boolean isAllGranted) {
                refreshCameraPermission();
            }

            @Override
            public void onDenied(List<String> permissions, boolean isAllDenied) {
                refreshCameraPermission();
            }
        });
    }

    private void requestStoragePermission() {
        CorePermissionsUtil.requestStoragePermission(this, new CorePermissionsUtil.PermissionsListener() {
            @Override
            public void onGranted(List<String> permissions, boolean isAllGranted) {
                refreshStoragePermission();
            }

            @Override
            public void onDenied(List<String> permissions, boolean isAllDenied) {
                refreshStoragePermission();
            }
        });
    }

    private void requestNotificationPermission() {
        CorePermissionsUtil.requestNotificationPermission(this, new CorePermissionsUtil.PermissionsListener() {
            @Override
            public void onGranted(List<String> permissions, boolean isAllGranted) {
                refreshNotificationPermission();
            }

            @Override
            public void onDenied(List<String> permissions, boolean isAllDenied) {
                refreshNotificationPermission();
            }
        });
    }

    private void requestMicrophonePermission() {
        CorePermissionsUtil.requestMicrophonePermission(this, new CorePermissionsUtil.PermissionsListener() {
            @Override
            public void onGranted(List<String> permissions, boolean isAllGranted) {
                refreshMicrophonePermission();
            }

            @Override
            public void onDenied(List<String> permissions, boolean isAllDenied) {
                refreshMicrophonePermission();
            }
        });
    }
}
