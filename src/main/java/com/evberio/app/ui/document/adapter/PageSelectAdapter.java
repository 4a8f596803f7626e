/*
 * Shows document pages as thumbnails in a multi-select list and keeps which positions are checked
 * in a map keyed by position. A row shows its bean's bitmap if it has one, otherwise loads its
 * picture path, and otherwise shows a loading state and asks the bitmap listener for that
 * position. A tap flips the row's check state, redraws that row and tells the click listener, and
 * getCheckedPositions reads the map back. setDataAndChecked, selectAll and clearSelection change
 * the map without redrawing, so a notify call must follow them.
 */
package com.evberio.app.ui.document.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.evberio.app.R;
import com.evberio.app.databinding.ItemPageSelectBinding;
import com.evberio.app.ui.document.bean.DocumentPageSelectBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageSelectAdapter extends RecyclerView.Adapter<PageSelectAdapter.ViewHolder> {
    private List<DocumentPageSelectBean> beans;

    /**
     * Maps position to checked flag. A position missing from the map counts as unchecked, and
     * binding a row adds it as false.
     */
    private Map<Integer, Boolean> checkedMap = new HashMap<>();

    private IClickListener clickListener;

    @Override
    public int getItemCount() {
        if (beans == null) return 0;
        return beans.size();
    }

    public interface IClickListener {
        void onSelectionChanged();
    }

    public void clearSelection() {
        checkedMap.clear();
    }

    public List<DocumentPageSelectBean> getBeans() {
        return beans;
    }

    public List<Integer> getCheckedPositions() {
        List<Integer> checkedPositions = new ArrayList<>();
        // The order follows the HashMap's key iteration, which is neither guaranteed ascending nor
        // the tap order, so callers that need an order must sort.
        for (Integer position : checkedMap.keySet()) {
            Boolean checked = checkedMap.get(position);
            // The null check guards unboxing, and keys stored as false are skipped.
            if (checked != null && checked) {
                checkedPositions.add(position);
            }
        }
        return checkedPositions;
    }


    public interface IGetBitmapListener {
        void onBitmapRequired(int position);
    }

    private IGetBitmapListener bitmapListener;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DocumentPageSelectBean bean = beans.get(position);
        Bitmap bitmap = bean.getBitmap();
        String picPath = bean.getPicPath();
        // A ready bitmap takes priority over a picture path. Both are drawn with 2dp rounded
        // corners.
        if (ObjectUtils.isNotEmpty(bitmap)) {
            holder.binding.loading.setVisibility(View.GONE);
            holder.binding.picture.setVisibility(View.VISIBLE);
            CoreImageLoader.displayBitmapRounded(bitmap, SizeUtils.dp2px(2f), holder.binding.picture);
        } else if (ObjectUtils.isNotEmptyText(picPath)) {
            holder.binding.loading.setVisibility(View.GONE);
            holder.binding.picture.setVisibility(View.VISIBLE);
            CoreImageLoader.displayCroppedRounded(picPath, SizeUtils.dp2px(2f), holder.binding.picture);
        } else {
            holder.binding.loading.setVisibility(View.VISIBLE);
            holder.binding.picture.setVisibility(View.GONE);
            // This is called on each bind while the bean has neither a bitmap nor a path, so the
            // same position can be requested again as it scrolls back into view.
            if (bitmapListener != null) {
                bitmapListener.onBitmapRequired(position);
            }
        }

        //复选框样式
        Boolean checked = checkedMap.get(position);
        // Recording false here makes every bound row a key in the map.
        if (checked == null) {
            checked = false;
            checkedMap.put(position, checked);
        }
        if (checked) {
            // A checked box shows the position plus one, so row 0 reads "1". That is the page
            // number, not the order in which pages were picked.
            holder.binding.checkBox.setText(String.valueOf(position + 1));
            holder.binding.checkBox.setBackgroundResource(R.drawable.point_primary);
            holder.binding.mask.setVisibility(View.VISIBLE);
        } else {
            holder.binding.checkBox.setText("");
            holder.binding.checkBox.setBackgroundResource(R.mipmap.topic_m_check_box);
            holder.binding.mask.setVisibility(View.GONE);
        }

        //checkbox 点击事件
        Boolean isChecked = checked;
        holder.binding.getRoot().setOnClickListener(v -> {
            checkedMap.put(position, !isChecked);
            notifyItemChanged(position);

            if (clickListener != null) {
                clickListener.onSelectionChanged();
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageSelectAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_select, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ItemPageSelectBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemPageSelectBinding.bind(itemView);
        }
    }

    public void selectAll() {
        // Clears first so keys beyond the current size are dropped, then marks 0 to size minus 1.
        // For 4 beans that is keys 0 to 3.
        clearSelection();
        if (beans != null) {
            for (int i = 0; i < beans.size(); i++) {
                checkedMap.put(i, true);
            }
        }
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 这里list的索引 对应 checkedMap 的key
     */
    public void setDataAndChecked(@Nullable List<DocumentPageSelectBean> beans, @Nullable List<Integer> checkedMap) {
        // The entries of checkedMap are positions. For 3 beans and the list [0, 2, 5], keys 0 and
        // 2 become true, and 5 is ignored because it is outside the range.
        this.beans = beans;

        clearSelection();

        if (this.beans != null && checkedMap != null) {
            for (int i = 0; i < this.beans.size(); i++) {
                if (checkedMap.contains(i)) {
                    this.checkedMap.put(i, true);
                }
            }
        }
    }

    public void setBitmapListener(IGetBitmapListener bitmapListener) {
        this.bitmapListener = bitmapListener;
    }
}
