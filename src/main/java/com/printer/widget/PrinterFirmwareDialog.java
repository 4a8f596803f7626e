/*
 * Non-cancelable dialog that offers a firmware update. It first shows the release note with a
 * start button and, unless the update is forced, a close button. Start obtains the firmware file
 * in the cache downloads directory, reusing an existing file or downloading it, then hands the
 * local path to the PrinterFirmwareEvent listener. The progress bar gives the download the first
 * 20% and the sending phase, reported from outside through updateSendProgress, the remaining 80%.
 * The layout is inflated in onCreate, so binding is null until then, and updateSendProgress and
 * onSendFinished check for that.
 */
package com.printer.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.core.http.RxHttpClient;
import com.core.http.listener.OnDownloadListener;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreUtil;
import com.core.util.FileUtils;
import com.core.util.StringUtils;
import com.core.util.ThreadUtils;
import com.printer.PrinterManager;
import com.printer.R;
import com.printer.bean.FirmwareBean;
import com.printer.databinding.PrinterFirewareDialogBinding;
import com.printer.listener.PrinterFirmwareEvent;

import java.io.File;
import java.util.Locale;

public class PrinterFirmwareDialog extends Dialog implements View.OnClickListener {

    private PrinterFirewareDialogBinding binding;
    private PrinterFirmwareEvent eventListener;

    private String downloadDir;
    private String firmwareUrl;
    private String releaseNote;
    private String localFilePath;
    private boolean forceUpdate;

    /**
     * Only getNeedForceUpdate() equal to 1 forces the update; any other value leaves the close
     * button available.
     */
    public PrinterFirmwareDialog(@NonNull Context context, FirmwareBean info) {
        super(context, R.style.BaseAlertTheme);
        // 不可取消
        setCancelable(false);
        //点击屏幕之外的位置不消失
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        downloadDir = CoreUtil.getExternalCacheDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        firmwareUrl = info.getUrl();
        releaseNote = info.getRemark();
        forceUpdate = info.getNeedForceUpdate() == 1;
    }

    @SuppressLint("CheckResult")
    private void startDownload() {
        // The local name is taken from the URL, so the same URL always maps to the same path and
        // an earlier download is found again.
        String fileName = FileUtils.getFileName(firmwareUrl);
        localFilePath = downloadDir + File.separator + fileName;
        // With no current printer the listener's onFirmwareStarted is called and nothing is
        // downloaded; the view stays on the release-note layout.
        if (PrinterManager.INSTANCE.getCurrentPrinter() == null) {
            if (eventListener != null) {
                eventListener.onFirmwareStarted();
            }
            return;
        }
        binding.tvTitleDownload.setText(StringUtils.getString(R.string.txt_title_download));
        //判断本地是否已经下载
        if (FileUtils.isFileExists(localFilePath)) {
            showDownloadingView();
            notifyFirmwareReady();
        } else {
            showDownloadingView();
            RxHttpClient.download(firmwareUrl, downloadDir, new OnDownloadListener() {
                @Override
                public void onStart() {
                    if (eventListener != null) {
                        eventListener.onFirmwareFailed(localFilePath);
                    }
                }

                @Override
                public void onProgress(int progress) {
                    // 下载进度占总进度的20%
                    int useProgress = (int) (progress * 0.2F);
                    binding.progress.setProgress(useProgress);
                    binding.tvProgress.setText(String.format(Locale.ENGLISH, "%d%%", useProgress));
                    binding.tvDownloadTips.setText(StringUtils.getString(R.string.txt_download_tips));
                }

                @Override
                public void onSuccess() {
                    notifyFirmwareReady();
                }
            });
        }
    }

    private void notifyFirmwareReady() {
        // The listener is invoked from a task submitted to ThreadUtils' pool, not directly on the
        // calling thread.
        ThreadUtils.getThreadPool().submit(() -> {
            //下载成功
            if (eventListener != null) {
                eventListener.onFirmwareFinished(localFilePath);
            }
        });
    }

    public void showDownloadingView() {
        binding.layoutFireware.setVisibility(View.GONE);
        binding.layoutDownload.setVisibility(View.VISIBLE);
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    /**
     * Maps send progress onto 20 to 100: 0 gives 20, 50 gives 60, 99 gives 99 after truncating
     * 79.2, and 100 first runs onSendFinished(false) and then sets the bar to 100.
     */
    public void updateSendProgress(int progress) {
        if (binding != null) {
            if (progress == 100) {
                onSendFinished(false);
            } else {
                binding.tvTitleDownload.setText(StringUtils.getString(R.string.txt_title_sendble));
            }
            int useProgress = (int) (progress * 0.8F) + 20;
            binding.progress.setProgress(useProgress);
            binding.tvProgress.setText(String.format(Locale.ENGLISH, "%d%%", useProgress));
        }
    }

    /**
     * Only isSdk true dismisses automatically, 2 seconds later and only if still showing; new
     * Handler() binds to the calling thread's Looper, so this must run on a thread that has one.
     */
    public void onSendFinished(boolean isSdk) {
        if (binding != null) {
            binding.progress.setProgress(100);
            binding.tvTitleDownload.setText(StringUtils.getString(R.string.txt_ble_send_finish));
            binding.tvDownloadTips.setText(StringUtils.getString(R.string.txt_tips_ble_send_finish));
            if (isSdk) {
                new Handler().postDelayed(() -> {
                    if (isShowing()) {
                        dismiss();
                    }
                }, 2000);
            }
        }
    }

    public void setEventListener(PrinterFirmwareEvent eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onClick(View view) {
        // startDownload runs only after onCreate has created binding, since these clicks come from
        // the inflated buttons.
        if (view.getId() == R.id.mTvStart) {
            startDownload();
        } else if (view.getId() == R.id.mTvClose) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绘制系统栏背景
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        binding = PrinterFirewareDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tvTips.setText(releaseNote);
        binding.layoutFireware.setVisibility(View.VISIBLE);
        binding.layoutDownload.setVisibility(View.GONE);
        // Forcing the update hides the close button and its divider, leaving start as the only way
        // forward in a dialog that cannot be cancelled.
        if (forceUpdate) {
            binding.line.setVisibility(View.GONE);
            binding.tvClose.setVisibility(View.GONE);
        } else {
            binding.line.setVisibility(View.VISIBLE);
            binding.tvClose.setVisibility(View.VISIBLE);
        }
        // Connects the start and close buttons to this dialog's onClick.
        RxViewHelper.throttleClicks(this, binding.tvStart, binding.tvClose);
    }

}
