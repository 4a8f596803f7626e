/*
 * Draft picture preview that, on refresh, asks once per fragment instance for the draft to be
 * saved to history. PicPrintPreviewFragment reads and shows the path argument; the draft text and
 * subtype only shape the SAVE_HISTORY payload.
 */
package com.evberio.app.ui.print.fragment;

import android.os.Bundle;

import com.core.rxjava.RxBus;
import com.core.util.CoreUtil;
import com.core.util.StringUtils;

public class DraftsPicPrintPreviewFragment extends PicPrintPreviewFragment {
    private boolean hasSaved = false;

    public static DraftsPicPrintPreviewFragment newInstance(String path, String drafts, int subType) {
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("draft", drafts);
        args.putInt("subType", subType);
        DraftsPicPrintPreviewFragment fragment = new DraftsPicPrintPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void refresh() {
        // The flag is set only while logged in, so a refresh before login can still post later;
        // after the first post, further refreshes do nothing.
        if (CoreUtil.isLoggedIn() && !hasSaved) {
            hasSaved = true;
            String draft = getArguments().getString("draft");
            int subType = getArguments().getInt("subType", 0);
            // Payload: an empty draft sends "1"; the listed subtypes add a marker and the subtype,
            // so draft "abc" with subtype 2 sends "abc@#%2"; other subtypes send the draft alone.
            if (StringUtils.isEmpty(draft)) {
                RxBus.post("SAVE_HISTORY", String.valueOf(1));
            } else if (subType == 1 ||
                    subType == 2 ||
                    subType == 5 ||
                    subType == 6 ||
                    subType == 7) {
                RxBus.post("SAVE_HISTORY", draft + "@#%" + subType);
            } else {
                RxBus.post("SAVE_HISTORY", draft);
            }
        }
    }
}
