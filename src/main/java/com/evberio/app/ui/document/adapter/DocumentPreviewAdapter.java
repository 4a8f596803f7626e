/*
 * Shows a list of bitmaps, one image view per row, taken from an internal list that setBitmaps
 * replaces as a whole before redrawing. Each row's holder receives its position and bitmap through
 * bindData and shows the image in onBindData.
 */
package com.evberio.app.ui.document.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.base.BaseRecyclerViewHolder;
import com.evberio.app.R;

import java.util.ArrayList;
import java.util.List;

public class DocumentPreviewAdapter extends RecyclerView.Adapter<DocumentPreviewAdapter.ViewHolder> {

    /**
     * The adapter owns this list: setBitmaps copies entries into it, and getBitmaps returns this
     * same list, so changes made through it appear only after a notify call.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(position, bitmaps.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.document_privew_item, parent, false));
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        // Clearing first makes the new list replace the old one rather than add to it. Passing in
        // the list from getBitmaps would empty it before the copy.
        this.bitmaps.clear();
        this.bitmaps.addAll(bitmaps);
        notifyDataSetChanged();
    }

    static class ViewHolder extends BaseRecyclerViewHolder<Bitmap> {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData() {
            ImageView imageView = (ImageView) findView(R.id.imageView);
            imageView.setImageBitmap(data);
        }
    }
}
