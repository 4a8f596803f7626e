/*
 * Shows device types as a single-choice list of tiles, each with a name and an icon loaded from
 * the item's picture URL. selectedPosition starts at -1, so no tile is highlighted until the user
 * taps one. A tap stores the position, tells the item listener with a null holder, and redraws
 * every row so the old highlight is cleared and the new one drawn. The selection is kept only
 * inside the adapter and has no getter, so callers learn about it through the listener.
 */
package com.evberio.app.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.base.BaseRecyclerViewItemListener;
import com.core.util.ObjectUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.evberio.app.R;
import com.evberio.app.ui.mine.bean.FeedbackDeviceTypeBean;

import java.util.List;

public class FeedbackGetDeviceTypeAdapter extends RecyclerView.Adapter<FeedbackGetDeviceTypeAdapter.ViewHolder> {

    /**
     * This may be null or empty, and in both cases getItemCount reports 0.
     */
    private List<FeedbackDeviceTypeBean> devices;
    private Context context;
    private int selectedPosition = -1;
    private BaseRecyclerViewItemListener itemClickListener;

    public FeedbackGetDeviceTypeAdapter(List<FeedbackDeviceTypeBean> list, Context context) {
        this.devices = list;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return ObjectUtils.isEmpty(devices) ? 0 : devices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,  int position) {

        FeedbackDeviceTypeBean item = devices.get(position);
        holder.nameText.setText(item.getName());
        // The icon is loaded on every bind, so a reused row replaces the previous item's icon.
        CoreImageLoader.getAppRequestManager()
                .load(item.getPicUrl())
                .into(holder.icon);

        if (selectedPosition == position) {
            holder.layout.setBackground(context.getResources().getDrawable(R.drawable.shape_box_tab_sel));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_DDA763));
        } else {
            holder.layout.setBackground(context.getResources().getDrawable(R.drawable.shape_box_tab_nor));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_222222));
        }
        // The click handler captures the bound position; the full redraw after each tap rebinds
        // every row with its current position.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                if (!ObjectUtils.isNull(itemClickListener)) {
                    // The holder argument is null, so a listener can rely only on the position.
                    itemClickListener.onItemClick(null, position);
                }
                notifyDataSetChanged();

            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent the item root's layout_ attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_feedback_device_type_item, null);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(BaseRecyclerViewItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameText;
        public RelativeLayout layout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_img);
            nameText = itemView.findViewById(R.id.tv_device_name);
            layout = itemView.findViewById(R.id.layout);
        }
    }
}
