/*
 * Binds MaterialBean items into thumbnail cells built from one layout. Layout types 1 and 2 fix
 * the cell height to columnWidth, and other types let it wrap the image. Each bound cell loads the
 * item's list image and shows a new badge when the item is flagged new. On a throttled click it
 * posts the resource as JSON on RxBus under TEMPLATE_LIST_CLICK and passes the whole item as JSON
 * to the optional listener.
 */
package com.evberio.app.ui.template.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.base.BaseRecyclerViewHolder;
import com.core.bean.MaterialBean;
import com.core.bean.MaterialResBean;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreJsonUtil;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.printer.utils.PrinterUtils;
import com.evberio.app.R;

import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.ViewHolder> {

    /**
     * Computed once in the constructor with integer division: on a 1080-pixel screen it is (1080 -
     * 40) / 3 = 346.
     */
    private int columnWidth;
    private List<MaterialBean> items;
    private OnItemClickListener listener;
    private int layoutType;//1、2为固定高度，其他为自适应高度

    public TemplateAdapter(List<MaterialBean> arrayList, int type) {
        items = arrayList;
        columnWidth = (ScreenUtils.getScreenWidth() - 40) / 3;
        layoutType = type;
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        return ObjectUtils.isEmpty(items) ? 0 : items.size();
    }

    public MaterialBean getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position > -1 && position < getItemCount()) return items.get(position);
        return null;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_template, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(position, getItem(position));
    }

    public interface OnItemClickListener {
        /**
         * Receives the clicked item serialized to JSON, not the bean itself.
         */
        void onItemClick(String materialBean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends BaseRecyclerViewHolder<MaterialBean> {
        private ImageView imgThumb, ivNews;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews() {
            super.initViews();
            imgThumb = findView(R.id.img_prew);
            ivNews = findView(R.id.iv_news);
            // layoutType is set only in the constructor, so every holder of one adapter gets the
            // same sizing rule; wrapping cells use adjustViewBounds so the image keeps its aspect
            // ratio.
            if (layoutType == 1 || layoutType == 2) {
                itemView.getLayoutParams().height = columnWidth;
            } else {
                itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                imgThumb.setAdjustViewBounds(true);
            }
        }


        @Override
        public void onBindData() {
            super.onBindData();
            MaterialResBean url = data.getResDto();
            // On the alt printer the image is requested at 300 dp square, converted to pixels;
            // otherwise it goes through displayIfValid without a size.
            if (PrinterUtils.isAltPrinter()) {
                int printWidth = SizeUtils.dp2px(300);
                CoreImageLoader.displayWithSize(url.getListUrl().getPic(), printWidth, printWidth, imgThumb);
            } else {
                CoreImageLoader.displayIfValid(url.getListUrl().getPic(), imgThumb);
            }
            ivNews.setVisibility(data.isNew() ? View.VISIBLE : View.GONE);
            // The handler is attached again on each bind so it captures the current item's data
            // and resource.
            RxViewHelper.throttleClicks(view -> {
                RxBus.post("TEMPLATE_LIST_CLICK", CoreJsonUtil.toJson(url));
                if (listener != null)
                    listener.onItemClick(CoreJsonUtil.toJson(data));
            }, itemView);
        }
    }
}
