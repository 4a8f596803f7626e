/*
 * Shows sticker materials as square cells, each with a preview image and a "new" badge. The cell
 * size is worked out once in the constructor from the screen width. A tap posts the bound material
 * as JSON on RxBus under STICKER_LIST_CLICK.
 */
package com.evberio.app.ui.note.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.base.BaseRecyclerViewHolder;
import com.core.bean.MaterialBean;
import com.core.rxjava.RxBus;
import com.core.util.CoreJsonUtil;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.evberio.app.R;

import java.util.List;

public class StickerListAdapter extends RecyclerView.Adapter<StickerListAdapter.ViewHolder> {
    private List<MaterialBean> materials;

    private String tag;
    private int itemSize;
    public StickerListAdapter(List<MaterialBean> materials, String tag) {
        this.materials = materials;
        // Screen width minus three 10dp gaps and two 14dp edge margins, split four ways with
        // integer division. Example: 1080 px at density 3 gives 1080 − 90 − 84 = 906, and 906 / 4
        // = 226 px.
        this.itemSize =  (ScreenUtils.getScreenWidth()  - SizeUtils.dp2px(10) * 3 - SizeUtils.dp2px(14) * 2)/4;
        this.tag = tag;
    }

    @Override
    public int getItemCount() {
        if (ObjectUtils.isEmpty(materials)) {
            return 0;
        } else {
            return materials.size();
        }
    }

    /**
     * Returns null for any index out of range, which covers every index when the list is null or
     * empty.
     */
    public MaterialBean getMaterial(int pos) {
        if (pos < 0 || pos >= getItemCount()) {
            return null;
        }

        return materials.get(pos);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerListAdapter.ViewHolder holder, int position) {
        holder.bindData(position, getMaterial(position));
    }

    @NonNull
    @Override
    public StickerListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sticker_list_item, parent, false));
    }

    class ViewHolder extends BaseRecyclerViewHolder<MaterialBean> {

        private ImageView preview;

        private ImageView newBadge;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews() {
            super.initViews();
            preview = (ImageView) findView(R.id.img_prew);
            newBadge = (ImageView) findView(R.id.iv_news);
            // Makes each cell a square of itemSize on both sides.
            itemView.getLayoutParams().width = itemSize;
            itemView.getLayoutParams().height = itemSize;
        }

        @Override
        public void onBindData() {
            super.onBindData();
            CoreImageLoader.displayIfValid(data.getResDto().getResUrl().getPic(), preview);

            newBadge.setVisibility(data.isNew() ? View.VISIBLE : View.GONE);

            itemView.setOnClickListener(v -> {
                // The material is sent as a JSON string, so receivers get its state at the time of
                // the click rather than the object itself.
                RxBus.post("STICKER_LIST_CLICK", CoreJsonUtil.toJson(data));
            });
        }
    }
}
