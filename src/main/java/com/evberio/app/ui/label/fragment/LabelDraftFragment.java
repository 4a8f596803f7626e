/*
 * A paged list of label drafts of one type, with a management mode for batch deletion and a tap
 * action that opens a draft in the label editor. ListPageHelper drives paging: loadData and the
 * helper call onLoading, which asks LabelViewModel for a page, and the drafts LiveData hands each
 * page back to the helper. In management mode the adapter's check callbacks keep the delete button
 * and the select-all icon in step. Deletion sends comma-joined ids, and a true result leaves
 * management mode and reloads from the first page. Tapping a draft asks for confirmation, loads
 * its details and navigates to the create screen.
 */
package com.evberio.app.ui.label.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.core.base.CoreFragment;
import com.core.http.bean.CoreCallBackValue;
import com.core.rxjava.RxViewHelper;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.util.list.ListPageHelper;
import com.core.widget.CommonAlertDialog;
import com.core.widget.SpacesItemDecoration;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.evlalor.label.bean.LabelDraftInfoBean;
import com.evberio.app.R;
import com.evberio.app.databinding.FragmentLabelDraftBinding;
import com.evberio.app.ui.label.LabelDraftActivity;
import com.evberio.app.ui.label.adapter.LabelDraftAdapter;
import com.evberio.app.ui.label.bean.LabelDraftBean;
import com.evberio.app.ui.label.viewmodel.LabelViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签草稿列表 Fragment。
 */
public class LabelDraftFragment extends CoreFragment implements ListPageHelper.OnDataLoadListener, View.OnClickListener {

    private ListPageHelper<LabelDraftBean> pageHelper;
    private LabelDraftAdapter adapter;
    private FragmentLabelDraftBinding binding;
    private LabelViewModel viewModel;
    /**
     * Draft category from newInstance; it is sent with every page request and compared to "0" when
     * a draft is opened.
     */
    private String type;


    /**
     * 加载草稿列表数据。
     */
    @Override
    public void loadData() {
        super.loadData();
        // Shows the refresh spinner, then requests from the start page; the result reaches
        // pageHelper through the drafts observer.
        binding.swipeRefreshLayout.setRefreshing(true);
        onLoading(true);
    }

    /**
     * 初始化分页列表和空态样式。
     */
    @Override
    protected void initViews() {
        super.initViews();
        // Arguments are set only by newInstance; a fragment created any other way has none, and
        // this line throws.
        type = getArguments().getString("type");
        binding.rvContent.addItemDecoration(new SpacesItemDecoration(0, SizeUtils.dp2px(7.0F), 0, SizeUtils.dp2px(7.0F)));
        pageHelper = new ListPageHelper<>(binding.rvContent);
        ArrayList<LabelDraftBean> dataList = new ArrayList<>();
        // The adapter and the helper are given the same list instance.
        adapter = new LabelDraftAdapter(dataList);


        pageHelper.setAdapter(adapter)
                .setData(dataList)
                .setRefreshLayout(binding.swipeRefreshLayout)
                .setLayoutManager(new LinearLayoutManager(getActivity()))
                .setListener(this)
                .build();
        // Stretches the empty-state view to the full screen width.
        pageHelper.getEmptyAdapter().setWidth(ScreenUtils.getScreenWidth());
    }


