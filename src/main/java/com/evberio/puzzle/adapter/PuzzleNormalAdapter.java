/*
 * Shows template images in a RecyclerView with one selected row painted in the primary colour.
 * Binding runs through the payload overload, which hands the template to the holder and sets the
 * selection background. A tap moves the selection with payload notifications and always reports
 * the tapped position to the listener, even when that row was already selected.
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
import com.core.widget.imageloader.CoreImageLoader;
import com.evberio.puzzle.R;

import java.util.List;

public class PuzzleNormalAdapter extends RecyclerView.Adapter<PuzzleNormalAdapter.ViewHolder> {

    private List<String> templates;
    /**
     * 0 by default, so the first template is highlighted before any tap.
     */
    private  int selectedPosition;

    private  OnTemplateItemClickListener listener;

    /**
     * 设置模板点击事件监听
     * @param listener 监听
     */
    public void setOnTemplateItemClickListener(OnTemplateItemClickListener listener){
        this.listener = listener;
    }

    /**
     * The list is kept by reference. setTemplates clears and refills this same list, so the
     * caller's list changes with it.
     */
    public PuzzleNormalAdapter(List<String> templates) {
        this.templates = templates;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    /**
     * Empty. The payload overload below does all the binding and does not call this one.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {}

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder,  int position,  @NonNull List<Object> payloads) {
        viewHolder.bindData(position,templates.get(position));
        if (selectedPosition == position) {
            viewHolder.templateImage.setBackgroundColor(viewHolder.getViewContext().getResources().getColor(R.color.colorPrimary));
        } else {
            viewHolder.templateImage.setBackgroundColor(Color.TRANSPARENT);
        }
        viewHolder.itemView.setOnClickListener(v ->{
            if (selectedPosition != position) {
                int eIndex = selectedPosition;
                selectedPosition = position;
                // Payload 0 marks these as partial updates. Both rows still go through the payload
                // overload, which reloads the image and resets the background.
                notifyItemChanged(eIndex,0);
                notifyItemChanged(selectedPosition,0);
            }
            if (listener != null) {
                listener.onTemplateItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public PuzzleNormalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View cardView = inflater.inflate(R.layout.item_puzzle_template, viewGroup, false);
        return new PuzzleNormalAdapter.ViewHolder(cardView);
    }

    static class ViewHolder extends BaseRecyclerViewHolder<String> {

        private ImageView templateImage;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void initViews() {
            templateImage = (ImageView) findView(R.id.iv_template);
        }

        @Override
        public void onBindData() {
            // Loads the bound template (a path or URL string) into the thumbnail view.
            CoreImageLoader.getAppRequestManager().load(data)
                    .into(templateImage);
        }
    }

    /**
     * 模板item点击事件
     */
    public interface OnTemplateItemClickListener{

        /**
         * 模板点击事件回调
         * @param pos 位置
         */
        void onTemplateItemClick(int pos);

    }

    /**
     * 刷新数据
     * @param  templates data
     */
    public void setTemplates(List<String> templates) {
        // Refills the list in place so the adapter keeps the same reference, then redraws every
        // row.
        this.templates.clear();
        this.templates.addAll(templates);
        notifyDataSetChanged();
    }
}
