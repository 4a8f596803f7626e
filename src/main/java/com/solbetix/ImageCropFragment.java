/*
 * Hosts a CropImageView with close, reset, rotate, complete and aspect-ratio controls. Close and
 * complete are forwarded to an IClickListener supplied by the host. setInitialCropRect and
 * setImagePath only store values that loadData applies, so they must be set before loadData runs.
 * The rectangle is applied before the bitmap. Clicks from the eleven controls reach onClick, which
 * switches on view id. updateRatioSelection keeps the view's aspect ratio and the highlight of the
 * five ratio labels in step.
 */
package com.solbetix;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.core.base.CoreFragment;
import com.core.constants.RatioTypeEnum;
import com.core.rxjava.RxViewHelper;
import com.core.util.ColorUtils;
import com.core.util.ImageUtils;

public class ImageCropFragment extends CoreFragment implements View.OnClickListener {


    private ImageView ivClose;
    private ImageView ivReset;
    private ImageView ivRotate;
    private ImageView ivComplete;
    private CropImageView cropImageView;
    private ImageView ivLeftRotate;
    private ImageView ivLayout;
    private FrameLayout flLayout;
    private LinearLayout llRatio;
    private TextView tvRatioFree;
    private TextView tvRatio11;
    private TextView tvRatio23;
    private TextView tvRatio916;
    private TextView tvRatio34;

    /**
     * Stored by the setters and applied to the view only in loadData.
     */
    private Rect initialCropRect;
    private String imagePath;

    private IClickListener clickListener;

    /**
     * The arguments bundle is left empty. The image path, rectangle and listener live in plain
     * fields set after creation.
     */
    public static ImageCropFragment newInstance() {
        Bundle args = new Bundle();
        ImageCropFragment fragment = new ImageCropFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_crop;
    }

    @Override
    public void loadData() {
        // Resets to the free ratio each time, replacing the 1:1 ratio set in initViews.
        updateRatioSelection(RatioTypeEnum.RATIO_FREE);
        if (initialCropRect != null) {
            cropImageView.setCropRect(initialCropRect);
        }
        if (imagePath != null) {
            cropImageView.setImageBitmap(ImageUtils.getBitmap(imagePath));
        }
    }

