/*
 * Builds the pocket-printer home screen: a banner carousel, two fixed cards (note and template)
 * and a two-column grid of tools whose set depends on the selected printer's type. initViews
 * embeds a PrinterStateFragment, sizes the views, builds the grid and starts the first tool load.
 * initListeners attaches observers to the three HomeViewModel LiveData streams, and loadData
 * requests the banners. RxBus events drive later work: a printer change reloads the tools, and
 * SHOW_POCKET_GUIDE, posted by the embedded state fragment, may queue the printer guide. Tool taps
 * either navigate through Router, open a dialog, or first fetch label papers and then show a paper
 * selection dialog.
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
import com.evlalor.label.bean.LabelPaperBean;
import com.evlato.EventUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.FragmentPrintHomeBinding;
import com.evberio.app.ui.label.dialog.LabelSelectDialog;
import com.evberio.app.ui.main.adapter.HomeBannerAdapter;
import com.evberio.app.ui.main.adapter.HomeToolAdapter;
import com.evberio.app.ui.main.bean.FunctionSetBean;
import com.evberio.app.ui.main.bean.ToolBean;
import com.evberio.app.ui.main.dialog.RookieGuideTransparentDialog;
import com.evberio.app.ui.main.viewmodel.HomeViewModel;
import com.evberio.app.ui.note.dialog.NoteSelectDialog;
import com.evberio.app.utils.GuideUtils;
import com.evberio.app.widget.banner.bean.BannerBean;
import com.evberio.puzzle.dialog.PictureSelectDialog;

import java.util.ArrayList;
import java.util.List;

public class PrintHomeFragment extends CoreFragment implements View.OnClickListener {
    private FragmentPrintHomeBinding binding;
    private HomeViewModel viewModel;
    private HomeToolAdapter toolAdapter;
    /**
     * Wraps rvFunction and toolAdapter. The function-set observer hands it each rebuilt tool list
     * together with the load's error code.
     */
    private ListPageHelper<ToolBean> pageHelper;

    /**
     * 展示首页数据
     */
    private void observeHomeData() {
        // The banner and its indicator are shown only when the load succeeded and the list passes
        // ObjectUtils.isNotEmpty. Otherwise both are hidden together.
        viewModel.getBanners().observe(this, new Observer<CoreCallBackValue<List<BannerBean>>>() {
            @Override
            public void onChanged(CoreCallBackValue<List<BannerBean>> bannerBeanCoreCallBackValue) {
                List<BannerBean> bannerList = bannerBeanCoreCallBackValue.getData();
                if (bannerBeanCoreCallBackValue.isSuccess() && ObjectUtils.isNotEmpty(bannerList)) {
                    binding.layoutBanner.setVisibility(View.VISIBLE);
                    binding.layoutIndicator.setVisibility(View.VISIBLE);
                    // A new adapter is built on every successful emission, so each banner update
                    // replaces the carousel content. It loops every 5000 ms and is tied to this
                    // fragment's lifecycle.
                    binding.layoutBanner.setAdapter(new HomeBannerAdapter(bannerList))
                            .setLoopTime(5000)
                            .addBannerLifecycleObserver(PrintHomeFragment.this)//添加生命周期观察者
                            .setIndicator(binding.layoutIndicator, false);
                } else {
                    binding.layoutBanner.setVisibility(View.GONE);
                    binding.layoutIndicator.setVisibility(View.GONE);
                }
            }
        });
        viewModel.getFunctionSets().observe(this, new Observer<CoreCallBackValue<List<FunctionSetBean>>>() {
            @Override
            public void onChanged(CoreCallBackValue<List<FunctionSetBean>> functionSetBeanCoreCallBackValue) {
                // On failure the list falls back to FunctionSetBean.createDefaultListPocket(), so
                // the grid still gets tools. The failed call's error code is still passed to
                // pageHelper at the end.
                List<ToolBean> newList = new ArrayList<>();
                List<FunctionSetBean> functionSetList;
                if (functionSetBeanCoreCallBackValue.isSuccess()) {
                    functionSetList = functionSetBeanCoreCallBackValue.getData();
                } else {
                    functionSetList = FunctionSetBean.createDefaultListPocket();
                }
                if (ObjectUtils.isNotEmpty(functionSetList)) {
                    for (FunctionSetBean functionSetBean : functionSetList) {
                        // createPocket can return null for a function set; such entries are
                        // dropped rather than shown.
                        ToolBean toolBean = ToolBean.createPocket(functionSetBean);
                        if (toolBean != null) {
                            newList.add(toolBean);
                        }
                    }
                }
                // The template and note entries never appear as grid cells. Each one is pulled out
                // of the list and instead toggles its fixed card (clTemplate or clNote). Breaking
                // right after remove keeps the for-each iterator from throwing
                // ConcurrentModificationException, so only the first match of each code is
                // removed.
                boolean isTemplateExist = false;
                for (ToolBean toolBean : newList) {
                    if ("creative_template_koudai".equals(toolBean.getCode())) {
                        newList.remove(toolBean);
                        isTemplateExist = true;
                        break;
                    }
                }
                binding.clTemplate.setVisibility(isTemplateExist ? View.VISIBLE : View.GONE);

                boolean isNoteExist = false;
                for (ToolBean toolBean : newList) {
                    if ("image_text_edit_koudai".equals(toolBean.getCode())) {
                        newList.remove(toolBean);//存在笔记本
                        isNoteExist = true;
                        break;
                    }
                }
                binding.clNote.setVisibility(isNoteExist ? View.VISIBLE : View.GONE);
                // For example, six mapped tools that include both special codes leave four grid
                // cells, and both cards are visible.
                pageHelper.onDataLoaded(newList, functionSetBeanCoreCallBackValue.getErrorCode());
            }
        });
        // Papers arrive after reloadLabelPapers has shown a progress dialog, which is dismissed on
        // every emission. The selection dialog opens for any non-null list, including an empty
        // one.
        viewModel.getLabelPapers().observe(this,  new Observer<List<LabelPaperBean>>() {
            @Override
            public void onChanged(List<LabelPaperBean> labelList) {
                dismissProgressDialog();
                if (labelList != null) {
                    showLabelSelectDialog(labelList);
                }
            }
        });

    }
    /**
     * 显示标签选择弹窗
     *
     * @param labelList 纸张列表
     */
    private void showLabelSelectDialog(List<LabelPaperBean> labelList) {
        // Picking a paper navigates to /app/label_create, carrying the chosen bean as a Parcelable
        // under the key labelPaperBean.
        LabelSelectDialog labelSelectDialog = new LabelSelectDialog(getActivity(), labelList);
        labelSelectDialog.setSelectListener(new LabelSelectDialog.ISelectListener() {
            @Override
            public void onPaperSelected(LabelPaperBean paperBean) {
                Router.createPostcard("/app/label_create")
                        .withParcelable("labelPaperBean", paperBean).navigation();
            }
        });
        labelSelectDialog.show();
    }

    public static PrintHomeFragment newInstance() {
        PrintHomeFragment fragment = new PrintHomeFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The subscription lasts from onCreate to onDestroy, so events can arrive before the views
        // exist. The handlers therefore check isInitialized.
        RxBus.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        RxBus.unregister(this);
        super.onDestroy();
    }

    /**
     * The payload is ignored. The grid is reloaded for the newly selected printer type, but only
     * after initialization, because toolAdapter and binding are created during view setup.
     */
    @Subscribe(tags = {@Tag("SET_SELECTED_PRINTER_MODEL")}, thread = EventThread.MAIN_THREAD)
    public void updateCurrentPrinterUI(String printerType) {
        if (isInitialized()) {
            refreshToolList();
        }
    }

    @Override
    public void loadData() {
        // Only the banners are requested here, with the key home. The tool list is requested from
        // initViews through refreshToolList.
        viewModel.loadBanners("home");
    }


    /**
     * Either queues the guide dialog or, when GuideUtils reports no guide is needed, removes
     * priority 96 from PriorityDialogManager.
     */
    @Subscribe(tags = {@Tag("SHOW_POCKET_GUIDE")}, thread = EventThread.MAIN_THREAD)
    public void accept(String event) {
        if (isInitialized()) {
            if (GuideUtils.isPrinterGuideNeeded()) {
                showRookieGuide();
            } else {
                PriorityDialogManager.getInstance().removePriority(96);
            }
        }
    }
    private void showRookieGuide() {
        // The transparent dialog is queued with enqueue instead of show. Once its onShow fires,
        // the guide is anchored to two views of the embedded state fragment, found through
        // flPrinterState, and the dialog is dismissed when the guide closes.
        RookieGuideTransparentDialog rookieGuideTransparentDialog = new RookieGuideTransparentDialog(getActivity());
        rookieGuideTransparentDialog.setShowListener(new RookieGuideTransparentDialog.IShowListener() {
            @Override
            public void onShow() {
                GuideUtils.showPrinterGuide(getActivity(),
                        binding.flPrinterState.findViewById(R.id.ll_selected_printer_printer_state), binding.flPrinterState.findViewById(R.id.iv_switch_printer_state), new GuideUtils.OnGuideShowListener() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onDismiss() {
                                rookieGuideTransparentDialog.dismiss();
                            }
                        });
            }
        });
        rookieGuideTransparentDialog.enqueue();
    }

    /**
     * 展示打印机状态
     */
    private void showPrinterStateFragment() {
        // With POCKET, the child posts SHOW_POCKET_GUIDE on its first resume, which accept above
        // handles.
        PrinterStateFragment printerStateFragment = PrinterStateFragment.newInstance(PrinterStateFragment.PRINTER_STATE_TYPE.POCKET);
        printerStateFragment.setUserVisibleHint(true);
        FragmentUtils.add(getChildFragmentManager(), printerStateFragment, R.id.fl_printer_state);
    }

    @Override
    protected void initViews() {
        // refreshToolList must come after initToolList, because it clears toolAdapter, which
        // initToolList creates.
        showPrinterStateFragment();
        sizeBannerView();
        sizeToolCards();
        initToolList();
        refreshToolList();
    }

    private void sizeBannerView() {
        // Width is the screen minus 14dp on each side, and height keeps a 3.47 ratio. For example,
        // a 1080px screen at density 3 gives 1080 - 84 = 996 wide and (int)(996 / 3.47) = 287
        // high.
        int width = ScreenUtils.getScreenWidth() - (SizeUtils.dp2px(14f) * 2);
        binding.layoutBanner.getLayoutParams().width = width;
        binding.layoutBanner.getLayoutParams().height = (int) (width / 3.47);
    }

    private void sizeToolCards() {
        // Each card takes half of the screen minus 10dp on each side. A 1080px screen at density 3
        // gives (1080 - 60) / 2 = 510.
        int width = (ScreenUtils.getScreenWidth() - (SizeUtils.dp2px(10f) * 2)) / 2;
        binding.clNote.getLayoutParams().width = width;
        binding.clTemplate.getLayoutParams().width = width;
    }

    /**
     * 初始化列表
     */
    private void initToolList() {
        pageHelper = new ListPageHelper<>(binding.rvFunction);
        List<ToolBean> newList = new ArrayList<>();
        toolAdapter = new HomeToolAdapter(newList);
        toolAdapter.setItemListener(new HomeToolAdapter.IOnClickListener() {
            @Override
            public void onToolClick(ToolBean toolBean) {
                // Codes not listed here do nothing on tap. Document print is always opened with
                // type 0.
                switch (toolBean.getCode()) {
                    case "document_print_koudai":
                        openDocumentPrint(0);
                        break;
                    case "qrcode_koudai":
                        Router.createPostcard("/app/qr_code").navigation();
                        break;
                    case "simple_drawing_koudai":
                        //简笔画
                        Router.navigate("/app/brief_strokes");
                        break;
                    case "webpage_printing_koudai":
                        //网页打印
                        Router.navigate("/app/web_home");
                        break;
                    case "image_print_koudai":
                        //图片打印
                        showPictureSelectDialog();
                        break;
                    case "large_banner_koudai":
                        //超长标语
                        Router.navigate("/app/banner_edit");
                        break;
                    case "label_printing_koudai":
                        //标签打印
                        reloadLabelPapers();
                        break;
                }
            }
        });

        // A two-column grid that starts with the same empty list as the adapter. With load more
        // disabled, each function-set result alone fills it, and the empty view is stretched to
        // the full screen width.
        pageHelper.setAdapter(toolAdapter)
                .setData(newList)
                .setLayoutManager(new GridLayoutManager(getActivity(), 2))
                .build();
        pageHelper.setLoadMoreEnabled(false);
        pageHelper.getEmptyAdapter().setWidth(ScreenUtils.getScreenWidth());
    }

    /**
     * 加载纸张列表
     */
    private void reloadLabelPapers() {
        // The progress dialog stays up until the label-paper observer receives a result. Papers
        // are requested for the type of the currently selected printer.
        showDefaultProgress();
        String deviceType = PrinterUtils.getSelectedPrinter().getType();
        viewModel.loadLabelPapers(deviceType);
    }

    /**
     * 刷新列表
     */
    private void refreshToolList() {
        // Clearing first empties the grid while the function sets for the current printer type
        // load.
        toolAdapter.clear();
        String deviceType = PrinterUtils.getSelectedPrinter().getType();
        viewModel.loadFunctionSets(deviceType);
    }

    /**
     * 显示便签页弹窗
     */
    private void showNoteSelectDialog() {
        NoteSelectDialog noteDialog = new NoteSelectDialog(getActivity());
        noteDialog.show();
    }

    /**
     * 文档打印
     */
    private void openDocumentPrint(int type) {
        EventUtils.trackEvent("Tools_Document_Click");
        // Storage permission gates document print. A denial only shows a toast; a grant opens
        // /document/main with the given type.
        CorePermissionsUtil.requestStoragePermission(this.getActivity(), new CorePermissionsUtil.PermissionsListener() {
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                ToastUtils.showShort(R.string.permissions_sd_card_hint);
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                Router.createPostcard("/document/main")
                        .withInt("type", type).navigation();
            }
        });
    }

    /**
     * 图片打印
     */
    private void showPictureSelectDialog() {
        new PictureSelectDialog(this.getActivity()).show();
    }

    @Override
    protected View createContentView() {

        // NewInstanceFactory constructs a fresh HomeViewModel here rather than taking one from a
        // ViewModelStore. The observers in initListeners depend on this field and on binding.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(HomeViewModel.class);
        binding = FragmentPrintHomeBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initListeners() {
        // Clicks on the two cards are throttled and routed to onClick below.
        RxViewHelper.throttleClicks(this, binding.clNote, binding.clTemplate);
        observeHomeData();
    }

    @Override
    public void onClick(View v) {
        // The note card opens the note selection dialog. The template card logs an event and then
        // navigates.
        switch (v.getId()) {
            case R.id.cl_note:
                showNoteSelectDialog();
                break;
            case R.id.cl_template:
                EventUtils.trackEvent("Tools_Template_Click");
                Router.navigate("/app/print_template");
                break;
            default:
                break;
        }
    }
}
