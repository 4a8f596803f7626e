/*
 * Lists strategy entries as a cover image plus a title, using the same question bean as the
 * question list and reporting taps through its own IClickListener. onCreateViewHolder always
 * returns a ViewHolderMine, so every row is filled by its bind. BaseViewHolder only fixes the bind
 * contract. A null list gives zero rows.
 */
package com.evberio.app.ui.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.widget.imageloader.CoreImageLoader;
import com.evberio.app.R;
import com.evberio.app.databinding.ItemStrategyBinding;
import com.evberio.app.ui.mine.bean.FeedbackQuestionBean;

import java.util.List;

public class StrategyAdapter extends RecyclerView.Adapter<StrategyAdapter.BaseViewHolder> {

    private List<FeedbackQuestionBean> questions;
    private IClickListener itemClickListener;

    public StrategyAdapter(List<FeedbackQuestionBean> questions) {
        this.questions = questions;
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder,  int position) {
        // Binding is handed to the holder, which fills the views and sets the click listener.
        holder.bind(questions.get(position));
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_strategy, parent, false);
        return new ViewHolderMine(view);
    }

    public void setOnItemClickListener(IClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Declared as the adapter's holder type, so onBindViewHolder can call bind on any subclass.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(FeedbackQuestionBean problem);
    }

    class ViewHolderMine extends BaseViewHolder {

        private ItemStrategyBinding binding;

        public ViewHolderMine(@NonNull View itemView) {
            super(itemView);
            binding = ItemStrategyBinding.bind(itemView);
        }

        @Override
        public void bind(FeedbackQuestionBean problem) {
            // The cover and title are set on every bind, so a reused row shows the new item.
            CoreImageLoader.displayIfValid(problem.getCoverUrl(), binding.ivPic);
            binding.tvTitle.setText(problem.getTitle());
            // The lambda captures the bound bean, so a tap reports the item last bound to this
            // row.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(problem);
                }
            });
        }
    }

    public interface IClickListener {
        void onItemClick(FeedbackQuestionBean problem);
    }
}
