/*
 * Bottom dialog with a stepper that picks a split count from 1 to 10. Each change updates the
 * label, switches both buttons between their _select and plain icons, and reports the new count to
 * OnSplitCallback. count starts at 1 and can only leave a bound by stepping inward, so a press at
 * 1 or 10 does nothing and sends no callback.
 */
package com.evberio.puzzle.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.evberio.puzzle.R;

public class PuzzleSplitDialog extends Dialog implements View.OnClickListener {

    private TextView amountText;
    private ImageView increaseButton;
    private ImageView decreaseButton;
    /**
     * The label's first text comes from the layout rather than from this field.
     */
    private int count = 1;
    private OnSplitCallback callback;

    public PuzzleSplitDialog(@NonNull Context context) {
        super(context, R.style.FontsDialogStyle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = SizeUtils.dp2px(55f);
        window.setAttributes(lp);
    }

    public void setOnSplitCallback(OnSplitCallback callback){
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_less_amout){
            // The bound check comes first, so pressing decrease at 1 changes nothing.
            if(count > 1){
                count--;
                amountText.setText(count + "");
                // Both icons are refreshed on every change: going from 2 to 1, increase keeps the
                // _select icon and decrease switches to the plain one.
                increaseButton.setImageResource(count < 10 ? R.mipmap.topic_addend_select : R.mipmap.topic_addend);
                decreaseButton.setImageResource(count > 1 ? R.mipmap.topic_subtraction_select : R.mipmap.topic_subtraction);
                // The callback runs only after count and the icons are updated, so it sees the new
                // value.
                if(ObjectUtils.isNotEmpty(callback)){
                    callback.onSplitCountChanged(count);
                }
            }

        } else if(v.getId() == R.id.tv_add_amount){
            // At 10 this press is ignored, which keeps count within 1 to 10.
            if(count < 10){
                count++;
                amountText.setText(count + "");
                increaseButton.setImageResource(count < 10 ? R.mipmap.topic_addend_select : R.mipmap.topic_addend);
                decreaseButton.setImageResource(count > 1 ? R.mipmap.topic_subtraction_select : R.mipmap.topic_subtraction);
                if(ObjectUtils.isNotEmpty(callback)){
                    callback.onSplitCountChanged(count);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_puzzle_split);
        decreaseButton = findViewById(R.id.tv_less_amout);
        increaseButton = findViewById(R.id.tv_add_amount);
        // These views are found in onCreate, and the clicks are only wired just below, so onClick
        // can never run before the views exist.
        amountText = findViewById(R.id.tv_amout);
        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
    }

    public interface OnSplitCallback{
        void onSplitCountChanged(int count);
    }
}
