/*
 * Shows a non-cancelable loading animation in a full-width window placed below the status bar and
 * title bar, with a height chosen by the caller. The constructor sets up the window, onCreate
 * inflates the layout and finds the SVGA view, and show starts the animation.
 */
package com.evberio.app.ui.document.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.core.util.BarUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.evberio.app.R;

public class DocumentLoadingDialog extends Dialog {

    private Activity activity;
    private SVGAImageView loadingView;

    public DocumentLoadingDialog(@NonNull Activity context, int height) {
        super(context, R.style.FontsDialogStyle);
        this.activity = context;
        applyWindowParams(height);
    }

    private void applyWindowParams(int height) {
        setCancelable(false);
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window pass to the windows behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int titleHeight = (int) getContext().getResources().getDimension(R.dimen.title_height);
        int statusHeight = BarUtils.getStatusBarHeight();
        lp.height = height;
        // Offsetting from the top by the title height plus the status bar height puts the dialog
        // just under the title bar.
        lp.y = titleHeight + statusHeight;
        window.setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        // Back is forwarded to the activity, since the dialog itself cannot be cancelled.
        activity.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_document_loading);
        loadingView = findViewById(R.id.svga);
    }

    @Override
    public void show() {
        super.show();
        // Dialog.show runs onCreate on the first call, so loadingView is assigned before the
        // animation starts here.
        loadingView.startAnimation();
    }
}
