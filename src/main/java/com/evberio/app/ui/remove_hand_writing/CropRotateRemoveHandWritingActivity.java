/*
 * Lets the user rotate and crop the original picture, then sends the crop to TextClearViewModel
 * for handwriting removal. When a result bitmap arrives, the crop and the result are saved as
 * files off the main thread, their paths are written into picBean, and it is returned with
 * RESULT_OK. A PicHandlingDialog covers the processing, and cancelling it sets handlingCancelled
 * so late results are ignored. hasEdited decides whether leaving the screen asks for confirmation.
 */
package com.evberio.app.ui.remove_hand_writing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxSchedulersHelper;
import com.core.rxjava.RxViewHelper;
import com.core.util.ImageUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.CommonAlertDialog;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityCropRorateHandWritingBinding;
import com.evberio.app.ui.recognition.dialog.PicHandlingDialog;
import com.evberio.app.ui.remove_hand_writing.bean.RemoveHandWritingPicBean;
import com.evberio.app.ui.text_clear.viewmodel.TextClearViewModel;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

/**
 * 裁剪旋转原图，然后做去污字处理
 *
 */
@Route(path = "/app/crop_rotate_remove_hand_writing")
public class CropRotateRemoveHandWritingActivity extends CoreActivity implements View.OnClickListener {

    private ActivityCropRorateHandWritingBinding binding;
    private PicHandlingDialog handlingDialog;
    private TextClearViewModel viewModel;
    /**
     * Becomes true after any rotation and false after a reset. Cropping alone does not change it.
     */
    private boolean hasEdited;
    private RemoveHandWritingPicBean picBean;
    /**
     * Kept so the result observer saves the same bitmap that was sent for processing.
     */
    private Bitmap croppedBitmap;
    /**
     * Checked both when the result arrives and after the files are saved, because the user may
     * cancel while the save is still running.
     */
    private boolean handlingCancelled;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Expects a Parcelable "picBean" extra whose original path points to a decodable image
        // file.
        picBean = getIntent().getParcelableExtra("picBean");
        Bitmap bitmap = BitmapFactory.decodeFile(picBean.getOriginPicPath());
        binding.ivCrop.setImageToCrop(bitmap);

    }

    @Override
    protected void initListeners() {
        View leftView = binding.titleBar.getLeftView();
        View rightView = binding.titleBar.getRightView();
        // The title bar's back and action views and the three rotation buttons all send throttled
        // clicks to onClick.
        RxViewHelper.throttleClicks(this, leftView, rightView, binding.ivRotateLeft, binding.ivRotateRight, binding.ivReduction);
        // The observer is tied to this activity's lifecycle. A null bitmap means processing
        // failed.
        viewModel.getResultBitmap().observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bitmap) {
                if (handlingCancelled) {
                    return;
                }
                if (bitmap != null) {     //处理成功
                    // Saving runs on an IO thread, and the subscriber receives the result on the
                    // main thread through ioToMainTransformer.
                    Observable.just(bitmap)
                            .map(new Function<Bitmap, RemoveHandWritingPicBean>() {
                                @Override
                                public RemoveHandWritingPicBean apply(@NonNull Bitmap bitmap) throws Exception {
                                    //1.先将裁剪旋转的bitmap图片保存为文件
                                    String cropedPicPath = ImageUtils.saveBitmap(croppedBitmap);
                                    //2.再将处理后的bitmap图片保存为文件
                                    String removePicPath = ImageUtils.saveBitmap(bitmap);
                                    picBean.setCropedPicPath(cropedPicPath);
                                    picBean.setRemoveHandWritingPicPath(removePicPath);
                                    return picBean;
                                }
                            }).compose(RxSchedulersHelper.ioToMainTransformer())
                            .subscribe(new ResponseSubscriber<RemoveHandWritingPicBean>() {
                                @Override
                                public void onSuccess(RemoveHandWritingPicBean data) {
                                    if (handlingCancelled) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("picBean", data);
                                    setResult(RESULT_OK, intent);
                                    if (null != handlingDialog) {
                                        // The dialog is closed before finish, so it does not
                                        // outlive the activity.
                                        handlingDialog.cancel();
                                    }
                                    finish();
                                }

                                @Override
                                public void onFail(int errCode, String msg) {
                                    // On a save failure the screen stays open with the error
                                    // shown, so the user can try again.
                                    if (null != handlingDialog) {
                                        handlingDialog.cancel();
                                    }
                                    ToastUtils.showShort(msg);
                                }
                            });

                } else {  //处理失败
                    // When processing fails, only the dialog is closed and no message is shown.
                    if (null != handlingDialog) {
                        handlingDialog.cancel();
                    }

                }

            }
        });

    }

    @Override
    protected View getCustomContentView() {
        // The factory builds a fresh instance directly each time this runs; it is not fetched from
        // the activity's ViewModelStore.
        ViewModelProvider.NewInstanceFactory factory = new ViewModelProvider.NewInstanceFactory();
        viewModel = factory.create(TextClearViewModel.class);

        binding = ActivityCropRorateHandWritingBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same confirmation logic as the title bar's back
        // view.
        handleBack();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.title_left) {
            handleBack();

        } else if (vId == R.id.title_right) {     //handle
            startHandling();
        } else if (vId == R.id.iv_rotate_left) {
            hasEdited = true;
            binding.ivCrop.rotateLeft();
        } else if (vId == R.id.iv_rotate_right) {
            hasEdited = true;
            binding.ivCrop.rotateRight();

        } else if (vId == R.id.iv_reduction) {
            // Resetting the rotation also clears hasEdited, so back then exits without asking.
            hasEdited = false;
            binding.ivCrop.resetRotation();
        }
    }

    private void startHandling() {
        // Gives the cancel lambda one slot to read; it disposes whatever is stored there only if
        // it is non-null.
        Disposable[] disposables = new Disposable[1];
        // Reset so that a cancel from an earlier run does not suppress this run's result.
        handlingCancelled = false;
        handlingDialog = new PicHandlingDialog(this);
        handlingDialog.setClickListener(() -> {
            // Set before anything else, so any result arriving afterwards is ignored by the
            // observer.
            handlingCancelled = true;
            if (null != handlingDialog) {
                handlingDialog.cancel();
            }
            Disposable disposable = disposables[0];
            if (null != disposable) {
                disposable.dispose();
            }
        });
        handlingDialog.show();
        // The crop runs after the dialog is shown and is stored for the observer to save later.
        croppedBitmap = binding.ivCrop.crop();
        // The result comes back through the getResultBitmap observer registered in initListeners.
        viewModel.clearText(croppedBitmap);

    }

    /**
     * An unedited screen closes at once, while an edited one asks for confirmation first.
     */
    private void handleBack() {
        if (!hasEdited) {
            finish();
        } else {
            showQuitDialog();
        }

    }

    private void showQuitDialog() {
        // Only the confirm button finishes the activity; cancel just closes the dialog.
        new CommonAlertDialog.Builder(this)
                .setMessage(StringUtils.getString(R.string.quit_edit_hint))
                .setNegativeButton(getResources().getString(R.string.cancel))
                .setPositiveButton(getResources().getString(R.string.confirm),(dialog,which)-> finish())
                .show();

    }
}
