/*
 * Hosts two TemplateDraftsFragment instances, drafts and print history, in one container and
 * switches between them with a two-tab indicator. Both fragments are created only after the
 * category request in initData succeeds, and each receives the same category list as JSON. Until
 * then, tab selection does nothing because both fields are still null. An activity-scoped
 * TemplateHistoryViewModel holds whether the manage dialog is visible. The manage button toggles
 * that flag, an observer swaps the button's icon, and setManageVisible shows or hides the button
 * on request.
 */
package com.evberio.app.ui.template;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.http.ResponseSubscriber;
import com.core.util.CoreJsonUtil;
import com.core.util.EmptyViewAttachUtil;
import com.core.util.FragmentUtils;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.tablayout.CustomerTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.evberio.app.R;
import com.evberio.app.api.PrintApi;
import com.evberio.app.ui.print.bean.MaterialColumnBean;
import com.evberio.app.ui.template.fragment.TemplateDraftsFragment;
import com.evberio.app.ui.template.vm.TemplateHistoryViewModel;

import java.util.List;

/**
 * 模板 草稿箱 和 模板打印历史 Activity
 */
@Route(extras = 0, path = "/app/template_drafts")
public class TemplateDraftsActivity extends CoreActivity {

    private ImageView closeButton;
    private ImageView closeButtonAlt;
    private ImageView manageButton;
    private FrameLayout contentLayout;
    private CustomerTabLayout tabLayout;
    private TemplateDraftsFragment draftsFragment;
    private TemplateDraftsFragment historyFragment;
    /**
     * Scoped to this activity through ViewModelProvider, so any fragment that requests the same
     * class with this activity as owner gets this instance.
     */
    private TemplateHistoryViewModel historyViewModel;

    /**
     * A new helper is attached to the content container each time this runs.
     */
    private void showEmptyView(int errorCode) {
        EmptyViewAttachUtil util = new EmptyViewAttachUtil(contentLayout);
        util.showError(errorCode);
    }

    @Override
    protected int getLayoutId() {
        // initListeners reads and observes historyViewModel, so it must be obtained before that
        // method runs.
        historyViewModel = new ViewModelProvider(this).get(TemplateHistoryViewModel.class);
        return R.layout.activity_template_drafts;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showLoadingMessage(getResources().getString(R.string.please_wait));

        PrintApi.getMaterialColumn2(3).subscribe(new ResponseSubscriber<List<MaterialColumnBean>>() {
            @Override
            public void onSuccess(List<MaterialColumnBean> bean) {
                dismissProgress();

                // The first argument is 0 for draftsFragment and 1 for historyFragment, matching
                // tab positions 0 and 1; both get the whole category list serialized to JSON.
                draftsFragment = TemplateDraftsFragment.newInstance(0, CoreJsonUtil.toJson(bean));
                historyFragment = TemplateDraftsFragment.newInstance(1, CoreJsonUtil.toJson(bean));

                Fragment[] fragments = {draftsFragment, historyFragment};

                // Both are marked visible to the user before being added.
                draftsFragment.setUserVisibleHint(true);
                historyFragment.setUserVisibleHint(true);

                // Both fragments go into layout_content in one call; after this, onTabSelected can
                // show one and hide the other.
                FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.layout_content, 0);
            }

            @Override
            public void onFail(int code, String message) {
                dismissProgress();
                ToastUtils.showShort(message);
                // The error view fills the content container, which holds no fragments in this
                // case.
                showEmptyView(code);
            }
        });
    }

    @Override
    protected void initViews() {
        contentLayout = findViewById(R.id.layout_content);
        closeButton = findViewById(R.id.iv_close);
        manageButton = findViewById(R.id.iv_manage);
        closeButtonAlt = findViewById(R.id.iv_close);

        tabLayout = findViewById(R.id.tl_indicator);
        // Tab 0 is drafts and tab 1 is print history; onTabSelected depends on this order.
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabLayout.createTabView(this, StringUtils.getString(R.string.drafts))));
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabLayout.createTabView(this, StringUtils.getString(R.string.print_history))));
    }

    @Override
    protected void initListeners() {
        closeButton.setOnClickListener(v -> finish());

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs chosen before the request succeeds are ignored, since both fragments are
                // still null then.
                if (ObjectUtils.isNotNull(draftsFragment) && ObjectUtils.isNotNull(historyFragment)) {
                    // Position 0 shows drafts and hides history, and any other position does the
                    // reverse; the fragment that becomes visible is then refreshed.
                    FragmentUtils.showHide(tab.getPosition() == 0 ? draftsFragment : historyFragment, tab.getPosition() == 0 ? historyFragment : draftsFragment);

                    (tab.getPosition() == 0 ? draftsFragment : historyFragment).refreshCurrentTab();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        manageButton.setOnClickListener(v -> {
            // Flips the flag; the current value is unboxed for the negation, so the view model
            // must already hold a non-null value.
            historyViewModel.setDialogVisible(!historyViewModel.getDialogVisible().getValue());
        });

        // Observed with this activity as lifecycle owner, so the icon follows the flag whoever
        // sets it: the close icon while the dialog is visible, the manage icon otherwise.
        historyViewModel.getDialogVisible().observe(this, isVisible -> {
            if (isVisible) {
                manageButton.setImageResource(R.mipmap.icon_close);
            } else {
                manageButton.setImageResource(R.mipmap.icon_manage);
            }
        });
    }

    public void setManageVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no layout space.
        manageButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
