/*
 * Shows paper choices in a narrow dialog pinned to the top of the screen and reports the tapped
 * one. The constructor builds the window, which inflates the layout and attaches the list adapter.
 * A tap closes the dialog first, then passes the chosen LabelPaperBean to the listener if one was
 * set.
 */
package com.evberio.app.ui.label.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.core.util.SizeUtils;
import com.evlalor.label.bean.LabelPaperBean;
import com.evberio.app.R;
import com.evberio.app.databinding.DialogLabelHeightSelectBinding;
import com.evberio.app.ui.label.adapter.LabelHeightSelectAdapter;

import java.util.List;

public class LabelHeightSelectDialog extends Dialog {

    private IClickListener clickListener;
    private DialogLabelHeightSelectBinding binding;

    private List<LabelPaperBean> paperList;

    public LabelHeightSelectDialog(@NonNull Context context, List<LabelPaperBean> paperList) {
        super(context, R.style.FontsDialogStyle);

        // Must be stored before setupWindow, because setupWindow ends in setupList, which hands
        // this list to the adapter.
        this.paperList = paperList;
        setupWindow();
        initPlaceholder();
    }

    private void setupList() {
        LabelHeightSelectAdapter adapter = new LabelHeightSelectAdapter(paperList);
        adapter.setClickListener(new LabelHeightSelectAdapter.IClickListener() {
            @Override
            public void onItemClick(LabelPaperBean item) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog won't have this one still showing.
                dismiss();

                // The listener comes through setClickListener after construction; taps before it
                // is set are dropped.
                if (clickListener != null) {
                    clickListener.onPaperSelected(item);
                }
            }
        });

        binding.rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvContent.setAdapter(adapter);
    }

    /**
     * The content view is set before the window is adjusted, and setupList runs last so binding
     * already exists.
     */
    private void setupWindow() {
        binding = DialogLabelHeightSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Fixed width of 124 dp converted to pixels, while the height wraps the list content.
        lp.width = SizeUtils.dp2px(124);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        setupList();
    }

    private void initPlaceholder() {

    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface IClickListener {
        void onPaperSelected(LabelPaperBean bean);
    }
}
