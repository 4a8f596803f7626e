/*
 * A bottom sheet offering two import sources, a local file or another app, plus cancel. The
 * constructor sets up the window and the views. Each source click calls the matching
 * IClickListener method, if a listener is set, and then dismisses; cancel only dismisses.
 */
package com.evberio.app.ui.document.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evberio.app.R;

public class ImportFileDialog extends Dialog {
    public ImportFileDialog(@NonNull Context context) {
        super(context, R.style.BaseAlertTheme);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        initViews();
    }

    /**
     * 加载布局，视图等
     */
    private void initViews() {
        setContentView(R.layout.dialog_import_file);

        TextView localFileText = findViewById(R.id.tv_local_file);
        TextView otherAppText = findViewById(R.id.tv_other_app);
        TextView cancelText = findViewById(R.id.tv_cancel);

        // The listener field is read at click time, so setClickListener can be called after
        // construction.
        localFileText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLocalFileSelected();
            }
            dismiss();
        });

        otherAppText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOtherAppSelected();
            }
            dismiss();
        });

        // Cancel closes the dialog without calling the listener.
        cancelText.setOnClickListener(v -> dismiss());
    }

    private IClickListener listener;

    public void setClickListener(IClickListener clickListener) {
        this.listener = clickListener;
    }

    /**
     * Each method runs before the dialog is dismissed.
     */
    public interface IClickListener {
        /**
         * 本地手机文件
         */
        void onLocalFileSelected();

        /**
         * 其他应用分享
         */
        void onOtherAppSelected();
    }
}
