/*
 * Drives page-by-page loading for a RecyclerView. build() installs the layout manager and adapter
 * and registers this object with MugenLoadUtil and the SwipeRefreshLayout, which call onLoadMore
 * and onRefresh. Those set a loading flag and notify OnDataLoadListener, and the fetched page
 * comes back through onDataLoaded. onDataLoaded clears the data list on the first page, appends
 * the new items, advances currentPage and swaps EmptyListAdapter in while the adapter is empty.
 * The list given to setData is changed in place before the adapter is notified, so the adapter
 * must read that same list.
 */
package com.core.util.list;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.core.R;
import com.core.util.ObjectUtils;

import java.util.List;
import java.util.Objects;

/**
 * 使用{@link MugenLoadUtil}实现滑动分页
 * @param <T> 集合数据元素类型
 */
public class ListPageHelper<T> implements IMugenCallbacks, SwipeRefreshLayout.OnRefreshListener{

    /**
     * 数据回调
     */
    private OnDataLoadListener listener;

    /**
     * 分页工具类
     */
    private MugenLoadUtil loadUtil;

    /**
     * 无数据时是否显示占位布局
     */
    private boolean enabled = true;

    /**
     * 是否保留第一项
     */
    private boolean keepFirstItem = false;

    private int pageSize = 20;

    /**
     * 当前页数
     */
    private int currentPage = 1;

    /**
     * 起始页数
     */
    private int startPage = 1;

    /**
     * 数据集
     */
    private List<T> data;

    /**
     * 列表
     */
    private RecyclerView recyclerView;

    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * Adapter
     */
    private RecyclerView.Adapter adapter;

    /**
     * LayoutManager
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * 加载更多
     */
    private boolean loadingMore;

    /**
     * 刷新状态
     */
    private boolean refreshing;

    /**
     * 无更多数据
     */
    private boolean noMoreData;

    /**
     * 预加载数量
     */
    private int preloadCount = 1;

    /**
     * Created lazily by getEmptyAdapter. updateEmptyState puts it on the RecyclerView in place of
     * the real adapter while that adapter has no items.
     */
    private EmptyListAdapter emptyAdapter;

    /**
     * 空数据占位布局宽度
     */
    private int emptyIconRes;

    /**
     * @param recyclerView 通过{@link RecyclerView}实例化分页助手
     */
    public ListPageHelper(RecyclerView recyclerView) {
        // Only stores the view; nothing is attached until build().
        this.recyclerView = recyclerView;
    }

