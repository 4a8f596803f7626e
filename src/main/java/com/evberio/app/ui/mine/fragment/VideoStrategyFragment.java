/*
 * Shows help videos for the current printer in a list and opens a tapped item in the video player
 * route with its URL, title and cover. createContentView binds the view and a fragment-scoped
 * FeedbackViewModel. initViews sets up the adapter and ListPageHelper over one shared list.
 * initListeners forwards each video result and its error code to the helper. loadData requests
 * videos for a real printer's type, while for a demo printer it passes null to the helper without
 * any request.
 */
package com.evberio.app.ui.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.core.base.CoreFragment;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.util.list.ListPageHelper;
import com.core.widget.SpacesItemDecoration;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.evlato.EventUtils;
import com.evberio.app.databinding.FragmentVideoStrategyBinding;
import com.evberio.app.ui.mine.adapter.StrategyAdapter;
import com.evberio.app.ui.mine.bean.FeedbackQuestionBean;
import com.evberio.app.ui.mine.viewmodel.FeedbackViewModel;

import java.util.ArrayList;

public class VideoStrategyFragment extends CoreFragment {
    private FragmentVideoStrategyBinding binding;
    private FeedbackViewModel viewModel;
    private ListPageHelper<FeedbackQuestionBean> listPageHelper;

    public static VideoStrategyFragment newInstance() {
        Bundle args = new Bundle();

        VideoStrategyFragment fragment = new VideoStrategyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        PrinterBean printerBean = PrinterUtils.getCurrentPrinter();
        if (!printerBean.isDemoFlag()) {
            showDefaultProgress();
            viewModel.loadVideoQuestions(printerBean.getType());
            return;
        }
        listPageHelper.loadData(null);
    }

    @Override
    protected View createContentView() {
        binding = FragmentVideoStrategyBinding.inflate(getLayoutInflater());
        // Scoped to this fragment through ViewModelProvider(this), so it is separate from the view
        // models of the other help fragments.
        viewModel = new ViewModelProvider(this).get(FeedbackViewModel.class);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // The same list instance is given to both the adapter and the list helper.
        ArrayList<FeedbackQuestionBean> data = new ArrayList<>();
        StrategyAdapter adapter = new StrategyAdapter(data);
        adapter.setOnItemClickListener(bean -> {
            String url = bean.getUrl();
            String title = bean.getTitle();
            String coverUrl = bean.getCoverUrl();
            Router.createPostcard("/app/video_gsy")
                    .withString("videoUrl", url)
                    .withString("videoTitle", title)
                    .withString("videoCoverUrl", coverUrl)
                    .navigation();
            // Logs the video URL as the event value after navigation has been started.
            EventUtils.trackEventParam("Help_Video_Item", "Key_Value", url);
        });
        listPageHelper = new ListPageHelper<FeedbackQuestionBean>(binding.contentList);
        // The empty view is sized to the full screen width minus 18dp.
        listPageHelper.getEmptyAdapter().setWidth(
                ScreenUtils.getScreenWidth() - SizeUtils.dp2px(18f)
        );
        listPageHelper
                .setAdapter(adapter)
                .setLayoutManager(new LinearLayoutManager(getActivity()))
                .setData(data)
                .build();
        // Adds 5dp of spacing between list items.
        binding.contentList.addItemDecoration(new SpacesItemDecoration(SizeUtils.dp2px(5f)));
    }

    @Override
    protected void initListeners() {
        viewModel.getVideoQuestions().observe(this, value -> {
            dismissProgressDialog();
            listPageHelper.onDataLoaded(value.getData(), value.getErrorCode());
        });
    }
}
