package com.core.listener;

/**
 * Only toggles a loading page and carries no progress or state.
 */
public interface ICommandLoadingListener {
    /**
     * show loading page
     */
    void onShow();

    /**
     * hide loading page
     */
    void onDismiss();
}
