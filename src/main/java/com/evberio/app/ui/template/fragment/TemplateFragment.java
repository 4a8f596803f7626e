/*
 * Shows the materials of one category as a refreshable grid and opens an editor or print preview
 * when one is tapped. newInstance stores the category id and a subtype. loadData reads them, sizes
 * the grid by subtype, wires ListPageHelper to the RecyclerView, and starts the first refresh.
 * Each refresh reaches onLoading, which fetches the whole list in one request and hands the nested
 * material list to the helper. onItemClick parses the tapped item and routes by the same subtype:
 * 1 and 2 go to the to-do editor, and 11 and 14 go to a print preview.
 */
package com.evberio.app.ui.template.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.core.api.CoreApi;
import com.core.base.CoreFragment;
import com.core.bean.MaterialBean;
import com.core.bean.MaterialResBean;
import com.core.http.ResponseSubscriber;
import com.core.util.CoreJsonUtil;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.util.list.ListPageHelper;
import com.core.widget.SpacesItemDecoration;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.ui.template.adapter.TemplateAdapter;

import java.util.ArrayList;
import java.util.List;

public class TemplateFragment extends CoreFragment implements ListPageHelper.OnDataLoadListener,
        TemplateAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Sent as the category in every fetch, and passed as the "type" extra to the to-do editor.
     */
    private String materialId;
    private int subType;
    private ListPageHelper<MaterialBean> listHelper;
    /**
     * The same list object is given to both the adapter and the helper.
     */
    private List<MaterialBean> materials = new ArrayList();

    public static TemplateFragment newInstance(String id, int subType) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("subType", subType);
        TemplateFragment fragment = new TemplateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_template;
    }

    @Override
    public void loadData() {
        Bundle bundle = getArguments();
        if (ObjectUtils.isEmpty(bundle)) {
            return;
        }

        materialId = bundle.getString("id");
        subType = bundle.getInt("subType");
        TemplateAdapter adapter = new TemplateAdapter(materials, subType);
        adapter.setOnItemClickListener(this);
        listHelper = new ListPageHelper(recyclerView);
       int margin=  SizeUtils.dp2px(2);
        // Column count follows the subtype: 1 or 2 give three columns, 11, 12 or 14 give two, and
        // any other value gives one. For example, subtype 12 lays out two cells per row.
        switch (subType){
            case 1:
            case 2:
                listHelper.useGridLayout(3);
                break;
            case 11:
            case 12:
            case 14:
                listHelper.useGridLayout(2);
                break;
            default:
                listHelper.useGridLayout(1);
        }
        listHelper.setRefreshLayout(refreshLayout).setAdapter(adapter).setData(materials)
                .setListener(this).build();
        // Pushes the empty-state icon down by the screen width less 18 dp. On a 1080 px wide
        // screen at 3x density, that is 1080 - 54 = 1026 px.
        listHelper.getEmptyAdapter().setIconTopMargin(-SizeUtils.dp2px(18)+ScreenUtils.getScreenWidth());
        // Puts 2 dp of spacing on all four sides of every cell, converted to pixels once above.
        SpacesItemDecoration spaceItem = new SpacesItemDecoration(margin, margin, margin, margin);
        recyclerView.addItemDecoration(spaceItem);
        // Paging stays off, matching onLoading, which ignores its refresh flag and always requests
        // the full list.
        listHelper.setLoadMoreEnabled(false);
        // 首次加载
        listHelper.onRefresh();
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.layout_refresh);
    }

    @Override
    public void onItemClick(String data) {
        // The adapter passes back the item as JSON, which is parsed again here into a
        // MaterialBean.
        MaterialBean bean = CoreJsonUtil.jsonToObject(data, MaterialBean.class);
        switch (subType) {
            case 1:
            case 2:
                MaterialResBean materialRes = bean.getResDto();
                // The material's resource bundle is re-serialized and sent to the editor route
                // with the category id and subtype.
                Router.createPostcard("/app/todo_list_edit")
                        .withString("data", CoreJsonUtil.objectToJson(materialRes))
                        .withString("type",materialId)
                        .withInt("subType",subType).navigation();
                break;
            case 11:
            case 14:
                if (bean == null) return;
                // A4 printers get a template preview that is given both an A4 and an A5 picture.
                // Other printers get a single picture from the generic resource bundle.
                if (PrinterUtils.isA4Printer()) {    //A4打印机
                    MaterialResBean resDtoA4 = bean.getResDtoA4();
                    String a4Pic = "";
                    // Each paper-size bundle is optional; a missing one leaves its picture as an
                    // empty string rather than null.
                    if (ObjectUtils.isNotEmpty(resDtoA4)) {
                        a4Pic = resDtoA4.getResUrl().getPic();
                    }
                    MaterialResBean resDtoA5 = bean.getResDtoA5();
                    String a5Pic = "";
                    if (ObjectUtils.isNotEmpty(resDtoA5)) {
                        a5Pic = resDtoA5.getResUrl().getPic();
                    }
                    MaterialResBean resDtoLetter = bean.getResDtoUsLetter();
                    if (ObjectUtils.isNotEmpty(resDtoLetter)) {
                        resDtoLetter.getResUrl().getPic();
                    }
                    PrintConfig printConfig = new PrintConfig();
                    printConfig.setDensityLevel(PrintConfig.DensityLevel.MEDIUM);
                    printConfig.setPrintModel(0);
                    printConfig.setPictureFrom(PrintConfig.PictureFrom.TEMPLATE);
                    Router.createPostcard("/app/a4_common_print_preview")
                            .withParcelable("print_config", printConfig)
                            .withString("a4Pic", a4Pic)
                            .withString("a5Pic", a5Pic)
                            .navigation();
                } else {
                    PrintConfig printConfig = new PrintConfig();
                    printConfig.setDensityLevel(PrintConfig.DensityLevel.MEDIUM);
                    printConfig.setPrintModel(0);
                    // In this branch the picture path goes into the config itself, while the A4
                    // branch passes its pictures as separate extras.
                    printConfig.setPicPath(bean.getResDto().getResUrl().getPic());
                    printConfig.setPictureFrom(PrintConfig.PictureFrom.TEMPLATE_LEARN);
                    Router.createPostcard("/app/common_print_preview")
                            .withParcelable("print_config", printConfig)
                            .navigation();
                }
                break;
        }
    }

    @Override
    public void onLoading(boolean refresh) {
        CoreApi.getMaterialList2(materialId, -1, 0)
                .subscribe(new ResponseSubscriber<List<MaterialBean>>() {
                    @Override
                    public void onSuccess(List<MaterialBean> mArrayList) {
                        // The materials sit two levels deep: the first entry's first child holds
                        // the real list. An empty outer list, or a first entry with no child list,
                        // loads null instead.
                        if (ObjectUtils.isNotEmpty(mArrayList)
                                && ObjectUtils.isNotEmpty(mArrayList.get(0).getMaterialDto())) {
                            listHelper.loadData(mArrayList.get(0).getMaterialDto().get(0).getMaterialDto());
                        } else {
                            listHelper.loadData(null);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // On failure the helper receives no rows together with the error code.
                        listHelper.onDataLoaded(null, errCode);
                    }
                });
    }
}
