/*
 * Document list screen that shows one DocumentListFragment per document type in a ViewPager, with
 * a matching tab for each. Every printer gets All, Word, TXT and PDF tabs, and A4 printers also
 * get Excel and PPT. A DocumentViewModel holds the edit-mode and select-all state: the title bar's
 * right button toggles edit mode, and switching pages resets both states. The import icon opens a
 * dialog that either launches the system document picker or opens a help web page. A picked file
 * is checked for size, imported, and then the initialized fragments reload their lists.
 */
package com.evberio.app.ui.document;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.BaseFragmentPagerAdapter;
import com.core.base.CoreActivity;
import com.core.constants.CoreConstants;
import com.core.rxjava.RxViewHelper;
import com.core.util.FileUtils;
import com.core.util.ObjectUtils;
import com.core.util.SAFUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.CommonAlertDialog;
import com.core.widget.TitleBar;
import com.core.widget.tablayout.CustomerTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.evlato.EventUtils;
import com.evberio.app.R;
import com.evberio.app.ui.document.fragment.DocumentListFragment;
import com.evberio.app.ui.document.util.DocumentUtils;
import com.evberio.app.ui.document.vm.DocumentViewModel;
import com.evberio.app.ui.document.widget.ImportFileDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 【当前功能】
 * 1.文档列表页面
 */
@Route(path = "/document/main")
public class DocumentMainActivity extends CoreActivity implements View.OnClickListener {
    private DocumentViewModel viewModel;
    /**
     * Mirrors the latest editMode value so the title-bar button can invert it.
     */
    private boolean isEditMode;

    private TitleBar titleBar;

    private CustomerTabLayout tabLayout;
    private ViewPager viewPager;

    private ImageView importIcon;

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Always holds all six titles, even when only four tabs are shown.
     */
    private String[] titles;//页签名字


    /**
     * Converts a Type code into a tab index, and any unknown code falls back to the All tab (0).
     * Indexes 4 and 5 only exist when the A4 tabs were added.
     */
    private int mapTypeToTabIndex(int type) {
        switch (type) {
            case Type.TYPE_WORD: return 1;
            case Type.TYPE_TXT:  return 2;
            case Type.TYPE_PDF:  return 3;
            case Type.TYPE_EXCEL: return 4;
            case Type.TYPE_PPT:  return 5;
            default:             return 0;
        }
    }


    @Override
    protected int getLayoutId() {
        viewModel = new ViewModelProvider(this).get(DocumentViewModel.class);
        return R.layout.document_main_activity;
    }

