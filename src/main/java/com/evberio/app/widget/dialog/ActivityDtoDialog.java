/*
 * Centered popup that shows the first picture of an ActivityDtoBean. Tapping the picture navigates
 * through JumpUtils with the bean's jump type, value and parsed JumpBean, logs a click event
 * tagged with the bean's name, and closes the dialog. The cancel icon is made visible only once
 * the picture has loaded. Each show() stores today's date under the "activityDto" preference key.
 * The bean must be set through the constructor before onCreate runs.
 */
package com.evberio.app.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.core.constants.CoreConstants;
import com.core.util.ObjectUtils;
import com.core.util.SPUtils;
import com.core.util.TimeUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.core.widget.prioritydialog.AbstractPriorityPriorityDialog;
import com.evlato.EventUtils;
import com.evberio.app.R;
import com.evberio.app.ui.main.bean.ActivityDtoBean;
import com.evberio.app.utils.JumpUtils;

public class ActivityDtoDialog extends AbstractPriorityPriorityDialog {

    /**
     * Supplies the picture, jump target and event title. onCreate reads it, so it must not be null
     * by then.
     */
    private ActivityDtoBean mActivityDtoBean;

    public ActivityDtoDialog(@NonNull Context context, ActivityDtoBean activityDtoBean) {
        super(context, R.style.BaseAlertTheme);
        this.mActivityDtoBean = activityDtoBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_activity_dto);

        // A tap outside does not close the popup, so only the cancel icon or a tap on the picture
        // closes it.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        //取消 dialog的内边距
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        //以下两行设置wrap_content有效
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The attributes must be written back with setAttributes for the size change to apply to
        // the window.
        window.setAttributes(lp);

        ImageView contentImageView = findViewById(R.id.iv_activity_dto);
        ImageView cancleIv = findViewById(R.id.iv_cancel);
        // Loads only the first entry of getPics(), so the list must hold at least one picture.
        CoreImageLoader.getAppRequestManager().load(mActivityDtoBean.getPics().get(0))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide finish its normal failure handling. The
                        // cancel icon is left as the layout defines it.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The close control appears only after the picture is ready, so it never
                        // floats over an empty frame.
                        cancleIv.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(contentImageView);

        cancleIv.setOnClickListener(v -> dismiss());

        contentImageView.setOnClickListener(v -> {
            if (ObjectUtils.isEmpty(mActivityDtoBean)) {
                return;
            }
            // Navigation happens before the event is logged and the dialog is dismissed.
            JumpUtils.jump(mActivityDtoBean.getJumpType(), mActivityDtoBean.getJumpVal(), mActivityDtoBean.getJumpBean());
            EventUtils.trackEventParam("Home_Dialog_Activity_Click", "Key_Title", mActivityDtoBean.getName());
            dismiss();
        });

    }

    @Override
    public void show() {
        super.show();
        // Overwritten on every show with the current date in CoreConstants' yyyy_MM_dd format, so
        // the key always holds the date of the latest display.
        SPUtils.getInstance().put("activityDto", TimeUtils.getNowString(CoreConstants.DATEFORMAT.yyyy_MM_dd));
    }

    @Override
    public int getPriority() {
        //弹窗的优先级
        return 95;
    }
}