    @Override
    protected void initViews() {
        ivClose = (ImageView) findView(R.id.iv_close);
        ivReset = (ImageView) findView(R.id.iv_reset);
        ivRotate = (ImageView) findView(R.id.iv_rotate);
        ivComplete = (ImageView) findView(R.id.iv_complete);
        cropImageView = (CropImageView) findView(R.id.cropImageView);
        // Set here but replaced by the free ratio when loadData runs after this.
        cropImageView.setAspectRatio(1, 1);
        ivLeftRotate = (ImageView) findView(R.id.iv_left_rotate);
        ivLayout = (ImageView) findView(R.id.iv_layout);
        flLayout = (FrameLayout) findView(R.id.fl_layout);
        llRatio = (LinearLayout) findView(R.id.ll_ratio);
        tvRatioFree = (TextView) findView(R.id.tv_ratio_free);
        tvRatio11 = (TextView) findView(R.id.tv_ratio_11);
        tvRatio23 = (TextView) findView(R.id.tv_ratio_23);
        tvRatio916 = (TextView) findView(R.id.tv_ratio_916);
        tvRatio34 = (TextView) findView(R.id.tv_ratio_34);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            // Close and complete do nothing when no listener has been set.
            if (clickListener != null) clickListener.onClose();

        } else if (id == R.id.iv_reset) {
            // Reset first returns the ratio labels and constraint to free, then resets the crop
            // rect and calls rotateImage(0).
            updateRatioSelection(RatioTypeEnum.RATIO_FREE);
            cropImageView.resetCropRect();
            cropImageView.rotateImage(0);

        } else if (R.id.iv_rotate == id) {
            // Right rotate passes +90 per tap, and left rotate below passes -90.
            cropImageView.rotateImage(90);

        } else if (R.id.iv_complete == id) {
            if (clickListener != null) clickListener.onComplete(cropImageView);

        } else if (id == R.id.iv_left_rotate) {
            cropImageView.rotateImage(-90);

        } else if (id == R.id.iv_layout) {
            toggleRatioLayout();

        } else if (id == R.id.tv_ratio_free) {
            updateRatioSelection(RatioTypeEnum.RATIO_FREE);

        } else if (id == R.id.tv_ratio_11) {
            updateRatioSelection(RatioTypeEnum.RATIO_11);

        } else if (id == R.id.tv_ratio_23) {
            updateRatioSelection(RatioTypeEnum.RATIO_23);

        } else if (id == R.id.tv_ratio_916) {
            updateRatioSelection(RatioTypeEnum.RATIO_916);

        } else if (id == R.id.tv_ratio_34) {
            updateRatioSelection(RatioTypeEnum.RATIO_34);
        }
    }

    private void updateRatioSelection(RatioTypeEnum ratioType) {
        // Free clears the constraint. Every other choice uses the enum's getRadioX and getRadioY
        // pair.
        if (ratioType == RatioTypeEnum.RATIO_FREE) {
            cropImageView.clearAspectRatio();
        } else {
            cropImageView.setAspectRatio(ratioType.getRadioX(), ratioType.getRadioY());
        }

        // Each label turns white with its highlight icon when it matches ratioType, otherwise it
        // shows color_999999 with the plain icon, so exactly one of the five is highlighted. The
        // icon id sits in the top slot, above the text.
        tvRatioFree.setTextColor(ColorUtils.getColor(ratioType == RatioTypeEnum.RATIO_FREE ? R.color.white : R.color.color_999999));
        tvRatioFree.setCompoundDrawablesWithIntrinsicBounds(0, ratioType == RatioTypeEnum.RATIO_FREE ? R.mipmap.layout_free_highlight : R.mipmap.layout_free, 0, 0);

        tvRatio11.setTextColor(ColorUtils.getColor(ratioType == RatioTypeEnum.RATIO_11 ? R.color.white : R.color.color_999999));
        tvRatio11.setCompoundDrawablesWithIntrinsicBounds(0, ratioType == RatioTypeEnum.RATIO_11 ? R.mipmap.layout_11_highlight : R.mipmap.layout_11, 0, 0);

        tvRatio23.setTextColor(ColorUtils.getColor(ratioType == RatioTypeEnum.RATIO_23 ? R.color.white : R.color.color_999999));
        tvRatio23.setCompoundDrawablesWithIntrinsicBounds(0, ratioType == RatioTypeEnum.RATIO_23 ? R.mipmap.layout_23_highlight : R.mipmap.layout_23, 0, 0);

        tvRatio916.setTextColor(ColorUtils.getColor(ratioType == RatioTypeEnum.RATIO_916 ? R.color.white : R.color.color_999999));
        tvRatio916.setCompoundDrawablesWithIntrinsicBounds(0, ratioType == RatioTypeEnum.RATIO_916 ? R.mipmap.layout_916_highlight : R.mipmap.layout_916, 0, 0);

        tvRatio34.setTextColor(ColorUtils.getColor(ratioType == RatioTypeEnum.RATIO_34 ? R.color.white : R.color.color_999999));
        tvRatio34.setCompoundDrawablesWithIntrinsicBounds(0, ratioType == RatioTypeEnum.RATIO_34 ? R.mipmap.layout_34_highlight : R.mipmap.layout_34, 0, 0);
    }

    private void toggleRatioLayout() {
        // Reads the current visibility once and flips it. Hiding restores the plain tool icon and
        // a transparent frame, while showing sets the highlighted icon and the bg_white_corner_4
        // background.
        boolean visible = llRatio.getVisibility() == View.VISIBLE;
        llRatio.setVisibility(visible ? View.GONE : View.VISIBLE);
        ivLayout.setImageResource(visible ? R.mipmap.tool_img_layout : R.mipmap.tool_img_layout_highlight);
        if (visible) {
            flLayout.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
        } else {
            flLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_white_corner_4, null));
        }
    }

    @Override
    protected void initListeners() {
        // Passes this fragment and the eleven controls to RxViewHelper.throttleClicks. onClick has
        // a branch for each of their ids.
        RxViewHelper.throttleClicks(this, ivClose, ivReset, ivComplete, ivRotate, ivLeftRotate, ivLayout, tvRatioFree, tvRatio11, tvRatio23, tvRatio916, tvRatio34);
    }

    public void resetCrop() {
        // Clears only the view's image. The stored path and rect fields keep their values, so a
        // later loadData applies them again.
        cropImageView.clearImage();
    }

    public void setInitialCropRect(Rect cropRect) {
        // Only stores the rect. Unlike setCropRect below, nothing reaches the view until loadData
        // runs.
        this.initialCropRect = cropRect;
    }

    public void setImagePath(String path) {
        this.imagePath = path;
    }

    public void setClickListener(IClickListener listener) {
        this.clickListener = listener;
    }

    public void setCropRect(Rect cropRect) {
        // This and setImageBitmap act on the view at once, so initViews must already have run.
        cropImageView.setCropRect(cropRect);
    }

    public void setImageBitmap(Bitmap bitmap) {
        cropImageView.setImageBitmap(bitmap);
    }

    /**
     * ImageCropActivity implements this interface. onComplete hands over the live view so the host
     * can read the rect, rotation and cropped image from it.
     */
    public interface IClickListener {
        void onClose();
        void onComplete(CropImageView cropImageView);
    }
}
