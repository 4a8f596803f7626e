package com.core.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView Holder的基类，
 * 包含了根节点view，当前item的位置，item的数据
 */
public class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {
    // 根节点
    protected View rootView;
    // 当前item数据
    protected T data;
    // ViewHolder的坐标位置
    protected int position;

    /**
     * 拿到根节点
     *
     * @param itemView 根节点
     */
    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        // initViews and initListeners run from the constructor before any bindData. Overrides must
        // not read data or position there. Subclass fields set in their own declarations are not
        // yet assigned at that point.
        initViews();
        initListeners();
    }

    /**
     * ViewHolder绑定数据，并且设置自身的坐标
     *
     * @param position viewholder的坐标位置
     * @param data     数据
     */
    public void bindData(final int position, T data) {
        // data and position are assigned before onBindData so the hook sees the new values.
        this.data = data;
        this.position = position;
        onBindData();
    }

    /**
     * 回收时候的动作
     */
    public void onRecycle() {

    }

    /**
     * 处理数据绑定
     */
    public void onBindData() {
    }

    public void initViews() {
    }

    public void initListeners() {
    }

    /**
     * 获取根节点下的子view
     *
     * @param id 子view的id
     * @param <T> 子view的类型
     * @return 子view类型的实例
     */
    public final <T extends View> T findView(int id) {
        // The view type is inferred from the assignment target. A wrong target type fails with
        // ClassCastException at the call site.
        return rootView.findViewById(id);
    }

    /**
     * 获得ViewHolder的Context
     *
     * @return Context
     */
    public Context getViewContext() {
        if (this.rootView != null) {
            return rootView.getContext();
        }
        return null;
    }
}