    /**
     * Picks a preload threshold from the manager type: a 3-column grid gives 3 + 1 = 4, and a
     * staggered grid with 2 spans gives 2 * 2 = 4. Other managers keep the current value. The
     * manager reaches the view only in build().
     */
    public ListPageHelper setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager != null){
            //计算预加载数量
            if (layoutManager instanceof GridLayoutManager){
                setPreloadCount(((GridLayoutManager) layoutManager).getSpanCount() + 1);
            }else if (layoutManager instanceof StaggeredGridLayoutManager){
                setPreloadCount(((StaggeredGridLayoutManager) layoutManager).getSpanCount() * 2);
            }
        }
        return this;
    }

    public ListPageHelper<T> setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public ListPageHelper<T> setData(List<T> data) {
        this.data = data;
        return this;
    }

    public ListPageHelper<T> setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        return this;
    }

    public ListPageHelper<T> setListener(OnDataLoadListener listener) {
        this.listener = listener;
        return this;
    }

    public ListPageHelper<T> setKeepFirstItem(boolean keepFirstItem) {
        this.keepFirstItem = keepFirstItem;
        return this;
    }

    @Override
    public boolean isLoading() {
        // Either flag stops MugenLoadUtil from asking for another page and makes onRefresh ignore
        // a pull.
        return loadingMore || refreshing;
    }

    @Override
    public void onLoadMore() {
        if (ObjectUtils.isNotNull(recyclerView.getAdapter())){
            recyclerView.getAdapter().getItemCount();
        }
        // currentPage exceeds startPage only after a page with items has advanced it, so load-more
        // never starts before the first page has arrived. The listener gets false, meaning the
        // next result is appended.
        if(currentPage > getStartPage()){
            loadingMore = true;
            updateLoadMore(true);
            notifyLoadListener(false);
        }
    }

    @Override
    public boolean isAllLoaded() {
        return noMoreData;
    }

    @Override
    public void onRefresh() {
        // A pull while a page is still loading is ignored.
        if (isLoading()) {
            return;
        }
        noMoreData = false;
        // Resetting to startPage makes the next onDataLoaded count as the first page and replace
        // the old items.
        currentPage = getStartPage();
        showRefreshing();
        notifyLoadListener(true);
    }

    @Override
    public int getPreloadCount() {
        return preloadCount;
    }

    /**
     * 设置空数据占位布局宽度
     *
     * @param resId
     */
    public void setEmptyIconRes(int resId) {
        // The value is passed to EmptyListAdapter.setWidth when the placeholder adapter is first
        // built, so it acts as the placeholder width in pixels, with 0 matching the parent.
        // Setting it after that first build has no effect.
        emptyIconRes = resId;
    }

    /**
     * 释放数据回调
     */
    public void release() {
        // Later onRefresh and onLoadMore calls then notify no one, though they still set their
        // loading flags until onDataLoaded or finishRefresh clears them.
        listener = null;
    }

    public EmptyListAdapter getEmptyAdapter() {
        if (emptyAdapter == null) {
            emptyAdapter = new EmptyListAdapter();
            emptyAdapter.setWidth(emptyIconRes);
        }
        return emptyAdapter;
    }

    public void loadData(List<T> list) {
        // -1111 is neither -999 nor the placeholder's initial 0, so an empty result shows the
        // default no-data placeholder.
        onDataLoaded(list, -1111);
    }

    public int getStartPage() {
        return startPage;
    }

    /**
     * Example with startPage 1: the first call clears data, adds 20 items, scrolls to the top and
     * moves currentPage to 2. A load-more result of 20 is appended and moves it to 3. An empty
     * list sets noMoreData, so MugenLoadUtil stops asking. state only matters when the adapter
     * ends up empty, where -999 shows the network placeholder.
     */
    public void onDataLoaded(List<T> list, int state) {
        // Clears both loading flags first, even when adapter is null and nothing else happens.
        finishRefresh();

        if (adapter == null) {
            return;
        }
        int size = ObjectUtils.isEmpty(list) ? 0 : list.size();
        if (isFirstPage() && ObjectUtils.isNotEmpty(data)) {
            // keepFirstItem keeps data's element 0, such as a header row, across a first-page
            // reload.
            if (keepFirstItem) {
                T t = data.get(0);
                data.clear();
                data.add(t);
            } else {
                data.clear();
            }
        }

        if (size > 0) {
            if (data != null) {
                data.addAll(list);
            }

            if (isFirstPage()) {
                MugenLoadUtil.scrollToPosition(recyclerView, 0);
            }
        }

        Objects.requireNonNull(adapter).notifyDataSetChanged();

        // Runs after notifyDataSetChanged, so getItemCount already reflects the new data when
        // choosing between the placeholder and the real adapter.
        updateEmptyState(state);

        // A null list leaves currentPage unchanged and noMoreData false, so the next request
        // targets the same page.
        if (list == null) {
            noMoreData = false;
            return;
        }

        if (size > 0) {
            // loadUtil is assigned only in build(), so this needs build() first. With load-more
            // disabled, currentPage never advances and every result counts as the first page,
            // replacing the list.
            if (loadUtil.isEnabled()) {
                currentPage++;
            }
            noMoreData = false;
        } else {
            noMoreData = true;
        }
    }

    private void updateLoadMore(boolean canLoadMore) {
        if (canLoadMore) {
            loadUtil.isEnabled();
        }
    }

    public void finishRefresh() {
        updateLoadMore(false);

        if (loadingMore) {
            loadingMore = false;
        }

        // refreshing clears at once, but the spinner hides 500 ms later through the refresh
        // layout's message queue.
        refreshing = false;
        if(refreshLayout != null){
            refreshLayout.postDelayed(()-> refreshLayout.setRefreshing(false),500L);
        }
    }

    private void notifyLoadListener(boolean isRefresh) {
        if (listener != null) {
            listener.onLoading(isRefresh);
        }
    }

    /**
     * refreshing is set only when a refresh layout exists; without one, a direct onRefresh call
     * leaves isLoading false during the fetch.
     */
    private void showRefreshing() {
        if (refreshLayout != null) {
            refreshing = true;
            refreshLayout.setRefreshing(true);
        }
    }

    /**
     * Shows the placeholder when enabled and the real adapter is missing or has no items;
     * otherwise it restores the real adapter if the placeholder was showing.
     * EmptyListAdapter.setState refreshes only when the state value changed.
     */
    private void updateEmptyState(int state) {
        if (enabled && (ObjectUtils.isNull(adapter) || adapter.getItemCount() == 0)) {
            EmptyListAdapter adapter =  getEmptyAdapter();
            adapter.setState(state);
            recyclerView.setAdapter(adapter);
        } else {
            if (recyclerView.getAdapter() != this.adapter) {
                recyclerView.setAdapter(this.adapter);
            }
        }
    }

    /**
     * Call after the setters. It installs layoutManager (a vertical LinearLayoutManager when none
     * was set) and adapter, turns off change animations, which requires the view's item animator
     * to be a SimpleItemAnimator, and attaches the scroll and refresh listeners.
     */
    public ListPageHelper build() {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false);
            ((LinearLayoutManager) layoutManager).setAutoMeasureEnabled(true);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // loadUtil exists only from here on. Calling build twice adds a second scroll listener.
        loadUtil = MugenLoadUtil.attach(recyclerView, this);
        // Uses the layout from setRefreshLayout, so that must be set before build().
        attachRefreshLayout(refreshLayout);

        return this;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isFirstPage() {
        return currentPage == startPage;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置无数据时是否显示占位布局
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Unlike setAdapter, this installs the adapter on the view at once. A null adapter only clears
     * the field and leaves the view's adapter as it was.
     */
    public void setAdapterSafely(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        if (recyclerView != null && adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Replaces the placeholder content without a refresh. The next setState with a different state
     * overwrites it, so a bean set before the first loadData is replaced by the default one.
     */
    public void showEmpty(int resId, String text) {
        getEmptyAdapter().setBean(new EmptyListBean(resId, text));
    }


    /**
     * Same as showEmpty, using the default no-content icon.
     */
    public void showEmptyText(String text) {
        getEmptyAdapter().setBean(new EmptyListBean(R.mipmap.nocontent, text));
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 绑定下拉刷新
     *
     * @param layout
     */
    public void attachRefreshLayout(SwipeRefreshLayout layout) {
        refreshLayout = layout;
        if (refreshLayout != null) {
            // Colors the spinner with colorPrimary and routes pulls to onRefresh.
            refreshLayout.setColorSchemeColors(refreshLayout.getResources().getColor(R.color.colorPrimary));
            refreshLayout.setOnRefreshListener(this);
        }
    }

    /**
     * 设置起始页
     *  @param startPage 如果后台以0索引为开始页，则设置为0
     */
    public void setStartPage(int startPage) {
        // currentPage is not reset here. With startPage 0 and the default currentPage of 1, the
        // first result is not treated as the first page unless onRefresh or setCurrentPage runs
        // first.
        this.startPage = startPage;
    }

    /**
     * 使用网格
     *
     * @param spanCount 设置列数
     * @return 配置好layoutManager
     */
    public GridLayoutManager useGridLayout(int spanCount) {
        // Unlike setLayoutManager, this installs the manager at once and leaves preloadCount
        // unchanged; build() installs the same manager again.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        this.layoutManager = gridLayoutManager;
        return gridLayoutManager;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Needs build() first, since loadUtil is null before it. Disabling also stops onDataLoaded
        // from advancing currentPage.
        loadUtil.setEnabled(enabled);
    }

    /**
     * 设置预加载条目数
     *
     * @param preloadCount 提前加载条目数
     */
    public void setPreloadCount(int preloadCount) {
        this.preloadCount = preloadCount;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * clean is true for a refresh, whose result replaces the list, and false for load-more, whose
     * result is appended.
     */
    public interface OnDataLoadListener {
        /**
         * 加载数据
         * @param clean
         */
        void onLoading(boolean clean);
    }
}
