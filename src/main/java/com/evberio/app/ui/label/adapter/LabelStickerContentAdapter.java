/*
 * Shows the stickers of one category as equal square cells and passes the tapped sticker to a
 * click listener. Each cell's size is worked out once from the screen width, for a four-column
 * grid.
 */
package com.evberio.app.ui.label.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.evberio.app.R;
import com.evberio.app.databinding.ItemLabelStrickerContentBinding;
import com.evberio.app.ui.label.bean.LabelStickerDetailBean;

import java.util.List;

public class LabelStickerContentAdapter extends RecyclerView.Adapter<LabelStickerContentAdapter.ViewHolder> {

    private List<LabelStickerDetailBean> detailList;
    private IClickListener clickListener;
    /**
     * Four columns with 14dp margins on both sides and three 10dp gaps between them. For example,
     * at 1080px and 3× density: (1080 − 84 − 90) / 4 = 226px, with the remainder lost to integer
     * division.
     */
    private final int itemSize = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(14) * 2 - SizeUtils.dp2px(10) * 3) / 4;

    public LabelStickerContentAdapter(List<LabelStickerDetailBean> typeList) {
        this.detailList = typeList;
    }

    @Override
    public int getItemCount() {
        if (detailList == null) {
            return 0;
        }
        return detailList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Width and height are both set to itemSize, so each cell is square whatever the image's
        // proportions.
        holder.binding.container.getLayoutParams().width = itemSize;
        holder.binding.container.getLayoutParams().height = itemSize;

        LabelStickerDetailBean detail = detailList.get(position);

        // The image comes from the detail's use URL through displayIfValid.
        CoreImageLoader.displayIfValid(detail.getUseUrl(), holder.binding.picture);

        // The listener is on the container, so a tap anywhere in the square cell selects the
        // sticker.
        holder.binding.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(detail);
                }
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LabelStickerContentAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_stricker_content, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ItemLabelStrickerContentBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemLabelStrickerContentBinding.bind(itemView);
        }
    }

    public interface IClickListener {
        void onItemClick(LabelStickerDetailBean bean);
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
