/*
 * Lets the user rotate a picture and crop it to a circle. The image path arrives in the "srcPath"
 * extra and is loaded into the CropView. Completing returns the cropped file path in the "path"
 * extra with RESULT_OK. Closing finishes without setting a result, so the caller sees Android's
 * default RESULT_CANCELED. The binding is inflated in getCustomContentView, which must have run
 * before initData and initListeners use it.
 */
package com.evberio.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.rxjava.RxViewHelper;
import com.core.util.BarUtils;
import com.core.widget.crop.CropView;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityCropAvatarBinding;

@Route(path = "/app/crop_avatar")
public class CropAvatarActivity extends CoreActivity implements View.OnClickListener {

    private ActivityCropAvatarBinding binding;

    @Override
    protected void initData(Bundle savedInstanceState) {
        String srcPath = getIntent().getStringExtra("srcPath");
        binding.cropView.setPath(srcPath);
    }

    @Override
    protected void initListeners() {
        // All four buttons are throttled and routed to onClick through this.
        RxViewHelper.throttleClicks(this, binding.ivClose, binding.ivComplete, binding.ivReset, binding.ivRotate);
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.black));
        BarUtils.setStatusBarLightMode(this, false);
    }

    @Override
    protected View getCustomContentView() {
        binding = ActivityCropAvatarBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.iv_reset) {
            // Reset sets the rotation to ROTATE_0's degrees instead of stepping back.
            binding.cropView.setRotate(CropView.ROTATE.ROTATE_0.getDegrees());
        } else if (R.id.iv_rotate == id) {
            // Each tap adds ROTATE_90's degrees to the current rotation, so with 90-degree steps a
            // rotation of 90 becomes 180.
            binding.cropView.setRotate(binding.cropView.getRotate() + CropView.ROTATE.ROTATE_90.getDegrees());
        } else if (R.id.iv_complete == id) {
            // The crop result is a file path string. It is returned to the caller as is.
            String src = binding.cropView.cropToCircle();
            Intent intent = new Intent();
            intent.putExtra("path", src);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
