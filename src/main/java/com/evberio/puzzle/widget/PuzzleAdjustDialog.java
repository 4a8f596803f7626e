/*
 * Bottom, non-modal dialog whose two seek bars set a brightness offset and a contrast scale. Each
 * bar's callback recomputes only its own value and then sends the latest brightness and scale
 * together, so the listener always gets the current pair. The contrast field only drives its label
 * and is never sent.
 */
package com.evberio.puzzle.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.core.util.SizeUtils;
import com.evberio.puzzle.R;

public class PuzzleAdjustDialog extends Dialog {

    private int brightness = 0;
    private int contrast = 0;
    private float scale = 1.0f;
    private FilterChangeListener listener;
    private TextView brightnessValueText;
    private TextView contrastValueText;
    private SeekBar brightnessSeekBar;
    private SeekBar contrastSeekBar;

    public void setFilterChangeListener(FilterChangeListener listener){
        this.listener = listener;
    }

    public PuzzleAdjustDialog(Context context) {
        super(context, R.style.FontsDialogStyle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Assigning the flags replaces any the window had, leaving just FLAG_NOT_TOUCH_MODAL, so
        // touches outside the dialog reach the window behind it.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // With bottom gravity, y lifts the dialog 50dp up from the bottom edge.
        lp.y = SizeUtils.dp2px(50f);
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_puzzle_adjust);
        brightnessValueText = findViewById(R.id.text_max_brightness);
        contrastValueText = findViewById(R.id.text_max_contrast);

        brightnessSeekBar = findViewById(R.id.seekbar_brightness);
        contrastSeekBar = findViewById(R.id.seekbar_contrast);

        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The offset from progress 50 is scaled by 0.3 and cut toward zero: progress 80
                // gives 9, progress 45 gives -1.
                brightness = (int) ((seekBar.getProgress() + (-50)) * 0.3);
                // The label shows the raw offset from 50, not the scaled brightness, so progress
                // 80 reads 30.
                brightnessValueText.setText((i - 50) + "");
                if (listener != null) {
                    listener.onFilterChanged(brightness, scale);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                contrast = seekBar.getProgress() + (-50);
                contrastValueText.setText(contrast + "");
                // Above 50 the scale grows by 0.01 a step (70 gives 1.2); at or below 50 it runs
                // from 0.9 at 0 to 1.0 at 50 (25 gives 0.95).
                if(seekBar.getProgress() > 50){
                    scale = 1 + 0.01f * (seekBar.getProgress() - 50);
                } else{
                    scale = 0.9f + 0.1f * seekBar.getProgress() / 50;
                }
                if (listener != null) {
                    listener.onFilterChanged(brightness, scale);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public interface FilterChangeListener {
        /**
         * The second argument receives the scale computed in PuzzleAdjustDialog, not the contrast
         * offset.
         */
        void onFilterChanged(int lightness, float contrast);
    }
}
