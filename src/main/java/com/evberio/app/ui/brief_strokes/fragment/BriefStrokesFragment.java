/*
 * Grid of stroke items for one category id, loaded one page at a time; tapping an item opens a
 * print preview. loadData reads the id and calls onLoading(true). onLoading asks the view model
 * for the helper's current page, and the observer passes each result to ListPageHelper, which also
 * calls onLoading as its load listener. A tapped item's picture is resolved to a cached file
 * before the app routes to the print screen.
 */
package com.evberio.app.ui.brief_strokes.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.core.base.CoreFragment;
import com.core.http.ResponseSubscriber;
import com.core.http.bean.CoreCallBackValue;
import com.core.rxjava.RxSchedulersHelper;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.util.ToastUtils;
import com.core.util.list.ListPageHelper;
import com.core.widget.SpacesItemDecoration;
import com.core.widget.imageloader.CoreImageLoader;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.databinding.FragmentBriefStrokesBinding;
import com.evberio.app.ui.brief_strokes.adapter.BriefStrokesAdapter;
import com.evberio.app.ui.brief_strokes.bean.BriefStrokesBean;
import com.evberio.app.ui.brief_strokes.vm.BriefStrokesViewModel;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BriefStrokesFragment extends CoreFragment implements ListPageHelper.OnDataLoadListener {
    private FragmentBriefStrokesBinding binding;
    private BriefStrokesViewModel viewModel;
    private BriefStrokesAdapter adapter;
    private ListPageHelper<BriefStrokesBean> pageHelper;
    /**
     * Category id taken from the arguments in loadData and reused for every later page request.
     */
    private String strokeTypeId;

    private void loadStrokes(int page, String typeId) {
        viewModel.loadBriefStrokesPage(page, typeId);
    }

    public static BriefStrokesFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        BriefStrokesFragment frag = new BriefStrokesFragment();
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Shows progress and looks up the cached file inside the Rx chain, with ioToMainTransformer
     * applied before subscribing; both the success and failure paths dismiss the progress dialog.
     */
    private void openPrintPreview(BriefStrokesBean bean) {
        showDefaultProgress();
        Observable.just(bean.getPicVo().getPic())
                .map(d->CoreImageLoader.getCachedFile(d))
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .subscribe(new ResponseSubscriber<File>() {
                    @Override
                    public void onSuccess(File data) {
                        dismissProgressDialog();
                        // A null file is reported as a failed download. Otherwise the file's
                        // absolute path goes to the print route as srcPath, with from set to 1.
                        if (data != null) {
                            Router.createPostcard("/puzzle/print_picture")
                                    .withString("srcPath", data.getAbsolutePath())
                                    .withInt("from", 1)
                                    .navigation();
                        } else {
                            ToastUtils.showResource(R.string.download_failed);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        dismissProgressDialog();
                        ToastUtils.showMessage(msg);
                    }
                });
    }

    @Override
    public void loadData() {
        // Needs arguments built by newInstance; without an "id" key the id is null.
        strokeTypeId = getArguments().getString("id");
        onLoading(true);
    }

    @Override
    protected void initViews() {
        binding.recyclerView.addItemDecoration(new SpacesItemDecoration(SizeUtils.dp2px(5)));
        pageHelper = new ListPageHelper<>(binding.recyclerView);
        ArrayList<BriefStrokesBean> list = new ArrayList<>();
        adapter = new BriefStrokesAdapter(list);
        pageHelper.setAdapter(adapter)
                .setData(list)
                .setLayoutManager(new GridLayoutManager(getActivity(), 3))
                .setListener(this)
                .build();
        // The placeholder's width in pixels: the screen width, so it spans the three columns.
        pageHelper.setEmptyIconRes(ScreenUtils.getScreenWidth());
    }

    @Override
    protected void initListeners() {
        viewModel.getStrokesLiveData().observe(this, new Observer<CoreCallBackValue<List<BriefStrokesBean>>>() {
            @Override
            public void onChanged(CoreCallBackValue<List<BriefStrokesBean>> listCoreCallBackValue) {
                // Passes the result's data to the helper whether or not the call succeeded.
                dismissProgressDialog();
                pageHelper.loadData(listCoreCallBackValue.getData());
            }
        });
        adapter.setListener(bean -> openPrintPreview(bean));
    }

    @Override
    public void onLoading(boolean isFirst) {
        showDefaultProgress();
        // When isFirst is true, the helper rewinds to its start page, so the list loads again from
        // the beginning; otherwise the page the helper currently holds is requested.
        if (isFirst) {
            pageHelper.setCurrentPage(pageHelper.getStartPage());
        }
        loadStrokes(pageHelper.getCurrentPage(), strokeTypeId);
    }

    @Override
    protected View createContentView() {
        binding = FragmentBriefStrokesBinding.inflate(getLayoutInflater());
        // viewModel must exist before initListeners observes it; NewInstanceFactory makes a fresh
        // instance that is not kept in the fragment's ViewModelStore.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(BriefStrokesViewModel.class);
        return binding.getRoot();
    }
}
