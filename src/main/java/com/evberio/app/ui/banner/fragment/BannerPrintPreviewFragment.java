/*
 * Reuses the picture print preview screen, but its refresh only posts one SAVE_HISTORY event with
 * the value "1", and only when the user is logged in.
 */
package com.evberio.app.ui.banner.fragment;

import android.os.Bundle;

import com.core.rxjava.RxBus;
import com.core.util.CoreUtil;
import com.evberio.app.ui.print.fragment.PicPrintPreviewFragment;

public class BannerPrintPreviewFragment extends PicPrintPreviewFragment {
    /**
     * Makes sure the history event is posted at most once per fragment instance.
     */
    private boolean historySaved = false;
    public static BannerPrintPreviewFragment newInstance(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        BannerPrintPreviewFragment frag = new BannerPrintPreviewFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void refresh() {
        if (CoreUtil.isLoggedIn() && !historySaved) {
            historySaved = true;
            RxBus.post("SAVE_HISTORY", String.valueOf(1));
        }
    }
}
