/*
 * Shows rendered bitmaps as preview pages that all share one row height given by the caller.
 * setData stores the pages and height together; the caller refreshes the adapter afterwards.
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
import com.evberio.app.databinding.ItemPicPrintPreviewBinding;

import java.util.List;

public class PicPrintPreviewAdapter extends RecyclerView.Adapter<PicPrintPreviewAdapter.ViewHolder> {

    private List<Bitmap> bitmaps;
    private int itemHeight;

    @Override
    public int getItemCount() {
        return bitmaps == null ? 0 : bitmaps.size();
    }

    @NonNull
    @Override
    public PicPrintPreviewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_print_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PicPrintPreviewAdapter.ViewHolder holder, int position) {
        // Overrides the inflated layout height on every bind, so a new itemHeight applies to
        // recycled rows once they are bound again.
        holder.itemView.getLayoutParams().height = itemHeight;

        Bitmap bitmap = bitmaps.get(position);
        holder.binding.picture.setImage(ImageSource.cachedBitmap(bitmap));
    }

    /**
     * Takes the list and row height together and does not notify; call notifyDataSetChanged after
     * it.
     */
    public void setData(List<Bitmap> bitmaps, int itemHeight) {
        this.bitmaps = bitmaps;
        this.itemHeight = itemHeight;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        private ItemPicPrintPreviewBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemPicPrintPreviewBinding.bind(itemView);
        }
    }
}
