/*
 * Shows a paged list of saved drafts for one type and subtype, lets the user select several and
 * delete them on the server, and hands a tapped draft either back to the calling activity or on to
 * a picture preview. ListPageHelper drives paging through this fragment as its load listener:
 * onLoading fetches one page with PrintApi using a last-id cursor and feeds the result back
 * through the helper. Select mode follows the activity-scoped TemplateHistoryViewModel, whose
 * dialogVisible value shows or hides the delete menu, and an RxBus event removes single drafts
 * deleted elsewhere. loadData and initListeners use the adapter and page helper that initViews
 * creates, so initViews has to run first.
 */
package com.evberio.app.ui.print.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.core.base.CoreApplication;
import com.core.base.CoreFragment;
import com.core.http.ResponseSubscriber;
import com.core.http.response.CoreResponse;
import com.core.rxjava.RxBus;
import com.core.util.CoreJsonUtil;
import com.core.util.LogUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.util.ToastUtils;
import com.core.util.list.ListPageHelper;
import com.core.widget.CommonAlertDialog;
import com.core.widget.SpacesItemDecoration;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.api.PrintApi;
import com.evberio.app.ui.banner.utils.BannerUtil;
import com.evberio.app.ui.print.DraftsActivity;
import com.evberio.app.ui.print.adapter.DraftsListAdapter;
import com.evberio.app.ui.print.bean.DraftsBean;
import com.evberio.app.ui.template.fragment.TemplateDraftsFragment;
import com.evberio.app.ui.template.vm.TemplateHistoryViewModel;

