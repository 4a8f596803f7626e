/*
 * Bottom sheet of image edit actions that passes the clicked view's id to one
 * ItemViewClickListener, leaving the caller to pick the action by id. The five action views share
 * onClick. The close icon also reports its id and then dismisses. The window is non-modal and
 * watches outside touches, so the screen behind stays usable. An outside touch never cancels the
 * dialog, while back still can.
 */
package com.evberio.puzzle.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.evberio.puzzle.R;

public class PuzzleItemImageEditDialog extends Dialog implements View.OnClickListener {

    private ItemViewClickListener itemViewClickListener;

    public PuzzleItemImageEditDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialogStyle);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // setFlags with the same mask adds this flag and keeps the other window flags, unlike
        // assigning lp.flags directly.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // The dialog gets an ACTION_OUTSIDE event for touches that land outside its window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    public void setItemViewClickListener(ItemViewClickListener itemViewClickListener){
        this.itemViewClickListener = itemViewClickListener;
    }

    @Override
    public void onClick(View v) {
        if(itemViewClickListener != null){
            itemViewClickListener.onItemViewClick(v.getId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_puzzle_template_image_edit);

        findViewById(R.id.tv_image_change).setOnClickListener(this);
        findViewById(R.id.tv_filter).setOnClickListener(this);
        findViewById(R.id.tv_crop_and_rotate).setOnClickListener(this);
        findViewById(R.id.tv_mirror_horizontal).setOnClickListener(this);
        findViewById(R.id.tv_mirror_vertical).setOnClickListener(this);
        // The listener is told about the close before dismiss, so it runs while the dialog is
        // still showing.
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            if(itemViewClickListener != null){
                itemViewClickListener.onItemViewClick(v.getId());
            }
            this.dismiss();
        });
    }

    public interface ItemViewClickListener {
        void onItemViewClick(int id);
    }
}
