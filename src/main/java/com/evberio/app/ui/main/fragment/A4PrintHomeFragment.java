/*
 * The A4 home tab shows banners, a printer-state child fragment, separate document and picture
 * cards, and a two-column grid of tools built from function sets for the current printer type.
 * initViews sets up the views and starts the function-set load, initListeners attaches click
 * handling and the LiveData observers, and loadData requests the banners. RxBus events on the main
 * thread reload the tools after a printer switch and either show or drop the A4 guide; the bus is
 * registered in onCreate and released in onDestroy. Tool and card taps check permissions where
 * needed and then navigate by route.
 */
package com.evberio.app.ui.main.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.core.base.CoreFragment;
import com.core.http.bean.CoreCallBackValue;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxViewHelper;
import com.core.util.CorePermissionsUtil;
import com.core.util.FragmentUtils;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.util.ToastUtils;
import com.core.util.list.ListPageHelper;
import com.core.widget.prioritydialog.PriorityDialogManager;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.evlato.EventUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.FragmentA4PrintHomeBinding;
import com.evberio.app.ui.main.adapter.HomeBannerAdapter;
import com.evberio.app.ui.main.adapter.HomeToolAdapter;
import com.evberio.app.ui.main.bean.FunctionSetBean;
import com.evberio.app.ui.main.bean.ToolBean;
import com.evberio.app.ui.main.dialog.RookieGuideTransparentDialog;
import com.evberio.app.ui.main.viewmodel.HomeViewModel;
import com.evberio.app.utils.GuideUtils;
import com.evberio.app.widget.banner.bean.BannerBean;
import com.evberio.puzzle.dialog.PictureSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 首页-A4打印功能
 */
public class A4PrintHomeFragment extends CoreFragment implements View.OnClickListener {
    private FragmentA4PrintHomeBinding binding;
    private HomeToolAdapter toolAdapter;
    private HomeViewModel viewModel;
    /**
     * Wraps rvFunction; it receives the converted tool list and the error code from the
     * function-set observer.
     */
    private ListPageHelper<ToolBean> listPageHelper;

    /**
     * Clears the old tools first, so the previous printer's items disappear while the new load
     * runs; the result arrives through the getFunctionSets observer. toolAdapter must already
     * exist.
     */
    private void refreshPrinterUi() {
        toolAdapter.clear();
        viewModel.loadFunctionSets(PrinterUtils.getInstance().getType());
    }

    private void updateBannerSize() {
        // The banner spans the screen minus 14dp on each side, at a 3.47:1 aspect ratio. At 1080px
        // and density 3: 1080 − 84 = 996 wide, and 996 / 3.47 = 287.03, which the int cast
        // truncates to 287.
        int bannerWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(14) * 2;
        binding.layoutBanner.getLayoutParams().width = bannerWidth;
        binding.layoutBanner.getLayoutParams().height = (int) (bannerWidth / 3.47);
    }