import io.reactivex.disposables.Disposable;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DraftsListFragment extends CoreFragment implements ListPageHelper.OnDataLoadListener {
    private RecyclerView         recyclerView;
    /**
     * draftType and subType are read from the arguments in loadData and sent with every page
     * request; subType also picks the click behaviour and the printer filter.
     */
    private int                  draftType;
    private int                  subType;
    private TemplateHistoryViewModel historyViewModel;
    private ConstraintLayout     menuLayout;
    private TextView             deleteView;
    private TextView             selectAllView;
    /**
     * The adapter and the page helper both hold this same list, so it is changed in place and
     * never reassigned.
     */
    private List<DraftsBean>     draftsList      = new ArrayList<>();
    private ListPageHelper<DraftsBean> pageHelper;
    private GridLayoutManager    layoutManager;
    private DraftsListAdapter    adapter;
    /**
     * Set to -1 in loadData and sent to the server only when subType is 0; other subtypes send 0.
     */
    private int                  selectedIndex;
    /**
     * Paging cursor: the id of the last draft received, sent with the next page request and
     * cleared to an empty string on refresh.
     */
    private String               lastId          = "";
    /**
     * Stays 0 unless resolvePrinterType finds a subtype that filters by the printer type id from
     * PrinterUtils.
     */
    private int                  printerType;
    /**
     * Forwarded to the picture preview route; it is false when the argument is missing, while
     * newInstance passes true.
     */
    private boolean              modifiable;
    /**
     * Built on the first delete tap and reused afterwards.
     */
    private CommonAlertDialog    deleteDialog;

    /**
     * Puts the checked or the empty choice icon to the left of the select-all label.
     */
    private void setSelectAllIcon(boolean allSelected) {
        Drawable drawable = getResources().getDrawable(
                allSelected ? R.mipmap.common_ic_choice_sure : R.mipmap.common_ic_choice_transparent);
        selectAllView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Every row is rebound so the adapter can apply the new selectable flag; leaving select mode
     * also clears the selection, zeroes the delete count and hides the bottom menu.
     */
    private void setSelectMode(Boolean selectable) {
        adapter.setSelectable(selectable);
        adapter.notifyDataSetChanged();
        if (selectable) {
            menuLayout.setVisibility(View.VISIBLE);
        } else {
            resetSelection();
            menuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the selected ids with commas, so ids 7, 9 and 12 become "7,9,12", and sends them in
     * one delete request while a progress dialog is shown; the subscription is registered through
     * addDisposable along with the fragment's other requests.
     */
    private void requestDelete(List<DraftsBean> selectedDrafts) {
        StringBuilder idsBuilder = new StringBuilder();
        for (int i = 0; i < selectedDrafts.size(); i++) {
            idsBuilder.append(selectedDrafts.get(i).getId());
            // The separator goes between ids only, never after the last one.
            if (i != selectedDrafts.size() - 1) {
                idsBuilder.append(",");
            }
        }
        showProgress(getResources().getString(R.string.please_wait));
        PrintApi.deleteDrafts2(idsBuilder.toString())
                .subscribe(new ResponseSubscriber<CoreResponse>() {
                    @Override
                    public void onFail(int code, String msg) {
                        dismissProgressDialog();
                        // On failure only the server message is shown; the selection stays as it
                        // was, so the user can confirm again.
                        ToastUtils.showShort(msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(CoreResponse response) {
                        dismissProgressDialog();
                        onDeleteSuccess();
                    }
                });
    }

    /**
     * Clears the selection, flips dialogVisible in the shared view model, whose observer in
     * initListeners passes the new value to setSelectMode, and reloads from the first page.
     */
    private void onDeleteSuccess() {
        resetSelection();
        historyViewModel.setDialogVisible(!historyViewModel.getDialogVisible().getValue());
        onLoading(true);
    }

    private void updateDeleteButton(int selectedCount) {
        // The button is disabled at zero, and MessageFormat puts the count into the {0} slot of
        // the delete_num_0_format string.
        deleteView.setEnabled(selectedCount != 0);
        deleteView.setText(MessageFormat.format(getResources().getString(R.string.delete_num_0_format), selectedCount));
    }

    /**
     * Creates a fragment that allows modification; newInstanceWithModify takes the flag
     * explicitly.
     */
    public static DraftsListFragment newInstance(int type, int subType) {
        return newInstanceWithModify(type, subType, true);
    }

    public static DraftsListFragment newInstanceWithModify(int type, int subType, boolean isModify) {
        // The values go into the argument Bundle under the keys that loadData reads back, so they
        // survive recreation of the fragment.
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        arguments.putInt("subType", subType);
        arguments.putBoolean("isModify", isModify);
        DraftsListFragment fragment = new DraftsListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void resolvePrinterType() {
        // Only the listed subtypes filter the list by the printer type id from PrinterUtils; every
        // other subtype sends 0.
        if (subType == 1 ||
                subType == 2 ||
                subType == 5 ||
                subType == 6 ||
                subType == 7 ||
                subType == 9 ||
                subType == 10) {
             printerType = PrinterUtils.getPrinterType().getTypeId();
            return;
        }
        printerType = 0;
    }

    /**
     * Brings the delete button, the select-all icon and the adapter's selected set back to the
     * nothing-selected state.
     */
    private void resetSelection() {
        updateDeleteButton(0);
        setSelectAllIcon(false);
        adapter.clearSelection();
    }

    /**
     * Used when subType is 3: returns the draft's data with its leading prefix trimmed, plus its
     * id and type, to the calling activity with RESULT_OK and then finishes that activity.
     */
    private void returnDraftResult(int position) {
        DraftsBean data = draftsList.get(position);
        Intent intent = new Intent();
        String result = BannerUtil.trimLeadingPrefix(data.getData());
        intent.putExtra("content", result);
        intent.putExtra("draftsId", data.getId());
        intent.putExtra("type", data.getType());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * The whole list is serialized to JSON and stored in the user store under this class's simple
     * name; the route receives only that key, the tapped index, the subtype and the modify flag.
     * Each call overwrites the previous value under the same key.
     */
    private void openPicPreview(int position) {
        String key = getClass().getSimpleName();
        String value = CoreJsonUtil.toJson(draftsList);
        CoreApplication.getUserSp().put(key, value);
        Router.createPostcard("/app/drafts_pics")
                .withInt("currentIndex", position)
                .withString("data", key)
                .withInt("subType", subType)
                .withBoolean("isModify", modifiable)
                .navigation();
    }

    public boolean hasDrafts() {
        return ObjectUtils.isNotEmpty(draftsList);
    }

    /**
     * The host's manage button has nothing to manage on an empty page.
     */
    public boolean shouldHideManage() {
        return !hasDrafts();
    }

    /**
     * Main-thread RxBus handler for a draft deleted elsewhere: it removes the first draft whose id
     * matches and rebinds the list, while an unknown id changes nothing. When the last draft goes,
     * a refresh reloads the first page from the server.
     */
    @Subscribe(tags = @Tag("DRAFTS_DELETE_ITEM"), thread = EventThread.MAIN_THREAD)
    public void deleteDrafts(String id) {
        DraftsBean targetDraft = null;
        for (DraftsBean bean : draftsList) {
            if (bean.getId().equals(id)) {
                targetDraft = bean;
                break;
            }
        }
        if (targetDraft != null) {
            draftsList.remove(targetDraft);
            adapter.notifyDataSetChanged();
            if (draftsList.size() == 0) {
                pageHelper.onRefresh();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drafts_list;
    }

    @Override
    public void loadData() {
        // This -1 is the selected index sent with subtype 0 requests.
        selectedIndex = -1;
        Bundle arguments = getArguments();
        // Arguments are required; a fragment created without the factory methods fails here.
        Objects.requireNonNull(arguments);
        draftType = arguments.getInt("type", 0);
        subType = arguments.getInt("subType", 0);
        resolvePrinterType();
        modifiable = arguments.getBoolean("isModify", false);
        adapter.setContentType(subType);
        adapter.setLayoutType(selectedIndex);
        // Subtype 3 returns the tapped draft to the caller; every other subtype opens the picture
        // preview at that position.
        adapter.setOnItemClickCallback(position -> {
            if (subType == 3) {
                returnDraftResult(position);
            } else {
                openPicPreview(position);
            }
        });
        // Starts the first page load through the page helper.
        pageHelper.onRefresh();
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findView(R.id.layout_refresh);
        adapter = new DraftsListAdapter(draftsList);
        recyclerView.setPadding(0, 0, 0, 0);
        // One column; the progress observer sets one column again through useGridLayout.
        layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        SizeUtils.dp2px(4.0F);
        // Zero spacing on every side, so items sit edge to edge.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(0, 0, 0, 0);
        recyclerView.addItemDecoration(itemDecoration);
        pageHelper = new ListPageHelper<>(recyclerView);
        // The helper shares draftsList with the adapter and calls back into this fragment as its
        // OnDataLoadListener.
        pageHelper.setAdapter(adapter)
                .setRefreshLayout(refreshLayout)
                .setData(draftsList)
                .setLayoutManager(layoutManager)
                .setListener(this)
                .build();
        menuLayout = (ConstraintLayout) findView(R.id.layout_menu);
        deleteView = (TextView) findView(R.id.tv_delete);
        selectAllView = (TextView) findView(R.id.tv_select_all);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration is needed for the DRAFTS_DELETE_ITEM subscriber; onDestroy unregisters it.
        RxBus.register(this);
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // Scoped to the host activity, so selection mode and progress state are shared with
            // the host and its other fragments. It stays null when no activity is attached, and
            // initListeners then skips both observers.
            historyViewModel = new ViewModelProvider(getActivity()).get(TemplateHistoryViewModel.class);
        }
    }

    @Override
    public void onDestroy() {
        RxBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onVisible() {
        LogUtils.i("#####onUserVisible####");
        // Reloads from the first page each time the fragment becomes visible; the null check
        // covers a call that arrives before initViews has built the helper.
        if (pageHelper != null) {
            pageHelper.onRefresh();
        }
    }

    @Override
    protected void initListeners() {
        if (historyViewModel != null) {
            historyViewModel.getProgressVisible().observe(this, progressShowing -> {
                // When progressVisible turns true, the adapter is attached again in a
                // single-column grid; whenever the list is empty, the empty list is passed to the
                // page helper again.
                if (progressShowing) {
                    pageHelper.setAdapterSafely(adapter);
                    pageHelper.useGridLayout(1);
                }
                if (draftsList.size() == 0) {
                    pageHelper.loadData(draftsList);
                }
            });
            // dialogVisible serves as the select-mode flag: true shows the delete menu, false
            // hides it and clears the selection.
            historyViewModel.getDialogVisible().observe(this, selectable -> setSelectMode(selectable));
        }

        deleteView.setOnClickListener(v -> {
            // The confirm action reads the adapter's selection at the moment of the click, not
            // when the dialog was built.
            if (deleteDialog == null) {
                deleteDialog = new CommonAlertDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.delete_confirm))
                        .setNegativeButtonRes(R.string.cancel)
                        .setPositiveButtonRes(R.string.confirm, (dialog, which) -> {
                            deleteDialog.dismiss();
                            requestDelete(adapter.getSelectedDrafts());
                        })
                        .create();
            }
            // The dialog opens only when at least one draft is selected.
            if (adapter.getSelectedDrafts().size() > 0) {
                deleteDialog.show();
            }
        });
        selectAllView.setOnClickListener(v -> {
            // Tapping toggles: if every draft is already selected it clears them all, otherwise it
            // selects them all, and the delete count becomes the item count or 0 to match.
            boolean allSelected = adapter.isAllSelected();
            setSelectAllIcon(!allSelected);
            if (!allSelected) {
                adapter.selectAll();
            } else {
                adapter.clearSelection();
            }
            adapter.notifyDataSetChanged();
            updateDeleteButton(!allSelected ? adapter.getItemCount() : 0);
        });
        // Each row change updates the count, and select-all shows as checked only when the
        // selected count equals the number of items.
        adapter.setCheckChangeListener(selectedCount -> {
            updateDeleteButton(selectedCount);
            setSelectAllIcon(selectedCount == adapter.getItemCount());
        });
    }

    @Override
    public void onLoading(boolean isRefresh) {
        // A refresh clears the cursor and rewinds the page number to the helper's start page
        // before the request goes out.
        if (isRefresh) {
            lastId = "";
            pageHelper.setCurrentPage(pageHelper.getStartPage());
        }
        LogUtils.d("类型：" + draftType);
        // The selected index is sent only for subtype 0.
        PrintApi.getDraftsList2(draftType,
                pageHelper.getCurrentPage(),
                pageHelper.getPageSize(),
                lastId,
                subType,
                subType == 0 ? selectedIndex : 0,
                printerType)
                .subscribe(new ResponseSubscriber<List<DraftsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(List<DraftsBean> items) {
                        // The cursor moves forward only when the page has items; an empty page
                        // keeps the previous lastId.
                        if (ObjectUtils.isNotEmptyList(items)) {
                            lastId = items.get(items.size() - 1).getId();
                        }
                        // Read before loadData appends the new page, so after a load-more with
                        // everything selected the new rows are selected too: 20 of 20 selected
                        // plus 10 new rows gives 30 selected.
                        boolean allSelected = adapter.isAllSelected();
                        pageHelper.loadData(items);
                        // A refresh always drops the selection, since every row has been replaced.
                        if (isRefresh) {
                            resetSelection();
                        } else if (allSelected) {
                            adapter.selectAll();
                            updateDeleteButton(adapter.getSelectedDrafts().size());
                            adapter.notifyDataSetChanged();
                        }

                        // Only a visible page updates the host's manage control: a DraftsActivity
                        // host is told to hide it when there are no drafts, and a
                        // TemplateDraftsFragment parent is told whether editing is possible.
                        if (getUserVisibleHint()) {
                            if (getActivity() instanceof DraftsActivity) {
                                ((DraftsActivity) getActivity()).setManageVisibility(shouldHideManage());
                            } else if (getParentFragment() instanceof TemplateDraftsFragment) {
                                ((TemplateDraftsFragment) getParentFragment()).notifyActivityEditable(hasDrafts());
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        // Passes the failure and its error code to the page helper with no data.
                        pageHelper.onDataLoaded(null, errCode);
                        ToastUtils.showShort(msg);
                    }
                });
    }
}
