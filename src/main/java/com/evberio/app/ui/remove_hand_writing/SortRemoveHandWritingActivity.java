/*
 * Lets the user reorder handwriting-removal pictures in a two-column grid by long-pressing and
 * dragging, then returns the new order. The list from the incoming intent is shared by the adapter
 * and the drag callback, which reorders it in place as an item moves. The adapter therefore
 * displays that list's current order. The right title button returns the same list as the result
 * with RESULT_OK; the left one finishes without setting a result.
 */
package com.evberio.app.ui.remove_hand_writing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.rxjava.RxViewHelper;
import com.core.util.SizeUtils;
import com.core.widget.SpacesItemDecoration;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivitySortRemoveHandWritingBinding;
import com.evberio.app.ui.main.listener.OnRecyclerItemClickListener;
import com.evberio.app.ui.remove_hand_writing.adapter.SortRemoveHandWritingAdapter;
import com.evberio.app.ui.remove_hand_writing.bean.RemoveHandWritingPicBean;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 排序去手写
 */
@Route(path = "/app/sort_remove_hand_writing")
public class SortRemoveHandWritingActivity extends CoreActivity implements View.OnClickListener {

    private ActivitySortRemoveHandWritingBinding binding;
    private ArrayList<RemoveHandWritingPicBean> picBeanList;
    private SortRemoveHandWritingAdapter adapter;

    /**
     * Allows dragging in all four directions and no swiping. Long-press dragging is switched off
     * here and started by hand from the item touch listener below.
     */
    private ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;// 上下左右都可以拖拽
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags); // 将dragFlag 与 swipeFlag生成最终的状态
        }

        // Moves the dragged element one step at a time with adjacent swaps, which shifts the items
        // in between instead of exchanging only the two ends. For example, dragging from 0 to 3 in
        // [A,B,C,D] gives [B,C,D,A], which matches what notifyItemMoved shows.
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder1) {
            int startPosition = viewHolder.getAdapterPosition();
            int endPosition = viewHolder1.getAdapterPosition();
            if (startPosition < endPosition) {
                for (int i = startPosition; i < endPosition; i += 1) {
                    Collections.swap(picBeanList, i, i + 1);
                }
            } else {
                for (int i = startPosition; i > endPosition; i -= 1) {
                    Collections.swap(picBeanList, i, i - 1);
                }
            }
            // 通知
            adapter.notifyItemMoved(startPosition, endPosition);
            return true; // 返回true 表示拖拽完之后 ViewHolder 不会回到原来的位置
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) { // 不用滑动可以不去理
        }

        @Override
        public boolean isLongPressDragEnabled() { // 关闭默认长按拖动，由长按监听手动开始拖动
            return false;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // While an item is dragged it is scaled to 1.2 and drawn half transparent, and
            // clearView undoes this. The idle check also keeps the code away from the holder,
            // which is null in the idle state.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setScaleX(1.2f);
                viewHolder.itemView.setScaleY(1.2f);
                viewHolder.itemView.setAlpha(0.5f);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Rebinds every item after the drop, then restores normal size and opacity to the
            // dropped view.
            adapter.notifyDataSetChanged();
            viewHolder.itemView.setScaleX(1.0f);
            viewHolder.itemView.setScaleY(1.0f);
            viewHolder.itemView.setAlpha(1.0f);
        }
    });

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The list must arrive under "picBeanList"; the same instance is reordered by drags and
        // returned in the result.
        picBeanList = getIntent().getParcelableArrayListExtra("picBeanList");
        adapter = new SortRemoveHandWritingAdapter(picBeanList);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        binding.recyclerView.addItemDecoration(new SpacesItemDecoration(SizeUtils.dp2px(6.0F)));
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView(), binding.titleBar.getRightView());
        // Taps do nothing. A long press starts the drag, since isLongPressDragEnabled returns
        // false.
        binding.recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(binding.recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                itemTouchHelper.startDrag(vh);
            }

        });
        // Attaching lets the helper receive the grid's touch events and drive the callback above.
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);
    }

    @Override
    protected View getCustomContentView() {
        binding = ActivitySortRemoveHandWritingBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left) {
            finish();
        } else if (id == R.id.title_right) {
            // Returns the reordered list under the same "picBeanList" key it arrived with.
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("picBeanList", picBeanList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
