/*
 * Shows a horizontal row of sticker category icons in a RecyclerView with exactly one position
 * marked as selected. Binding reads selectedPosition to choose the indicator visibility and which
 * of the item's two icon URLs to load. A click routes through selectItem, which moves the
 * selection, rebinds every row and then reports the chosen item to the optional listener.
 */
package com.evberio.app.ui.note.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.bean.MaterialBean;
import com.core.rxjava.RxViewHelper;
import com.core.util.ObjectUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.evberio.app.R;
import com.evberio.app.databinding.ItemStickerTitleBinding;

import java.util.List;

public class StickerTitleAdapter extends RecyclerView.Adapter<StickerTitleAdapter.ViewHolder> {

    private List<MaterialBean> materials;
    /**
     * Starts at 0, so the first item is drawn as selected before any click, and calling
     * selectItem(0) at that point does nothing and fires no callback.
     */
    private int selectedPosition;

    public StickerTitleAdapter(List<MaterialBean> materials) {
        this.materials = materials;
    }

    public interface IClickListener {
        void onItemClick(MaterialBean materialBean, int position);
    }

    private IClickListener clickListener;

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public int getItemCount() {
        return materials == null ? 0 : materials.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MaterialBean materialBean = materials.get(position);
        holder.binding.vIndicator.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        // The selected row loads the entity icon and every other row loads the shadow icon, so
        // both URLs are expected on each MaterialBean.
        String url = position == selectedPosition ? materialBean.getIconUrlEntity() : materialBean.getIconUrlShadow();
        CoreImageLoader.displayIfValid(url, holder.binding.ivPic);
        RxViewHelper.throttleClick(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, which stays correct because selectItem
                // rebinds all rows.
                selectItem(position);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ItemStickerTitleBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemStickerTitleBinding.bind(itemView);
        }
    }

    public void selectItem(int position) {
        // Skips the call when the list is empty, the position is past the end, or the item is
        // already selected, so reselecting never notifies the listener again.
        if (!ObjectUtils.isEmpty(materials) && materials.size() > position && selectedPosition != position) {
            selectedPosition = position;
            // A full refresh is needed because both the old and new selected rows change their
            // indicator and icon.
            notifyDataSetChanged();
            if (clickListener != null) {
                clickListener.onItemClick(materials.get(position), position);
            }
        }
    }
}
