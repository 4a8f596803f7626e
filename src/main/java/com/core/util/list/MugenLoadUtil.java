/*
 * Provides position and scroll helpers for RecyclerView layout managers and, through attach, a
 * load-more trigger. attach adds a scroll listener that runs a check 50 ms after the last scroll
 * event. The check calls onLoadMore only when the list has an adapter and a layout manager,
 * load-more is enabled, and the callbacks report neither loading nor all loaded. The list must
 * also be unable to scroll further down, with the last visible position within the preload count
 * of the end. The static helpers clamp positions into the adapter's range and catch and print
 * exceptions from the layout manager.
 */
package com.core.util.list;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class MugenLoadUtil {

    private float offset;

    /**
     * The scroll check reads this on each run, so setEnabled takes effect at the next scroll.
     */
    private boolean enabled = true;

    /**
     * Last visible position seen by the most recent bottom-of-list check.
     */
    private int lastVisiblePosition;

    /**
     * Returns 0 when there is no view or layout manager, and -1 for an unlisted manager type.
     * GridLayoutManager extends LinearLayoutManager, so grids take the first branch. For a
     * staggered grid the smallest per-span position wins, so spans at [4, 3] give 3.
     */
    public static int getFirstCompletelyVisiblePosition(RecyclerView recyclerView){
        if (recyclerView == null) return 0;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

        if (lm == null) return 0;

        if (lm instanceof LinearLayoutManager){
            return ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
        } else if (lm instanceof GridLayoutManager){
            return ((GridLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager){
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) lm;

            int[] cols = new int[manager.getSpanCount()];

            manager.findFirstCompletelyVisibleItemPositions(cols);

            return findMin(cols);
        }

        return -1;
    }

    /**
     * Staggered grids and other manager types get 0 here, the same as a missing view.
     */
    public static int getFirstVisiblePosition(RecyclerView recyclerView){
        if (recyclerView == null) return 0;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

        if (lm == null) return 0;

        if (lm instanceof LinearLayoutManager){
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        } else if (lm instanceof GridLayoutManager){
            return ((GridLayoutManager) lm).findFirstVisibleItemPosition();
        }

        return 0;
    }

    /**
     * For a staggered grid the largest per-span value wins, so spans ending at [18, 19] give 19,
     * the item nearest the end. Unknown managers give 0.
     */
    public static int getLastVisiblePosition(RecyclerView recyclerView){
        if (recyclerView == null) return 0;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

        if (lm == null) return 0;

        if (lm instanceof LinearLayoutManager){
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof GridLayoutManager){
            return ((GridLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager){
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) lm;

            int[] cols = new int[manager.getSpanCount()];

            manager.findLastVisibleItemPositions(cols);

            return findMax(cols);
        }

        return 0;
    }

    /**
     * Both scans start from array[0], so an empty array throws ArrayIndexOutOfBoundsException. The
     * callers size the array by span count.
     */
    private static int findMax(int[] array) {
        int max = array[0];
        for (int value : array) {
            max = Math.max(max, value);
        }
        return max;
    }

    private static int findMin(int[] array) {
        int min = array[0];
        for (int value : array) {
            min = Math.min(min, value);
        }
        return min;
    }

    /**
     * Negative positions become 0 and positions above count become count - 1. A position equal to
     * count is kept, fails the range check and gives 0, and with count 0 every input gives 0.
     */
    public static int getItemHeight(RecyclerView recyclerView, int position) {
        int height = 0;
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            int count = recyclerView.getAdapter().getItemCount();
            if (position < 0) {
                position = 0;
            }

            if (position > count) {
                position = count - 1;
            }

            if (position < count && position > -1) {
                try {
                    // findViewHolderForAdapterPosition returns null when the item has no laid-out
                    // view. The resulting NullPointerException is caught and printed, so such
                    // items report 0.
                    View v = recyclerView.findViewHolderForAdapterPosition(position).itemView;
                    if (v != null) {
                        height = v.getMeasuredHeight();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return height;
    }

    /**
     * Attach Mugen loader to RecyclerView.
     *
     * @param recyclerView RecyclerView needs the loader.
     * @param callbacks    Interface to observe RecyclerView's state.
     */
    public static MugenLoadUtil attach(RecyclerView recyclerView, IMugenCallbacks callbacks) {
        // Each call makes a new instance with its own listener, so attaching twice to one
        // RecyclerView gives two independent checks.
        final MugenLoadUtil mugenLoadUtil = new MugenLoadUtil();
        mugenLoadUtil.bindScrollListener(recyclerView, callbacks);
        return mugenLoadUtil;
    }

    /**
     * Clamps into 0 to count - 1, so with 10 items 15 becomes 9 and -2 becomes 0; an empty adapter
     * gives -1 and nothing scrolls. Only linear-type managers, grids included, are scrolled;
     * staggered grids stay where they are.
     */
    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            int count = recyclerView.getAdapter().getItemCount();
            if (position < 0) {
                position = 0;
            }
            if (position >= count) {
                position = count - 1;
            }
            if (position < count && position > -1) {
                try {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        layoutManager.scrollToPosition(position);
                    } else if (layoutManager instanceof GridLayoutManager) {
                        layoutManager.scrollToPosition(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the same clamp as getItemHeight, so a position equal to count does nothing. offset is
     * the pixel distance from the list's start edge to the item's start edge.
     */
    public static void scrollToPositionWithOffset(RecyclerView recyclerView, int position, int offset) {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            int count = recyclerView.getAdapter().getItemCount();
            if (position < 0) {
                position = 0;
            }
            if (position > count) {
                position = count - 1;
            }
            if (position < count && position > -1) {
                try {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
                    } else if (layoutManager instanceof GridLayoutManager) {
                        ((GridLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clamps like scrollToPosition and animates. The null state argument is passed straight to the
     * layout manager.
     */
    public static void smoothScrollToPosition(RecyclerView recyclerView, int position) {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            int count = recyclerView.getAdapter().getItemCount();
            if (position < 0) {
                position = 0;
            }
            if (position >= count) {
                position = count - 1;
            }
            if (position < count && position > -1) {
                try {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        layoutManager.smoothScrollToPosition(recyclerView, null, position);
                    } else if (layoutManager instanceof GridLayoutManager) {
                        layoutManager.smoothScrollToPosition(recyclerView, null, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void bindScrollListener(final RecyclerView recyclerView,
                                    final IMugenCallbacks callbacks) {
        // Does nothing when either argument is null.
        if (recyclerView == null || callbacks == null) return;

        // The check runs later on the view's message queue and reads enabled and the callbacks at
        // that moment, not when the scroll happened.
        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // call only when RecyclerView has an Adapter
                if (recyclerView.getAdapter() != null) {
                    if (enabled) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                        if (layoutManager != null) {

                            // Is no loading, and is next page available?
                            if (!callbacks.isLoading() && !callbacks.isAllLoaded()) {

                                // Is current scroll reach bottom?
                                if (!recyclerView.canScrollVertically(1)) {

                                    // childCount counts attached child views and countItem the
                                    // adapter's total. With 20 items and preloadCount 1,
                                    // onLoadMore fires once the last visible position reaches 19.
                                    int childCount = layoutManager.getChildCount();
                                    int countItem = layoutManager.getItemCount();
                                    int preloadCount = callbacks.getPreloadCount();

                                    //当前屏幕显示的最后的item的position
                                    lastVisiblePosition = getLastVisiblePosition(recyclerView);

                                    // childCount > 0 keeps a list with no laid-out children from
                                    // triggering.
                                    if ((childCount > 0) && (lastVisiblePosition >=
                                            (countItem - preloadCount))) {
                                        lastVisiblePosition = getLastVisiblePosition(recyclerView);

                                        // The callbacks must report loading after this call;
                                        // otherwise the next check at the bottom calls onLoadMore
                                        // again.
                                        callbacks.onLoadMore();
                                    }
                                }
                            }
                        }
                    }
                }
            }

        };

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Removing and then reposting debounces, so a burst of scroll events yields one
                // check 50 ms after the last one. onScrolled also fires with 0, 0 after a layout
                // that changes the visible range, so new data can trigger a check without any user
                // scrolling.
                recyclerView.removeCallbacks(runnable);
                recyclerView.postDelayed(runnable, 50L);
            }

        });
    }

}
