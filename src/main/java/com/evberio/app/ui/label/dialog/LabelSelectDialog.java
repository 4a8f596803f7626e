/*
 * Bottom sheet that lets the user pick one paper from a list and confirm with an OK button.
 * Selecting a row only enables tvOk. On OK the dialog closes, then the LabelPaperBean at the
 * adapter's selected position is passed to the listener. The close icon dismisses without
 * reporting anything.
 */
package com.evberio.app.ui.label.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.core.util.SizeUtils;
import com.evlalor.label.bean.LabelPaperBean;
import com.evberio.app.R;
import com.evberio.app.databinding.DialogLabelSelectBinding;
import com.evberio.app.ui.label.adapter.LabelSelectAdapter;

import java.util.List;

public class LabelSelectDialog extends Dialog {

    private ISelectListener selectListener;
    private DialogLabelSelectBinding binding;

    private List<LabelPaperBean> paperList;
    private LabelSelectAdapter adapter;

    public LabelSelectDialog(@NonNull Context context, List<LabelPaperBean> paperList) {
        super(context, R.style.BaseAlertTheme);
        // Stored before setupWindow, which builds the adapter from this list.
        this.paperList = paperList;
        setupWindow();
        // setupClicks must follow setupWindow because it uses binding and adapter, both created
        // there.
        setupClicks();
    }

    private void setupList() {
        adapter = new LabelSelectAdapter(paperList);
        adapter.setClickListener(new LabelSelectAdapter.IClickListener() {
            @Override
            public void onItemSelected(int position) {
                // Selection only enables OK; nothing in this class disables it again.
                binding.tvOk.setEnabled(true);
            }
        });

        binding.rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvContent.setAdapter(adapter);
    }

    private void setupWindow() {
        binding = DialogLabelSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is 178 + 177 = 355 dp converted to pixels, across the full screen width.
        lp.height = SizeUtils.dp2px(178 + 177);
        window.setAttributes(lp);

        setupList();
    }

    private void setupClicks() {
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        binding.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                if (selectListener != null) {
                    // The adapter was built from this same paperList, so its selected position
                    // indexes straight into it.
                    selectListener.onPaperSelected(paperList.get(adapter.getSelectedPosition()));
                }
            }
        });
    }

    /**
     * Read when OK is tapped, so it may be set any time before that.
     */
    public void setSelectListener(ISelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface ISelectListener {
        void onPaperSelected(LabelPaperBean bean);
    }
}
