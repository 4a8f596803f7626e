/*
 * Lets the user replace their avatar and hands the new image URL back to the screen that opened
 * this one. Tapping the button opens the image picker. The picked path goes to the crop screen,
 * and the cropped file is uploaded through OSSHelper. The uploaded URL is then saved with the user
 * profile through AppApiService. Only after the server accepts the profile is avatarUrl set. The
 * title-bar back view and the back key both go through returnAvatarResult, which returns that URL
 * to the caller or finishes without a result.
 */
package com.evberio.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.base.CoreApplication;
import com.core.bean.UserBean;
import com.core.constants.CoreConstants;
import com.core.http.ResponseSubscriber;
import com.core.http.response.CoreResponse;
import com.core.oss.OSSHelper;
import com.core.rxjava.RxViewHelper;
import com.core.util.BarUtils;
import com.core.util.FileUtils;
import com.core.util.StatusBarUtil;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.fendarel.Router;
import com.evlato.EventUtils;
import com.evberio.app.R;
import com.evberio.app.api.AppApiService;
import com.evberio.app.databinding.ActivityUpdateAvatarBinding;
import com.zhihu.matisse.ImagePicker;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/update_avatar")
public class UpdateAvatarActivity extends CoreActivity implements View.OnClickListener{

    /**
     * Created in getCustomContentView, so every method that reads the views relies on that having
     * run first.
     */
    private ActivityUpdateAvatarBinding binding;

    /**
     * Stays null until saveUserProfile gets a successful response, so leaving earlier returns no
     * result to the caller.
     */
    private String avatarUrl;

    @Override protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusBarUtil.setLightMode(this);
    }

    @Override protected View getCustomContentView() {
        binding = ActivityUpdateAvatarBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The status bar is made translucent in initStatusBar, so the title bar is pushed down by
        // the status bar height to keep it from sitting under it.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.titleBar.getLayoutParams();
        layoutParams.topMargin = BarUtils.getStatusBarHeight();

        UserBean userBean = CoreApplication.getUserInfo();
        // Shows the stored avatar as a circle, with the default mipmap as placeholder.
        CoreImageLoader.displayCircle(userBean.getUserPic(), R.mipmap.ic_mine_avatar_def, binding.layoutAvatar.ivAvatar);

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Both views send their clicks to onClick, which tells them apart by view id.
        RxViewHelper.setOnClickListeners(this,
                binding.titleBar.getLeftView(),
                binding.btnUpdateAvatar
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or crops are ignored because both steps act only on RESULT_OK.
        if (RESULT_OK == resultCode){
            if (requestCode == CoreConstants.ACTIVITY_REQUEST_CODE.IMAGEPICKER) {
                // The picker returns its path under "pic", and it is passed to the crop screen as
                // "srcPath". The crop result comes back here with IMAGE_CROP.
                String picPath = data.getStringExtra("pic");
                Router.createPostcard("/app/crop_avatar")
                        .withString("srcPath", picPath)
                        .navigation(this, CoreConstants.ACTIVITY_REQUEST_CODE.IMAGE_CROP);
            } else if (requestCode == CoreConstants.ACTIVITY_REQUEST_CODE.IMAGE_CROP) {
                // The loading message stays up through the upload and the profile save. It is
                // dismissed in the upload failure branch or in either saveUserProfile callback.
                showLoadingMessage(getString(R.string.please_wait));
                uploadAvatar(data.getStringExtra("path"));
            }
        }
    }



    /**
     * Returns the URL under "avatar", which UserInfoActivity reads for its REQUEST_AVATAR result.
     * With no saved URL the screen just finishes.
     */
    private void returnAvatarResult() {
        if (StringUtils.isEmpty(avatarUrl)) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("avatar", avatarUrl);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left:
                returnAvatarResult();
                break;
            case R.id.btn_update_avatar:
                EventUtils.trackEvent("User_Avatar_Change_Click");
                ImagePicker.pickAvatar(this);
                break;
        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(String avatarPath) {
        // When the cropped file is not on disk, no upload is started.
        if (FileUtils.isFileExists(avatarPath)) {
            final UserBean userBean = CoreApplication.getUserInfo();
            showLoadingMessage(getResources().getString(R.string.please_wait));
            List<String> strings = new ArrayList<>();
            strings.add(avatarPath);
            // The disposable is handed to addDisposable2 so the subscription is tracked by the
            // base activity.
            addDisposable2(OSSHelper.getInstance().uploadFiles(strings).subscribe((result) -> {
                // Only one path is uploaded, so the list's first entry is its result. An empty
                // list or a failed entry shows the failure toast.
                if (result.size() != 0 && result.get(0).isSuccess()) {
                    // The progress stays visible here because saveUserProfile dismisses it once
                    // the server answers.
                    userBean.setUserPic(result.get(0).getUrl());
                    saveUserProfile(userBean);
                } else {
                    dismissProgress();
                    ToastUtils.showShort(getResources().getString(R.string.set_avatar_failed));
                }
            }));
        }
    }

    /**
     * Sends the whole bean, with its new picture URL, as the profile update.
     */
    private void saveUserProfile(final UserBean userBean) {
        AppApiService.updateUserProfile(userBean).subscribe(new ResponseSubscriber<CoreResponse>() {
            @Override
            public void onFail(int code, String message) {
                // On a request failure the server's message is shown as a toast, and avatarUrl
                // keeps its previous value.
                dismissProgress();
                ToastUtils.showShort(message);
            }

            @Override
            public void onSuccess(CoreResponse coreResponse) {
                dismissProgress();
                // A response that is not successful only dismisses the progress. The avatar,
                // avatarUrl and the stored user info are left unchanged.
                if (coreResponse.isSuccess()) {
                    avatarUrl = userBean.getUserPic();
                    CoreImageLoader.displayCircle(avatarUrl, R.mipmap.ic_mine_avatar_def, binding.layoutAvatar.ivAvatar);
                    // Stores the updated bean as the app-wide user info, so other screens read the
                    // new picture URL.
                    CoreApplication.setUserInfo(userBean);
                }
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Sends the back key through returnAvatarResult so the caller gets the new URL. Returning
        // true stops the default back handling from finishing the screen without a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnAvatarResult();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
}
