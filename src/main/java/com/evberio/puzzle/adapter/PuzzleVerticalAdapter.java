/*
 * Shows puzzle items as a vertical list of their filtered bitmaps, either stretched to full width
 * or scaled to a fixed preview height, and lets the user select one item at a time. The selected
 * row shows four border lines, and tapping it again clears the selection to -1. On a tap the
 * holder updates its own lines and asks the adapter to redraw only the previously selected row. It
 * then reports the new selection, or -1, to the click listener.
 */
package com.evberio.puzzle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.base.BaseRecyclerViewHolder;
import com.core.util.CoreUtil;
import com.core.util.ImageUtils;
import com.core.util.ScreenUtils;
import com.core.util.ToastUtils;
import com.evberio.puzzle.R;
import com.evberio.puzzle.bean.PuzzleItemEntity;

import java.util.List;

public class PuzzleVerticalAdapter extends RecyclerView.Adapter<PuzzleVerticalAdapter.ViewHolder> {

    private List<PuzzleItemEntity> items;
    /**
     * -1 means no item is selected.
     */
    private int selectedPosition = -1;
    private PuzzleVerticalClickListener clickListener;
    /**
     * Read at bind time, so a change made through setFullWidth affects only rows bound afterwards.
     */
    private boolean fullWidth = true;
    /**
     * 80% of the screen width, computed once when the class loads; on a screen 1080 px wide this
     * is (int) 864.0 = 864 px. In preview mode it sets the row height and is passed to the bitmap
     * scaling.
     */
    public static final int PREVIEW_SIZE_PX = (int) (ScreenUtils.getScreenWidth() * 0.8f) ;


    public PuzzleVerticalAdapter(List<PuzzleItemEntity> items, Context context) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.bindData(i,items.get(i));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View cardView = inflater.inflate(R.layout.item_puzzle_vertical, viewGroup, false);
        return new ViewHolder(cardView);
    }

    /**
     * 设置选中的Position
     * @param selectedPosition selectedPosition
     */
    public void setSelectedPosition(int selectedPosition) {
        // Sends no notification; rows on screen keep their current border lines until they are
        // rebound.
        this.selectedPosition = selectedPosition;
    }

    /**
     * 设置监听
     */
    public void setClickListener(PuzzleVerticalClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class ViewHolder extends BaseRecyclerViewHolder<PuzzleItemEntity> {

        private ImageView image;
        private FrameLayout rootLayout;
        private View lineTop; private View lineRight;
        private View lineLeft; private View lineBottom;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData() {
            // Full width makes the row match its parent and wrap its height. Preview mode fixes
            // the height to PREVIEW_SIZE_PX and wraps the width.
            if (fullWidth) {
                rootLayout.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                rootLayout.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
            }else {
                rootLayout.getLayoutParams().width = FrameLayout.LayoutParams.WRAP_CONTENT;
                rootLayout.getLayoutParams().height = PREVIEW_SIZE_PX;
            }

            boolean selected = (selectedPosition == position);
            if (data.getFilterBitmap() != null){
                // Works on a copy, so the scaling below is given the copy and never the entity's
                // own filtered bitmap.
                Bitmap copyBitmap = CoreUtil.BitmapUtil.copyBitmap(data.getFilterBitmap());
                if (!fullWidth) {
                    copyBitmap = ImageUtils.scaleBitmap(copyBitmap, PREVIEW_SIZE_PX , true);
                }
                image.setImageBitmap(copyBitmap);
            } else {
                // With no filtered bitmap, a toast is shown and the image view keeps whatever
                // bitmap it held before, which in a recycled holder is an earlier item's.
                ToastUtils.showMessageRes(R.string.image_not_exist_corrupt_hint);
            }
            setLinesVisible(selected);
            // 图片测量完成后让左右竖线与图片等高
            image.postDelayed(()->{
                lineLeft.getLayoutParams().height = image.getMeasuredHeight();
                lineLeft.requestLayout();
                lineRight.getLayoutParams().height = image.getMeasuredHeight();
                lineRight.requestLayout();
            },500);
        }

        @Override
        public void initViews() {
            image = (ImageView) findView(R.id.scaleImageView);
            lineLeft = findView(R.id.line_left);
            lineRight = findView(R.id.line_right);
            lineTop = findView(R.id.line_top);
            lineBottom = findView(R.id.line_bottom);
            rootLayout = (FrameLayout) findView(R.id.fl_root);
        }

        private void setLinesVisible(boolean visible){
            lineLeft.setVisibility(visible ? View.VISIBLE: View.GONE);
            lineRight.setVisibility(visible ? View.VISIBLE: View.GONE);
            lineTop.setVisibility(visible ? View.VISIBLE: View.GONE);
            lineBottom.setVisibility(visible ? View.VISIBLE: View.GONE);
        }

        @Override
        public void initListeners() {
            image.setOnClickListener(v ->{
                // Tapping an unselected row selects it: this holder shows its own lines at once,
                // and only the previous row is notified so that its lines hide.
                if (selectedPosition != position) {
                    int pre = selectedPosition;
                    selectedPosition =  position;
                    lineLeft.setVisibility(selectedPosition == position ? View.VISIBLE: View.GONE);
                    lineRight.setVisibility(selectedPosition == position ? View.VISIBLE: View.GONE);
                    lineTop.setVisibility(selectedPosition == position ? View.VISIBLE: View.GONE);
                    lineBottom.setVisibility(selectedPosition == position ? View.VISIBLE: View.GONE);
                    notifyItemChanged(pre,0);
                } else {
                    // Tapping the selected row deselects it; its lines hide because -1 never
                    // equals a row position.
                    selectedPosition = -1;
                    lineLeft.setVisibility(selectedPosition == position ? View.VISIBLE: View.GONE);
                    lineRight.setVisibility(selectedPosition == position ? View.VISIBLE: View.GONE);
                    lineTop.setVisibility(selectedPosition == position ? View.VISIBLE: View.GONE);
                    lineBottom.setVisibility(selectedPosition == position ? View.VISIBLE: View.GONE);
                }
                // The listener receives the new selection, which is -1 after a deselect.
                if (clickListener != null) {
                    clickListener.onItemClick(selectedPosition);
                }
            });
        }
    }

    /**
     * 是否全屏显示
     */
    public void setFullWidth(boolean isFullWidth){
        fullWidth = isFullWidth;
    }

    public interface PuzzleVerticalClickListener{

        /**
         * 选中的position
         * @param pos pos
         */
        void onItemClick(int pos);
    }
}
