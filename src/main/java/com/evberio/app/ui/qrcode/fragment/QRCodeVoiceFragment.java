/*
 * Records a voice clip and shows the QR code image made from it, with the same save and print
 * actions as the text tab. A RecordingDialog is embedded as a child fragment in fl_content. OK
 * starts recording for a logged-in user and otherwise opens the login route. The recorder's
 * callbacks disable OK while recording, show and close the progress dialog, and deliver the result
 * image path, which is kept in picPath for saving and printing. The recorder is released when the
 * fragment is destroyed.
 */
package com.evberio.app.ui.qrcode.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.core.base.CoreFragment;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreUtil;
import com.core.util.FragmentUtils;
import com.core.util.ImageUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.printer.bean.PrintConfig;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.databinding.FragmentQrCodeVoiceBinding;
import com.evberio.app.ui.note.widget.RecordingDialog;

/**
 * 二维码语音的 fragment
 *
 */
public class QRCodeVoiceFragment extends CoreFragment implements View.OnClickListener {

    private FragmentQrCodeVoiceBinding binding;
     private String picPath;

    private RecordingDialog recordingDialog;

    /**
     * 初始化 Fragment
     */
    public static QRCodeVoiceFragment newInstance() {
        Bundle args = new Bundle();
        QRCodeVoiceFragment fragment = new QRCodeVoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        // The cast requires the host activity to be an AppCompatActivity.
        recordingDialog = new RecordingDialog((AppCompatActivity) getActivity());
        recordingDialog.setDialogMode(false);
        recordingDialog.setAutoDismiss(false);
        recordingDialog.setBackgroundRes(R.drawable.bg_white_corner_10);
        recordingDialog.setRecordingStateListener(new RecordingDialog.IRecordingStateListener() {
            @Override
            public void onRecordingStop() {
                // OK is re-enabled only when recording stops, so a second recording cannot be
                // started from here while one is running.
                binding.tvOk.setEnabled(true);
            }

            @Override
            public void onRecordingStart() {
                binding.tvOk.setEnabled(false);
            }
        });
        recordingDialog.setProgressListener(new RecordingDialog.IProgressListener() {
            @Override
            public void onProgressStart() {
                // The progress dialog is shown and closed only at the recorder's request.
                showDefaultProgress();
            }

            @Override
            public void onProgressEnd() {
                dismissProgressDialog();
            }
        });
        // A null path overwrites picPath with null but leaves the result area as it was.
        recordingDialog.setOnResultListener(resultPicPath -> {
            picPath = resultPicPath;
            if (null != picPath) {
                showResult(resultPicPath);
            }
        });
        // The recorder is attached through this fragment's child fragment manager before
        // prepareEmbedded is called on it.
        FragmentUtils.add(getChildFragmentManager(), recordingDialog, R.id.fl_content);
        recordingDialog.prepareEmbedded();
    }

    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(this, binding.tvOk,
                binding.layoutQrCodeResult.llSave,
                binding.layoutQrCodeResult.llPrint);
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        recordingDialog.beginRecording();
    }

    /**
     * 保存图片
     */
    private void savePicture() {
        ImageUtils.saveImageToAlbum(getActivity(),picPath);
    }

    /**
     * 如果账户已经登录了，则直接开始录音
     * 否则要去登陆页面
     */
    private void checkLoginThenRecord() {
        if (CoreUtil.isLoggedIn()) {
            startRecording();
        } else {
            Router.navigate("/auth/login");
        }
    }

    /**
     * 显示结果
     *
     * @param resultUrl 结果图片的链接
     */
    private void showResult(String resultUrl) {
        binding.layoutQrCodeResult.constraintLayout8.setVisibility(View.VISIBLE);
        CoreImageLoader.displayIfValid(resultUrl, binding.layoutQrCodeResult.ivQrCode);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_ok) {
            checkLoginThenRecord();
        } else if (viewId == R.id.ll_save) {
            savePicture();
        } else if (viewId == R.id.ll_print) {
            openPrintPreview();
        }
    }

    /**
     * 打开打印预览
     */
    private void openPrintPreview() {
        // 打印前组装需要的数据
        PrintConfig printConfig = new PrintConfig();
        printConfig.setPicPath(picPath);
        // Uses the same fixed print settings as the text tab: medium density, no sharing, and the
        // picture marked as a QR code.
        printConfig.setPrintModel(1);
        printConfig.setShare(false);
        printConfig.setDensityLevel(PrintConfig.DensityLevel.MEDIUM);
        printConfig.setPictureFrom(PrintConfig.PictureFrom.PICTURE_QR);
        Router.createPostcard("/app/common_print_preview")
                .withParcelable("print_config", printConfig)
                .navigation();
    }

    @Override
    protected View createContentView() {
        binding = FragmentQrCodeVoiceBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check covers the case where initViews never ran and no recorder was created.
        if (null != recordingDialog) {
            recordingDialog.release();
        }
    }

}
