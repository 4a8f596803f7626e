/*
 * Shows one feedback entry with its pictures and any reply. The entry comes either as JSON in the
 * "history_detail" extra or, when that extra is empty, from viewModel.loadFeedbackDetail using the
 * "history_id" and "message_id" extras while a wait message is shown. Both paths store the entry
 * in feedback and call showFeedbackDetail. initViews binds views and creates the ViewModel,
 * initData reads the extras, and initListeners observes the loaded detail. LiveData hands its
 * latest value to an observer once it becomes active, so the result also reaches an observer
 * registered after the load began.
 */
package com.evberio.app.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreJsonUtil;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.widget.TitleBar;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.ui.mine.adapter.FeedbackAddPicturesAdapter;
import com.evberio.app.ui.mine.bean.FeedbackHistoryBean;
import com.evberio.app.ui.mine.viewmodel.FeedbackViewModel;

import java.util.ArrayList;

@Route(path = "/app/feedback_history_detail")
public class FeedbackHistoryDetailActivity extends CoreActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private TextView printerTypeText;
    private TextView questionTypeText;
    private TextView contentText;
    private TextView createTimeText;
    private TextView responseText;
    private LinearLayout responseLayout;
    private FeedbackViewModel viewModel;
    /**
     * Filled either by parsing the extra in initData or by the detail observer. It stays null
     * until then.
     */
    private FeedbackHistoryBean feedback;
    private RecyclerView picturesView;
    private FeedbackAddPicturesAdapter picturesAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_history_detail;
    }

    private void showFeedbackDetail() {
        // An empty or null entry leaves every view as the layout defines it.
        if (!ObjectUtils.isEmpty(feedback)) {
            // Stored printer types are Chinese names; replace the prefix with the localized one
            String printerType = feedback.getPrinterType();
            // If the stored type contains one of two fixed markers, everything before the first
            // underscore is replaced by the localized printer name. For example, "<marker>_X"
            // becomes the localized name followed by "_X". A matching value must contain an
            // underscore, and getPrinterType must be non-null.
            if (printerType.indexOf("A4\u6253\u5370\u673a") >= 0) {
                printerType = StringUtils.getString(R.string.a4_printer) + printerType.substring(printerType.indexOf("_"));
            } else if (printerType.indexOf("\u53e3\u888b\u6253\u5370\u673a") >= 0) {
                printerType = StringUtils.getString(R.string.pocket_printer) + printerType.substring(printerType.indexOf("_"));
            }
            // The value is inserted into the localized title format with two leading spaces.
            printerTypeText.setText(String.format(StringUtils.getString(R.string.help_printer_type_title), "  " + printerType));

            questionTypeText.setText(String.format(StringUtils.getString(R.string.help_question_type_title), "  " + feedback.getQtypeString()));
            contentText.setText(feedback.getContent());
            createTimeText.setText(feedback.getCreateTime());

            // The picture row is shown only when the entry has images and is hidden otherwise.
            if (!ObjectUtils.isEmpty(feedback.getImages())) {
                picturesView.setVisibility(View.VISIBLE);
                picturesAdapter = new FeedbackAddPicturesAdapter(this, feedback.getImages());
                // The list is read-only here, so the delete buttons are hidden.
                picturesAdapter.setShowDelete(false);
                // A tap opens the image preview at the tapped index with the full path list and
                // selection disabled. The cast requires getImages to return an ArrayList.
                picturesAdapter.setOnItemClickListener((holder, position) -> Router.createPostcard("/core/image_preview")
                        .withInt("currentIndex", position)
                        .withStringArrayList("paths", (ArrayList<String>) feedback.getImages())
                        .withBoolean("allowSelect", false)
                        .navigation(this));
                picturesView.setAdapter(picturesAdapter);
            } else {
                picturesView.setVisibility(View.GONE);
            }

            // The reply section is made visible only for a non-empty result. Otherwise its
            // visibility stays as the layout sets it.
            if (!StringUtils.isEmpty(feedback.getResult())) {
                responseLayout.setVisibility(View.VISIBLE);
                responseText.setText(feedback.getResult());
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The extra defaults to 0. Only the value 1 swaps the title to the response title.
        int from = getIntent().getIntExtra("from", 0);
        if (from == 1) {
            titleBar.getTitleText().setText(R.string.help_feedback_response);
        }
        String feedbackDetail = getIntent().getStringExtra("history_detail");
        // An empty extra means no entry was passed in, so the detail is fetched instead.
        if (StringUtils.isEmpty(feedbackDetail)) {
            showLoadingMessage(getString(R.string.please_wait));
            String historyId = getIntent().getStringExtra("history_id");
            String messageId = getIntent().getStringExtra("message_id");
            viewModel.loadFeedbackDetail(historyId, messageId);
        } else {
            feedback = CoreJsonUtil.fromJson(feedbackDetail, FeedbackHistoryBean.class);
            showFeedbackDetail();
        }
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);
        printerTypeText = findViewById(R.id.tv_feedback_type);
        questionTypeText = findViewById(R.id.tv_question_type);
        contentText = findViewById(R.id.tv_feedback_content);
        createTimeText = findViewById(R.id.tv_feedback_create_time);
        responseText = findViewById(R.id.tv_feedback_response);
        responseLayout = findViewById(R.id.layout_feedback_response);
        picturesView = findViewById(R.id.recycler_view);
        picturesView.setLayoutManager(new LinearLayoutManager(FeedbackHistoryDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));

        // Created directly through the factory rather than a ViewModelProvider, so it is not kept
        // in this activity's ViewModelStore. Each new activity instance gets a fresh ViewModel.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())
                .create(FeedbackViewModel.class);
    }

    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(this, titleBar.getLeftView());

        viewModel.getFeedbackDetail().observe(this, feedbackHistoryBean -> {
            // Closes the wait message shown in initData before the screen is filled.
            dismissProgress();
            feedback = feedbackHistoryBean;
            showFeedbackDetail();
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left) {
            finish();
        }
    }
}
