/*
 * Turns raw touch events on a RecyclerView into per-item single tap, double tap and long press
 * callbacks. Every event goes to a GestureDetector. Its gesture callbacks find the child view
 * under the touch point and pass that view's ViewHolder to an overridable hook. The hooks do
 * nothing by default, so subclasses override only the ones they need.
 */
package com.core.listener;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OnRecyclerViewOnTouchListener implements View.OnTouchListener {
    private GestureDetector gestureDetector;

    public OnRecyclerViewOnTouchListener(final RecyclerView recyclerView) {
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A touch that lands between or outside items finds no child, so no hook is
                // called.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                    onItemDoubleClick(vh);
                }
                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                    onItemLongClick(vh);
                }
                super.onLongPress(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only after the double-tap timeout passes with no second tap, so a
                // double tap does not also trigger onItemClick.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                    onItemClick(vh);
                }
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    protected void onItemDoubleClick(RecyclerView.ViewHolder vh) {

    }

    protected void onItemLongClick(RecyclerView.ViewHolder vh) {

    }

    protected void onItemClick(RecyclerView.ViewHolder vh) {

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's result for this event, which decides whether the touch is
        // reported as consumed.
        return gestureDetector.onTouchEvent(event);
    }
}
