/*
 * Lists saved drafts as image or text cards, optionally in a multi-select mode. Rows bind through
 * BaseRecyclerViewHolder, whose initViews sizes the views from imageWidth and whose onBindData
 * picks content by contentType. In selectable mode, a row tap toggles its radio button and updates
 * selectedDrafts, then reports the new count to ICheckChangeListener. Otherwise the tap goes to
 * OnItemClickCallback. The list given to the constructor is kept and mutated in place by
 * setDrafts.
 */
package com.evberio.app.ui.print.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.base.BaseRecyclerViewHolder;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.evberio.app.R;
import com.evberio.app.ui.banner.utils.BannerUtil;
import com.evberio.app.ui.print.bean.DraftsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿箱列表适配器
 */
public class DraftsListAdapter extends RecyclerView.Adapter<DraftsListAdapter.ViewHolder> {

    private OnItemClickCallback itemClickCallback;
    private List<DraftsBean> drafts;
    private int imageWidth;
    private int layoutType;
    private int contentType;
    private boolean selectable;
    private ICheckChangeListener checkChangeListener;
    /**
     * Holds the chosen drafts by identity as checked with equals, and survives scrolling because
     * each bind reads it back into the radio button.
     */
    private List<DraftsBean> selectedDrafts;

    public DraftsListAdapter(List<DraftsBean> drafts) {
        this.drafts = drafts;
        // Defaults to the screen width minus 8 dp; setImageWidth only affects holders created
        // after the call, since sizing happens in initViews.
        imageWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(8.0F);
        selectedDrafts = new ArrayList<>();
    }

    public interface ICheckChangeListener {
        void onCheckChanged(int selectedSize); 
    }

    public void setCheckChangeListener(ICheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener; 
    }

    /**
     * 替换数据
     */
    public void setDrafts(List<DraftsBean> drafts) {
        // Clears and refills the constructor's list rather than replacing it, so any other holder
        // of that list sees the change. Selection is not cleared here.
        this.drafts.clear();
        this.drafts.addAll(drafts);
        notifyDataSetChanged();
    }

    /**
     * 设置图片宽度
     */
    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    /**
     * 是否可选择
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * 设置条目点击监听
     */
    public void setOnItemClickCallback(OnItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    /**
     * 设置布局类型
     */
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * 设置内容类型
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * 条目点击监听
     */
    public interface OnItemClickCallback {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }

    /**
     * 选中全部
     */
    public void selectAll() {
        // Clears first so drafts are not added twice. Neither this nor clearSelection notifies the
        // adapter or the check listener; the caller must refresh.
        clearSelection();
        selectedDrafts.addAll(drafts);
    }

    /**
     * 清空选中
     */
    public void clearSelection() {
        selectedDrafts.clear(); 
    }

    public List<DraftsBean> getSelectedDrafts() {
        return selectedDrafts;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public int getContentType() {
        return contentType;
    }

    /**
     * 是否选中全部
     */
    public boolean isAllSelected() {
        // Compares counts only; an empty list with no selection counts as all selected.
        return drafts.size() == selectedDrafts.size();
    }

    public boolean isSelectable() {
        return selectable; 
    }

    class ViewHolder extends BaseRecyclerViewHolder<DraftsBean> {
        private ImageView imageView;
        private TextView timeView;
        private TextView contentView;
        private RadioButton checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData() {
            // Content type 3 shows the draft's data as text with its leading prefix trimmed; type
            // 8 loads the first entry of the picture list and needs a non-empty list.
            if (contentType == 3) {
                imageView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(BannerUtil.trimLeadingPrefix(data.getData()));
            } else if (contentType == 8) {
                CoreImageLoader.getAppRequestManager().load(data.getPicList().get(0)).into(imageView);
            } else {
                CoreImageLoader.getAppRequestManager().load(data.getPic()).into(imageView);
            }

            timeView.setText("·" + data.getCreateTime());
            // The listener is set again on every bind, so it always acts on the draft currently
            // bound to this holder.
            itemView.setOnClickListener(v -> {
                if (selectable) {
                    boolean isChecked = checkBox.isChecked();
                    checkBox.setChecked(!isChecked); 
                    // The state before the toggle decides the action: an unchecked row is added to
                    // selectedDrafts and a checked row is removed.
                    if (!isChecked) {
                        selectedDrafts.add(data);
                    } else {
                        selectedDrafts.remove(data); 
                    }
                    if (checkChangeListener != null) {
                        checkChangeListener.onCheckChanged(selectedDrafts.size());
                    }
                } else {
                    if (itemClickCallback != null) {
                        itemClickCallback.onItemClick(position);
                    }
                }
            });

            // Re-applied on each bind because holders are reused and would otherwise keep another
            // row's check state.
            if (selectedDrafts.contains(data)) {
                checkBox.setChecked(true); 
            } else {
                checkBox.setChecked(false); 
            }

            if (selectable) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }

        @Override
        public void initViews() {
            // Runs once per holder; both the image and the text views get the same fixed 175 dp
            // height and the current imageWidth.
            imageView = (ImageView) findView(R.id.iv_pic);
            timeView = (TextView) findView(R.id.tv_time);
            checkBox = (RadioButton) findView(R.id.rb_selected);
            contentView = (TextView) findView(R.id.tv_content);
            int itemHeight = SizeUtils.dp2px(175.0F);
            imageView.getLayoutParams().width = imageWidth;
            imageView.getLayoutParams().height = itemHeight;
            contentView.getLayoutParams().width = imageWidth;
            contentView.getLayoutParams().height = itemHeight;
        }
    }

    @NonNull
    @Override
    public DraftsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_drafts_item, parent, false);
        return new DraftsListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DraftsListAdapter.ViewHolder holder, int position) {
        holder.bindData(position, drafts.get(position));
    }
}
