/*
 * Displays a list of feedback entries passed in through its arguments. newInstance serializes the
 * list to JSON under "feedback_history", turning null into an empty list. loadData parses it back
 * and attaches a FeedbackHistoryAdapter. initViews must set up recyclerView before loadData runs,
 * since loadData sets the adapter on it.
 */
package com.evberio.app.ui.mine;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.core.base.CoreFragment;
import com.core.util.CoreJsonUtil;
import com.core.util.ObjectUtils;
import com.core.util.list.EmptyListAdapter;
import com.evberio.app.R;
import com.evberio.app.ui.mine.adapter.FeedbackHistoryAdapter;
import com.evberio.app.ui.mine.bean.FeedbackHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class FeedbackHistoryFragment extends CoreFragment {
    private RecyclerView recyclerView;
    private List<FeedbackHistoryBean> feedbackList;
    private FeedbackHistoryAdapter adapter;
    private EmptyListAdapter emptyAdapter;

    public static FeedbackHistoryFragment newInstance(List<FeedbackHistoryBean> data) {
        Bundle args = new Bundle();
        // Storing JSON lets the list travel in the Bundle without the beans being Parcelable. For
        // example, null becomes "[]".
        args.putString("feedback_history", CoreJsonUtil.toJson(data == null ? new ArrayList<>() : data));
        FeedbackHistoryFragment fragment = new FeedbackHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback_history;
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void loadData() {
        // getArguments is expected to be set, so the fragment should be created through
        // newInstance.
        String historyStr = getArguments().getString("feedback_history");
        feedbackList = CoreJsonUtil.fromJsonList(historyStr, FeedbackHistoryBean.class);
        // A null parse result is normalized to an empty list, so later code never sees null.
        if (feedbackList == null) {
            feedbackList = new ArrayList<>();
        }
        // An empty list sets no adapter, and the RecyclerView stays blank.
        if (!ObjectUtils.isEmpty(feedbackList)) {
            adapter = new FeedbackHistoryAdapter(getActivity(), feedbackList);
            recyclerView.setAdapter(adapter);
        }
    }
}
