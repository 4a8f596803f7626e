/*
 * Turns raw RecyclerView touch events into item click and long-click callbacks. Every event that
 * reaches onInterceptTouchEvent or onTouchEvent goes to one gesture detector. Its listener finds
 * the child view under the tap or long-press and passes that child's ViewHolder to the abstract
 * methods a subclass implements.
 */
package com.evberio.app.ui.main.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

//RecyclerView的item单击和长按监听
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * Built once in the constructor from the RecyclerView's context; it keeps gesture state
     * between events, so this same instance has to see the whole event stream.
     */
    private GestureDetectorCompat gestureDetector;
    private RecyclerView recyclerView;

    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder);

    public abstract void onItemLongClick(RecyclerView.ViewHolder viewHolder);

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
    }

    /**
     * 手势监听
     */
    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * touch down后且没有move和up完成的事件
         */
        @Override
        public void onLongPress(MotionEvent e) {
            // A press over padding or empty space finds no child, so no callback fires.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                //获取长按的是哪个子item
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                //把此ViewHolder对象传递出去
                onItemLongClick(viewHolder);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

            if (child != null) {
                //获取单击的是哪个子item
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                //把此ViewHolder对象传递出去
                onItemClick(viewHolder);
            }

            // The tap is reported as consumed even when it hit no item.
            return true;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false leaves scrolling and child touch handling to the RecyclerView; the
        // detector only watches the events.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
