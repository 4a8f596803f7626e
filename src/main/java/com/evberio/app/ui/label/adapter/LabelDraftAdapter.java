/*
 * Shows label drafts as rows with a creation time and a thumbnail, and switches between opening a
 * draft and multi-selecting drafts. In select mode a tap flips the row's radio button and adds the
 * bean to, or removes it from, selectedBeans, then reports the new count. Outside select mode a
 * tap goes to the click listener. onBindViewHolder sets each radio button from selectedBeans, so
 * the list, not the views, holds the selection.
 */
package com.evberio.app.ui.label.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.evberio.app.R;
import com.evberio.app.databinding.AdapterLabelDraftBinding;
import com.evberio.app.ui.label.bean.LabelDraftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：标签草稿适配器
 */
public class LabelDraftAdapter extends RecyclerView.Adapter<LabelDraftAdapter.ViewHolder> {

    private IClickListener clickListener;

    private List<LabelDraftBean> beans;

    /**
     * Holds the selected beans; membership checks and removal go through the beans' equals.
     */
    private List<LabelDraftBean> selectedBeans;

    private boolean selectMode;

    private ICheckChangeListener checkChangeListener;
    /**
     * Fixed when the adapter is built: screen width minus 16dp of margin on each side.
     */
    private int itemWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(16f) * 2;


    public LabelDraftAdapter(List<LabelDraftBean> beans) {
        this.beans = beans;
        this.selectedBeans = new ArrayList<>();
    }

    /**
     * 点击项
     */
    private void onItemClicked(@NonNull ViewHolder holder, LabelDraftBean bean) {
        // Reads the radio's current state before flipping it, so the list change matches the new
        // check state.
        if (selectMode) {
            boolean checked = holder.binding.selectedRadio.isChecked();
            holder.binding.selectedRadio.setChecked(!checked);

            if (!checked) {
                selectedBeans.add(bean);
            } else {
                selectedBeans.remove(bean);
            }

            if (checkChangeListener != null) {
                // Reports only the count, so callers read getSelectedBeans for the items.
                checkChangeListener.onCheckChanged(selectedBeans.size());
            }
        } else {
            if (clickListener != null) {
                clickListener.onItemClick(bean);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (beans == null) {
            return 0;
        }
        return beans.size();
    }

    public void selectAll() {
        // Clearing first means beans already selected are not added a second time.
        clearSelection();
        // Does not rebind rows, so the radio buttons change only on the next bind.
        selectedBeans.addAll(beans);
    }

    public void clearSelection() {
        selectedBeans.clear();
    }

    public List<LabelDraftBean> getSelectedBeans() {
        return selectedBeans;
    }

    public boolean isAllSelected() {
        // Compares sizes only: it is true whenever both lists hold the same number of entries.
        return beans.size() == selectedBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LabelDraftBean bean = beans.get(position);

        // Hidden radio buttons take no space outside select mode.
        holder.binding.selectedRadio.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // Set on every bind because recycled views keep the previous row's check state.
        holder.binding.selectedRadio.setChecked(selectedBeans.contains(bean));

        holder.binding.contentLayout.getLayoutParams().width = itemWidth;

        holder.binding.leftText.setText(bean.getCreateTime());

        final int HEIGHT_IMG = SizeUtils.dp2px(76);
        int picWidth = bean.getPicVo().getWidth();
        int picHeight = bean.getPicVo().getHeight();
        int newWidth;
        // With a missing size, the thumbnail becomes a square as wide as it is tall.
        if (picWidth == 0 || picHeight == 0) {
            newWidth = HEIGHT_IMG;
        } else {
            // The width keeps the aspect ratio at a fixed height. If HEIGHT_IMG is 228px, a
            // 300×150 image gives 300*228/150 = 456. Multiplying before dividing keeps integer
            // precision.
            newWidth = (picWidth * HEIGHT_IMG / picHeight);
        }
        holder.binding.picView.getLayoutParams().width = newWidth;

        CoreImageLoader.displayIfValid(bean.getPic(), holder.binding.picView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(holder, bean);
            }
        });
        // The image gets its own listener with the same action, so taps on it act like taps on the
        // row.
        holder.binding.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(holder, bean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_label_draft, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private AdapterLabelDraftBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = AdapterLabelDraftBinding.bind(itemView);
        }
    }

    public interface IClickListener {
        void onItemClick(LabelDraftBean bean);
    }

    public void setCheckChangeListener(ICheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    public interface ICheckChangeListener {
        void onCheckChanged(int selectedCount);
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Rebinds all rows so the radio buttons appear or disappear at once.
        notifyDataSetChanged();
    }
}
