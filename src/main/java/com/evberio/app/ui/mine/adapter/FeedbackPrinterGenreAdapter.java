/*
 * Shows printer genres as a single-choice row of tabs and maps the chosen one back to a fixed
 * printer-type string. selectedPosition starts at 0, so the first genre is highlighted before any
 * tap. Tapping an unselected tab moves the selection and redraws every row; tapping the current
 * tab does nothing. getSelectedPrinterType compares the selected label with the pocket_printer
 * resource string, and any other label gives the second literal.
 */
package com.evberio.app.ui.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.AdapterFeedbackPrinterGenreItemBinding;

import java.util.List;

public class FeedbackPrinterGenreAdapter extends RecyclerView.Adapter<FeedbackPrinterGenreAdapter.ViewHolder> {

    private List<String> genres;
    private Context context;
    /**
     * Defaults to 0, and getSelectedPrinterType indexes genres with it, so it needs a list with at
     * least selectedPosition + 1 entries.
     */
    private int selectedPosition;

    public FeedbackPrinterGenreAdapter(List<String> list, Context context) {
        this.genres = list;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return ObjectUtils.isEmpty(genres) ? 0 : genres.size();
    }

    /**
     * With genres [A4 label, pocket label], selection 1 returns the first literal and selection 0
     * returns the second.
     */
    public String getSelectedPrinterType() {
        if (TextUtils.equals(genres.get(selectedPosition), StringUtils.getString(R.string.pocket_printer))) {
            return "口袋打印机";
        } else {
            return "A4打印机";
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,  @SuppressLint("RecyclerView") int position) {

        String genre = genres.get(position);
        holder.binding.tvPrinterGenreName.setText(genre);

        if (selectedPosition == position) {
            holder.binding.layout.setBackground(context.getResources().getDrawable(R.drawable.shape_box_tab_sel));
            holder.binding.tvPrinterGenreName.setTextColor(context.getResources().getColor(R.color.color_C88F48));
        } else {
            holder.binding.layout.setBackground(context.getResources().getDrawable(R.drawable.shape_box_tab_nor));
            holder.binding.tvPrinterGenreName.setTextColor(context.getResources().getColor(R.color.color_222222));
        }
        holder.binding.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current tab returns early, which avoids a full redraw that would
                // change nothing.
                if (selectedPosition == position) {
                    return;
                }
                selectedPosition = position;
                notifyDataSetChanged();

            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_feedback_printer_genre_item, parent, false);
        FeedbackPrinterGenreAdapter.ViewHolder holder = new FeedbackPrinterGenreAdapter.ViewHolder(view);
        return holder;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        private AdapterFeedbackPrinterGenreItemBinding binding;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The binding is made once per holder from the inflated view, so a rebind only sets
            // its fields.
            binding = AdapterFeedbackPrinterGenreItemBinding.bind(itemView);
        }
    }
}
