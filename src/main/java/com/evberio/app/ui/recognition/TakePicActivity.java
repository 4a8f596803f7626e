/*
 * Runs a camera screen whose behavior depends on the integer "from" intent extra, which picks one
 * of four crop fragments placed in the crop container. A photo from the camera or the gallery
 * takes one of two paths. In scan-document mode it goes to TextInHelper for recognition, and the
 * result goes to ScanDocumentCropFragment. In the other modes it is handed straight to the crop
 * fragment as a bitmap or a path. The activity moves between the camera layout and the crop layout
 * by swapping their visibility, and the fragment's close callback, a recognition error or a
 * restart intent switch back. A progress indicator shown on capture is dismissed once the picture
 * is decoded or recognition ends.
 */
package com.evberio.app.ui.recognition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.constants.CoreConstants;
import com.core.rxjava.RxViewHelper;
import com.core.util.FragmentUtils;
import com.core.util.ImageUtils;
import com.core.util.LogUtils;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.core.util.StatusBarUtil;
import com.core.util.ToastUtils;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Flash;
import com.evlato.EventUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivitySubjectTakePicBinding;
import com.evberio.app.lib.textin.TextInHelper;
import com.evberio.app.ui.identity_card.fragment.IdentityCardCropFragment;
import com.evberio.app.ui.ocr.fragment.OCRCropFragment;
import com.evberio.app.ui.recognition.fragment.BaseCropFragment;
import com.evberio.app.ui.recognition.interfaces.CropBitmapListener;
import com.evberio.app.ui.remove_hand_writing.fragment.RemoveHandWritingCropFragment;
import com.evberio.app.ui.scan_document.fragment.ScanDocumentCropFragment;
import com.zhihu.matisse.ImagePicker;

import java.util.List;

@Route(path = "/app/take_pic")
public class TakePicActivity extends CoreActivity implements View.OnClickListener {
    ActivitySubjectTakePicBinding binding;
    int from; //0手写去除 1身份证拍照
    /**
     * Created once in showCropFragment and used for every hand-off; its concrete class decides
     * which of the delivery methods below reach it.
     */
    private BaseCropFragment cropFragment;


    @Override
    protected View getCustomContentView() {
        binding = ActivitySubjectTakePicBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupCameraView();
    }

    @Override
    protected void initViews() {
        // Must be read before showCropFragment and updateLightButton, which both branch on it; a
        // missing extra gives 0, the hand-writing removal mode.
        from = getIntent().getIntExtra("from", 0);
        showCropFragment();
        updateLightButton();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        RxViewHelper.throttleClicks(this, binding.ivTakePicture, binding.ivCancel, binding.ivGallery, binding.ivLight, binding.ivQuestion);
    }

