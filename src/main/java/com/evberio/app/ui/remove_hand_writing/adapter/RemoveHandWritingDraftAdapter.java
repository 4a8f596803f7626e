/*
 * Shows DraftsBean items in a RecyclerView, each with its create time and picture, plus a check
 * control that is visible only in select mode. The current selection lives in selectedDrafts, a
 * separate list holding the same bean objects as drafts. In select mode a row tap flips its check,
 * adds or removes the bean, and reports the new selection size to the check-change listener.
 * Outside select mode the tap passes the bean to the item-click listener. setSelectMode, selectAll
 * and clearSelection change state only, so the caller must refresh the list for bound rows to show
 * the change.
 */
package com.evberio.app.ui.remove_hand_writing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.widget.imageloader.CoreImageLoader;
import com.evberio.app.R;
import com.evberio.app.databinding.ItemRemoveHandWritingDraftBinding;
import com.evberio.app.ui.print.bean.DraftsBean;

import java.util.ArrayList;
import java.util.List;

public class RemoveHandWritingDraftAdapter extends RecyclerView.Adapter<RemoveHandWritingDraftAdapter.ViewHolder> {
    private List<DraftsBean> drafts;
    private boolean selectMode;
    /**
     * Membership tests and removals here go through DraftsBean equality, because contains and
     * remove both rely on equals.
     */
    private List<DraftsBean> selectedDrafts;

    private ICheckChangeListener checkChangeListener;
    private IClickListener itemClickListener;

    public RemoveHandWritingDraftAdapter(List<DraftsBean> drafts) {
        this.drafts = drafts;
        selectedDrafts = new ArrayList<>();
    }

    public int getItemCount() {
        if(drafts == null){
            return 0;
        }
        return drafts.size();
    }

    /**
     * Clearing first keeps the list free of duplicates when selectAll is called twice. drafts must
     * be non-null here, although getItemCount tolerates null.
     */
    public void selectAll(){
        clearSelection();
        selectedDrafts.addAll(drafts);
    }

    public void clearSelection(){
        selectedDrafts.clear();
    }

    public List<DraftsBean> getSelectedDrafts(){
        return selectedDrafts;
    }

    /**
     * Only the sizes are compared. For example, 3 drafts and 3 selected gives true, and an empty
     * list with an empty selection also gives true.
     */
    public boolean isAllSelected() {
        return drafts.size() == selectedDrafts.size();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        DraftsBean bean = drafts.get(position);
        viewHolder.binding.tvTime.setText(bean.getCreateTime());
        CoreImageLoader.displayIfValid(bean.getPic(), viewHolder.binding.ivPic);
        viewHolder.binding.rbSelected.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The check state is recomputed from selectedDrafts on every bind, because a recycled view
        // still carries the check state of the row it last showed.
        viewHolder.binding.rbSelected.setChecked(selectedDrafts.contains(bean));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (selectMode) {
                    // The toggle reads the control's current visual state and keeps the list in
                    // step with it. bean is the item captured at this bind.
                    boolean checked = viewHolder.binding.rbSelected.isChecked();
                    viewHolder.binding.rbSelected.setChecked(!checked);
                    if(!checked) {
                        selectedDrafts.add(bean);
                    } else {
                        selectedDrafts.remove(bean);
                    }

                    if (checkChangeListener != null) {
                        // The listener gets the count after the change. For example, with 2
                        // selected, tapping an unchecked row reports 3.
                        checkChangeListener.onCheckChanged(selectedDrafts.size());
                    }
                } else if(itemClickListener != null){
                    itemClickListener.onItemClick(bean);
                }
            }
        });
    }

    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_remove_hand_writing_draft, viewGroup, false);
        RemoveHandWritingDraftAdapter.ViewHolder viewHolder = new RemoveHandWritingDraftAdapter.ViewHolder(view);
        return viewHolder;
    }

    public void setCheckChangeListener(ICheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    public void setItemClickListener(IClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * No notify call is made here, so the check controls keep their old visibility until the rows
     * are bound again.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ItemRemoveHandWritingDraftBinding binding;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.binding = ItemRemoveHandWritingDraftBinding.bind(view);
        }
    }

    public interface ICheckChangeListener{
        void onCheckChanged(int checkSize);
    }

    public interface IClickListener{
        void onItemClick(DraftsBean bean);
    }
}
