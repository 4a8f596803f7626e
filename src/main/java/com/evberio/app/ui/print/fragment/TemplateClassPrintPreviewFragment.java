/*
 * Shows the template image at the given path through PicPrintPreviewFragment and, on the first
 * refresh while logged in, posts a SAVE_HISTORY event with payload "1"; later refreshes post
 * nothing.
 */
package com.evberio.app.ui.print.fragment;

import android.os.Bundle;

import com.core.rxjava.RxBus;
import com.core.util.CoreUtil;

public class TemplateClassPrintPreviewFragment extends PicPrintPreviewFragment {
    private boolean hasSaved = false;

    public static TemplateClassPrintPreviewFragment newInstance(String path) {
        Bundle args = new Bundle();
        args.putString("path", path);
        TemplateClassPrintPreviewFragment fragment = new TemplateClassPrintPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void refresh() {
        if (CoreUtil.isLoggedIn() && !hasSaved) {
            hasSaved = true;
            RxBus.post("SAVE_HISTORY", String.valueOf(1));
        }
    }
}
