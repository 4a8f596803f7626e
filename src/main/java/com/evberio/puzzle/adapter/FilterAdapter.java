/*
 * Shows filter thumbnails in a RecyclerView and keeps one selected filter, tracked both by index
 * and by entity. Binding happens in the payload overload of onBindViewHolder, which draws the
 * rounded thumbnail and highlights the selected row. A tap moves the highlight by notifying the
 * old and new rows with a payload, writes the position onto the chosen entity and reports that
 * entity to the FilterCheckedListener.
 */
package com.evberio.puzzle.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.base.BaseRecyclerViewHolder;
import com.core.util.ColorUtils;
import com.core.util.SizeUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.evlato.EventUtils;
import com.evberio.puzzle.R;
import com.evberio.puzzle.bean.ImageFilterEntity;

import java.util.List;

/**
 *
 * 渲染效果滤镜
 */

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    private List<ImageFilterEntity> filterList;
    private FilterCheckedListener listener;
    /**
     * The index decides which row is highlighted; selectedFilter below is the entity handed to the
     * listener.
     */
    private int selectedIndex = 0;
    private ImageFilterEntity selectedFilter;
    private int color = Color.BLACK;

    private MODEL model = MODEL.MODEL_1;

    public enum MODEL{

        MODEL_1,

        MODEL_2
    }

    public void setModel(MODEL model) {
        this.model = model;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * selectedIndex must be a valid index: an empty list or an out-of-range index throws in
     * filterList.get.
     */
    public FilterAdapter(List<ImageFilterEntity> filterList, FilterCheckedListener listener, int selectedIndex) {
        this.filterList = filterList;
        this.selectedFilter = filterList.get(selectedIndex);
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    /**
     * Empty. RecyclerView binds through the payload overload below, whose super call lands here
     * and adds nothing.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        final ImageFilterEntity filter = filterList.get(position);
        if (selectedIndex == position) {
            holder.filterImage.setBackground(holder.filterImage.getResources().getDrawable(R.drawable.bg_solid_transparent_conner_8_stroke_190aff_2));
        } else {
            holder.filterImage.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
        }

        // Draws the bitmap from the entity's thumbnail runnable with 8 dp rounded corners.
        CoreImageLoader.displayBitmapRounded(filter.getThumbnailRunnable().getBitmap(), SizeUtils.dp2px(8.0F), holder.filterImage);
        holder.itemView.setOnClickListener(v ->{
            // Redraws the row of the previously chosen entity first, found with indexOf.
            notifyItemChanged(filterList.indexOf(selectedFilter),0);
            selectedFilter = filterList.get(position);
            // Tapping the selected row again changes nothing and calls no listener, but the
            // analytics event below is still sent.
            if (selectedIndex != position) {
                int preIndex = selectedIndex;
                selectedIndex = position;
                notifyItemChanged(preIndex,0);
                notifyItemChanged(selectedIndex,0);
                if (listener != null) {
                    // The position is written onto the entity before the callback so the listener
                    // can read it from the entity.
                    selectedFilter.setPosition(position);
                    listener.onFilterChecked(selectedFilter);
                }
            }
            EventUtils.trackEventParam("Filter_Select","Key_Value",filter.getName());
        });
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View cardView = inflater.inflate(R.layout.item_puzzle_filter, viewGroup, false);
        return new ViewHolder(cardView);
    }

    class ViewHolder extends BaseRecyclerViewHolder<ImageFilterEntity> {

        private ImageView filterImage;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews() {
            super.initViews();
            filterImage = (ImageView) findView(R.id.iv_filter);
        }
    }

    /**
     * 渲染效果选中监听
     */
    public interface FilterCheckedListener {

        void onFilterChecked(ImageFilterEntity filter);

    }

    /**
     * 设置选中索引
     * @param selectedIndex 选中索引
     */
    public void setSelectedIndex(int selectedIndex){
        // Changes only the highlight index and redraws every row; no listener is called.
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }


}
