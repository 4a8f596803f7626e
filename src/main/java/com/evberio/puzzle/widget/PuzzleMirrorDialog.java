/*
 * Bottom dialog with two mirror buttons that map to onHorizontalMirror and onVerticalMirror on an
 * IClickListener. Its views are built in the constructor, and clicks on both buttons go through
 * RxViewHelper.throttleClicks with this dialog as handler. onClick then picks the callback by view
 * id. The listener is checked at click time, so it may be set after construction.
 */
package com.evberio.puzzle.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.core.rxjava.RxViewHelper;
import com.core.util.SizeUtils;
import com.evberio.puzzle.R;

public class PuzzleMirrorDialog extends Dialog implements View.OnClickListener {

    private IClickListener listener;
    private ImageView horizontalButton;
    private ImageView verticalButton;

    public PuzzleMirrorDialog(@NonNull Context context) {
        super(context, R.style.FontsDialogStyle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = SizeUtils.dp2px(50f);
        window.setAttributes(lp);
        initViews();
        bindClicks();
    }

    private void initViews() {
        setContentView(R.layout.dialog_puzzle_mirror);
        // These ids are the same ones onClick compares against, so renaming one in the layout
        // breaks the mapping.
        horizontalButton = findViewById(R.id.tv_mirror_horizontal);
        verticalButton = findViewById(R.id.tv_mirror_vertical);
    }

    private void bindClicks() {
        // The dialog sets no plain OnClickListener itself; clicks reach onClick only through this
        // helper.
        RxViewHelper.throttleClicks(this, horizontalButton, verticalButton);
    }

    public void setClickListener(IClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_mirror_horizontal) {
            if (listener != null) {
                listener.onHorizontalMirror();
            }
        } else if (id == R.id.tv_mirror_vertical) {
            if (listener != null) {
                listener.onVerticalMirror();
            }
        }
    }

    public interface IClickListener {
        void onHorizontalMirror();

        void onVerticalMirror();
    }

}
