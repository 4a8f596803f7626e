/*
 * A RecyclerView adapter that shows a list of bookmark beans as rows with a name and a round icon,
 * and sends throttled row clicks to an IClickListener. When showAddItem is set, the last entry in
 * the list is drawn as an "add" tile and its click calls onAddClick. In edit mode every row shows
 * a delete icon and the whole row reports onDeleteClick with the bookmark's codeId. Edit mode with
 * an add tile also reports one fewer item, so the add tile is never bound. The selected group id
 * is only stored and read back.
 */
package com.evberio.app.ui.web.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.rxjava.RxViewHelper;
import com.core.widget.imageloader.CoreImageLoader;
import com.evberio.app.R;
import com.evberio.app.databinding.AdapterWebBinding;
import com.evberio.app.ui.web.bean.WebPrintIndexBean;

import java.util.List;

public class WebAdapter extends RecyclerView.Adapter<WebAdapter.ViewHolder> {

    private List<WebPrintIndexBean> items;
    private boolean editMode;
    private boolean showAddItem;
    private IClickListener clickListener;
    private String selectedGroupId;

    public WebAdapter(List<WebPrintIndexBean> items){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The add tile exists only when both flags are set. For example, with 5 items, editMode
        // and showAddItem, the count is 4. Positions 0 to 3 are bound and the add entry at index 4
        // is hidden.
        boolean hasAdd = editMode && showAddItem;
        if(items == null){
            return 0;
        }else if(hasAdd){
            return items.size() - 1;
        }
        return items.size();
    }

    public String getSelectedGroupId() {
        return selectedGroupId;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // This compares against the full list size, not getItemCount. In edit mode with an add
        // tile, no bound position can therefore be the last item.
        boolean isLastItem = position == (items.size() -1);

        //item
        WebPrintIndexBean item = items.get(position);
        holder.binding.tvName.setText(item.getName());
        //pic
        if(showAddItem && isLastItem) {
            holder.binding.ivPic.setImageResource(R.mipmap.icon_topic_w_add_to);
        }else{
            CoreImageLoader.displayCircleDefault(item.getIconUrl(), holder.binding.ivPic);
        }
        //delete button
        holder.binding.ivDelete.setVisibility(editMode ? View.VISIBLE : View.GONE);

        // Holders are recycled, so each bind replaces the row's click handler. In edit mode a tap
        // anywhere on the row deletes, not only a tap on ivDelete.
        if(editMode){
            //click delete
            RxViewHelper.throttleClick(holder.itemView, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener != null){
                        clickListener.onDeleteClick(item.getCodeId());
                    }
                }
            });
        }else {
            //if show add item and last, click add view
            if(showAddItem && isLastItem ){
                RxViewHelper.throttleClick(holder.itemView, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(clickListener != null){
                            clickListener.onAddClick();
                        }
                    }
                });
            }else {
                //click preview
                RxViewHelper.throttleClick(holder.itemView, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(clickListener != null){
                            // showAddItem is passed through so the listener knows whether this
                            // list carries an add tile.
                            clickListener.onItemClick(item.getName(), item.getLinkUrl(), item.getCodeId(), showAddItem);
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_web,parent,false);
        return new ViewHolder(view);
    }

    /**
     * Binds the inflated adapter_web layout once per holder, so onBindViewHolder only sets values.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private AdapterWebBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = AdapterWebBinding.bind(itemView);
        }
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * set items
     */
    public void setItems(List<WebPrintIndexBean> items) {
        // Only the reference is replaced; no notify call is made here.
        this.items = items;
    }

    public void setSelectedGroupId(String code) {
        this.selectedGroupId = code;
    }

    /**
     * edit mode
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Without this constructor showAddItem stays false and the last entry is an ordinary bookmark.
     */
    public WebAdapter(List<WebPrintIndexBean> items, boolean showAddItem){
        this(items);
        this.showAddItem = showAddItem;
    }

    public interface IClickListener{
        void onAddClick();//add

        void onItemClick(String name, String link, String id, boolean showAddItem);//view and print

        void onDeleteClick(String id);
    }
}
