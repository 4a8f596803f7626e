/*
 * Bottom sheet dialog that lists course sections in a vertical RecyclerView and lets the user pick
 * one key point. The constructor builds the view, hands the sections and the currently selected
 * key point id to the adapter, wires events, then anchors and sizes the window. A pick from the
 * adapter closes the dialog and forwards the chosen key point to the listener given through
 * setListener, if one is set.
 */
package com.evberio.app.ui.oral_arithmetic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.core.util.SizeUtils;
import com.core.widget.SpacesItemDecoration;
import com.evberio.app.R;
import com.evberio.app.databinding.DialogSelectPracticeUnitBinding;
import com.evberio.app.ui.oral_arithmetic.adapter.PracticeUnitAdapter;
import com.evberio.app.ui.oral_arithmetic.bean.SectionBean;
import com.evberio.app.ui.oral_arithmetic.listener.ISelectPracticeUnitListener;

import java.util.List;

public class SelectPracticeUnitDialog extends Dialog {
    private PracticeUnitAdapter adapter;
    private DialogSelectPracticeUnitBinding binding;
    private ISelectPracticeUnitListener listener;

    public SelectPracticeUnitDialog(@NonNull Context context, List<SectionBean> list, int selectedKeyPointId) {
        super(context, R.style.BaseAlertTheme);
        binding = DialogSelectPracticeUnitBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Only the last of the four spacing values is nonzero: 12dp, converted to pixels for this
        // screen.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(0, 0, 0, SizeUtils.dp2px(12.0f));
        binding.rvPracticeUnit.setLayoutManager(new LinearLayoutManager(context));
        binding.rvPracticeUnit.addItemDecoration(itemDecoration);
        adapter = new PracticeUnitAdapter(list, selectedKeyPointId);
        binding.rvPracticeUnit.setAdapter(adapter);
        // This must come after the adapter is created, because bindEvents registers its select
        // listener on the adapter.
        bindEvents();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Zero decor padding lets the sheet reach the screen edges.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);
        // The height stays 462dp however long or short the list is.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = SizeUtils.dp2px(462.0f);
        window.setAttributes(attributes);
    }

    private void bindEvents() {
        binding.flClose.setOnClickListener(view -> dismiss());
        adapter.setSelectListener(bean -> {
            // The dialog is dismissed before the callback runs. The listener field is read only at
            // pick time, so setListener can be called any time before a pick. A pick with no
            // listener only closes the dialog.
            dismiss();
            if (listener != null) {
                listener.onUnitSelected(bean);
            }
        });
    }

    public void setListener(ISelectPracticeUnitListener listener) {
        this.listener = listener;
    }
}
