/*
 * Shows rendered bitmaps as zoomable preview pages, one per row, sized by the row layout. The
 * caller sets the list and then refreshes the adapter.
 */
package com.evberio.app.ui.print.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.evberio.app.R;
import com.evberio.app.databinding.ItemPicListPrintPreviewBinding;

import java.util.List;

public class PicListPrintPreviewAdapter extends RecyclerView.Adapter<PicListPrintPreviewAdapter.ViewHolder> {

    private List<Bitmap> bitmaps;

    @Override
    public int getItemCount() {
        return bitmaps == null ? 0 : bitmaps.size();
    }

    @NonNull
    @Override
    public PicListPrintPreviewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PicListPrintPreviewAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_list_print_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PicListPrintPreviewAdapter.ViewHolder holder, int position) {
        // Assumes the list has not shrunk since the count was read; bitmaps are shown directly
        // without copying.
        Bitmap bitmap = bitmaps.get(position);
        holder.binding.picture.setImage(ImageSource.cachedBitmap(bitmap));
    }

    /**
     * Stores the reference only, with no notify.
     */
    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        private ItemPicListPrintPreviewBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemPicListPrintPreviewBinding.bind(itemView);
        }
    }
}
