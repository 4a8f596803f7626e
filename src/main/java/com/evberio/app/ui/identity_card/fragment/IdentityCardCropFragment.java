/*
 * Saves a cropped bitmap to a file off the main thread and returns the file path to the hosting
 * activity as its result. A progress dialog covers the save. On success the fragment sets
 * RESULT_OK with a "path" extra and finishes the activity; on failure it shows a toast and leaves
 * the screen open for another try.
 */
package com.evberio.app.ui.identity_card.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxSchedulersHelper;
import com.core.util.ImageUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.evberio.app.R;
import com.evberio.app.ui.recognition.fragment.CommonCropFragment;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class IdentityCardCropFragment extends CommonCropFragment {

    public static IdentityCardCropFragment newInstance() {
        Bundle args = new Bundle();
        IdentityCardCropFragment fragment = new IdentityCardCropFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        binding.tvTitle.setText(StringUtils.getString(R.string.crop_pic));
    }

    @Override
    protected void onCropped(Bitmap bitmap) {
        showDefaultProgress();
        // saveBitmap runs on the io scheduler and the subscriber callbacks run on the main thread,
        // so the dialog and activity calls below happen on the main thread.
        Observable.just(bitmap).map(new Function<Bitmap, String>() {
            @Override
            public String apply(@NonNull Bitmap bitmap) throws Exception {
                String path = ImageUtils.saveBitmap(bitmap);
                return path;
            }
        }).compose(RxSchedulersHelper.ioToMainTransformer()).subscribe(new ResponseSubscriber<String>() {
            @Override
            public void onSuccess(String path) {
                dismissProgressDialog();
                Intent intent = new Intent();
                intent.putExtra("path", path);
                // The "path" key is the one IdentityCardActivity reads in onActivityResult.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                dismissProgressDialog();
                ToastUtils.show(msg);
            }
        });
    }
}
