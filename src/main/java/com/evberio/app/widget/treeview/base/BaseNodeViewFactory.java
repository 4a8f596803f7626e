/*
 * Abstract factory that turns an item view and its view type into a node binder.
 */
package com.evberio.app.widget.treeview.base;

import android.view.View;

public abstract class BaseNodeViewFactory {

    public abstract BaseNodeViewBinder getNodeViewBinder(View view , int viewType);
}
