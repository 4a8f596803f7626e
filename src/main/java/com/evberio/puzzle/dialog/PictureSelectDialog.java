/*
 * Shows a centered dialog with three choices: single picture, puzzle and custom puzzle. Each
 * choice starts an ImagePicker flow for the owning Activity and then closes the dialog. The
 * constructor must set up the window before looking up views, because setupWindow sets the content
 * view that initViews searches. Listeners are bound last, once the three layouts exist.
 */
package com.evberio.puzzle.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.core.rxjava.RxViewHelper;
import com.core.util.SizeUtils;
import com.evberio.puzzle.R;
import com.zhihu.matisse.ImagePicker;

public class PictureSelectDialog extends Dialog implements View.OnClickListener {

    /**
     * Passed to ImagePicker so each pick is started from this Activity.
     */
    private Activity activity;

    private LinearLayout singleLayout;
    private LinearLayout puzzleLayout;
    private LinearLayout customPuzzleLayout;

    public PictureSelectDialog(@NonNull Activity activity) {
        super(activity, R.style.BaseAlertTheme);
        this.activity = activity;
        setupWindow();
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        singleLayout = findViewById(R.id.ll_picture_single);
        puzzleLayout = findViewById(R.id.ll_picture_puzzle);
        customPuzzleLayout = findViewById(R.id.ll_picture_custom_puzzle);
    }

    private void setupWindow() {
        // Must run before initViews, since findViewById finds nothing until the layout is set.
        setContentView(R.layout.dialog_picture_select);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Fixed 290dp width with wrap-content height; the decor padding is zeroed just above so it
        // does not eat into that width.
        attrs.width = SizeUtils.dp2px(290f);
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attrs);
    }

    private void bindClickListeners() {
        // Registers this dialog as the click handler for all three layouts through
        // RxViewHelper.throttleClicks.
        RxViewHelper.throttleClicks(this, singleLayout, puzzleLayout, customPuzzleLayout);
    }

    @Override
    public void onClick(View v) {
        // Branches on view id; a click from any other view does nothing and leaves the dialog
        // open.
        if (v.getId() == R.id.ll_picture_single) {
            ImagePicker.pickPictures(activity, 1, 4);
            dismiss();
        } else if (v.getId() == R.id.ll_picture_puzzle) {
            ImagePicker.pickPuzzlePictures(activity, 5);
            dismiss();
        } else if (v.getId() == R.id.ll_picture_custom_puzzle) {//自定义拼图
            ImagePicker.pickPuzzlePictures(activity, 6, true);
            dismiss();
        }
    }
}
