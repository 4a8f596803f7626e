/*
 * Shows a bottom-anchored dialog with a seek bar and plus and minus buttons for picking a text
 * size between a minimum and a maximum. Seek bar progress is always the size minus the minimum, so
 * progress 0 is the minimum size. The constructor sets the layout and window, onCreate binds the
 * views and initial values, and only then are listeners attached. Size changes reach the
 * TxtSizeChangeListener in two cases: when a drag ends, or when progress is set from code (such as
 * by the buttons), except during setCurrentSize.
 */
package com.evberio.app.ui.print.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.widget.TextThumbSeekBar;
import com.evberio.app.R;

/**
 * 文字大小的对话框
 */
public class PrintTxtSizeDialog extends Dialog {

    /**
     * 增加字体的按钮
     */
    private ImageButton mIBAdd;
    /**
     * 减少字体大小的按钮
     */
    private ImageButton mIBMinus;
    /**
     * 调整字体的拖动条
     */
    private TextThumbSeekBar mSeekBar;
    /**
     * 文字大小变化的监听
     */
    private TxtSizeChangeListener mSizeChangeListener;
    private OnClickListener mDismissListener;
    /**
     * When true, the next progress change made from code is not reported to the size listener;
     * onProgressChanged clears it after every call.
     */
    private boolean mIgnoreChange = false;

    /**
     * 使用场景
     */
    public enum UseType {
        DEFAULT, MODEL_HIGH
    }

    /**
     * Chooses which layout setWindow inflates and is fixed at construction.
     */
    private UseType mUseType;

    /**
     * 当前字体大小
     */
    private int mCurrentSize;
    /**
     * 字体的最大号
     */
    private int mMaxSize;
    /**
     * 字体的最小号
     */
    private int mMinSize;
    /**
     * 步进值
     */
    private int mStepSize;

    public PrintTxtSizeDialog(Context context, int currentSize, int maxSize, int minSize, int stepSize) {
        this(context, currentSize, maxSize, minSize, stepSize, UseType.DEFAULT);
    }

    public PrintTxtSizeDialog(Context context, int currentSize, int maxSize, int minSize, int stepSize, UseType useType) {
        super(context, R.style.FontsDialogStyle);
        this.mUseType = useType;
        this.mCurrentSize = currentSize;
        this.mMaxSize = maxSize;
        this.mMinSize = minSize;
        this.mStepSize = stepSize;
        setWindow();
    }


