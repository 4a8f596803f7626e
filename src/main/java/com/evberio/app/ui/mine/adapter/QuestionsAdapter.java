/*
 * Lists feedback questions by title, draws a divider under every row except the last, and passes
 * the tapped question to an IClickListener. The context is taken from the parent in
 * onCreateViewHolder, because the constructor does not receive one. A null or empty list gives
 * zero rows.
 */
package com.evberio.app.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.util.ObjectUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.AdapterFeedbackQuestionsBinding;
import com.evberio.app.ui.mine.bean.FeedbackQuestionBean;

import java.util.List;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.ViewHolder> {

    private Context context;
    private List<FeedbackQuestionBean> questions;
    private IClickListener itemClickListener;

    public QuestionsAdapter(List<FeedbackQuestionBean> questions) {
        this.questions = questions;
    }

    @Override
    public int getItemCount() {
        return ObjectUtils.isEmpty(questions) ? 0 : questions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,  int position) {
        holder.bindItem(questions.get(position), position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Taken from the parent each time a holder is created, because the constructor leaves it
        // unset.
        context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_feedback_questions, parent, false);
        return new ViewHolder(view);
    }


    public void setOnItemClickListener(IClickListener listener) {
        this.itemClickListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private AdapterFeedbackQuestionsBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = AdapterFeedbackQuestionsBinding.bind(itemView);
        }

        public void bindItem(FeedbackQuestionBean problem, int currentPosition) {
            binding.tvQuestionTitle.setText(problem.getTitle());

            // With 4 questions, only position 3 hides the line; the divider is set on every bind
            // because holders are reused.
            boolean isShowBottomLine = currentPosition == questions.size() - 1 ? false : true;
            binding.vBottomLine.setVisibility(isShowBottomLine ? View.VISIBLE : View.GONE);

            // The lambda captures the bean rather than the position, so the click reports the item
            // bound at that time.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(problem);
                }
            });
        }
    }

    /**
     * Receives the tapped bean itself rather than its position.
     */
    public interface IClickListener {
        void onItemClick(FeedbackQuestionBean problem);
    }
}
