/*
 * Shows ToolBean entries in a RecyclerView, each with an icon resource, a label and a badge that
 * appears only for new tools, and forwards taps to a single IOnClickListener. The adapter holds
 * the list passed in by reference, so clear() empties the caller's list too. setTools only swaps
 * the reference without telling the RecyclerView to redraw.
 */
package com.evberio.app.ui.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evberio.app.R;
import com.evberio.app.databinding.ItemHomeToolBinding;
import com.evberio.app.ui.main.bean.ToolBean;

import java.util.List;

public class HomeToolAdapter extends RecyclerView.Adapter<HomeToolAdapter.ViewHolder> {

    private List<ToolBean> tools;
    private IOnClickListener itemListener;

    class ViewHolder extends RecyclerView.ViewHolder {

        ItemHomeToolBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemHomeToolBinding.bind(itemView);
        }
    }

    public HomeToolAdapter(List<ToolBean> list) {
        tools = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be built before any data arrives.
        return tools == null ? 0 :tools.size();
    }

    public void clear(){
        tools.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ToolBean bean = tools.get(position);
        holder.binding.picture.setImageResource(bean.getIconRes());
        holder.binding.name.setText(bean.getText());
        // Both branches set visibility because a recycled holder keeps whatever badge state the
        // previous item left.
        holder.binding.newBadge.setVisibility(bean.isNew() ? View.VISIBLE : View.GONE);
        // The lambda captures this position's bean and reads itemListener at tap time, so a
        // listener set after binding still gets clicks; with none set, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (null != itemListener){
                itemListener.onToolClick(bean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_tool, parent,false);
        return new ViewHolder(view);
    }

    public void setTools(List<ToolBean> tools) {
        // No notify call is made here, so the visible rows change only after the caller notifies
        // the adapter.
        this.tools = tools;
    }

    public void setItemListener(IOnClickListener listener){
        this.itemListener = listener;
    }

    public interface IOnClickListener{
        void onToolClick(ToolBean bean);
    }
}
