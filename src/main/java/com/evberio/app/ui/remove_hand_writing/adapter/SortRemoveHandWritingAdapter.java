/*
 * Shows RemoveHandWritingPicBean previews numbered from 1, and sizes each cell's height from the
 * screen width so that two columns fit. Each preview uses the bean's current show type through
 * getPreviewImgPath.
 */
package com.evberio.app.ui.remove_hand_writing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.evberio.app.R;
import com.evberio.app.databinding.ItemSortRemoveHandWritingBinding;
import com.evberio.app.ui.remove_hand_writing.bean.RemoveHandWritingPicBean;

import java.util.List;

public class SortRemoveHandWritingAdapter extends RecyclerView.Adapter<SortRemoveHandWritingAdapter.ViewHolder> {
    private final int itemWidth;
    private List<RemoveHandWritingPicBean> pics;

    public SortRemoveHandWritingAdapter(List<RemoveHandWritingPicBean> pics) {
        this.pics = pics;
        // The width is the screen width minus an 8 dp margin on each side and four 6 dp gaps,
        // halved. For example, a 1080 px screen at 3x density gives (1080 - 48 - 72) / 2 = 480.
        itemWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(8.0F) * 2 - SizeUtils.dp2px(6.0F) * 4) / 2;
    }

    public int getItemCount() {
        if(pics == null){
            return 0;
        }
        return pics.size();
    }

    public void onBindViewHolder(@NonNull SortRemoveHandWritingAdapter.ViewHolder holder, int position) {
        CoreImageLoader.displayIfValid(pics.get(position).getPreviewImgPath(), holder.binding.ivPic);
        // The label is the adapter position plus one, so it only matches the new order after the
        // moved rows are bound again.
        holder.binding.tvPosition.setText(String.valueOf(position + 1));
        // The existing layout params are changed in place and only the height is set. With
        // itemWidth 480, 480 / 0.7 = 685.7, which truncates to 685.
        holder.itemView.getLayoutParams().height = (int) (itemWidth / 0.7d);
    }

    public SortRemoveHandWritingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sort_remove_hand_writing, viewGroup, false);
        SortRemoveHandWritingAdapter.ViewHolder viewHolder = new SortRemoveHandWritingAdapter.ViewHolder(view);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ItemSortRemoveHandWritingBinding binding;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.binding = ItemSortRemoveHandWritingBinding.bind(view);
        }
    }
}
