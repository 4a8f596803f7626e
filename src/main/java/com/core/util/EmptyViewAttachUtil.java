package com.core.util;

import android.view.View;
import android.view.ViewGroup;

import com.core.R;
import com.core.http.ErrorCode;
import com.core.widget.EmptyView;

/**
 * Shows an EmptyView in place of a content view when its content could not be loaded: a network
 * error says so, any other code says there is no data. hide() brings the content back.
 */
public class EmptyViewAttachUtil {
    private final View content;
    private EmptyView emptyView;

    public EmptyViewAttachUtil(View content) {
        this.content = content;
    }

    public void showError(int code) {
        ViewGroup parent = (ViewGroup) content.getParent();
        if (emptyView == null) {
            emptyView = new EmptyView(content.getContext());
            emptyView.setId(View.generateViewId());
            parent.addView(emptyView, parent.indexOfChild(content) + 1, content.getLayoutParams());
        }
        emptyView.setContentHint(StringUtils.getString(code == ErrorCode.CODE_NETWORK_ERROR ? R.string.network_wrong : R.string.no_data));
        emptyView.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
    }

    public void hide() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        content.setVisibility(View.VISIBLE);
    }
}
