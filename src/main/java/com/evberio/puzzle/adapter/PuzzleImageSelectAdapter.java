/*
 * Shows the selected image paths in a quick-adapter list, loading each path into the row's image
 * view through the app's image request manager, sized to the row's current width.
 */
package com.evberio.puzzle.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.core.widget.imageloader.CoreImageLoader;
import com.evberio.puzzle.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PuzzleImageSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PuzzleImageSelectAdapter(@Nullable List<String> data) {
        super(R.layout.adapter_puzzle_image_select, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, String imagePath) {
        CoreImageLoader.getAppRequestManager().load(imagePath).override( holder.itemView.getWidth()).into((ImageView) holder.getView(R.id.iv_selected));
    }
}
