/*
 * Shows a centered, fixed-width picker with two rows. Tapping one opens the portrait or landscape
 * note screen through the router and then closes the picker. The constructor builds the layout
 * before wiring clicks, and clicks reach this dialog's onClick through a throttle.
 */
package com.evberio.app.ui.note.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.core.rxjava.RxViewHelper;
import com.core.util.SizeUtils;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.databinding.DialogNoteSelectBinding;

/**
 * 便签选择弹窗
 *
 */

public class NoteSelectDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private DialogNoteSelectBinding binding;

    public NoteSelectDialog(@NonNull Activity activity) {
        super(activity, R.style.BaseAlertTheme);
        this.activity = activity;
        // initWindow creates the binding, so it must run before bindClickListeners, which reads
        // the binding's row views.
        initWindow();
        bindClickListeners();
    }


    /**
     * 初始化dialog样式
     */
    private void initWindow() {
        binding = DialogNoteSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(true);
        Window w = getWindow();
        w.setGravity(Gravity.CENTER);
        View parentView = w.getDecorView();
        parentView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        // Width is 290dp converted to pixels, and the height follows the content.
        lp.width = SizeUtils.dp2px(290);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);
    }

    private void bindClickListeners() {
        // Registers this dialog as the throttled click handler for both rows.
        RxViewHelper.throttleClicks(this, binding.llNoteVer, binding.llNoteHor);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ll_note_ver) {
            Router.navigate("/app/note_portrait");
            dismiss();
        } else if (viewId == R.id.ll_note_hor) {
            Router.navigate("/app/note_landscape");
            dismiss();
        }
    }
}
