/*
 * Lists driver downloads for several desktop platforms. Tapping a row copies a fixed download link
 * to the clipboard and shows a confirmation toast. The back arrow closes the screen. The links are
 * hard-coded in onClick. Each branch is identical apart from its URL, and no branch opens a
 * browser or starts a download. The binding is created in getCustomContentView before
 * initListeners reads its views.
 */
package com.evberio.app.ui.mine;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.rxjava.RxViewHelper;
import com.core.util.ClipboardUtils;
import com.core.util.ColorUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityDriveDownloadBinding;

@Route(path = "/app/drive_download")
public class DriveDownloadActivity extends CoreActivity implements View.OnClickListener {
    private ActivityDriveDownloadBinding binding;

    @Override
    protected void initListeners() {
        super.initListeners();
        // The back view and all six rows are throttled and sent to onClick. A new row must be
        // registered here and also matched by id in onClick, or taps on it do nothing.
        RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView(),
                binding.llNormalAppleDriveDownload,
                binding.llNormalWindowDriveDownload,
                binding.llNormalLinuxDriveDownload,
                binding.llNormalChromeDriveDownload,
                binding.llZplWindowDriveDownload,
                binding.llZplAppleDriveDownload);
    }

    @Override
    protected void initStatusBar() {
        // The status bar is set to white, matching the title bar.
        super.setStatusBarColor(ColorUtils.getColor(R.color.white));
    }

    @Override
    protected View getCustomContentView() {
        binding = ActivityDriveDownloadBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Branches are chosen by view id. An id not listed here falls through, and nothing
        // happens.
        if (id == R.id.title_left) {
            finish();
        } else if (id == R.id.ll_normal_window_drive_download) {
            // The link is only copied, not opened, so the user pastes it on the machine that needs
            // the driver.
            String text = "https://files.example/downloads/drive/common/Acme.driver.last.exe";
            ClipboardUtils.copyText(text);
            // Every branch shows the same success toast after copying.
            ToastUtils.showShort(StringUtils.getString(R.string.copy_link_success));
        } else if (id == R.id.ll_normal_apple_drive_download) {
            String text = "https://files.example/downloads/drive/common/prt.acme.drv.last.pkg";
            ClipboardUtils.copyText(text);
            ToastUtils.showShort(StringUtils.getString(R.string.copy_link_success));
        } else if (id == R.id.ll_normal_linux_drive_download) {
            String text = "https://files.example/downloads/drive/common/printer-driver-acme.last.deb";
            ClipboardUtils.copyText(text);
            ToastUtils.showShort(StringUtils.getString(R.string.copy_link_success));
        } else if (id == R.id.ll_normal_chrome_drive_download) {
            String text = "https://files.example/downloads/drive/common/acme.prod.last.zip";
            ClipboardUtils.copyText(text);
            ToastUtils.showShort(StringUtils.getString(R.string.copy_link_success));
        } else if (id == R.id.ll_zpl_window_drive_download) {
            // The two ZPL entries point at a specific versioned file. The common entries use a
            // file name marked "last".
            String text = "https://files.example/downloads/drive/zpl/ZPLVENDOR.A4.driver.2024.01.31.1.exe";
            ClipboardUtils.copyText(text);
            ToastUtils.showShort(StringUtils.getString(R.string.copy_link_success));
        } else if (id == R.id.ll_zpl_apple_drive_download) {
            String text = "https://files.example/downloads/drive/zpl/prt.zplvendor.drv_3.13.9.pkg";
            ClipboardUtils.copyText(text);
            ToastUtils.showShort(StringUtils.getString(R.string.copy_link_success));
        }
    }
}