    @Override
    protected void initViews() {
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.layout_tab);
        titleBar = findViewById(R.id.title_bar);
        importIcon = findViewById(R.id.iv_import);
    }

    @Override
    protected void initData(Bundle bundle) {
        setupTabs();
    }

    @Override
    protected void initListeners() {
        // The title bar's left and right views and the import icon send their throttled clicks to
        // onClick.
        RxViewHelper.throttleClicks(this, titleBar.getLeftView(),
                titleBar.getRightView(), importIcon);

        // Selecting a tab moves the pager to the same index and logs an event with that tab's
        // title.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);
                EventUtils.trackEventParam("Document_Tab_Select", "Key_Document_Tab_Select", titles[position]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Together with the tab listener above, this keeps the tabs and pages in step in both
        // directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewModel.editMode.observe(this, isEdit -> {
            this.isEditMode = isEdit;
            // The right icon changes between cancel and manage to match the current edit state.
            titleBar.setRightIcon(isEdit ? R.mipmap.tool_img_cancel : R.mipmap.icon_manage);
        });
    }

    private void setupTabs() {
        titles = new String[]{
                getResources().getString(R.string.all),
                getResources().getString(R.string.word),
                getResources().getString(R.string.txt),
                getResources().getString(R.string.pdf),
                getResources().getString(R.string.excel),
                getResources().getString(R.string.ppt),
        };

        // These first four tabs are added on every printer, in the same order as the fragments
        // below.
        tabLayout.addTextTab(this, titles[0]);
        tabLayout.addTextTab(this, titles[1]);
        tabLayout.addTextTab(this, titles[2]);
        tabLayout.addTextTab(this, titles[3]);

        fragments = new ArrayList<>();
        fragments.add(DocumentListFragment.newInstance("all"));
        fragments.add(DocumentListFragment.newInstance("word"));
        fragments.add(DocumentListFragment.newInstance("txt"));
        fragments.add(DocumentListFragment.newInstance("pdf"));
        // Tabs and fragments are added in matching pairs, so a tab index always equals its
        // fragment index.
        if (PrinterUtils.isA4Printer()) {
            tabLayout.addTextTab(this, titles[4]);
            tabLayout.addTextTab(this, titles[5]);
            fragments.add(DocumentListFragment.newInstance("excel"));
            fragments.add(DocumentListFragment.newInstance("ppt"));
        }

        // The adapter receives all six titles even when there are only four fragments.
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 切换页签时退出编辑和全选状态
                viewModel.editMode.setValue(false);
                // Leaving a tab ends edit mode and clears select-all, so a selection never carries
                // over to another list.
                viewModel.selectAllState.setValue(false);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Selects the tab for the requested type only if that tab exists. For example, type 4
        // (Excel) on a non-A4 printer gives index 4, which is not less than the 4 tabs, so the
        // screen stays on the first tab.
        int position = this.mapTypeToTabIndex(getIntent().getIntExtra("type", 0));
        if (position < tabLayout.getTabCount()) {
            tabLayout.getTabAt(position).select();
        }

    }


    public void showImportDialog() {
        ImportFileDialog importFileDialog = new ImportFileDialog(this);
        importFileDialog.setClickListener(new ImportFileDialog.IClickListener() {
            @Override
            public void onOtherAppSelected() {
                // This option does not pick a file. It opens an in-app web page whose URL is the
                // H5 base plus the document FAQ path.
                Router.createPostcard("/app/common_web")
                        .withString("url", CoreConstants.BaseUrl.H5() + CoreConstants.getDocumentFQA())
                        .navigation();


            }

            @Override
            public void onLocalFileSelected() {
                // The chosen document comes back through onActivityResult.
                SAFUtils.openDocumentPicker(DocumentMainActivity.this);
            }
        });
        importFileDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and only request code 106 is handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 106:
                    handleImportedFile(data);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleImportedFile(Intent data) {
        String filePath = SAFUtils.getPath(data);
        // An oversized file stops here with a blocking dialog. Otherwise a non-empty path is
        // imported and the lists reload, and an empty path shows a "file does not exist" toast.
        if (!FileUtils.isFileSizeAllowed(filePath)) {
            showFileSizeExceededDialog();
            return;
        }

        if (ObjectUtils.isNotEmpty(filePath)) {
            DocumentUtils.importDocument(filePath);
            refreshFragments();
        } else {
            ToastUtils.show(StringUtils.getString(R.string.document_file_is_not_exist));
        }
    }

    private void refreshFragments() {
        // Only fragments already marked as initialized reload their files after an import.
        for (int i = 0; i < fragments.size(); i++) {
            DocumentListFragment fragment = (DocumentListFragment) fragments.get(i);
            if (fragment != null && fragment.isInitialized()) {// 已添加、已初始化
                fragment.loadFiles();
            }
        }
    }

    private void showFileSizeExceededDialog() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
        builder.setMessage(StringUtils.getString(R.string.over_document_file_max_size));

        // The dialog can only be closed with the confirm button.
        builder.setCancelable(false);
        builder.setConfirmText(R.string.ok_i_know);
        builder.show();
    }

    /**
     * Type codes read from the "type" extra. mapTypeToTabIndex turns them into tab positions.
     */
    public interface Type {
        int TYPE_ALL = 0;// 全部
        int TYPE_WORD = 1;// word
        int TYPE_TXT = 2;// txt
        int TYPE_PDF = 3;// pdf
        int TYPE_EXCEL = 4;// excel
        int TYPE_PPT = 5;// ppt
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                this.finish();
                break;

            case R.id.title_right:
                // Toggles edit mode from the cached value, and the observer in initListeners
                // updates the icon to match.
                viewModel.editMode.setValue(!isEditMode);
                break;

            case R.id.iv_import:
                showImportDialog();
                break;

            default:
                break;
        }
    }
}
