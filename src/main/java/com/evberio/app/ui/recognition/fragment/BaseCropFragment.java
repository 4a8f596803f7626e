/*
 * Base crop fragment that holds an optional listener, which subclasses call when the user asks to
 * close.
 */
package com.evberio.app.ui.recognition.fragment;

import com.core.base.CoreFragment;

/**
 * 裁剪手写图片基类Fragment
 */

public  class BaseCropFragment  extends CoreFragment {
    /**
     * Stays null until setCloseListener is called, so callers must check it first.
     */
    protected IClickCloseListener closeListener;

    public void setCloseListener(IClickCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface IClickCloseListener {
        void onClose();

    }

}
