/*
 * Shows a list of already rendered bitmaps as print preview pages, each row given the same fixed
 * height. The caller supplies the pages and that height together through setData and must refresh
 * the adapter itself. For printers of the P82 type, each page also gets extra padding inside its
 * container.
 */
package com.evberio.app.ui.print.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.printer.printer.a4.PrinterP82;
import com.printer.utils.PrinterUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.ItemCommonPrintPreviewBinding;

import java.util.List;

public class CommonPrintPreviewAdapter extends RecyclerView.Adapter<CommonPrintPreviewAdapter.ViewHolder> {

    private List<Bitmap> images;
    private int itemHeight;

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    @NonNull
    @Override
    public CommonPrintPreviewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_print_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Padding defaults to zero for printer types other than P82. Because the padding is set on
        // every bind, a recycled holder never keeps P82 padding.
        int paddingTopBottom = 0;
        int paddingLeftRight = 0;

        if (PrinterUtils.isP82(PrinterUtils.getCurrentPrinter().getType())) {
            paddingTopBottom = PrinterP82.Constant.paddingLarge;
            paddingLeftRight = PrinterP82.Constant.paddingSmall;
        }

        holder.binding.container.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);

        // Overrides the layout height from the inflated XML so every page matches the height given
        // to setData.
        holder.itemView.getLayoutParams().height = itemHeight;

        Bitmap bitmap = images.get(position);
        holder.binding.picture.setImage(ImageSource.cachedBitmap(bitmap));
    }


    /**
     * Stores the list reference and height but does not notify, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setData(List<Bitmap> images, int itemHeight) {
        this.images = images;
        this.itemHeight = itemHeight;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        private ItemCommonPrintPreviewBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemCommonPrintPreviewBinding.bind(itemView);
        }
    }
}