    @Override
    protected void initStatusBar() {
        // On API 23 and above the status bar becomes transparent over the preview in light mode;
        // older versions get a plain black bar.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarUtil.setTranslucentForImageView(this, Color.TRANSPARENT, null);
            StatusBarUtil.setLightMode(this);
        } else {
            StatusBarUtil.setColor(this, Color.BLACK);
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * 配置CameraView
     */
    private void setupCameraView() {
        // Sizes the preview to the full screen width with a 3:4 width to height ratio, e.g. a 1080
        // px wide screen gives 1080 / 0.75 = 1440 px of height.
        int screenWidth = ScreenUtils.getScreenWidth();
        //设置显示图片的尺寸
        binding.cameraView.getLayoutParams().width = screenWidth;
        //宽/高 为3/4
        binding.cameraView.getLayoutParams().height = (int) (screenWidth / 0.75);
        //设置相机生命周期绑定
        binding.cameraView.setLifecycleOwner(this);
        //添加监听
        binding.cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraError(@NonNull CameraException e) {
                super.onCameraError(e);
                // Capture shows a progress indicator, so a camera failure must dismiss it here or
                // it would stay on screen.
                dismissProgress();
                LogUtils.error(e);
            }

            @Override
            public void onOrientationChanged(int orientation) {
                super.onOrientationChanged(orientation);
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                // Decoding is asynchronous and delivers the bitmap in this callback; scan-document
                // captures go to recognition, which dismisses progress itself, while every other
                // mode switches to the crop layout and hands the bitmap over directly.
                CameraUtils.decodeBitmap(result.getData(), bitmap -> {
                    if (from == FROM.SCAN_DOCUMENT) {
                        recognizeBitmap(bitmap);
                    } else {
                        binding.layoutTakePic.setVisibility(View.GONE);
                        binding.layoutCrop.setVisibility(View.VISIBLE);
                        onCropBitmap(bitmap);
                        dismissProgress();
                    }
                });
            }
        });
    }

    /**
     * 根据来源显示对应的裁剪页面
     */
    private void showCropFragment() {
        // The switch has no default, so from has to be one of the four FROM codes for cropFragment
        // to be assigned before it is used below.
        switch (from) {
            //去除手写
            case FROM.REMOVE_HAND_WRITING:
                cropFragment = RemoveHandWritingCropFragment.newInstance();
                break;
            //拍身份证
            case FROM.ID_CARD:
                cropFragment = IdentityCardCropFragment.newInstance();
                break;
            case FROM.OCR:
                cropFragment = OCRCropFragment.newInstance();
                break;
            case FROM.SCAN_DOCUMENT:
                cropFragment = ScanDocumentCropFragment.newInstance();
                break;
        }
        // Closing only swaps the layouts back, so the same fragment instance serves the next
        // picture.
        cropFragment.setCloseListener(new BaseCropFragment.IClickCloseListener() {
            @Override
            public void onClose() {
                binding.layoutCrop.setVisibility(View.GONE);
                binding.layoutTakePic.setVisibility(View.VISIBLE);
            }
        });
        cropFragment.setUserVisibleHint(true);
        // The fragment sits in the crop container from the start; afterwards only the container's
        // visibility changes.
        FragmentUtils.add(getSupportFragmentManager(), cropFragment, R.id.layout_crop);
    }

    private void toggleFlash() {
        // The mode is read back from the camera, so the icon follows the camera state even after
        // onPause has forced the flash off.
        if (binding.cameraView.getFlash() == Flash.TORCH) {
            binding.cameraView.setFlash(Flash.OFF);
            binding.ivLight.setImageResource(R.mipmap.topic_llashlight);
        } else {
            binding.cameraView.setFlash(Flash.TORCH);
            binding.ivLight.setImageResource(R.mipmap.topic_llashlight_select);
        }
    }

    final void recognizeBitmap(Bitmap bitmap) {
        // The crop layout is shown before recognition finishes; onError reverses the swap and
        // shows the message.
        binding.layoutTakePic.setVisibility(View.GONE);
        binding.layoutCrop.setVisibility(View.VISIBLE);
        TextInHelper mHelper = new TextInHelper(this);
        mHelper.setListener(new TextInHelper.IListener() {
            @Override
            public void onError(String msg) {
                binding.layoutTakePic.setVisibility(View.VISIBLE);
                binding.layoutCrop.setVisibility(View.GONE);
                dismissProgress();
                ToastUtils.showShort(msg);
            }

            @Override
            public void onSuccess2(@Nullable Bitmap processedBitmap, int processedWidth, int processedHeight, int[] pixels) {
                // The original bitmap comes from the enclosing call, so the fragment gets both the
                // source image and the processed pixels and size.
                applyScanResult(bitmap, processedWidth, processedHeight, pixels, processedBitmap);
                dismissProgress();
            }
        });
        mHelper.recognize(bitmap);
    }

    final void onCropBitmap(Bitmap bitmap) {
        // Delivery is silent: a crop fragment that does not implement CropBitmapListener never
        // receives the image.
        if (cropFragment instanceof CropBitmapListener) {
            CropBitmapListener listener = (CropBitmapListener) cropFragment;
            listener.onBitmap(bitmap);
        }
    }

    /**
     * Path variant of onCropBitmap, used for gallery picks outside scan-document mode, with the
     * same instanceof guard.
     */
    private void onCropPath(String path) {
        if (cropFragment instanceof CropBitmapListener) {
            CropBitmapListener listener = (CropBitmapListener) cropFragment;
            listener.onImagePath(path);
        }
    }

    private void applyScanResult(Bitmap originalBitmap, int processedWidth, int processedHeight, int[] pixels, Bitmap processedBitmap) {
        // Only ScanDocumentCropFragment accepts recognition results; with any other fragment the
        // result is dropped.
        if (cropFragment instanceof ScanDocumentCropFragment) {
            ((ScanDocumentCropFragment) cropFragment).applyRecognitionResult(originalBitmap, processedWidth, processedHeight, pixels, processedBitmap);
        }
    }

    private void showHandWritingTip() {
        // Reachable only in hand-writing mode, since updateLightButton hides the question button
        // in every other mode.
        if (cropFragment instanceof RemoveHandWritingCropFragment) {
            ((RemoveHandWritingCropFragment) cropFragment).showTipDialog(false);
        }
    }

    private void capturePhoto() {
        // OCR mode takes a snapshot of the preview instead of a full picture; both calls end in
        // onPictureTaken.
        if (from == FROM.OCR) {
            binding.cameraView.takePictureSnapshot();
        } else {
            binding.cameraView.takePicture();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored and the screen stays as it was.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == CoreConstants.ACTIVITY_REQUEST_CODE.IMAGEPICKER) {
                // The picker is opened with a limit of one, so only the first path is used.
                List<String> paths = data.getStringArrayListExtra("pics");
                // 3 is FROM.SCAN_DOCUMENT: that mode decodes the file and runs recognition behind
                // a progress indicator, while other modes pass the path to the crop fragment.
                if (from == 3) {
                    showLoading();
                    recognizeBitmap(ImageUtils.getBitmap(paths.get(0)));
                } else {
                    binding.layoutTakePic.setVisibility(View.GONE);
                    binding.layoutCrop.setVisibility(View.VISIBLE);
                    onCropPath(paths.get(0));
                }
            } else if (requestCode == CoreConstants.ACTIVITY_REQUEST_CODE.IMAGE_CROP) {
                // A cropped image comes back as a file path under "pic", is loaded into a bitmap
                // and delivered like a fresh camera capture.
                String path = data.getStringExtra("pic");
                binding.layoutTakePic.setVisibility(View.GONE);
                binding.layoutCrop.setVisibility(View.VISIBLE);
                Bitmap bitmap = ImageUtils.getBitmap(path);
                onCropBitmap(bitmap);
            }
        }
    }

    private void updateLightButton() {
        //仅去除手写显示问题按钮，其他隐藏
        boolean hasLight = from == FROM.REMOVE_HAND_WRITING;
        binding.ivQuestion.setVisibility(hasLight ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                finish();
                EventUtils.trackEvent("Take_Photos_Close_Click");
                break;
            case R.id.iv_take_picture:
                // Progress is shown before capture and dismissed by the picture, error or
                // recognition callbacks.
                showLoading();
                capturePhoto();
                EventUtils.trackEvent("Take_Photos_Take_Click");
                break;
            case R.id.iv_gallery:
                ImagePicker.pickPictures(TakePicActivity.this, 1, false);
                EventUtils.trackEvent("Take_Photos_Gallery_Click");
                break;
            case R.id.iv_question:
                showHandWritingTip();
                break;
            case R.id.iv_light:
                toggleFlash();
                EventUtils.trackEvent("Take_Photos_Flash_Light_Click");
                break;
            default:
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (ObjectUtils.isNotEmpty(intent)) {
            // Delivering an intent with isRestart set to true to this running instance brings the
            // camera layout back while keeping the existing crop fragment.
            if (intent.getBooleanExtra("isRestart", false)) {
                binding.layoutCrop.setVisibility(View.GONE);
                binding.layoutTakePic.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen turns the torch off and resets the icon, so the next toggleFlash
        // starts from OFF.
        if (ObjectUtils.isNotEmpty(binding)) {
            binding.cameraView.setFlash(Flash.OFF);
            binding.ivLight.setImageResource(R.mipmap.topic_llashlight);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Integer codes for the from extra; each selects a crop fragment in showCropFragment, and
     * SCAN_DOCUMENT also routes images through recognition.
     */
    public interface FROM {
        int REMOVE_HAND_WRITING = 0;
        int ID_CARD = 1;
        int OCR = 2;
        int SCAN_DOCUMENT = 3;
    }
}
