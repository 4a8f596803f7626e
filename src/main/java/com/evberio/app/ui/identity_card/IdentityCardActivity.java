/*
 * Lets the user fill a front and a back card slot with photos and send both to an A4 print
 * preview. Tapping an add button records the side in selectType and opens the take-picture route
 * under one request code. The returned path comes back through onActivityResult to setCardImage,
 * which uses selectType to choose the slot. setFrontImage and setBackImage store each path, switch
 * the image, delete and add views, and recompute the confirm button, which is enabled only while
 * both paths are non-empty. Confirm passes both paths and a PrintConfig to the preview route.
 */
package com.evberio.app.ui.identity_card;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.constants.CoreConstants;
import com.core.rxjava.RxViewHelper;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.printer.bean.PrintConfig;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityIdentityCardBinding;

@Route(path = "/app/identity_card")
public class IdentityCardActivity extends CoreActivity implements View.OnClickListener {

    private ActivityIdentityCardBinding mBinding;
    /**
     * Null or empty means that side has no photo; the two paths together decide whether confirm is
     * enabled.
     */
    private String frontPath;
    private String backPath;
    /**
     * Both sides share one request code, so this field, set just before the camera route opens, is
     * the only record of which slot a returned path belongs to; while it is null a returned path
     * is dropped.
     */
    private SelectType selectType;

    private enum SelectType {
        FRONT,
        BACK
    }

    @Override
    protected void initViews() {
        // Runs at setup so both card frames have their fixed size before any photo is shown.
        adjustCardSize();
    }

    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(this, mBinding.titleBar.getLeftView(), mBinding.tvConfirm, mBinding.ivAddIdentityCardFront
                , mBinding.ivAddIdentityCardBack, mBinding.ivDeleteIdentityCardBack, mBinding.ivDeleteIdentityCardFront);
    }

    @Override
    protected View getCustomContentView() {
        mBinding = ActivityIdentityCardBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing, so a photo already in a slot stays there.
        if (RESULT_OK == resultCode) {
            // 107：拍照页面返回
            if (requestCode == CoreConstants.ACTIVITY_REQUEST_CODE.IDENTITY_CARD) {
                // Reads the key that IdentityCardCropFragment writes when it finishes with a saved
                // crop.
                String newPath = data.getStringExtra("path");
                setCardImage(newPath);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            finish();
        } else if (v.getId() == R.id.tv_confirm) {
            openPrintPreview();
        } else if (v.getId() == R.id.iv_add_identity_card_front) {
            selectType = SelectType.FRONT;
            openCropPicker();
        } else if (v.getId() == R.id.iv_delete_identity_card_front) {
            // Passing null clears the slot: the photo and delete button hide, the add button
            // returns, and confirm is disabled.
            setFrontImage(null);
        } else if (v.getId() == R.id.iv_add_identity_card_back) {
            selectType = SelectType.BACK;
            openCropPicker();
        } else if (v.getId() == R.id.iv_delete_identity_card_back) {
            setBackImage(null);
        }
    }

    /**
     * 调整卡片大小（高度 = 宽度 / 1.58）
     */
    private void adjustCardSize() {
        // Worked example: if 286dp converts to 858px, the height is (int)(858 / 1.58) = 543px, and
        // both frames get the same 858 x 543 size.
        int width = SizeUtils.dp2px(286);
        int height = (int) (width / IdentityCardConstant.CARD_RATIO);
        mBinding.cardFrontLayout.getLayoutParams().width = width;
        mBinding.cardFrontLayout.getLayoutParams().height = height;
        mBinding.cardBackLayout.getLayoutParams().width = width;
        mBinding.cardBackLayout.getLayoutParams().height = height;
    }

    /**
     * 打开拍照页面
     */
    private void openCropPicker() {
        // The result returns to onActivityResult under the IDENTITY_CARD request code, so
        // selectType must already be set by onClick.
        Router.createPostcard("/app/take_pic")
                .withInt("from", 1)
                .navigation(this, CoreConstants.ACTIVITY_REQUEST_CODE.IDENTITY_CARD);
    }

    private void openPrintPreview() {
        PrintConfig printConfig = new PrintConfig();
        printConfig.setPrintModel(1);
        printConfig.setDensityLevel(PrintConfig.DensityLevel.MEDIUM);
        printConfig.setPictureFrom(PrintConfig.PictureFrom.IDENTITY_CARD);
        // These extra keys are the same names IdentityCardPrintPreviewFragment.newInstance stores;
        // the button that calls this is enabled only with both paths present.
        Router.createPostcard("/app/a4_common_print_preview")
                .withParcelable("print_config", printConfig)
                .withString("identityCardFrontPath", frontPath)
                .withString("identityCardBackPath", backPath)
                .navigation();
    }

    /**
     * 设置卡片图片（根据当前选中的类型）
     */
    private void setCardImage(String path) {
        if (selectType == SelectType.FRONT) {
            setFrontImage(path);
        } else if (selectType == SelectType.BACK) {
            setBackImage(path);
        }
    }

    /**
     * 设置正面卡片图片
     */
    private void setFrontImage(String path) {
        // A bitmap is decoded only for a non-empty path; when clearing, the old bitmap stays in
        // the hidden ImageView until a new one replaces it.
        boolean show = ObjectUtils.isNotEmpty(path);
        if (show) {
            Bitmap bitmap = ImageUtils.getBitmap(path);
            mBinding.cardFrontImage.setImageBitmap(bitmap);
        }
        // The path is stored before updateConfirmState runs, because that method reads both
        // fields.
        frontPath = path;
        mBinding.cardFrontImage.setVisibility(show ? View.VISIBLE : View.GONE);
        mBinding.ivDeleteIdentityCardFront.setVisibility(show ? View.VISIBLE : View.GONE);
        mBinding.ivAddIdentityCardFront.setVisibility(!show ? View.VISIBLE : View.GONE);
        updateConfirmState();
    }

    /**
     * 设置反面卡片图片
     */
    private void setBackImage(String path) {
        // Same steps as setFrontImage, applied to the back slot's views and field.
        boolean show = ObjectUtils.isNotEmpty(path);
        if (show) {
            Bitmap bitmap = ImageUtils.getBitmap(path);
            mBinding.cardBackImage.setImageBitmap(bitmap);
        }
        backPath = path;
        mBinding.cardBackImage.setVisibility(show ? View.VISIBLE : View.GONE);
        mBinding.ivDeleteIdentityCardBack.setVisibility(show ? View.VISIBLE : View.GONE);
        mBinding.ivAddIdentityCardBack.setVisibility(!show ? View.VISIBLE : View.GONE);
        updateConfirmState();
    }

    /**
     * 更新确认按钮状态（正反面都有图片时才可用）
     */
    private void updateConfirmState() {
        // Example: front set and back null gives false, so the button stays disabled until the
        // back photo arrives.
        boolean enabled = ObjectUtils.isNotEmpty(frontPath) && ObjectUtils.isNotEmpty(backPath);
        mBinding.tvConfirm.setEnabled(enabled);
    }

}