    private void updatePicSize() {
        // Each card gets half of the screen width after 10dp margins on both sides. At 1080px and
        // density 3: (1080 − 60) / 2 = 510.
        int minWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(10) * 2) / 2;
        binding.clDocument.getLayoutParams().width = minWidth;
        binding.clPic.getLayoutParams().width = minWidth;
    }

    /**
     * 添加打印机状态得Fragment
     */
    private void addPrinterStateFragment() {
        CoreFragment newInstance = PrinterStateFragment.newInstance(2);
        newInstance.setUserVisibleHint(true);
        // showRookieGuide later looks up the printer selector views inside this container, so the
        // child fragment must be added first.
        FragmentUtils.add(getChildFragmentManager(), newInstance, R.id.fl_printer_state);

    }

    private void initToolList() {
        // The same toolList instance is given to both the adapter and the helper as their initial
        // data.
        listPageHelper = new ListPageHelper<>(binding.rvFunction);
        List<ToolBean> toolList = new ArrayList<>();
        toolAdapter = new HomeToolAdapter(toolList);
        toolAdapter.setItemListener(new HomeToolAdapter.IOnClickListener() {
            @Override
            public void onToolClick(ToolBean tool) {
                // Document and image codes never reach this switch because they are removed from
                // the grid and handled by onClick. Unlisted codes are ignored.
                switch (tool.getCode()) {
                    case ToolBean.ToolCode_A4.REMOVE_HAND_WRITING_A4:
                        EventUtils.trackEvent("Home_DelWriting_Click");
                        openTakePicPicker(0);
                        break;
                    case ToolBean.ToolCode_A4.SCAN_DOCUMENT:
                        openTakePicPicker(3);
                        break;
                    case ToolBean.ToolCode_A4.WEB_A4:
                        Router.navigate("/app/web_home");
                        break;
                    case ToolBean.ToolCode_A4.TEMPLATE_A4:
                        EventUtils.trackEvent("Tools_Template_Click");
                        Router.navigate("/app/print_template");
                        break;
                    case ToolBean.ToolCode_A4.BRIEF_STROKES_A4:
                        Router.navigate("/app/brief_strokes");
                        break;
                    case ToolBean.ToolCode_A4.IDENTITY_CARD_A4:
                        Router.navigate("/app/identity_card");
                        break;
                    default:
                        break;
                }
            }
        });
        // All tools arrive in one load, so paging is turned off and the empty-state view is given
        // the full screen width.
        listPageHelper.setAdapter(toolAdapter)
                .setData(toolList)
                .setLayoutManager(new GridLayoutManager(getActivity(), 2))
                .build();
        listPageHelper.setLoadMoreEnabled(false);
        listPageHelper.getEmptyAdapter().setWidth(ScreenUtils.getScreenWidth());
    }

    /**
     * Storage permission is requested on every tap. The route opens only when permission is
     * granted, carrying from as "type"; a denial shows a toast.
     */
    private void openDocumentPicker(int from) {
        EventUtils.trackEvent("Tools_Document_Click");
        CorePermissionsUtil.requestStoragePermission(getActivity(), new CorePermissionsUtil.PermissionsListener() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // 进入文档打印
                Router.createPostcard("/document/main")
                        .withInt("type", from).navigation();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                ToastUtils.showShort(R.string.permissions_sd_card_hint);
            }

        });
    }

    public static A4PrintHomeFragment newInstance() {
        return new A4PrintHomeFragment();
    }

    @Override
    protected View createContentView() {
        // NewInstanceFactory builds a fresh HomeViewModel on each call and does not store it in
        // the fragment's ViewModelStore, so it is not kept across recreation.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(HomeViewModel.class);
        binding = FragmentA4PrintHomeBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    private void observeHomeData() {
        viewModel.getBanners().observe(this, new Observer<CoreCallBackValue<List<BannerBean>>>() {
            @Override
            public void onChanged(CoreCallBackValue<List<BannerBean>> value) {
                List<BannerBean> list = value.getData();
                // The banner and indicator are hidden on a failed load or an empty list, so no
                // empty carousel takes up space.
                if (value.isSuccess() && ObjectUtils.isNotEmpty(list)) {
                    binding.layoutBanner.setVisibility(View.VISIBLE);
                    binding.layoutIndicator.setVisibility(View.VISIBLE);
                    binding.layoutBanner.setAdapter(new HomeBannerAdapter(list))
                            .setLoopTime(5000)
                            .addBannerLifecycleObserver(A4PrintHomeFragment.this)
                            .setIndicator(binding.layoutIndicator, false);
                } else {
                    binding.layoutBanner.setVisibility(View.GONE);
                    binding.layoutIndicator.setVisibility(View.GONE);
                }
            }
        });

        viewModel.getFunctionSets().observe(this, new Observer<CoreCallBackValue<List<FunctionSetBean>>>() {
            @Override
            public void onChanged(CoreCallBackValue<List<FunctionSetBean>> value) {
                List<ToolBean> dataList = new ArrayList<>();//转换的数据
                // On failure the default A4 list is used, so the grid still shows tools; the error
                // code is still passed to onDataLoaded. On success with null or empty data, the
                // grid is empty.
                List<FunctionSetBean> functionSets = value.isSuccess() ? value.getData() : FunctionSetBean.createDefaultListA4();//默认数据
                if (ObjectUtils.isNotEmpty(functionSets)) {
                    for (FunctionSetBean setBean : functionSets) {
                        ToolBean bean = ToolBean.createA4(setBean);
                        if (null != bean) dataList.add(bean);
                    }
                }

                //文档打印从列表中移除，改为单独布局展示
                boolean hasDocument = false;
                // Removing inside a for-each and then breaking at once avoids
                // ConcurrentModificationException, and only the first match is removed. For
                // example, [SCAN, DOCUMENT, WEB, IMAGE] leaves [SCAN, WEB] in the grid with both
                // cards visible.
                for (ToolBean bean : dataList) {
                    if (ToolBean.ToolCode_A4.DOCUMENT_A4.equals(bean.getCode())) {
                        hasDocument = true;
                        dataList.remove(bean);
                        break;
                    }
                }
                binding.clDocument.setVisibility(hasDocument ? View.VISIBLE : View.GONE);
                boolean hasPic = false;
                for (ToolBean bean : dataList) {
                    if (ToolBean.ToolCode_A4.IMAGE_A4.equals(bean.getCode())) {
                        hasPic = true;
                        dataList.remove(bean);
                        break;
                    }
                }
                binding.clPic.setVisibility(hasPic ? View.VISIBLE : View.GONE);
                listPageHelper.onDataLoaded(dataList, value.getErrorCode());
            }
        });
    }

    /**
     * Runs on SHOW_A4_GUIDE; printerModel is not read. If the view is not yet initialized, neither
     * branch runs.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("SHOW_A4_GUIDE")})
    public void accept(String printerModel) {
        if (isInitialized()) {// 通过判断当前视图是否初始化成功，继而判断是否有必要展示引导页
            if (GuideUtils.isA4PrinterGuideNeeded()) {// 是否需要显示A4引导页
                showRookieGuide();
            } else {
                // Frees the 96 slot that RookieGuideTransparentDialog reserves, so dialogs waiting
                // behind the guide can show.
                PriorityDialogManager.getInstance().removePriority(96);
            }
        }
    }

    @Override
    public void loadData() {
        // Only banners load here; function sets load through refreshPrinterUi.
        viewModel.loadBanners("home_a4");
    }

    @Override
    protected void initViews() {
        // initToolList must run before refreshPrinterUi, because refreshPrinterUi calls
        // toolAdapter.clear().
        addPrinterStateFragment();
        updateBannerSize();
        updatePicSize();
        initToolList();
        refreshPrinterUi();
    }

    @Override
    public void onClick(View v) {
        // Handles the two cards that replaced the document and image grid entries.
        switch (v.getId()) {
            case R.id.cl_document:
                openDocumentPicker(0);
                break;
            case R.id.cl_pic:
                showPictureDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so events can arrive before the views exist; the
        // handlers guard against this with isInitialized().
        RxBus.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        RxBus.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initListeners() {
        // This fragment is passed as the click handler for both cards, and observers start only
        // here, after initViews has created the adapter and helper.
        RxViewHelper.throttleClicks(this, binding.clDocument, binding.clPic);
        observeHomeData();
    }

    /**
     * 显示图片选择弹窗
     */
    private void showPictureDialog() {
        // Unlike the other entries, no permission is requested before this dialog opens.
        PictureSelectDialog dialog = new PictureSelectDialog(getActivity());
        dialog.show();
    }

    /**
     * 申请权限后跳转拍照页面
     *
     * @param from 来源
     */
    private void openTakePicPicker(int from) {
        // 权限申请
        CorePermissionsUtil.requestCameraPermission(getActivity(), new CorePermissionsUtil.PermissionsListener() {
            // Runs only once camera permission is granted. from is passed through unchanged: 0
            // from handwriting removal and 3 from document scanning in this fragment.
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // 进入拍照页面
                Router.createPostcard("/app/take_pic")
                        .withInt("from", from).navigation();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                ToastUtils.showShort(R.string.permissions_photo_hint);
            }

        });

    }

    /**
     * 打印机切换监听
     *
     * @param model 打印机型号
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("SET_SELECTED_PRINTER_MODEL")})
    public void updateCurrentPrinterUI(String model) {
        // Reloads the tools for whichever printer PrinterUtils currently reports; the model
        // argument is not read.
        if (isInitialized()) {
            refreshPrinterUi();
        }
    }

    private void showRookieGuide() {
        // The placeholder waits in the priority queue. When it is shown, the guide is anchored on
        // two views inside the printer-state child fragment, and dismissing the guide dismisses
        // the placeholder, which frees the slot.
        RookieGuideTransparentDialog d = new RookieGuideTransparentDialog(getActivity());
        d.setShowListener(new RookieGuideTransparentDialog.IShowListener() {
            @Override
            public void onShow() {
                GuideUtils.showA4PrinterGuide(getActivity(), binding.flPrinterState.findViewById(R.id.ll_selected_printer_printer_state), binding.flPrinterState.findViewById(R.id.iv_switch_printer_state), new GuideUtils.OnGuideShowListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {
                        d.dismiss();
                    }
                });
            }
        });
        // enqueue, not show, so the guide takes its turn among the other priority dialogs.
        d.enqueue();
    }
}
