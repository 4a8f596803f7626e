/*
 * Preview of a portrait note from a single image path. On refresh, it posts the string "1" as
 * SAVE_HISTORY at most once per instance, only while the user is logged in.
 */
package com.evberio.app.ui.note.fragment;

import android.os.Bundle;

import com.core.rxjava.RxBus;
import com.core.util.CoreUtil;
import com.evberio.app.ui.print.fragment.PicPrintPreviewFragment;

/**
 * 便签竖版打印预览
 *
 */

public class NotePortraitPrintPreviewFragment extends PicPrintPreviewFragment {

    private boolean saved = false;


    public static NotePortraitPrintPreviewFragment newInstance(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        NotePortraitPrintPreviewFragment fragment = new NotePortraitPrintPreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void refresh() {
        // The flag changes only when a post happens, so a refresh while logged out leaves a later
        // post possible.
        if (CoreUtil.isLoggedIn() && !saved) {
            saved = true;
            RxBus.post("SAVE_HISTORY", String.valueOf(1));
        }
    }
}
