/*
 * A bottom-anchored bar dialog with five erase levels and back, next and restore buttons, where
 * each choice is forwarded to an IClickListener. The constructor builds the window before wiring
 * listeners, because setListeners reads the binding that setupWindow inflates. Back and next get
 * plain click listeners. The level frames and restore are passed to RxViewHelper.throttleClicks
 * with this dialog as handler, and onClick dispatches all of them by view id. Every listener call
 * is skipped while no listener is set.
 */
package com.evberio.app.ui.scan_document.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.core.rxjava.RxViewHelper;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.DialogScanDocumentEliminateBinding;

public class ScanDocumentEliminateDialog extends Dialog implements View.OnClickListener {
    private DialogScanDocumentEliminateBinding binding;
    private IClickListener clickListener;

    public ScanDocumentEliminateDialog(@NonNull Context context) {
        super(context, R.style.FontsDialogStyle);
        setupWindow();
        setListeners();
    }

    /**
     * Paints exactly one of the five dots purple and the rest gray, then reports the index. For
     * example, fl_level_3 passes LEVEL_3 = 2, so only ivLevel3 turns purple and onLevelSelected(2)
     * is called. A value outside 0..4 would gray all five but still be reported.
     */
    private void selectLevel(int level) {
        binding.ivLevel1.setBackground(getContext().getResources().getDrawable(level == LEVEL.LEVEL_1 ? R.drawable.point_purple : R.drawable.point_gray));
        binding.ivLevel2.setBackground(getContext().getResources().getDrawable(level == LEVEL.LEVEL_2 ? R.drawable.point_purple : R.drawable.point_gray));
        binding.ivLevel3.setBackground(getContext().getResources().getDrawable(level == LEVEL.LEVEL_3 ? R.drawable.point_purple : R.drawable.point_gray));
        binding.ivLevel4.setBackground(getContext().getResources().getDrawable(level == LEVEL.LEVEL_4 ? R.drawable.point_purple : R.drawable.point_gray));
        binding.ivLevel5.setBackground(getContext().getResources().getDrawable(level == LEVEL.LEVEL_5 ? R.drawable.point_purple : R.drawable.point_gray));
        if (clickListener != null) {
            clickListener.onLevelSelected(level);
        }
    }

    private void setListeners() {
        binding.ivEraseBack.setOnClickListener(this);
        binding.ivEraseNext.setOnClickListener(this);
        RxViewHelper.throttleClicks(this, binding.flLevel1, binding.flLevel2, binding.flLevel3, binding.flLevel4, binding.flLevel5,
                binding.ivEraseRestore);
    }

    /**
     * The binding must be inflated and set as content here, before any window attributes are
     * changed and before setListeners uses it.
     */
    private void setupWindow() {
        binding = DialogScanDocumentEliminateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        //去掉边框
        window.getDecorView().setPadding(0, 0, 0, 0);

        // The bar spans the full screen width and is 80dp tall. With bottom gravity, lp.y lifts it
        // 49dp above the bottom edge.
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);
        lp.width = ScreenUtils.getScreenWidth();
        lp.height = SizeUtils.dp2px(80f);
        lp.y = SizeUtils.dp2px(49f);
        window.setAttributes(lp);
        // Not touch-modal, so touches outside the 80dp strip go to the window behind instead of
        // being swallowed by the dialog.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    /**
     * The icons on ivEraseNext follow isEnableUndo and the icons on ivEraseBack follow
     * isEnableRedo. Black means enabled and grey means disabled. Only the images change; the
     * buttons stay clickable.
     */
    public void setUndoRedoState(boolean isEnableRedo, boolean isEnableUndo) {
        binding.ivEraseNext.setImageResource(isEnableUndo ? R.mipmap.ic_eli_undo_black : R.mipmap.ic_eli_undo_grey);
        binding.ivEraseBack.setImageResource(isEnableRedo ? R.mipmap.ic_eli_redo_black : R.mipmap.ic_eli_redo_grey);
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_erase_back) {
            if (clickListener != null) {
                clickListener.onBack();
            }
        } else if (id == R.id.iv_erase_next) {
            if (clickListener != null) {
                clickListener.onNext();
            }
        } else if (id == R.id.fl_level_1) {
            selectLevel(LEVEL.LEVEL_1);
        } else if (id == R.id.fl_level_2) {
            selectLevel(LEVEL.LEVEL_2);
        } else if (id == R.id.fl_level_3) {
            selectLevel(LEVEL.LEVEL_3);
        } else if (id == R.id.fl_level_4) {
            selectLevel(LEVEL.LEVEL_4);
        } else if (id == R.id.fl_level_5) {
            selectLevel(LEVEL.LEVEL_5);
        } else if (id == R.id.iv_erase_restore) {
            if (clickListener != null) {
                clickListener.onRestore();
            }
        }
    }

    public interface IClickListener {
        void onLevelSelected(int level);

        void onRestore();

        void onBack();

        void onNext();
    }

    /**
     * Zero-based indices 0..4, and these are the only values onClick hands to onLevelSelected.
     */
    private interface LEVEL {
        int LEVEL_1 = 0;
        int LEVEL_2 = 1;
        int LEVEL_3 = 2;
        int LEVEL_4 = 3;
        int LEVEL_5 = 4;
    }
}
