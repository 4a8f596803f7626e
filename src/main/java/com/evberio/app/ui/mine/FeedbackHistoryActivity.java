/*
 * Shows the user's feedback history. getCustomContentView creates the FeedbackViewModel and the
 * binding, initData subscribes to the history result, and initViews starts the load. A successful
 * result with a non-null list is shown in a FeedbackHistoryFragment placed in layout_fragment. A
 * failed result shows an error view chosen by the error code. Since initData and initViews use
 * viewModel, getCustomContentView must run before them.
 */
package com.evberio.app.ui.mine;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.rxjava.RxViewHelper;
import com.core.util.EmptyViewAttachUtil;
import com.core.util.FragmentUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityFeedbackHistoryBinding;
import com.evberio.app.ui.mine.bean.FeedbackHistoryBean;
import com.evberio.app.ui.mine.viewmodel.FeedbackViewModel;

import java.util.List;

@Route(path = "/app/feedback_history", extras = 0)
public class FeedbackHistoryActivity extends CoreActivity implements View.OnClickListener {

    private ActivityFeedbackHistoryBinding binding;
    private FeedbackViewModel viewModel;
    private List<Fragment> fragments;
    private FeedbackHistoryFragment historyFragment;

    private void showHistoryFragment(List<FeedbackHistoryBean> feedbackHistoryBeans) {
        // 显示反馈历史列表
        historyFragment = FeedbackHistoryFragment.newInstance(feedbackHistoryBeans);
        // Marks the new fragment as user-visible before it is placed.
        historyFragment.setUserVisibleHint(true);
        // replace swaps out any earlier fragment in the container, so a second result does not
        // stack a second list.
        FragmentUtils.replace(getSupportFragmentManager(), historyFragment, R.id.layout_fragment);
    }

    private void showEmptyView(int code) {
        // A new helper is built on each failure, wrapping the same container layout.
        EmptyViewAttachUtil emptyViewAttachUtil = new EmptyViewAttachUtil(binding.layoutFragment);
        emptyViewAttachUtil.showError(code);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        viewModel.getHistoryResult().observe(this, feedbackHistoryResult -> {
            if (feedbackHistoryResult.isSuccess()) {
                List<FeedbackHistoryBean> historyBeans = feedbackHistoryResult.getData();
                // A successful result with null data shows neither a list nor an error view, and
                // the screen stays blank.
                if (historyBeans != null) {
                    showHistoryFragment(historyBeans);
                }
            } else {
                showEmptyView(feedbackHistoryResult.getErrorCode());
            }
        });
    }

    @Override
    protected void initViews() {
        viewModel.loadFeedbackHistory();
    }

    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView());
    }

    @Override
    protected View getCustomContentView() {
        // Scoping to this activity lets the ViewModel, and any loaded result, survive
        // configuration changes. It is created here because this is the first hook that needs it.
        viewModel = new ViewModelProvider(this)
                .get(FeedbackViewModel.class);
        binding = ActivityFeedbackHistoryBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left) {
            finish();
        }
    }
}
