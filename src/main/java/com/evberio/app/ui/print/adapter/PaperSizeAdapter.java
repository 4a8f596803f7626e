/*
 * Shows a vertical list of paper size names with divider lines between them, and highlights the
 * entry equal to the selected paper given at construction. Taps are only passed to IClickListener;
 * the adapter never changes its own highlight, so the selection shown stays fixed for the
 * adapter's life.
 */
package com.evberio.app.ui.print.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.util.ColorUtils;
import com.core.util.SizeUtils;
import com.printer.bean.PaperBean;
import com.evberio.app.R;
import com.evberio.app.databinding.AdapterPaperSizeBinding;

import java.util.List;

public class PaperSizeAdapter extends RecyclerView.Adapter<PaperSizeAdapter.ViewHolder> {

    public interface IClickListener {
        void onItemClick(PaperBean paper);
    }


    @Override
    public int getItemCount() {
        return papers == null ? 0 : papers.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_paper_size, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PaperBean paper = papers.get(position);

        // With a single item both flags are true, and the first-row branch wins, giving top
        // gravity and 2 dp top padding.
        boolean first = (position == 0);
        boolean last = (position == getItemCount() - 1);


        if (first) {
            // Edge rows keep their text pinned to the outer edge of the list with 2 dp padding;
            // middle rows are centered and padding is reset, so recycled edge holders do not carry
            // padding over.
            holder.binding.tvContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            holder.binding.tvContent.setPadding(0, SizeUtils.dp2px(2.0F), 0, 0);
        } else if (last) {
            holder.binding.tvContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            holder.binding.tvContent.setPadding(0, 0, 0, SizeUtils.dp2px(2.0F));
        } else {
            holder.binding.tvContent.setGravity(Gravity.CENTER);
            holder.binding.tvContent.setPadding(0, 0, 0, 0);
        }

        holder.binding.tvContent.setText(paper.getPaperName());

        // The divider is hidden only under the last row.
        holder.binding.vLine.setVisibility(last ? View.GONE : View.VISIBLE);

        // Highlighting uses PaperBean.equals, so any equal paper is highlighted; a null
        // selectedPaper highlights nothing.
        holder.binding.tvContent.setTextColor(ColorUtils.getColor(paper.equals(selectedPaper) ? R.color.color_222222 : R.color.color_999999));

        holder.binding.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap is reported, including a tap on the paper already selected.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(paper);
                }
            }
        });

    }

    private List<PaperBean> papers;

    private PaperBean selectedPaper;

    private IClickListener itemClickListener;

    public void setOnItemClickListener(IClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PaperSizeAdapter(List<PaperBean> papers, PaperBean selectedPaper) {
        this.papers = papers;
        this.selectedPaper = selectedPaper;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private AdapterPaperSizeBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = AdapterPaperSizeBinding.bind(itemView);
        }
    }

}
