/*
 * Lists PPTPutType options as tappable names and colors the selected row with the primary color. A
 * tap records that row as selected and passes its type to the click listener. The options come
 * from setDatas.
 */
package com.evberio.app.ui.document.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.enums.DuHuiEnum;
import com.core.util.ColorUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.ItemPptCountBinding;

import java.util.List;

public class PPTCountAdapter extends RecyclerView.Adapter<PPTCountAdapter.ViewHolder> {

    /**
     * Kept by reference, and null counts as zero rows. setDatas does not notify, so a redraw needs
     * a separate notify call.
     */
    private List<DuHuiEnum.PPTPutType> dates;
    /**
     * Row 0 starts as selected.
     */
    private int selectedPosition = 0;
    private IClickListener clickListener;

    @Override
    public int getItemCount() {
        if (dates == null) return 0;
        return dates.size();
    }

    public interface IClickListener {
        void onItemClick(DuHuiEnum.PPTPutType pptPutType);
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DuHuiEnum.PPTPutType pptPutType = dates.get(position);
        holder.binding.name.setText(pptPutType.getName());
        // The color is chosen at bind time from selectedPosition, so a new selection shows only on
        // rows that are rebound.
        holder.binding.name.setTextColor(ColorUtils.getColor(position == selectedPosition ? R.color.colorPrimary : R.color.color_222222));
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the position captured when the row was bound, and the listener gets the
                // type bound to this row.
                selectedPosition = position;
                if (clickListener != null) {
                    clickListener.onItemClick(pptPutType);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ppt_count, parent, false);
        return new PPTCountAdapter.ViewHolder(view);
    }

    public void setDatas(List<DuHuiEnum.PPTPutType> dates) {
        this.dates = dates;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ItemPptCountBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The view binding is looked up once per holder and reused on each bind.
            binding = ItemPptCountBinding.bind(itemView);
        }
    }

}