    /**
     * 分发管理模式下的全选/删除按钮事件。
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_delete) {
            confirmDelete();
        } else if (id == R.id.tv_select_all) {
            toggleSelectAll();
        }
    }

    /**
     * 注册草稿列表刷新和替换当前稿事件。
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        RxViewHelper.setOnClickListeners(this, binding.flDelete, binding.tvSelectAll);
        // viewModel and binding come from createContentView, so these registrations depend on it
        // having run first; each page's data and error code go straight to the helper.
        viewModel.getDraftsLiveData().observe(this, new Observer<CoreCallBackValue<List<LabelDraftBean>>>() {
            @Override
            public void onChanged(CoreCallBackValue<List<LabelDraftBean>> v) {
                pageHelper.onDataLoaded(v.getData(), v.getErrorCode());

            }
        });
        viewModel.getResultLiveData().observe(this, new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean aBoolean) {
                dismissProgressDialog();
                // A true result leaves management mode and reloads the list; any other result only
                // closes the progress dialog and keeps the current selection.
                if (aBoolean) {
                    exitEditMode();
                }
            }
        });
        viewModel.getCallbackLiveData().observe(this, new Observer<CoreCallBackValue>() {
            @Override
            public void onChanged(CoreCallBackValue data) {
                dismissProgressDialog();
                // A failed or missing response only ends the progress dialog; both beans must be
                // present before navigating.
                if (data == null || !data.isSuccess()) {
                    return;
                }
                LabelDraftInfoBean infoBean = (LabelDraftInfoBean) data.get("labelDraftInfoBean");
                LabelDraftBean labelDraftBean = (LabelDraftBean) data.get("labelDraftBean");
                if (infoBean == null || labelDraftBean == null) {
                    return;
                }
                // Only type "0" passes the draft's id to the editor; any other type, such as "1",
                // opens the content with an empty id.
                String draftId = "";
                if (String.valueOf(0).equals(type)) {
                    draftId = labelDraftBean.getId();
                }
                Router.createPostcard("/app/label_create")
                        .withParcelable("labelDraftInfoBean", infoBean)
                        .withString("id", draftId)
                        .navigation();
            }
        });
        adapter.setClickListener(new LabelDraftAdapter.IClickListener() {
            @Override
            public void onItemClick(LabelDraftBean labelDraftBean) {
                confirmReplace(labelDraftBean);
            }
        });
        adapter.setCheckChangeListener(new LabelDraftAdapter.ICheckChangeListener() {
            @Override
            public void onCheckChanged(int checkCount) {
                updateDeleteButton(checkCount);
                // Select-all shows checked only when every item is checked; for example, 5 of 5
                // checks it, while 4 of 5 leaves it unchecked.
                updateSelectAllIcon(checkCount == adapter.getItemCount());
            }
        });
    }

    /**
     * 由列表 Helper 回调触发的数据刷新。
     */
    @Override
    public void onLoading(boolean firstRequest) {
        // A first request rewinds to the start page; later requests use whatever page the helper
        // has advanced to.
        if (firstRequest) {
            pageHelper.setCurrentPage(pageHelper.getStartPage());
        }
        // The current printer is dereferenced here, so PrinterUtils.getCurrentPrinter() must
        // return a printer whenever a page is requested.
        viewModel.loadDraftList(pageHelper.getCurrentPage(), type, PrinterUtils.getCurrentPrinter().getType());
    }

    /**
     * 创建页面内容并初始化 viewModel。
     */
    @Override
    protected View createContentView() {
        binding = FragmentLabelDraftBinding.inflate(getLayoutInflater());
        ViewModelProvider.NewInstanceFactory viewModelProvider = new ViewModelProvider.NewInstanceFactory();
        // A new LabelViewModel is built directly by the factory and held in this fragment's field.
        viewModel = viewModelProvider.create(LabelViewModel.class);
        return binding.getRoot();
    }

