/*
 * Shows a single placeholder row, an icon and a text, in a RecyclerView whose real list is empty.
 * Every constructor starts the list with one bean, and every later change goes through setBean,
 * which clears and re-adds, so the count stays at one. setState picks the network-error bean for
 * -999 and the default bean for any other value, then refreshes. Row width comes from width, where
 * 0 means as wide as the parent.
 */
package com.core.util.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.R;
import com.core.base.BaseRecyclerViewHolder;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * **空数据列表占位Adapter**
 **/
public class EmptyListAdapter extends RecyclerView.Adapter<EmptyListAdapter.ViewHolder> {
    private List<EmptyListBean> beans;
    private EmptyListBean defaultEmptyBean;
    private EmptyListBean networkEmptyBean;
    /**
     * Starts at 0, so calling setState(0) on a new adapter returns without refreshing.
     */
    private int selectedState;
    private int width;
    /**
     * 60 dp converted to pixels. It is applied as the icon's top margin on every bind, so a change
     * shows after the next refresh.
     */
    private int iconTopMargin = SizeUtils.dp2px(60.0F);

    /**
     * Built on the first -999 state and reused afterwards.
     */
    private EmptyListBean getNetworkEmptyBean(){
        if (null == networkEmptyBean){
            networkEmptyBean = new EmptyListBean(R.mipmap.nonetwork, StringUtils.getString(R.string.network_wrong));
        }
        return networkEmptyBean;
    }

    public EmptyListAdapter() {
        //默认显示暂无数据
        defaultEmptyBean = new EmptyListBean(R.mipmap.nocontent, Utils.getApp().getResources().getString(R.string.no_data));
        beans = new ArrayList<>(1);
        beans.add(defaultEmptyBean);
    }

    public EmptyListAdapter(EmptyListBean defaultBean) {
        this.defaultEmptyBean = defaultBean;
        this.beans = new ArrayList<>(1);
        beans.add(defaultBean);
    }

    /**
     * width is in pixels; 0 keeps the row as wide as the parent.
     */
    public EmptyListAdapter(EmptyListBean defaultEmptyBean, int width) {
        this.defaultEmptyBean = defaultEmptyBean;
        this.beans = new ArrayList<>(1);
        beans.add(defaultEmptyBean);
        this.width = width;
    }

    @Override
    public int getItemCount() {
        return ObjectUtils.isEmpty(beans) ? 0 : beans.size();
    }

    /**
     * Returns null for positions outside 0 to getItemCount() - 1.
     */
    public EmptyListBean getItem(int position) {
        if (position > -1 && position < getItemCount()) {
            return beans.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(position, getItem(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent supplies layout params but does not add the view.
        // The width update is posted to the parent's message queue, so parent.getWidth() is read
        // later rather than while the holder is created.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_empty_item,
                parent, false);
        //未设宽度时，占位项宽度与父布局一致
        parent.post(() -> view.getLayoutParams().width = width == 0 ? parent.getWidth() : width);
        return new EmptyListAdapter.ViewHolder(view);
    }

    /**
     * Does not notify the RecyclerView; callers other than setState must refresh it themselves.
     */
    public void setBean(EmptyListBean bean) {
        beans.clear();
        beans.add(bean);
    }

    /**
     * 根据选择的状态显示占位布局
     * @param state 网络错误为-999，其他值显示暂无数据
     */
    public void setState(int state) {
        //相同状态下不刷新RecyclerView
        if (selectedState == state) {
            return;
        }
        selectedState = state;
        if (selectedState == -999){
            setBean(getNetworkEmptyBean());
        }else {
            setBean(defaultEmptyBean);
        }
        notifyDataSetChanged();
    }

    public void setIconTopMargin(int iconTopMargin) {
        this.iconTopMargin = iconTopMargin;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    class ViewHolder extends BaseRecyclerViewHolder<EmptyListBean> {
        private ImageView iconView;
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData() {
            super.onBindData();
            // A width of 0 maps to MATCH_PARENT here, while the callback posted in
            // onCreateViewHolder may later set a pixel width on the same view.
            itemView.getLayoutParams().width = width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width;
            ((LinearLayout.LayoutParams) iconView.getLayoutParams()).topMargin = iconTopMargin;
            iconView.setImageResource(data.getIconRes());
            textView.setText(data.getText());
        }

        @Override
        public void initViews() {
            super.initViews();
            // Caches the icon and text views from adapter_empty_item that onBindData fills.
            iconView = (ImageView) findView(R.id.img_icon);
            textView = (TextView) findView(R.id.text);
        }
    }
}
