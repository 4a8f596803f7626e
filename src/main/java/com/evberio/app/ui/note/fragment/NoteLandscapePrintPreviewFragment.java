/*
 * Preview of a landscape note built from several image paths. On refresh, it posts the note's
 * draft data as the SAVE_HISTORY bus event, at most once per fragment instance and only while the
 * user is logged in.
 */
package com.evberio.app.ui.note.fragment;

import android.os.Bundle;

import com.core.rxjava.RxBus;
import com.core.util.CoreUtil;
import com.evberio.app.ui.print.fragment.PicListPrintPreviewFragment;

import java.util.ArrayList;

/**
 * 便签横版打印预览
 *
 */

public class NoteLandscapePrintPreviewFragment extends PicListPrintPreviewFragment {

    private boolean saved = false;

    public static NoteLandscapePrintPreviewFragment newInstance(ArrayList<String> paths, String draftData) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("paths", paths);
        bundle.putString("draft", draftData);
        NoteLandscapePrintPreviewFragment fragment = new NoteLandscapePrintPreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void refresh() {
        // The flag is set only when a post happens, so later refreshes post nothing, while a
        // logged-out refresh leaves a later post possible.
        if (CoreUtil.isLoggedIn() && !saved) {
            saved = true;
            RxBus.post("SAVE_HISTORY", draft);
        }
    }

    private String draft;

    @Override
    protected void initViews() {
        super.initViews();
        draft = getArguments().getString("draft");
    }
}
