/*
 * Shows template categories as tabs above a view pager, with the category list loaded from
 * PrintApi during initData. getCustomContentView creates the binding that every other method
 * reads. The request callback also uses the empty-view helper from initViews, so both must exist
 * before the response arrives. On success, each category yields one text tab and one
 * TemplateFragment. Tab selection then drives the pager, pager swipes drive the tabs, and the tab
 * whose name matches the "printType" intent extra is selected. The title bar's left button closes
 * the screen and its right button opens the drafts route.
 */
package com.evberio.app.ui.template;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.BaseFragmentStatePagerAdapter;
import com.core.base.CoreActivity;
import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxViewHelper;
import com.core.util.EmptyViewAttachUtil;
import com.core.util.ObjectUtils;
import com.core.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.evlato.EventUtils;
import com.evberio.app.R;
import com.evberio.app.api.PrintApi;
import com.evberio.app.databinding.ActivityPrintTemplateBinding;
import com.evberio.app.ui.print.bean.MaterialColumnBean;
import com.evberio.app.ui.template.fragment.TemplateFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板分类列表
 */
@Route(path = "/app/print_template")
public class TemplateActivity extends CoreActivity implements View.OnClickListener {
    /**
     * Created in getCustomContentView and read by initViews, initListeners, the request callback
     * and onClick.
     */
    private ActivityPrintTemplateBinding binding;

    /**
     * Attached to the view pager, it is hidden when categories arrive and switched to an error
     * state, keyed by the failure code, when the request fails.
     */
    private EmptyViewAttachUtil emptyViewUtil;


    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarColor(Color.WHITE);
        getMaterialColumn();
    }

    @Override
    protected void initViews() {
        emptyViewUtil = new EmptyViewAttachUtil(binding.viewPager);

        // On the alt printer the right title button is hidden, so the title_right branch of
        // onClick cannot be reached through it.
        if (PrinterUtils.isAltPrinter()) {
            binding.titleBar.getRightView().setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        // Both title buttons get throttled clicks routed to this activity as listener, and onClick
        // tells them apart by view id.
        RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView(), binding.titleBar.getRightView());
        // Swipes move the tab indicator; the opposite direction, tab to page, is wired in the
        // request callback once tabs exist.
        binding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabs));

    }

    /**
     * Index of the tab selected after loading; it stays 0 unless a category name matches the
     * printType extra.
     */
    private int selectedIndex = 0;

    private void getMaterialColumn() {
        // The loading message stays up until one of the two callbacks dismisses it.
        showLoadingMessage(getResources().getString(R.string.please_wait));
        PrintApi.getMaterialColumn2(PrinterUtils.isAltPrinter() ? 5 : 2).subscribe(new ResponseSubscriber<List<MaterialColumnBean>>() {
            @Override
            public void onSuccess(List<MaterialColumnBean> bean) {
                dismissProgress();
                emptyViewUtil.hide();
                List<String> names = new ArrayList<>();
                List<Fragment> fragments = new ArrayList<>();
                // Names, tabs and fragments are appended in one loop and in the same order, so a
                // tab position indexes the names list and the pager's pages alike.
                for (MaterialColumnBean materialColumnBean : bean) {
                    names.add(materialColumnBean.getName());
                    binding.tabs.addTextTab(TemplateActivity.this, materialColumnBean.getName());
                    fragments.add(TemplateFragment.newInstance(materialColumnBean.getId(), materialColumnBean.getSubType()));
                }
                binding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // The position maps straight into names because both were filled by the
                        // same loop; the name becomes the tracking parameter.
                        String tabName = names.get(tab.getPosition());
                        binding.viewPager.setCurrentItem(tab.getPosition());
                        EventUtils.trackEventParam("Template_Tab_Select", "Key_Template_Tab_Select", tabName);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                binding.viewPager.setAdapter(new BaseFragmentStatePagerAdapter(getSupportFragmentManager(), fragments, names.toArray(new String[names.size()])));
                // The adapter is set before this check, even for an empty list; an empty list then
                // returns because there is no tab 0 to select.
                if (bean.isEmpty()) {
                    return;
                }
                binding.tabs.getTabAt(0).select();

                String printType = getIntent().getStringExtra("printType");
                if (ObjectUtils.isNotEmpty(printType)) {
                    for (int i = 0; i < bean.size(); i++) {
                        MaterialColumnBean columnBean = bean.get(i);
                        // Both sides are trimmed and the first match wins: for categories "A" and
                        // " B " and extra "B", i stops at 1, so the second tab is selected.
                        if (columnBean.getName().trim().equals(printType.trim())) {
                            selectedIndex = i;
                            break;
                        }
                    }
                }

                //滑动到指定的tab
                binding.tabs.getTabAt(selectedIndex).select();
            }

            @Override
            public void onFail(int code, String message) {
                // On failure no tabs or pages are built; the pager area shows the error for the
                // code and the server message is toasted.
                dismissProgress();
                emptyViewUtil.showError(code);
                ToastUtils.showShort(message);
            }
        });
    }


    @Override
    protected View getCustomContentView() {
        binding = ActivityPrintTemplateBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left) {
            finish();
        } else if (id == R.id.title_right) {
            // Opens the route under which TemplateDraftsActivity is registered.
            Router.createPostcard("/app/template_drafts").navigation();
        }
    }
}
