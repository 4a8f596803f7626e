/*
 * Lists past feedback entries, each showing its printer type, question type, content, creation
 * time and an unread dot. The holder fills its views in onBindData from the bean given to
 * bindData. A printer-type string that contains one of two fixed prefixes is rewritten there with
 * a localised name. Tapping a row turns the bound bean into JSON and opens the history detail
 * route, passing that JSON under the history_detail key.
 */
package com.evberio.app.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.base.BaseRecyclerViewHolder;
import com.core.util.CoreJsonUtil;
import com.core.util.StringUtils;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.ui.mine.bean.FeedbackHistoryBean;

import java.util.List;

public class FeedbackHistoryAdapter extends RecyclerView.Adapter<FeedbackHistoryAdapter.ViewHolder> {

    private Context context;
    private List<FeedbackHistoryBean> histories;

    public FeedbackHistoryAdapter(Context context, List<FeedbackHistoryBean> histories) {
        this.context = context;
        this.histories = histories;
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,  int position) {
        holder.bindData(position, histories.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_feedback_history, parent, false);
        return new ViewHolder(view);
    }
    class ViewHolder extends BaseRecyclerViewHolder<FeedbackHistoryBean> {

        private TextView printerNameText;
        private TextView questionTypeText;
        private TextView contentText;
        private TextView createTimeText;
        private TextView redDot;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews() {
            printerNameText = (TextView) findView(R.id.tv_priter_name);
            questionTypeText = (TextView) findView(R.id.tv_question_type);
            contentText = (TextView) findView(R.id.tv_feedback_content);
            createTimeText = (TextView) findView(R.id.tv_feedback_create_time);
            redDot = (TextView) findView(R.id.tv_red_dot);

        }

        @Override
        public void initListeners() {
            // The bean is read at click time, so the detail screen gets whichever bean this holder
            // was last bound to.
            itemView.setOnClickListener(v -> {
                Router.createPostcard("/app/feedback_history_detail")
                        .withString("history_detail", CoreJsonUtil.toJson(data))
                        .navigation(FeedbackHistoryAdapter.this.context);
            });
        }

        @Override
        public void onBindData() {
            String printerType = data.getPrinterType();
            // The printer type is expected to be a fixed prefix, an underscore, then a suffix. The
            // prefix is swapped for the localised name and everything from the underscore on is
            // kept, so prefix + "_X1" becomes localised name + "_X1". A type that contains neither
            // prefix is shown unchanged.
            if (printerType.indexOf("A4打印机") >= 0) {
                printerType = StringUtils.getString(R.string.a4_printer) + printerType.substring(printerType.indexOf("_"));
            } else if (printerType.indexOf("口袋打印机") >= 0) {
                printerType = StringUtils.getString(R.string.pocket_printer) + printerType.substring(printerType.indexOf("_"));
            }
            // Two spaces are put before the value, and the result fills the title format's
            // placeholder.
            printerNameText.setText(String.format(StringUtils.getString(R.string.help_printer_type_title), "  " + printerType));
            questionTypeText.setText(String.format(StringUtils.getString(R.string.help_question_type_title), "  " + data.getQtypeString()));
            contentText.setText(data.getContent());
            createTimeText.setText(data.getCreateTime());
            int isRead = data.getIsRead(); // the red dot is hidden once read
            // Any positive isRead counts as read, while zero or a negative value shows the dot.
            redDot.setVisibility(isRead > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
