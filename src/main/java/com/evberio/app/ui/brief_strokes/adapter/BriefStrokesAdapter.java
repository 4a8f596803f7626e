/*
 * RecyclerView adapter that shows each stroke item's picture in a cell, optionally behind a shared
 * background drawable. A tap on a cell goes to a single listener along with the tapped item. The
 * list is held by reference, so the owner can change it and then notify the adapter.
 */
package com.evberio.app.ui.brief_strokes.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.widget.imageloader.CoreImageLoader;
import com.evberio.app.R;
import com.evberio.app.databinding.ItemBriefStrokesBinding;
import com.evberio.app.ui.brief_strokes.bean.BriefStrokesBean;

import java.util.List;

public class BriefStrokesAdapter extends RecyclerView.Adapter<BriefStrokesAdapter.ViewHolder> {
    private List<BriefStrokesBean> beans;

    private int backgroundRes = 0;

    public BriefStrokesAdapter(List<BriefStrokesBean> data) {
        beans = data;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        if (beans == null) {
            return 0;
        }
        return beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BriefStrokesBean bean = beans.get(position);
        // Reads bean.getPicVo().getPic(), so every item needs a picVo.
        CoreImageLoader.displayIfValid(bean.getPicVo().getPic(), holder.binding.picture);
        // Zero, the default, means no background is applied; a positive resource id is set on
        // every bound cell.
        if (backgroundRes > 0) {
            holder.binding.container.setBackground(holder.binding.picture.getResources().getDrawable(backgroundRes));
        }
        // Calls whatever listener is set when the tap happens, so setListener must be called
        // before any cell is tapped.
        holder.itemView.setOnClickListener(view -> {listener.onItemClick(bean);});
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_brief_strokes,
                parent,
                false
            )
        );
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ItemBriefStrokesBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemBriefStrokesBinding.bind(itemView);
        }
    }

    private IListener listener;
    public interface IListener {
        void onItemClick(BriefStrokesBean bean);
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }
}
