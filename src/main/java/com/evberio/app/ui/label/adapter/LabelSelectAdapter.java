/*
 * Shows label paper titles as a single-choice list with a check image on the chosen row.
 * selectedPosition is the only selection state. A tap on a new row stores the position, rebinds
 * all rows so only one check image shows, and passes the position to the listener.
 */
package com.evberio.app.ui.label.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalor.label.bean.LabelPaperBean;
import com.evberio.app.R;
import com.evberio.app.databinding.AdapterLabelSelectBinding;

import java.util.List;

/**
 * 文件描述：标签选择适配器
 */
public class LabelSelectAdapter extends RecyclerView.Adapter<LabelSelectAdapter.ViewHolder> {

    private List<LabelPaperBean> paperList;

    private IClickListener clickListener;

    /**
     * The value -1 means no row is chosen, so no check image shows until the first tap.
     */
    private int selectedPosition = -1;

    public LabelSelectAdapter(List<LabelPaperBean> paperList) {
        this.paperList = paperList;
    }

    @Override
    public int getItemCount() {
        if (paperList == null) {
            return 0;
        }
        return paperList.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LabelPaperBean bean = paperList.get(position);

        holder.binding.checkImage.setImageResource(position == selectedPosition ? R.mipmap.common_ic_choice_sure : R.mipmap.common_ic_choice_transparent);
        // Every row except the last is followed by a divider.
        holder.binding.lineView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        holder.binding.contentText.setText(bean.getZhTitle());
        holder.binding.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already chosen does nothing and fires no callback.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    // A full rebind is needed because both the old and the new row must change
                    // their check image.
                    notifyDataSetChanged();

                    if (clickListener != null) {
                        // The listener gets the position, not the bean, and callers look the paper
                        // up in their own list.
                        clickListener.onItemSelected(selectedPosition);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_label_select, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private AdapterLabelSelectBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = AdapterLabelSelectBinding.bind(itemView);
        }
    }

    public interface IClickListener {
        void onItemSelected(int position);
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
