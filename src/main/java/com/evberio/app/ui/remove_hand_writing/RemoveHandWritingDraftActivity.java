/*
 * Shows saved handwriting-removal drafts in a paged, pull-to-refresh list. The user can open a
 * draft for editing, or select several drafts and delete them. Page loads go through onLoading,
 * which is reached as the page helper's load listener and after a delete. It asks the view model
 * for a page, using the id of the last loaded draft as a cursor; the drafts LiveData observer
 * hands each result to the helper and moves the cursor forward. Opening a draft takes two steps:
 * the view model's download result gives a local JSON path, and openDraftForEdit parses that file
 * and fetches its images on an IO thread before it navigates to the editor.
 */
package com.evberio.app.ui.remove_hand_writing;

import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.http.ResponseSubscriber;
import com.core.http.bean.CoreCallBackValue;
import com.core.rxjava.RxSchedulersHelper;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreJsonUtil;
import com.core.util.FileIOUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.util.list.ListPageHelper;
import com.core.widget.CommonAlertDialog;
import com.core.widget.SpacesItemDecoration;
import com.core.widget.imageloader.CoreImageLoader;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityRemoveHandWritingDraftBinding;
import com.evberio.app.ui.print.bean.DraftsBean;
import com.evberio.app.ui.remove_hand_writing.adapter.RemoveHandWritingDraftAdapter;
import com.evberio.app.ui.remove_hand_writing.bean.RemoveHandWritingPicBean;
import com.evberio.app.ui.remove_hand_writing.viewmovel.RemoveHandWritingViewModel;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

@Route(extras = 0, path = "/app/remove_hand_writing_draft")
public class RemoveHandWritingDraftActivity extends CoreActivity implements View.OnClickListener, ListPageHelper.OnDataLoadListener {

    private ActivityRemoveHandWritingDraftBinding binding;
    private RemoveHandWritingViewModel viewModel;

    private ListPageHelper<DraftsBean> pageHelper;
    private RemoveHandWritingDraftAdapter adapter;

    /**
     * True while the list is in multi-select delete mode; the title bar's right button toggles it
     * through setEditMode.
     */
    private boolean editMode;

    // 当前已加载的最后一条草稿 id，作为分页请求的游标
    private String lastDraftId = "";

    /**
     * Shows the checked or the empty circle to the left of the select-all label.
     */
    private void updateSelectAllIcon(boolean selectAll) {
        Drawable iconSelectAll = getResources().getDrawable(selectAll ? R.mipmap.common_ic_choice_sure : R.mipmap.common_ic_choice_transparent);
        binding.tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(iconSelectAll, null, null, null);
    }


    /**
     * On the IO scheduler, reads the draft JSON at path, parses it into picture beans and swaps
     * their image paths for local downloaded files. It then switches to the main thread to open
     * the editor with the draft id and the list. A failure hides the progress and shows the error
     * message as a toast.
     */
    private void openDraftForEdit(String draftId, String path) {
        showLoading();
        Observable.just(path).map(new Function<String, List<RemoveHandWritingPicBean>>() {
            @Override
            public List<RemoveHandWritingPicBean> apply(@NonNull String path) throws Exception {
                String json = FileIOUtils.readFileToString(path);
                List<RemoveHandWritingPicBean> picBeanList = CoreJsonUtil.jsonToList(json, RemoveHandWritingPicBean.class);
                downloadPicFiles(picBeanList);
                return picBeanList;
            }
        }).compose(RxSchedulersHelper.ioToMainTransformer())
                .subscribe(new ResponseSubscriber<List<RemoveHandWritingPicBean>>() {
                    @Override
                    public void onSuccess(List<RemoveHandWritingPicBean> picBeanList) {
                        dismissProgress();
                        Router.createPostcard("/app/edit_remove_hand_writing")
                                .withString("draftId", draftId)
                                .withParcelableArrayList("picBeanList", (ArrayList<? extends Parcelable>) picBeanList)
                                .navigation();
                    }

                    @Override
                    public void onFail(int errCode, String message) {
                        dismissProgress();
                        ToastUtils.showShort(message);
                    }
                });
    }

