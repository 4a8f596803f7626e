/*
 * A bottom bar dialog for choosing one of five text-enhance levels: the selected level gets an
 * outlined oval and taps are reported to an IClickListener. The constructor stores the starting
 * level, builds the window and wires the five selector views. It then calls refreshLevel, which
 * draws the initial highlight without notifying anyone. Taps reach onClick, which maps the views
 * to TEXT_ENHANCE_LEVEL values 3 to 7. From there, selectLevel redraws the highlight and reports
 * the value. The level field keeps only the constructor value, because taps never write back to
 * it.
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
import com.evberio.app.databinding.DialogScanDocumentTextEnhanceBinding;

public class ScanDocumentTextEnhanceDialog extends Dialog implements View.OnClickListener {
    private DialogScanDocumentTextEnhanceBinding binding;
    private IClickListener clickListener;
    private int level;

    public ScanDocumentTextEnhanceDialog(@NonNull Context context, int level) {
        super(context, R.style.FontsDialogStyle);
        this.level = level;
        setupWindow();
        setListeners();
        refreshLevel();
    }

    /**
     * Redraws before notifying, so the highlight already matches when the listener runs. The
     * listener call is skipped if none is set.
     */
    private void selectLevel(int level) {
        updateLevelBackground(level);
        if (clickListener != null) {
            clickListener.onLevelSelected(level);
        }
    }

    /**
     * Uses the constructor value. A level outside 3..7, such as 0, leaves all five selectors
     * transparent.
     */
    private void refreshLevel() {
        updateLevelBackground(level);
    }

    private void setListeners() {
        RxViewHelper.throttleClicks(this, binding.vSelectedLevel1, binding.vSelectedLevel2,
                binding.vSelectedLevel3, binding.vSelectedLevel4,
                binding.vSelectedLevel5);
    }

    private void setupWindow() {
        binding = DialogScanDocumentTextEnhanceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        //去掉边框
        window.getDecorView().setPadding(0, 0, 0, 0);

        // Full screen width, 80dp tall and 49dp above the bottom edge. Not being touch-modal lets
        // touches outside the bar reach the window behind.
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);
        lp.width = ScreenUtils.getScreenWidth();
        lp.height = SizeUtils.dp2px(80f);
        lp.y = SizeUtils.dp2px(49f);
        window.setAttributes(lp);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // View n maps to level n + 2. For example, v_selected_level_1 gives 3 and
        // v_selected_level_5 gives 7. Any other id is ignored.
        int id = v.getId();
        if (id == R.id.v_selected_level_1) {
            selectLevel(TEXT_ENHANCE_LEVEL.LEVEL_3);
        } else if (id == R.id.v_selected_level_2) {
            selectLevel(TEXT_ENHANCE_LEVEL.LEVEL_4);
        } else if (id == R.id.v_selected_level_3) {
            selectLevel(TEXT_ENHANCE_LEVEL.LEVEL_5);
        } else if (id == R.id.v_selected_level_4) {
            selectLevel(TEXT_ENHANCE_LEVEL.LEVEL_6);
        } else if (id == R.id.v_selected_level_5) {
            selectLevel(TEXT_ENHANCE_LEVEL.LEVEL_7);
        }
    }

    /**
     * Each selector compares against its own constant, so at most one shows the white oval with a
     * dark outline and the others go transparent.
     */
    private void updateLevelBackground(int level) {
        binding.innerSelectedLevel1.setBackground(getContext().getDrawable(level == TEXT_ENHANCE_LEVEL.LEVEL_3 ? R.drawable.bg_solid_white_stroke_333333_width_2_oval : R.drawable.bg_transparent));
        binding.innerSelectedLevel2.setBackground(getContext().getDrawable(level == TEXT_ENHANCE_LEVEL.LEVEL_4 ? R.drawable.bg_solid_white_stroke_333333_width_2_oval : R.drawable.bg_transparent));
        binding.innerSelectedLevel3.setBackground(getContext().getDrawable(level == TEXT_ENHANCE_LEVEL.LEVEL_5 ? R.drawable.bg_solid_white_stroke_333333_width_2_oval : R.drawable.bg_transparent));
        binding.innerSelectedLevel4.setBackground(getContext().getDrawable(level == TEXT_ENHANCE_LEVEL.LEVEL_6 ? R.drawable.bg_solid_white_stroke_333333_width_2_oval : R.drawable.bg_transparent));
        binding.innerSelectedLevel5.setBackground(getContext().getDrawable(level == TEXT_ENHANCE_LEVEL.LEVEL_7 ? R.drawable.bg_solid_white_stroke_333333_width_2_oval : R.drawable.bg_transparent));
    }

    public interface IClickListener {
        void onLevelSelected(int level);
    }

    /**
     * Public, and these are the only values onClick reports, so a constructor level taken from
     * them gets a matching highlight.
     */
    public interface TEXT_ENHANCE_LEVEL {
        int LEVEL_3 = 3;
        int LEVEL_4 = 4;
        int LEVEL_5 = 5;
        int LEVEL_6 = 6;
        int LEVEL_7 = 7;
    }
}
