/*
 * Shows paper material choices as rounded chips, one of which is highlighted as selected. The
 * highlight is drawn from selectedIndex, which starts at 0, so the first item shows as selected
 * until setSelectedIndex changes it. Tapping a different chip moves selectedIndex and calls
 * IClickListener, then redraws the whole list.
 */
package com.evberio.app.ui.print.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.util.ColorUtils;
import com.core.util.StringUtils;
import com.printer.bean.PaperMaterialBean;
import com.evberio.app.R;
import com.evberio.app.databinding.AdapterMaterialPaperTypeBinding;

import java.util.List;

public class MaterialPaperTypeAdapter extends RecyclerView.Adapter<MaterialPaperTypeAdapter.ViewHolder> {

    public interface IClickListener {
        void onItemClick(PaperMaterialBean bean, int position);
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_material_paper_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PaperMaterialBean bean = items.get(position);

        // Item names come from string resources given by each bean's resource id.
        holder.binding.tvName.setText(StringUtils.getString(bean.getNameResId()));

        // The background and text color switch together, so the selected chip always has both the
        // selected shape and the darker text.
        holder.binding.container.setBackgroundResource(selectedIndex == position ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15);

        holder.binding.tvName.setTextColor(ColorUtils.getColor(selectedIndex == position ? R.color.color_222222 : R.color.color_333333));

        holder.binding.container.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the already selected chip does nothing. Otherwise the index is
                        // updated before the listener runs, so the listener sees the new
                        // getSelectedIndex.
                        if (selectedIndex != position) {
                            selectedIndex = position;
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(bean, position);
                            }
                            notifyDataSetChanged();
                        }
                    }
                }
        );


    }

    /**
     * Starts at 0, so the first chip is highlighted by default. An index outside the list
     * highlights nothing.
     */
    private int selectedIndex;

    private List<PaperMaterialBean> items;

    private IClickListener itemClickListener;

    public void setOnItemClickListener(IClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the list reference without notifying and without resetting selectedIndex.
     */
    public void setItems(List<PaperMaterialBean> items) {
        this.items = items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Does not notify; the caller must refresh for the highlight to move.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public MaterialPaperTypeAdapter(List<PaperMaterialBean> items) {
        this.items = items;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public AdapterMaterialPaperTypeBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = AdapterMaterialPaperTypeBinding.bind(itemView);
        }
    }
}
