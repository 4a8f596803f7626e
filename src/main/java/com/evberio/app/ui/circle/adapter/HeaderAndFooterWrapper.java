/*
 * Wraps another RecyclerView adapter and shows extra header views before its items and footer
 * views after them. Adapter positions fall into three ranges: headers in [0, h), inner items in
 * [h, h+n) and footers from h+n onward. Inner positions are shifted down by h before they are
 * handed to the wrapped adapter. Header and footer views are stored under view-type keys that
 * start at 100000 and 200000, so onCreateViewHolder can recognise them and wrap the stored View in
 * a plain holder. Grid and staggered layouts are made to give headers and footers a full row.
 */
package com.evberio.app.ui.circle.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

/**
 * HeaderView和FooterView
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type bases for headers and footers. They must not collide with the inner adapter's view
     * types, because onCreateViewHolder checks the header and footer arrays first.
     */
    public static final int BASE_ITEM_TYPE_HEADER = 100000;
    public static final int BASE_ITEM_TYPE_FOOTER = 200000;

    /**
     * Keyed by view type. SparseArrayCompat keeps keys sorted, so keyAt(i) gives the i-th header
     * in display order as long as keys only grow.
     */
    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();

    private RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    private boolean isHeaderViewPosition(int position) {
        return position < getHeadersCount();
    }

    private boolean isFooterViewPosition(int position) {
        // For example, with 2 headers and 5 inner items, positions 7 and above are footers.
        return position >= getHeadersCount() + getRealItemCount();
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getFootersCount() {
        return mFootViews.size();
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getFootersCount() + getRealItemCount();
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPosition(position)) {
            return mHeaderViews.keyAt(position);
        } else if (isFooterViewPosition(position)) {
            // Converts the position to a footer index. For example, with h=2 and n=5, position 8
            // maps to footer index 1.
            return mFootViews.keyAt(position - getHeadersCount() - getRealItemCount());
        }
        // Inner view types are looked up with the position shifted past the headers.
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type that matches a stored header or footer key gets that stored View instead
        // of an inflated one.
        if (mHeaderViews.get(viewType) != null) {
            return new MyViewHolder(mHeaderViews.get(viewType));
        } else if (mFootViews.get(viewType) != null) {
            return new MyViewHolder(mFootViews.get(viewType));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;

            // Replaces any SpanSizeLookup already set on the GridLayoutManager. Headers and
            // footers take the full span count and inner items take one span.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //头部和底部占满整行，其他条目占1
                    return (isHeaderViewPosition(position) || isFooterViewPosition(position)) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind. Otherwise the partial update is passed on, with
        // its payloads, to the inner adapter at the shifted position.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, i);
        } else {
            if (isHeaderViewPosition(i) || isFooterViewPosition(i)) {
                return;
            }
            mInnerAdapter.onBindViewHolder(holder, i - getHeadersCount(), payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (isHeaderViewPosition(i) || isFooterViewPosition(i)) {
            return;
        }
        mInnerAdapter.onBindViewHolder(viewHolder, i - getHeadersCount());
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        mInnerAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // StaggeredGridLayoutManager has no span lookup, so headers and footers get a full row by
        // marking their layout params full-span when they are attached.
        if (isHeaderViewPosition(position) || isFooterViewPosition(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    public  void  addFootView(View view){
        if(mFootViews.indexOfValue(view)>-1){
            //判断是否添加过
            return;
        }
        // Footer keys are 200000 plus the current count. Footers are only added or all cleared, so
        // these keys stay unique and ascending. After a clear, numbering starts again at 200000.
        mFootViews.put(200000+mFootViews.size(),view);
    }

    public  void  addHeaderView(View view){
        if(mHeaderViews.indexOfValue(view)>-1){
            //判断是否添加过
            return;
        }
        // The next header key is one past the largest existing key, not base plus size, because
        // removeHeaderView can remove from the middle. For example, with keys 100000, 100001 and
        // 100002, removing the middle one leaves size 2, and a size-based key of 100002 would
        // overwrite the last header.
        int key = mHeaderViews.size() == 0 ? 100000 : mHeaderViews.keyAt(mHeaderViews.size() - 1) + 1;
        mHeaderViews.put(key,view);
    }

    /**
     * None of the add, clear or remove methods notify the RecyclerView, so the caller must trigger
     * a refresh for a change to appear.
     */
    public void clearFootViews() {
        mFootViews.clear();
    }

    public void clearHeaderViews() {
        mHeaderViews.clear();
    }

    public void removeHeaderView(View view) {
        int index = mHeaderViews.indexOfValue(view);
        if (index < 0) {
            return;
        }
        mHeaderViews.removeAt(index);
    }


    /**
     * A plain holder around a stored header or footer View. These positions are never bound, so
     * the View keeps whatever content it was given.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
