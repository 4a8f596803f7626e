/*
 * A bottom, full-width confirmation dialog with a hint, two buttons and a check box. The layout is
 * inflated in the constructor, so its views exist as soon as the dialog is built. The type, 0 to
 * 4, picks the preference key (PDF, DOC, TXT, EXCEL or PPT) under which the check box state is
 * saved on confirm. The left button dismisses. The right button calls the confirm listener and
 * then saves, or only dismisses when no listener is set.
 */
package com.evberio.app.ui.document.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.core.rxjava.RxViewHelper;
import com.core.util.SPUtils;
import com.evberio.app.R;

public class GetTextDialog extends Dialog implements View.OnClickListener {
    /**
     * Each key holds the check box state as a boolean, written on confirm for its matching type.
     */
    public final static String PDF_NO_PROMPT_KEY = "get_text_from_pdf_do_not_show_again";
    public final static String DOC_NO_PROMPT_KEY = "get_text_from_doc_do_not_show_again";
    public final static String TXT_NO_PROMPT_KEY = "get_text_from_txt_do_not_show_again";
    public final static String EXCEL_NO_PROMPT_KEY = "get_text_from_excel_do_not_show_again";
    public final static String PPT_NO_PROMPT_KEY = "get_text_from_ppt_do_not_show_again";

    private CheckBox checkBox;

    /**
     * Values outside 0 to 4 leave the layout's default text and save nothing on confirm.
     */
    private int type = 0;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;

    public GetTextDialog(Context context, int type) {
        super(context, R.style.BaseAlertTheme);
        this.type = type;
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_get_text_dialog, null);
        setContentView(root);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        contentView = root.findViewById(R.id.tv_content);
        leftButton = root.findViewById(R.id.btn_left);
        rightButton = root.findViewById(R.id.btn_right);
        checkBox = root.findViewById(R.id.checkbox);

        // All five types show the same hint string.
        switch (type) {
            case 0:
                contentView.setText(R.string.document_pick_text_hint);
                break;
            case 1:
                contentView.setText(R.string.document_pick_text_hint);
                break;
            case 2:
                contentView.setText(R.string.document_pick_text_hint);
                break;
            case 3:
                contentView.setText(R.string.document_pick_text_hint);
                break;
            case 4:
                contentView.setText(R.string.document_pick_text_hint);
                break;
        }
        // Both buttons reach onClick through throttled clicks.
        RxViewHelper.throttleClicks(this, leftButton, rightButton);
    }

    private DialogInterface.OnClickListener confirmListener;

    public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
        confirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            dismiss();
        } else if (v.getId() == R.id.btn_right) {
            if (confirmListener != null) {
                // The listener receives this dialog and the button id. The dialog does not dismiss
                // itself on this path, so closing it is left to the listener.
                confirmListener.onClick(this, v.getId());
                // The preference is written after the listener returns, so a listener that reads
                // the key sees the earlier value. Example: type 2 with the box checked stores true
                // under TXT_NO_PROMPT_KEY.
                switch (type) {
                    case 0:
                        SPUtils.getInstance().put(PDF_NO_PROMPT_KEY, checkBox.isChecked());
                        break;
                    case 1:
                        SPUtils.getInstance().put(DOC_NO_PROMPT_KEY, checkBox.isChecked());
                        break;
                    case 2:
                        SPUtils.getInstance().put(TXT_NO_PROMPT_KEY, checkBox.isChecked());
                        break;
                    case 3:
                        SPUtils.getInstance().put(EXCEL_NO_PROMPT_KEY, checkBox.isChecked());
                        break;
                    case 4:
                        SPUtils.getInstance().put(PPT_NO_PROMPT_KEY, checkBox.isChecked());
                        break;
                }
            } else {
                // Without a listener the right button only closes the dialog and saves nothing.
                dismiss();
            }
        }
    }
}
