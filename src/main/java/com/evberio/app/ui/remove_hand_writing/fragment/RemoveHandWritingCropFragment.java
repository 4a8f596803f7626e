/*
 * Loads an image into a crop view from a file path or a bitmap, lets the user rotate it, then
 * crops it and submits it to TextClearViewModel to clear text. The result comes back through the
 * view model's LiveData, observed in initListeners. A non-null result leads to saving three JPEGs
 * off the main thread and routing the new RemoveHandWritingPicBean to the edit screen. A
 * cancellable handling dialog sets handlingCancelled, which both the observer and the save
 * callback check so that a cancelled job neither navigates nor closes the dialog again.
 * initListeners depends on viewModel and binding, which createContentView sets.
 */
package com.evberio.app.ui.remove_hand_writing.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxSchedulersHelper;
import com.core.rxjava.RxViewHelper;
import com.core.util.ImageUtils;
import com.core.util.ToastUtils;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.databinding.FragmentRemoveHandwritingCropBinding;
import com.evberio.app.ui.recognition.dialog.PicHandlingDialog;
import com.evberio.app.ui.recognition.dialog.RemoveHandWritingTipDialog;
import com.evberio.app.ui.recognition.fragment.BaseCropFragment;
import com.evberio.app.ui.recognition.interfaces.CropBitmapListener;
import com.evberio.app.ui.remove_hand_writing.bean.RemoveHandWritingPicBean;
import com.evberio.app.ui.text_clear.viewmodel.TextClearViewModel;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class RemoveHandWritingCropFragment extends BaseCropFragment implements View.OnClickListener, CropBitmapListener {
    FragmentRemoveHandwritingCropBinding binding;
    PicHandlingDialog handlingDialog;
    /**
     * This keeps the exact bitmap that was submitted, so the observer can save it as the cropped
     * image alongside the result.
     */
    Bitmap croppedBitmap;
    private boolean handlingCancelled;
    private TextClearViewModel viewModel;

    // Scales the bitmap to a width of 2048 px
    private Bitmap scaleBitmap(Bitmap bitmap) {
        // A bitmap already exactly 2048 px wide is returned as is. Any other width, smaller or
        // larger, is rescaled, so small images get enlarged.
        if (bitmap.getWidth() != 2048) {
            bitmap = ImageUtils.scaleToWidth(bitmap, 2048);
        }
        return bitmap;
    }

    public static RemoveHandWritingCropFragment newInstance() {
        Bundle args = new Bundle();
        RemoveHandWritingCropFragment fragment = new RemoveHandWritingCropFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void cropAndSubmit() {
        // A one-element array gives the lambda a slot it can read even though locals captured by a
        // lambda must be effectively final. The cancel click disposes whatever the slot holds.
        Disposable[] disposables = new Disposable[1];
        // This is reset on each submission, so a cancel from an earlier run does not suppress the
        // new result.
        handlingCancelled = false;
        handlingDialog = new PicHandlingDialog(getActivity());
        handlingDialog.setClickListener(() -> {
            handlingCancelled = true;
            if (disposables[0] != null) {
                disposables[0].dispose();
            }
        });
        handlingDialog.show();
        // The crop runs after the dialog is shown. clearText does not return the result directly;
        // it arrives later through the getResultBitmap observer.
        croppedBitmap = binding.cropView.crop();
        viewModel.clearText(croppedBitmap);
    }

    private void showTipIfNeeded() {
        if (RemoveHandWritingTipDialog.shouldShow()) {
            showTipDialog(true);
        }
    }

    @Override
    public void onImagePath(String path) {
        // The file is decoded on the io thread and the crop view is set on the main thread. The
        // progress dialog is dismissed on both success and failure. Unlike onBitmap, this path
        // does not rescale to 2048 px.
        showDefaultProgress();
        Observable.just(path)
                .map(path1 -> ImageUtils.getBitmap(path1))
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .subscribe(new ResponseSubscriber<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        binding.cropView.setImageToCrop(bitmap);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        dismissProgressDialog();
                        ToastUtils.showShort(msg);
                    }
                });
    }

    public void showTipDialog(boolean showCheckBox) {
        RemoveHandWritingTipDialog dialog = new RemoveHandWritingTipDialog(getActivity());
        dialog.setShowCheckBox(showCheckBox);
        dialog.show();
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        // Bitmaps handed over directly are normalised to 2048 px wide before cropping.
        bitmap = scaleBitmap(bitmap);
        binding.cropView.setImageToCrop(bitmap);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tip dialog, with its check box, opens only when
        // RemoveHandWritingTipDialog.shouldShow returns true.
        showTipIfNeeded();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            // The crop view's image is cleared before the inherited closeListener is told.
            binding.cropView.setImageBitmap(null);
            if (closeListener != null) {
                closeListener.onClose();
            }
        } else if (id == R.id.layout_complete) {
            cropAndSubmit();
        } else if (id == R.id.layout_rotate) {
            binding.cropView.rotateRight();
        }
    }

    @Override
    protected void initListeners() {
        // Close and complete are registered through RxViewHelper.throttleClicks with this fragment
        // as the handler, while rotate uses a plain click listener. All three end up in onClick.
        RxViewHelper.throttleClicks(this,
                binding.closeButton,
                binding.completeLayout);
        binding.rotateLayout.setOnClickListener(this);
        // The observer is tied to this fragment's lifecycle.
        viewModel.getResultBitmap().observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bitmap) {
                // Results that arrive after the user cancelled are dropped, and the dialog was
                // already handled by the cancel click.
                if (handlingCancelled) {
                    return;
                }
                if (bitmap != null) {
                    // This runs on the io thread and saves three JPEGs: the submitted crop, the
                    // text-cleared result, and the crop view's full current bitmap as the origin.
                    // They are passed in constructor order: origin, cropped, removed.
                    Observable.just(bitmap).map(resultBitmap -> {
                        String cropedPicPath = ImageUtils.saveBitmap(croppedBitmap, Bitmap.CompressFormat.JPEG);
                        String removeHandWritingPicPath = ImageUtils.saveBitmap(resultBitmap, Bitmap.CompressFormat.JPEG);
                        String originPicPath = ImageUtils.saveBitmap(binding.cropView.getBitmap(), Bitmap.CompressFormat.JPEG);
                        return new RemoveHandWritingPicBean(originPicPath, cropedPicPath, removeHandWritingPicPath);
                    }).compose(RxSchedulersHelper.ioToMainTransformer())
                            .subscribe(new ResponseSubscriber<RemoveHandWritingPicBean>() {
                                @Override
                                public void onSuccess(RemoveHandWritingPicBean picBean) {
                                    // The check is repeated because the user may cancel while the
                                    // three files are being saved.
                                    if (handlingCancelled) {
                                        return;
                                    }
                                    if (handlingDialog != null) {
                                        handlingDialog.cancel();
                                    }
                                    // The new bean goes to the edit route as a Parcelable under
                                    // the key "picBean".
                                    Router.createPostcard("/app/edit_remove_hand_writing")
                                            .withParcelable("picBean", picBean)
                                            .navigation();
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    if (handlingDialog != null) {
                                        handlingDialog.cancel();
                                    }
                                    ToastUtils.showShort(msg);
                                }
                            });
                } else {
                    // A null result only closes the dialog, with no message shown.
                    if (handlingDialog != null) {
                        handlingDialog.cancel();
                    }
                }
            }
        });
    }

    @Override
    protected View createContentView() {
        // factory.create builds a new TextClearViewModel directly, outside any ViewModelStore.
        // Each new fragment instance therefore gets its own view model.
        ViewModelProvider.Factory factory = new ViewModelProvider.NewInstanceFactory();
        viewModel = factory.create(TextClearViewModel.class);
        binding = FragmentRemoveHandwritingCropBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }
}
