/*
 * Turns a view click into a call to Listener.onItemClick, passing along the fixed viewId given at
 * construction, so that one Listener can tell many views apart.
 */
package com.evberio.app.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {

    public interface Listener {
        void onItemClick(int viewId, android.view.View view);
    }

    final Listener listener;
    final int viewId;

    public OnClickListener(Listener listener, int viewId) {
        this.listener = listener;
        this.viewId = viewId;
    }

    @Override
    public void onClick(android.view.View view) {
        listener.onItemClick(viewId, view);
    }
}
