/*
 * Shows paper types with name and description cards and highlights the card at selectedPosition.
 * The adapter does not move the highlight on a tap: the click only reports the paper and its
 * position, and the owner decides whether to call setSelectedPosition. selectPaper can also set
 * the index from a PaperBean, but that call does not refresh the list.
 */
package com.evberio.app.ui.print.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.util.ColorUtils;
import com.printer.bean.PaperBean;
import com.evberio.app.R;
import com.evberio.app.databinding.AdapterPaperTypeBinding;

import java.util.List;

public class PaperTypeAdapter extends RecyclerView.Adapter<PaperTypeAdapter.ViewHolder> {

    public interface IClickListener {
        void onItemClick(PaperBean paper, int position);
    }

    /**
     * -1 means no card is highlighted.
     */
    private int selectedPosition = -1;

    @Override
    public int getItemCount() {
        return papers == null ? 0 : papers.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_paper_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PaperBean paper = papers.get(position);
        holder.binding.tvName.setText(paper.getPaperName());
        holder.binding.tvDes.setText(paper.getPaperItemDescribe());

        // The background, name color and description color all follow the same selectedPosition
        // test.
        holder.binding.container.setBackgroundResource(position == selectedPosition ? R.drawable.shape_menu_sel_conner_15 : R.drawable.shape_menu_nor_conner_15);

        holder.binding.tvName.setTextColor(position == selectedPosition ? ColorUtils.getColor(R.color.color_222222) : ColorUtils.getColor(R.color.color_333333));
        holder.binding.tvDes.setTextColor(position == selectedPosition ? ColorUtils.getColor(R.color.color_222222) : ColorUtils.getColor(R.color.color_999999));

        holder.binding.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the highlighted card are ignored; taps on other cards only call the
                // listener and leave selectedPosition as it was.
                if (selectedPosition != position) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(paper, position);
                    }
                }
            }
        });
    }


    /**
     * Scans with equals and keeps the last match. If nothing matches, or papers or paperBean is
     * null, the old position stays. It does not notify.
     */
    public void selectPaper(PaperBean paperBean){
        if(papers != null){
            if(paperBean != null){
                for(int i = 0 ; i < papers.size();i++){
                    if(papers.get(i).equals(paperBean)){
                        selectedPosition = i;
                    }
                }
            }
        }
    }

    /**
     * Sets the index and redraws every row.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    private List<PaperBean> papers;

    private IClickListener itemClickListener;

    public void setOnItemClickListener(IClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PaperTypeAdapter(List<PaperBean> papers) {
        this.papers = papers;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public AdapterPaperTypeBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = AdapterPaperTypeBinding.bind(itemView);
        }
    }
}