    /**
     * Blocks on each download's future with get(), so it must run off the main thread, as
     * openDraftForEdit arranges. The three downloads for a bean run in order. If the cropped image
     * fails, for example, the origin path is already local, the other two keep their previous
     * values, and the loop goes on to the next bean.
     */
    private void downloadPicFiles(List<RemoveHandWritingPicBean> picBeanList) {
        for (RemoveHandWritingPicBean picBean : picBeanList) {
            //下载图片
            try {
                File originPicFile = CoreImageLoader.getAppRequestManager().downloadOnly().load(picBean.getOriginPicPath()).submit().get();
                picBean.setOriginPicPath(originPicFile.getAbsolutePath());

                File cropedPicFile = CoreImageLoader.getAppRequestManager().downloadOnly().load(picBean.getCropedPicPath()).submit().get();
                picBean.setCropedPicPath(cropedPicFile.getAbsolutePath());

                File removeHandWritingPicFile = CoreImageLoader.getAppRequestManager().downloadOnly().load(picBean.getRemoveHandWritingPicPath()).submit().get();
                picBean.setRemoveHandWritingPicPath(removeHandWritingPicFile.getAbsolutePath());
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Pull-to-refresh is disabled while editing. Leaving edit mode also clears the selection, the
     * delete count and the select-all icon.
     */
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        binding.bottomLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.setSelectMode(editMode);
        adapter.notifyDataSetChanged();
        binding.titleBar.setRightIcon(editMode ? R.mipmap.tool_img_cancel : R.mipmap.tool_img_setting);
        binding.refreshLayout.setEnabled(!editMode);
        if (!editMode) {
            resetSelection();
        }
    }

    /**
     * Reads the adapter's state before changing it. If every item was selected, it clears them and
     * reports 0; otherwise it selects all and reports the item count. For example, 5 drafts with 2
     * checked become 5 checked, and the delete label shows 5.
     */
    private void toggleSelectAll() {
        boolean isSelectAll = adapter.isAllSelected();
        updateSelectAllIcon(!isSelectAll);
        if (!isSelectAll) {
            adapter.selectAll();
        } else {
            adapter.clearSelection();
        }
        adapter.notifyDataSetChanged();
        updateDeleteButton(!isSelectAll ? adapter.getItemCount() : 0);
    }

    /**
     * Joins the selected draft ids with commas and no trailing separator, so ids 12, 15 and 20
     * give "12,15,20". The progress shown here is dismissed by the delete LiveData observer.
     */
    private void deleteSelectedDrafts() {
        List<DraftsBean> selectedDraftList = adapter.getSelectedDrafts();
        StringBuilder draftIdsBuilder = new StringBuilder();
        for (int i = 0; i < selectedDraftList.size(); i++) {
            DraftsBean bean = selectedDraftList.get(i);
            draftIdsBuilder.append(bean.getId());
            if (i != selectedDraftList.size() - 1) {
                draftIdsBuilder.append(",");
            }
        }
        showLoading();
        viewModel.deleteDraft(draftIdsBuilder.toString());
    }

    /**
     * Runs after a successful delete: it leaves edit mode and reloads from the first page, because
     * onLoading(true) also resets the cursor.
     */
    private void resetAfterDelete() {
        resetSelection();
        setEditMode(false);
        onLoading(true);
    }

    /**
     * The delete button is enabled only for a non-zero count, and the count fills the format
     * string's argument.
     */
    private void updateDeleteButton(int selectCount) {
        binding.tvDelete.setEnabled(selectCount != 0);
        binding.tvDelete.setText(MessageFormat.format(getResources().getString(R.string.delete_num_0_format), selectCount));
    }

    /**
     * Only asks the view model to fetch the draft. The result comes back through the download
     * LiveData, whose observer calls openDraftForEdit.
     */
    private void editDraft(String draftId, String draftUrl) {
        viewModel.downloadDraft(draftId, draftUrl);
    }

    /**
     * Sends both the page number and the last-draft-id cursor; after a refresh the cursor is the
     * empty string set in onLoading.
     */
    private void requestDrafts(int startPage) {
        viewModel.loadDrafts(startPage, lastDraftId);
    }

    private void resetSelection() {
        updateDeleteButton(0);
        updateSelectAllIcon(false);
        adapter.clearSelection();
    }

    @Override
    protected void initViews() {
        // The adapter and the page helper get the same list instance, so both work on one backing
        // list.
        ArrayList<DraftsBean> draftsBeans = new ArrayList<>();
        adapter = new RemoveHandWritingDraftAdapter(draftsBeans);

        pageHelper = new ListPageHelper<>(binding.recyclerView);
        binding.recyclerView.addItemDecoration(new SpacesItemDecoration(0, SizeUtils.dp2px(11.0F), 0, SizeUtils.dp2px(11.0F)));
        pageHelper.setRefreshLayout(binding.refreshLayout)
                .setAdapter(adapter)
                .setData(draftsBeans)
                .setListener(this)
                .setLayoutManager(new LinearLayoutManager(this))
                .build();

        // The delete label starts at a count of zero and disabled.
        updateDeleteButton(0);
    }

    @Override
    protected void initListeners() {
        // Throttled clicks on these four views are routed to onClick.
        RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView(), binding.titleBar.getRightView(), binding.tvSelectAll, binding.tvDelete);
        // The cursor becomes the id of the last item in each non-empty page, so the next request
        // continues after it; an empty or null page leaves the cursor unchanged.
        viewModel.getDraftsLiveData().observe(this, value -> {
            List<DraftsBean> data = value.getData();
            pageHelper.onDataLoaded(data, value.getErrorCode());
            if (ObjectUtils.isNotEmpty(data)) {
                this.lastDraftId = data.get(data.size() - 1).getId();
            }
        });
        adapter.setItemClickListener(new RemoveHandWritingDraftAdapter.IClickListener() {
            @Override
            public void onItemClick(DraftsBean currentDraft) {
                editDraft(currentDraft.getId(), currentDraft.getData());
            }
        });
        // The value carries the draft id and the local JSON path under fixed keys; null values are
        // ignored.
        viewModel.getDownloadLiveData().observe(this, new Observer<CoreCallBackValue>() {
            @Override
            public void onChanged(CoreCallBackValue value) {
                if (ObjectUtils.isNotNull(value)) {
                    String draftId = (String) value.get("draftId");
                    String path = (String) value.get("path");
                    openDraftForEdit(draftId, path);
                }
            }
        });
        // Keeps the delete count and the select-all icon in step with single checks; select-all
        // shows as checked only when the count equals the item count.
        adapter.setCheckChangeListener(selectedCount -> {
            updateDeleteButton(selectedCount);
            updateSelectAllIcon(selectedCount == adapter.getItemCount());
        });

        // The progress is dismissed whatever the result; the list is reset and reloaded only on
        // success.
        viewModel.getDeleteLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                dismissProgress();
                if (aBoolean) {
                    resetAfterDelete();
                }
            }
        });
    }

    @Override
    protected View getCustomContentView() {
        binding = ActivityRemoveHandWritingDraftBinding.inflate(getLayoutInflater());
        // The view model is created directly by the factory and not stored in a ViewModelStore, so
        // it belongs only to this activity instance.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(RemoveHandWritingViewModel.class);
        return binding.getRoot();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left) {
            finish();
        } else if (id == R.id.title_right) {
            setEditMode(!editMode);
        } else if (id == R.id.tv_select_all) {
            toggleSelectAll();
        } else if (id == R.id.tv_delete) {
            // Drafts are deleted only after the user confirms in the dialog.
            showDeleteConfirm();
        }
    }

    private void showDeleteConfirm() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
        builder.setMessage(StringUtils.getString(R.string.delete_data_hint));
        builder.setNegativeButton(getResources().getString(R.string.cancel));
        builder.setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> {
            dialog.dismiss();
            deleteSelectedDrafts();
        });
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list on every resume, so changes made in the editor show when the user
        // returns.
        pageHelper.onRefresh();
    }

    /**
     * A refresh resets the cursor and the page to the start before it requests; a load-more uses
     * the helper's current page as it stands.
     */
    @Override
    public void onLoading(boolean isRefresh) {
        if (isRefresh) {
            this.lastDraftId = "";
            pageHelper.setCurrentPage(pageHelper.getStartPage());
        }
        requestDrafts(pageHelper.getCurrentPage());
    }
}
