/*
 * Home screen that lists saved web pages in two four-column grids: the default group, and the
 * user's own group, which ends with an "add" item. loadGroups fills both grids through the groups
 * result. Adding or deleting a site goes through the view model, and on success refreshList
 * reloads everything. The activity is registered with RxBus from onCreate to onDestroy, so
 * UPDATE_WEB_SITES from the detail screen and LOGIN_SUCCESS also trigger a reload. One click
 * listener serves both adapters and opens the detail screen, the add dialog or a delete
 * confirmation.
 */
package com.evberio.app.ui.web;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreUtil;
import com.core.util.StringUtils;
import com.core.util.list.ListPageHelper;
import com.core.widget.CommonAlertDialog;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityWebHomeBinding;
import com.evberio.app.ui.web.adapter.WebAdapter;
import com.evberio.app.ui.web.bean.WebPrintGroupBean;
import com.evberio.app.ui.web.bean.WebPrintIndexBean;
import com.evberio.app.ui.web.dialog.AddWebDialog;
import com.evberio.app.ui.web.viewmodel.WebViewModel;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/web_home")
public class WebHomeActivity extends CoreActivity implements View.OnClickListener {

    private ActivityWebHomeBinding binding;
    private ListPageHelper<WebPrintIndexBean> defaultPageHelper;
    private ListPageHelper<WebPrintIndexBean> customPageHelper;
    private WebAdapter defaultAdapter;
    private WebAdapter customAdapter;
    private WebViewModel viewModel;
    private boolean manageMode;

    private void addWebSite(String name, String link) {
        showLoading();
        // New sites go into the custom group, whose id the adapter received from the last groups
        // result.
        viewModel.uploadImageAndRequestIndex(name, link, customAdapter.getSelectedGroupId());
    }

    /**
     * Switches the title icon and the custom grid's edit mode together; notifyDataSetChanged
     * redraws every item so each one shows or hides its edit state.
     */
    private void setManageMode(boolean status) {
        manageMode = status;
        binding.titleBar.setRightIcon(manageMode ? R.mipmap.icon_close : R.mipmap.icon_manage);
        customAdapter.setEditMode(manageMode);
        customAdapter.notifyDataSetChanged();
    }

    private void deleteWebSite(String webId) {
        showLoading();
        viewModel.updateRecord(webId, customAdapter.getSelectedGroupId());
    }

    /**
     * Placeholder that carries only the "add" label; it is appended last to the custom list, so it
     * appears after the saved sites.
     */
    private WebPrintIndexBean createAddItem() {
        WebPrintIndexBean addWebSite = new WebPrintIndexBean();
        addWebSite.setName(StringUtils.getString(com.evberio.app.R.string.add_web));
        return addWebSite;
    }

    private void refreshList() {
        showLoading();
        // Leaves manage mode and resets both helpers to their start page before reloading, so both
        // lists load again from their first page.
        setManageMode(false);
        defaultPageHelper.setCurrentPage(defaultPageHelper.getStartPage());
        customPageHelper.setCurrentPage(customPageHelper.getStartPage());
        viewModel.loadGroups();
    }

    private void showAddWebDialog() {
        AddWebDialog addWebDialog = new AddWebDialog(this);
        addWebDialog.setListener(new AddWebDialog.IAddWebListener() {
            @Override
            public void onWebAdded(String siteName, String websiteUrl) {
                addWebSite(siteName, websiteUrl);
            }
        });
        addWebDialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; between the two calls, the @Subscribe methods
        // receive events.
        RxBus.register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        updateRightViewVisibility();
        refreshList();
    }

    @Override
    protected void initViews() {
        defaultPageHelper = new ListPageHelper<>(binding.rvHot);
        // Each helper and its adapter are given the same list instance.
        ArrayList<WebPrintIndexBean> data1 = new ArrayList<>();
        defaultPageHelper.setData(data1)
                .setLayoutManager(new GridLayoutManager(this, 4))
                .setAdapter(defaultAdapter = new WebAdapter(data1))
                .build();

        customPageHelper = new ListPageHelper<>(binding.rvMyCollection);
        ArrayList<WebPrintIndexBean> data2 = new ArrayList<>();
        customPageHelper.setData(data2)
                .setLayoutManager(new GridLayoutManager(this, 4))
                .setAdapter(customAdapter = new WebAdapter(data2, true))
                .build();
    }

