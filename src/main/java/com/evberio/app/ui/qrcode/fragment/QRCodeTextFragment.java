/*
 * Turns text typed by the user into a QR code image and offers to save or print it. OK is enabled
 * only while the text box is not empty. Tapping it sends a logged-in user's text to the view
 * model, or otherwise opens the login route. The view model's result LiveData hands back an image
 * path, which is kept in picPath and shown, and both the save and print actions use that stored
 * path. The view model is created in createContentView and observed in initListeners, so that
 * order is required.
 */
package com.evberio.app.ui.qrcode.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.core.base.CoreFragment;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreUtil;
import com.core.util.ImageUtils;
import com.core.util.KeyboardUtils;
import com.core.util.ObjectUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.printer.bean.PrintConfig;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.databinding.FragmentQrCodeTextBinding;
import com.evberio.app.ui.qrcode.vm.QRCodeViewModel;

/**
 * 二维码文本的fragment
 *
 */
public class QRCodeTextFragment extends CoreFragment implements View.OnClickListener {

    private FragmentQrCodeTextBinding binding;

    /**
     * Built with NewInstanceFactory, so each call to createContentView makes a fresh instance that
     * is not kept in a ViewModelStore.
     */
    private QRCodeViewModel viewModel;
    // 生成二维码图片的路径
    private String picPath;

    /**
     * 初始化 Fragment
     */
    public static QRCodeTextFragment newInstance() {
        Bundle args = new Bundle();
        QRCodeTextFragment fragment = new QRCodeTextFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(this, binding.tvOk,
                binding.layoutQrCodeResult.llSave,
                binding.layoutQrCodeResult.llPrint);
        binding.edText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setOkEnabled(ObjectUtils.isNotEmpty(s));
            }
        });
        // Every result closes the progress dialog opened by submitText. A null path still
        // overwrites picPath but leaves the result area as it was.
        viewModel.getResultLiveData().observe(this, resultPicPath -> {
            dismissProgressDialog();
            picPath = resultPicPath;
            if (null != picPath) {
                showResult(resultPicPath);
            }
        });
    }

    public void setOkEnabled(boolean enabled) {
        binding.tvOk.setEnabled(enabled);
    }

    /**
     * 保存图片
     */
    private void savePicture() {
        ImageUtils.saveImageToAlbum(getActivity(),picPath);
    }

    /**
     * 打开打印预览
     */
    private void openPrintPreview() {
        // 打印前组装需要的数据
        PrintConfig printConfig = new PrintConfig();
        printConfig.setPicPath(picPath);
        printConfig.setPrintModel(1);
        printConfig.setShare(false);
        printConfig.setDensityLevel(PrintConfig.DensityLevel.MEDIUM);
        printConfig.setPictureFrom(PrintConfig.PictureFrom.PICTURE_QR);
        // Passes the config to the print preview route under the key print_config, with medium
        // density, no sharing, and the picture marked as coming from a QR code.
        Router.createPostcard("/app/common_print_preview")
                .withParcelable("print_config", printConfig)
                .navigation();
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
            submitOrLogin();
        } else if (viewId == R.id.ll_save) {
            savePicture();
        } else if (viewId == R.id.ll_print) {
            openPrintPreview();
        }
    }

    @Override
    protected View createContentView() {
        binding = FragmentQrCodeTextBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider.NewInstanceFactory().create(QRCodeViewModel.class);
        return binding.getRoot();
    }

    /**
     * 提交文本或者登陆
     */
    private void submitOrLogin() {
        if (CoreUtil.isLoggedIn()) {
            submitText();
        } else {
            // When not logged in, nothing is submitted, and the user must tap OK again after
            // logging in.
            Router.navigate("/auth/login");
        }
    }

    /**
     * 提交文本
     */
    private void submitText() {
        // Hides the keyboard and shows progress before the request; the result observer closes
        // that progress.
        KeyboardUtils.hideSoftInput(getActivity());
        showDefaultProgress();
        viewModel.createQrCode(binding.edText.getText().toString());
    }

}
