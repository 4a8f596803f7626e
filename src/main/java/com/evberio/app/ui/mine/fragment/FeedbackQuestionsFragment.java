/*
 * Lists text help questions for the current printer and opens a tapped question's URL in the
 * common web page. createContentView binds the view and a fragment-scoped FeedbackViewModel.
 * initViews creates one list shared by the adapter and ListPageHelper, and initListeners observes
 * the view model's text questions. loadData either requests questions for a real printer's type
 * or, for a demo printer, applies the empty style and hands null to the list helper. Each result
 * restyles the list by whether it is empty, then passes the data and error code to the helper.
 */
package com.evberio.app.ui.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.core.base.CoreFragment;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.util.list.ListPageHelper;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.evlato.EventUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.FragmentFeedbackQuestionsBinding;
import com.evberio.app.ui.mine.adapter.QuestionsAdapter;
import com.evberio.app.ui.mine.bean.FeedbackQuestionBean;
import com.evberio.app.ui.mine.viewmodel.FeedbackViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题
 */
public class FeedbackQuestionsFragment extends CoreFragment {
    private FragmentFeedbackQuestionsBinding binding;
    private FeedbackViewModel viewModel;
    private QuestionsAdapter adapter;
    private List<FeedbackQuestionBean> questionList;
    private ListPageHelper<FeedbackQuestionBean> listPageHelper;

    public static FeedbackQuestionsFragment newInstance() {
        Bundle args = new Bundle();

        FeedbackQuestionsFragment fragment = new FeedbackQuestionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView() {
        viewModel = new ViewModelProvider(this).get(FeedbackViewModel.class);
        binding = FragmentFeedbackQuestionsBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void loadData() {
        PrinterBean printerBean = PrinterUtils.getCurrentPrinter();
        // Demo printers send no request; the list is styled as empty and the helper gets null
        // instead of data.
        if (!printerBean.isDemoFlag()) {
            showDefaultProgress();
            viewModel.loadTextQuestions(printerBean.getType());
            return;
        }
        updateListStyle(true);
        listPageHelper.loadData(null);
    }

    // An empty list gets a flat background, a filled one a white card with shadow
    private void updateListStyle(boolean empty) {
        if (!empty) {
            binding.recyclerView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_white_corner_10, null));
        } else {
            binding.recyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color_f9f9f9, null));
        }
        if (!empty) {
            // A filled list gets 5dp elevation at 20% alpha, and an empty one gets zero for both.
            binding.shadowLayout.setShadowElevation(SizeUtils.dp2px(5f));
            binding.shadowLayout.setShadowAlpha(0.2f);
        } else {
            binding.shadowLayout.setShadowElevation(0);
            binding.shadowLayout.setShadowAlpha(0f);
        }
        // Called once after both shadow values are set, so they are applied together.
        binding.shadowLayout.updateShadow();
    }


    @Override
    protected void initViews() {
        questionList = new ArrayList<>();
        // questionList is the same object held by the adapter and listPageHelper. The cast holds
        // because initViews creates it as an ArrayList.
        adapter = new QuestionsAdapter((ArrayList<FeedbackQuestionBean>) questionList);
        adapter.setOnItemClickListener(new QuestionsAdapter.IClickListener() {
            @Override
            public void onItemClick(FeedbackQuestionBean bean) {
                String url = bean.getUrl();
                // Logs the tapped URL as the event value before navigating to it.
                EventUtils.trackEventParam("Help_QA_Item","Key_Value",url);
                Router.createPostcard("/app/common_web").withString("url", url).navigation(getContext());
            }
        });
        // Reads binding, so initViews depends on createContentView having run.
        listPageHelper = new ListPageHelper<FeedbackQuestionBean>(binding.recyclerView);
        listPageHelper
                .setAdapter(adapter)
                .setLayoutManager(new LinearLayoutManager(getActivity()))
                .setData(questionList)
                .build();
    }

    @Override
    protected void initListeners() {
        viewModel.getTextQuestions().observe(this, value -> {
            dismissProgressDialog();
            List<FeedbackQuestionBean> dataList = value.getData();
            // A null or empty data list counts as empty for styling, and is still passed on to the
            // helper along with the error code.
            updateListStyle(ObjectUtils.isNullOrEmpty(dataList));
            listPageHelper.onDataLoaded(dataList, value.getErrorCode());
        });
    }
}
