/*
 * Shows the files of one type, chosen by the "ext" argument, from a DocumentViewModel shared at
 * activity scope. loadData builds the adapter with its tap, long-press and empty-view handlers,
 * registers observers, then asks the view model to load files. Each list emission redraws the rows
 * and recounts selections for the bottom bar. A long press turns on the shared edit mode, whose
 * bar offers select-all and delete.
 */
package com.evberio.app.ui.document.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.core.base.CoreFragment;
import com.core.rxjava.RxViewHelper;
import com.core.util.ColorUtils;
import com.core.util.FileUtils;
import com.core.widget.CommonAlertDialog;
import com.evlato.EventUtils;
import com.evberio.app.R;
import com.evberio.app.ui.document.DocumentMainActivity;
import com.evberio.app.ui.document.adapter.DocumentListAdapter;
import com.evberio.app.ui.document.bean.FileInfo;
import com.evberio.app.ui.document.vm.DocumentViewModel;

import java.text.MessageFormat;
import java.util.ArrayList;

public class DocumentListFragment extends CoreFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private DocumentViewModel viewModel;
    private SwipeRefreshLayout refreshLayout;
    private DocumentListAdapter adapter;
    private RelativeLayout editModeLayout;
    private LinearLayout selectAllLayout;
    private ImageView selectAllIcon;
    private TextView deleteText;
    /**
     * File type key for this tab, read from the arguments in loadData; it picks which list the
     * view model returns and acts on.
     */
    private String fileExt;


    @Override
    protected int getLayoutId() {
        // Scoped to the activity so sibling tabs share lists and edit mode; later methods use
        // viewModel without a null check, so it has to be set here.
        if (getActivity() != null) {
            viewModel = new ViewModelProvider(getActivity()).get(DocumentViewModel.class);
        }
        return R.layout.document_list_fragment;
    }

    @Override
    protected void initViews() {
        recyclerView = findView(R.id.recyclerView);
        refreshLayout = findView(R.id.layout_refresh);
        editModeLayout = findView(R.id.layout_edit_mode);
        selectAllLayout = findView(R.id.layout_select_all);
        selectAllIcon = findView(R.id.iv_select_all);
        deleteText = findView(R.id.tv_delete);
    }

    @Override
    protected void initListeners() {
        // Clicks on the delete text and the select-all bar are handed to RxViewHelper with this
        // fragment, whose onClick dispatches on their ids.
        RxViewHelper.throttleClicks(this, deleteText, selectAllLayout);
        refreshLayout.setOnRefreshListener(this::loadFiles);
    }

    @Override
    public void loadData() {
        // Without arguments or a host activity the adapter is never built and the spinner is not
        // started.
        if (getArguments() == null || getActivity() == null) return;
        refreshLayout.setColorSchemeColors(ColorUtils.getColor(R.color.colorPrimary));
        // The spinner stays on until updateSelection receives a list.
        refreshLayout.setRefreshing(true);
        fileExt = getArguments().getString("ext", "all");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DocumentListAdapter();
        adapter.addChildClickViewIds(R.id.itemView);
        // A tap logs the tapped file's extension, toggles that entry through the view model, then
        // redraws only that row.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            EventUtils.trackEventParam("Document_Item_Select",
                    "Key_Document_Item_Select",
                    FileUtils.getFileExtension(viewModel.getListByType(fileExt)
                    .getValue().get(position).getFilePath()));
            viewModel.onItemClick(0, fileExt, position);
            adapter.notifyItemChanged(position);
        });
        adapter.addChildLongClickViewIds(R.id.itemView);
        // A long press on any row turns on edit mode; returning true marks the long press as
        // handled.
        adapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            viewModel.editMode.setValue(true);
            return true;
        });
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.adapter_document_empty_item);
        // The empty view's import button opens the import dialog only when the host is
        // DocumentMainActivity.
        FrameLayout impotBtn = (FrameLayout) adapter.getEmptyLayout().findViewById(R.id.tv_import_file);
        impotBtn.setOnClickListener(view -> {
            if (getActivity() instanceof DocumentMainActivity) {
                ((DocumentMainActivity) getActivity()).showImportDialog();
            }
        });
        // Runs after fileExt is set, because observeViewModel picks the list by it.
        observeViewModel();
        loadFiles();
    }

    private void observeViewModel() {
        if (getActivity() == null) return;
        viewModel.getListByType(fileExt).observe(this, this::updateSelection);
        viewModel.editMode.observe(this, it -> {
            // Entering or leaving edit mode clears this tab's selection, and pull-to-refresh is
            // disabled while editing.
            viewModel.clearSelection(fileExt);
            editModeLayout.setVisibility(it ? View.VISIBLE : View.GONE);
            adapter.setEditMode(it);
            refreshLayout.setEnabled(!it);
        });
        viewModel.selectAllState.observe(this, it ->
                selectAllIcon.setImageResource(it ?
                        R.mipmap.common_ic_choice_sure : R.mipmap.common_ic_choice_transparent));
    }

    /**
     * Example: five files with two selected enable delete, format the count as 2 and show the
     * empty select-all icon; with all five selected the checked icon shows. An empty list also
     * matches size 0, so it shows the checked icon with delete disabled.
     */
    private void updateSelection(ArrayList<FileInfo> fileList) {
        adapter.setList(fileList);
        int selectNum = 0;
        for (FileInfo fileInfo : fileList) {
            if (fileInfo.isSelect()) selectNum++;
        }
        refreshLayout.setRefreshing(false);
        deleteText.setEnabled(selectNum > 0);
        deleteText.setText(MessageFormat.format(getResources().getString(R.string.delete_num_0_format), selectNum));
        selectAllIcon.setImageResource(selectNum == fileList.size() ? R.mipmap.common_ic_choice_sure : R.mipmap.common_ic_choice_transparent);
    }


    public static DocumentListFragment newInstance(String fileExt) {
        Bundle arguments = new Bundle();
        arguments.putString("ext", fileExt);
        DocumentListFragment fragment = new DocumentListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_select_all:
                // Toggles based on the adapter: if every row is selected, all are deselected,
                // otherwise all are selected.
                boolean selectAllState = adapter.isAllSelected();
                viewModel.selectAll(fileExt, !selectAllState);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                showDeleteDialog();
                break;
        }
    }

    /**
     * Only the confirm button gets a handler here; it dismisses the dialog, removes the selected
     * files through the view model and redraws the whole list.
     */
    private void showDeleteDialog() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.delete_document_hint));
        builder.setNegativeButton(getResources().getString(R.string.cancel));
        builder.setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> {
            dialog.dismiss();
            viewModel.removeSelected(fileExt);
            adapter.notifyDataSetChanged();
        });
        builder.show();
    }

    /**
     * Called by pull-to-refresh and at the end of loadData; results arrive through the list
     * observer.
     */
    public void loadFiles() {
        viewModel.loadFiles(0);
    }
}