    /**
     * 设置窗口相关属性
     */
    private void setWindow() {

        // Both layouts must contain btn_add_txt_size, btn_less_txt_size and seek_bar_text_size,
        // since onCreate looks the views up by those ids.
        if (mUseType == UseType.MODEL_HIGH) {
            setContentView(R.layout.print_txt_size_dialog);
        } else {
            setContentView(R.layout.view_document_txt_size);
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setWindowAnimations(R.style.Animation_Bottom);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // With bottom gravity, y is the offset from the bottom edge, so the full-width dialog sits
        // 62dp above the bottom of the screen.
        lp.y = SizeUtils.dp2px(62);
        dialogWindow.setAttributes(lp);
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //文字大小变化通知
                if (!fromUser && ObjectUtils.isNotNull(mSizeChangeListener) && !mIgnoreChange) {
                    mSizeChangeListener.onSizeChanged(mMinSize + progress);
                }
                mIgnoreChange = false;
                // The minus icon switches to its plain variant at the minimum and the plus icon at
                // the maximum; this runs for every change, including drags and ignored ones.
                mIBMinus.setImageResource(mMinSize + progress <= mMinSize ? R.mipmap.topic_fontsize_reduce : R.mipmap.topic_fontsize_reduce_select);
                mIBAdd.setImageResource(progress + mMinSize >= mMaxSize ? R.mipmap.topic_fontsize_increase : R.mipmap.topic_fontsize_increase_select);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports the final size when the finger lifts, even if the size ended where it
                // started.
                if (ObjectUtils.isNotNull(mSizeChangeListener)) {
                    mSizeChangeListener.onSizeChanged(seekBar.getProgress() + mMinSize);
                }
            }
        });
        mIBAdd.setOnClickListener(v -> {
            // SeekBar clamps progress to its range. With max 12 and step 4, tapping plus at
            // progress 10 lands on 12, which is the maximum size.
            mSeekBar.setProgress(mSeekBar.getProgress() + mStepSize);
        });
        mIBMinus.setOnClickListener(v -> {
            mSeekBar.setProgress(mSeekBar.getProgress() - mStepSize);
        });
    }

    @Override
    public void dismiss() {
        // Notifies the dismiss listener with which 1 after closing; this also runs when show is
        // called on an open dialog.
        super.dismiss();
        if (ObjectUtils.isNotNull(mDismissListener)) {
            mDismissListener.onClick(this, 1);
        }
    }

    /**
     * 更新数据
     *
     * @param currentSize 当前字体大小
     * @param maxSize     字体的最大号
     * @param minSize     字体的最小号
     * @param stepSize    步进值
     */
    public void updateSizes(int currentSize, int maxSize, int minSize, int stepSize) {
        // Uses the views bound in onCreate, so it may only be called after the dialog has been
        // shown once. The setProgress here counts as a change from code, so the new size is
        // reported when the progress differs.
        this.mCurrentSize = currentSize;
        this.mMaxSize = maxSize;
        this.mMinSize = minSize;
        this.mStepSize = stepSize;
        mSeekBar.setMix(mMinSize);
        mSeekBar.setMax(mMaxSize - mMinSize);
        mSeekBar.setProgress(mCurrentSize - mMinSize);
        mIBMinus.setImageResource(mCurrentSize <= mMinSize ? R.mipmap.topic_fontsize_reduce : R.mipmap.topic_fontsize_reduce_select);
        mIBAdd.setImageResource(mCurrentSize >= mMaxSize ? R.mipmap.topic_fontsize_increase : R.mipmap.topic_fontsize_increase_select);
    }

    public void setCurrentSize(int currentSize) {
        // The flag is set before setProgress so that the caller's own change is not reported back
        // to it. The flag is cleared afterwards in case the progress does not actually change.
        mIgnoreChange = true;
        mSeekBar.setProgress(currentSize - mMinSize);
        mIgnoreChange = false;
    }

    /**
     * 设置文字大小变化监听
     */
    public void setSizeChangeListener(TxtSizeChangeListener listener) {
        this.mSizeChangeListener = listener;
    }

    /**
     * 设置弹框显示与关闭的监听，显示时 which 为 0，关闭时为 1
     */
    public void setDismissListener(OnClickListener listener) {
        this.mDismissListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIBAdd = findViewById(R.id.btn_add_txt_size);
        mIBMinus = findViewById(R.id.btn_less_txt_size);
        mSeekBar = findViewById(R.id.seek_bar_text_size);
        // Progress runs from 0 to max minus min; with min 12, max 24 and current 16, the bar spans
        // 0 to 12 at progress 4. Listeners are attached after this, so the initial setProgress
        // reports nothing.
        mSeekBar.setMix(mMinSize);
        mSeekBar.setMax(mMaxSize - mMinSize);
        mSeekBar.setProgress(mCurrentSize - mMinSize);
        mIBMinus.setImageResource(mCurrentSize <= mMinSize ? R.mipmap.topic_fontsize_reduce : R.mipmap.topic_fontsize_reduce_select);
        mIBAdd.setImageResource(mCurrentSize >= mMaxSize ? R.mipmap.topic_fontsize_increase : R.mipmap.topic_fontsize_increase_select);
        bindListeners();
    }

    @Override
    public void show() {
        // Calling show on an open dialog closes it instead, so one trigger works as a toggle.
        if (isShowing()) {
            dismiss();
            return;
        }
        super.show();
        if (ObjectUtils.isNotNull(mDismissListener)) {
            mDismissListener.onClick(this, 0);
        }
    }

    public interface TxtSizeChangeListener {
        /**
         * 字体大小变化后通知
         */
        public void onSizeChanged(int newSize);
    }
}
