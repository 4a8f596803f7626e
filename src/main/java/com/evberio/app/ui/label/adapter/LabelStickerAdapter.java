/*
 * Shows sticker categories as icons and highlights the chosen one with a rounded grey background.
 * The recently used category is shown with a local drawable, and every other category loads its
 * icon from the bean. Tapping a different category stores its position, rebinds all rows and tells
 * the listener. setSelectedPosition changes the highlight without calling the listener.
 */
package com.evberio.app.ui.label.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.util.ColorUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.evberio.app.R;
import com.evberio.app.databinding.ItemLabelStrickerBinding;
import com.evberio.app.ui.label.bean.LabelStickerTypeBean;

import java.util.List;

public class LabelStickerAdapter extends RecyclerView.Adapter<LabelStickerAdapter.ViewHolder> {

    private List<LabelStickerTypeBean> typeList;
    /**
     * Starts at 0, so the first category is highlighted before any tap.
     */
    private int selectedPosition;
    private IClickListener clickListener;

    public LabelStickerAdapter(List<LabelStickerTypeBean> typeList) {
        this.typeList = typeList;
    }

    @Override
    public int getItemCount() {
        if (typeList == null) {
            return 0;
        }
        return typeList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LabelStickerTypeBean bean = typeList.get(position);
        // The recently used category is drawn from a local drawable; other categories load their
        // icon through displayIfValid.
        if (bean.isNearlyUseType()) {
            // 近期使用类型显示本地图标
            CoreImageLoader.displayResource(R.mipmap.icon_label_near_use, holder.binding.picture);
        } else {
            CoreImageLoader.displayIfValid(bean.getIcon(), holder.binding.picture);
        }

        // Both branches set a background, because a recycled view would otherwise keep the old
        // highlight.
        if (selectedPosition == position) {
            holder.binding.parent.setBackground(holder.binding.parent.getResources().getDrawable(R.drawable.bg_f4f4f4_corner_6));
        } else {
            holder.binding.parent.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
        }

        holder.binding.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-tapping the highlighted category does nothing.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    // All rows are rebound so the old highlight is removed and the new one drawn.
                    notifyDataSetChanged();

                    if (clickListener != null) {
                        clickListener.onItemSelected(position);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LabelStickerAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_stricker, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ItemLabelStrickerBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemLabelStrickerBinding.bind(itemView);
        }
    }

    public interface IClickListener {
        void onItemSelected(int position);
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Used to move the highlight from outside; unlike a tap, it does not notify the click
        // listener.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