    /**
     * 创建草稿列表页实例。
     */
    public static LabelDraftFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        LabelDraftFragment fragment = new LabelDraftFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 切换草稿列表是否进入批量管理模式。
     */
    public void setSelectionMode(boolean show) {
        // Does nothing until isInitialized() returns true; after that it sets the adapter mode,
        // clears any selection and shows or hides the bottom bar.
        if (isInitialized()) {
            adapter.setSelectMode(show);
            resetSelection();
            binding.clBottom.setVisibility(show ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * 清空当前选中状态。
     */
    private void resetSelection() {
        updateDeleteButton(0);
        updateSelectAllIcon(false);
        adapter.clearSelection();
    }

    /**
     * 确认删除当前选中的草稿。
     */
    private void confirmDelete() {
        CommonAlertDialog.Builder alertDialog = new CommonAlertDialog.Builder(getActivity());
        alertDialog.setMessage(StringUtils.getString(R.string.delete_data_hint));
        alertDialog.setNegativeButton(getResources().getString(R.string.cancel));
        alertDialog.setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> {
            dialog.dismiss();
            deleteSelected();
        });
        alertDialog.show();

    }

    /**
     * 把当前选中的草稿 ID 提交删除。
     */
    private void deleteSelected() {
        showDefaultProgress();
        List<LabelDraftBean> list = adapter.getSelectedBeans();
        // Joins the selected ids with commas and no trailing comma; for example, ids 7, 9 and 12
        // give "7,9,12", and an empty selection sends an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            LabelDraftBean bean = list.get(i);
            stringBuilder.append(bean.getId());
            if (i != list.size() - 1) {
                stringBuilder.append(",");
            }
        }
        viewModel.deleteDraft(stringBuilder.toString());
    }

    /**
     * 退出管理模式并重新加载列表。
     */
    private void exitEditMode() {
        // resetSelection runs again inside setSelectionMode; onLoading(true) then reloads from the
        // first page so the list reflects the deletion.
        resetSelection();
        setEditMode(false);
        onLoading(true);
    }

    /**
     * 切换全选按钮左侧的图标状态。
     */
    private void updateSelectAllIcon(boolean selectAll) {
        Drawable drawable = selectAll ? getResources().getDrawable(R.mipmap.common_ic_choice_sure)
                : getResources().getDrawable(R.mipmap.common_ic_choice_transparent);
        binding.tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * 切换管理模式并通知所在的 Activity。
     */
    private void setEditMode(boolean editMode) {
        setSelectionMode(editMode);
        // The host is notified only when it is a LabelDraftActivity.
        if (getActivity() instanceof LabelDraftActivity) {
            ((LabelDraftActivity) getActivity()).setManageMode(editMode);
        }
    }

    /**
     * 切换当前区域的全选与取消全选。
     */
    private void toggleSelectAll() {
        // The new state is the opposite of adapter.isAllSelected(), so a partial selection becomes
        // select-all.
        boolean selectAll = !adapter.isAllSelected();
        updateSelectAllIcon(selectAll);
        if (selectAll) {
            adapter.selectAll();
        } else {
            adapter.clearSelection();
        }
        // All rows are redrawn after the bulk change to their check states.
        adapter.notifyDataSetChanged();
        // Delete is enabled with the full item count after select-all and disabled after clearing.
        updateDeleteButton(selectAll ? adapter.getItemCount() : 0);

    }

    /**
     * 根据当前选中数量切换删除按钮可用状态。
     */
    private void updateDeleteButton(int count) {
        // Zero selected disables delete; any positive count enables it.
        binding.flDelete.setEnabled(count != 0);
    }

    /**
     * 替换当前编辑稿前重新拉取该草稿详情。
     */
    private void replaceDraft(LabelDraftBean bean) {
        showDefaultProgress();
        viewModel.loadDraft(bean);
    }

    /**
     * 确认替换当前编辑稿时危险操作提示。
     */
    private void confirmReplace(LabelDraftBean labelDraftBean) {
        CommonAlertDialog.Builder alertDialog = new CommonAlertDialog.Builder(getActivity());
        alertDialog.setMessage(getResources().getString(R.string.replace_edit))
                .setNegativeButton(getResources().getString(R.string.cancel))
                .setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> {
                    // Loads the draft details before the dialog closes; the result arrives through
                    // getCallbackLiveData, which is registered in initListeners.
                    replaceDraft(labelDraftBean);
                    dialog.dismiss();
                });
        alertDialog.show();

    }
}
