/*
 * Lists page numbers 1 to pageCount as tappable labels. The selected page gets the primary
 * background and every other page a grey rounded one. A tap reports the zero-based position to the
 * OnItemClickListener; the highlight moves only when the caller passes the new page to
 * setSelectedPage.
 */
package com.evberio.puzzle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.util.ObjectUtils;
import com.evberio.puzzle.R;

public class PictureSplitPageAdapter extends RecyclerView.Adapter<PictureSplitPageAdapter.PageViewHolder> {

    private int pageCount;
    /**
     * Captured in onCreateViewHolder, which RecyclerView runs before any bind of that holder, and
     * used to load the background drawables.
     */
    private Context context;
    /**
     * Zero-based and 0 by default, so the first page is highlighted until set.
     */
    private int selectedPage;
    private OnItemClickListener onItemClickListener;

    public PictureSplitPageAdapter(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }



    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        final int page = position;
        // Labels are one-based: position 0 shows "1".
        holder.pageText.setText((position + 1)+"");
        holder.pageText.setBackground(selectedPage == position ?context.getResources().getDrawable(R.drawable.btn_primary) : context.getResources().getDrawable(R.drawable.bg_soild_666666_corner_50));
        holder.pageText.setOnClickListener(v ->{
            if (ObjectUtils.nonNull(onItemClickListener)) {
                // The listener gets the zero-based position, not the label text.
                onItemClickListener.onItemClick(page);
            }
        });
    }


    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View cardView = inflater.inflate(R.layout.dialog_picture_split_item, viewGroup, false);
        return new PageViewHolder(cardView);
    }

    /**
     * 设置选中的页码
     */
    public void setSelectedPage(int selectedPage){
        // Redraws all rows so that both the old and the new highlight update.
        this.selectedPage = selectedPage;
        notifyDataSetChanged();
    }

    static class PageViewHolder extends RecyclerView.ViewHolder{
        private TextView pageText;
        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
            pageText = itemView.findViewById(R.id.tv_page);
        }
    }

    public interface OnItemClickListener{

        /**
         * 页码点击回调
         * @param page page
         */
        void onItemClick(int page);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
