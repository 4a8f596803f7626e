package com.core.util;

import android.view.View;
import android.view.ViewGroup;

import com.core.R;
import com.core.http.ErrorCode;
import com.core.widget.EmptyView;

/**
 * Shows an empty page in place of a view when its content could not be loaded: "network wrong"
 * for a network failure, else "no data". hide() shows the view again.
 */
public class EmptyViewAttachUtil {

    private final View target;
    private EmptyView emptyView;

    public EmptyViewAttachUtil(View target) {
        this.target = target;
    }

    public void showError(int code) {
        if (emptyView == null) {
            emptyView = new EmptyView(target.getContext());
            ViewGroup parent = (ViewGroup) target.getParent();
            parent.addView(emptyView, parent.indexOfChild(target) + 1, target.getLayoutParams());
        }
        emptyView.setContentHint(StringUtils.getString(code == ErrorCode.CODE_NETWORK_ERROR ? R.string.network_wrong : R.string.no_data));
        emptyView.setVisibility(View.VISIBLE);
        target.setVisibility(View.GONE);
    }

    public void hide() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        target.setVisibility(View.VISIBLE);
    }
}
