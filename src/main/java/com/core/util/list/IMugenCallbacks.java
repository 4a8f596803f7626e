package com.core.util.list;

/**
 * Polled by MugenLoadUtil; onLoadMore fires only while isLoading and isAllLoaded both return
 * false.
 */
public interface IMugenCallbacks {

    /**
     * Is it currently loading?
     * @return if so, true. if not, false.
     */
    boolean isLoading();

    /**
     * Invoke when the load starts.
     */
    void onLoadMore();

    /**
     * Is it already loaded all of the content?
     * @return if so, true. if not, false.
     */
    boolean isAllLoaded();

    /**
     * Preload before the end of the no. of item ahead.
     * @return If wants to preload by 5 ahead, set 5 to return value.
     */
    int getPreloadCount();
}