    private void confirmDelete(String webId) {
        CommonAlertDialog.Builder dialog = new CommonAlertDialog.Builder(this);
        dialog.setMessage(StringUtils.getString(com.evberio.app.R.string.delete_data_hint));
        dialog.setNegativeButton(getResources().getString(com.evberio.app.R.string.cancel));
        dialog.setPositiveButton(getResources().getString(com.evberio.app.R.string.confirm), (di, i) -> {
            // The dialog is dismissed before the delete request starts; the id reaches
            // deleteWebSite through the lambda.
            di.dismiss();
            deleteWebSite(webId);

        });
        dialog.show();
    }

    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView(), binding.titleBar.getRightView());

        viewModel.getGroupsResult().observe(this, result -> {
            dismissProgress();
            List<WebPrintGroupBean> data = result.getData();
            // A result is shown only when exactly two groups come back. isDefault == 1 marks the
            // default group, and the other group becomes the custom one. The custom group's id is
            // kept for adding, deleting and passing to the detail screen. The add item is appended
            // to the returned page list itself.
            if (data != null && data.size() == 2) {
                for (WebPrintGroupBean webPrintGroupBean : data) {
                    if (webPrintGroupBean.getIsDefault() == 1) {
                        defaultPageHelper.loadData(webPrintGroupBean.getPageList());
                    } else {
                        customAdapter.setSelectedGroupId(webPrintGroupBean.getId());
                        List<WebPrintIndexBean> pageList = webPrintGroupBean.getPageList();
                        pageList.add(createAddItem());
                        customPageHelper.loadData(pageList);
                    }
                }
            }
        });

        viewModel.getIndexResult().observe(this, result -> {
            dismissProgress();
            if (result.isSuccess()) {
                refreshList();
            }
        });

        viewModel.getUpdateResult().observe(this, result -> {
            dismissProgress();
            if (result) {
                refreshList();
            }
        });


        WebAdapter.IClickListener listener = new WebAdapter.IClickListener() {
            @Override
            public void onAddClick() {
                // Adding needs a logged-in user; otherwise the login route opens instead.
                if (CoreUtil.isLoggedIn()) {
                    showAddWebDialog();
                } else {
                    Router.navigate("/auth/login");
                }
            }

            @Override
            public void onItemClick(String name, String url, String id, boolean showCollection) {
                // The custom group's id is passed even for an item from the default group, because
                // the detail screen adds bookmarks to that group.
                Router.createPostcard("/app/web_detail")
                        .withBoolean("showCollection", showCollection)
                        .withString("name", name)
                        .withString("url", url)
                        .withString("id", id)
                        .withString("groupId", customAdapter.getSelectedGroupId())
                        .navigation();
            }

            @Override
            public void onDeleteClick(String webId) {
                confirmDelete(webId);
            }
        };

        defaultAdapter.setClickListener(listener);
        customAdapter.setClickListener(listener);

    }

    @Override
    protected View getCustomContentView() {
        // NewInstanceFactory builds a new view model directly rather than taking one from a
        // ViewModelStore, so it is not kept when the activity is recreated.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(WebViewModel.class);
        binding = ActivityWebHomeBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.unregister(this);
    }

    @Subscribe(tags = {
            @Tag("UPDATE_WEB_SITES"),
    }, thread = EventThread.MAIN_THREAD)
    public void accept(String msg) {
        // Posted by the detail screen after a bookmark is added or removed; the message text is
        // ignored.
        refreshList();
    }

    @Subscribe(tags = {
            @Tag("LOGIN_SUCCESS"),
    }, thread = EventThread.MAIN_THREAD)
    public void acceptLoginSuccess(String msg) {
        // After login the manage button becomes visible and both lists reload.
        updateRightViewVisibility();
        refreshList();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left) {
            finish();
        } else if (id == R.id.title_right) {
            setManageMode(!manageMode);
        }
    }

    private void updateRightViewVisibility() {
        boolean loggedIn = CoreUtil.isLoggedIn();
        // The manage button is removed from the layout while logged out, so manage mode cannot be
        // entered.
        binding.titleBar.getRightView().setVisibility(loggedIn ? View.VISIBLE : View.GONE);
    }


}
