/*
 * Lists label paper entries by their Chinese title and passes the tapped paper to a click
 * listener. Text alignment depends on position: the first row's text sits at the top and the last
 * row's at the bottom, each with a 2dp inset, and middle rows are centred. A divider follows every
 * row except the last. There is no selection state; each tap only forwards the bound paper.
 */
package com.evberio.app.ui.label.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.util.SizeUtils;
import com.evlalor.label.bean.LabelPaperBean;
import com.evberio.app.R;
import com.evberio.app.databinding.AdapterLabelHeightSelectBinding;

import java.util.List;

/**
 * 包：com.evberio.app.ui.label.adapter
 * 文件描述：标签高度选择适配器。
 */
public class LabelHeightSelectAdapter extends RecyclerView.Adapter<LabelHeightSelectAdapter.ViewHolder> {

    private List<LabelPaperBean> paperList;
    private IClickListener clickListener;

    public LabelHeightSelectAdapter(List<LabelPaperBean> paperList) {
        this.paperList = paperList;
    }

    @Override
    public int getItemCount() {
        if (paperList == null) {
            return 0;
        }
        return paperList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LabelPaperBean paper = paperList.get(position);
        // With a single item, position 0 is both first and last, and the first-row branch wins.
        boolean isFirst = position == 0;
        boolean isLast = position == getItemCount() - 1;

        // Gravity and padding are set in every branch because recycled views keep the previous
        // row's values.
        if (isFirst) {
            holder.binding.contentText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            holder.binding.contentText.setPadding(0, SizeUtils.dp2px(2), 0, 0);
        } else if (isLast) {
            holder.binding.contentText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            holder.binding.contentText.setPadding(0, 0, 0, SizeUtils.dp2px(2));
        } else {
            holder.binding.contentText.setGravity(Gravity.CENTER);
            holder.binding.contentText.setPadding(0, 0, 0, 0);
        }
        holder.binding.contentText.setText(paper.getZhTitle());

        // Hides the divider under the final row only.
        holder.binding.lineView.setVisibility(isLast ? View.GONE : View.VISIBLE);
        // Only the text view takes taps, so taps elsewhere in the row do nothing.
        holder.binding.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(paper);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_label_height_select, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private AdapterLabelHeightSelectBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = AdapterLabelHeightSelectBinding.bind(itemView);
        }

    }

    public interface IClickListener {
        void onItemClick(LabelPaperBean bean);
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
