/*
 * A priority-queue placeholder dialog at priority 96 that draws nothing itself. Its show() only
 * notifies the listener, and the listener shows the real guide and dismisses this dialog
 * afterwards.
 */
package com.evberio.app.ui.main.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.core.widget.prioritydialog.AbstractPriorityPriorityDialog;

/**
 * 首页引导指示透明弹窗，用于占位弹窗队列优先级
 */
public class RookieGuideTransparentDialog extends AbstractPriorityPriorityDialog {


    public RookieGuideTransparentDialog(@NonNull Context context) {
        super(context);
    }

    private IShowListener showListener;

    public void setShowListener(IShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void show() {
        // super.show() is not called, so no window appears; without a listener, showing does
        // nothing visible.
        if (null != showListener) showListener.onShow();
    }

    @Override
    public int getPriority() {
        // A4PrintHomeFragment passes this same value to removePriority, so the two numbers must
        // stay equal.
        return 96;
    }

    public interface IShowListener {
        /**
         * 弹窗显示成功回调
         */
        void onShow();
    }
}
