/*
 * Lists the selectable printer types, each row showing an icon and a name. A throttled click on a
 * row passes that row's PrinterSelectBean to the listener set through setSelectListener.
 */
package com.printer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.rxjava.RxViewHelper;
import com.core.widget.imageloader.CoreImageLoader;
import com.printer.R;
import com.printer.bean.PrinterSelectBean;

import java.util.List;

/**
 * 添加打印机列表
 */
public class PrinterSelectAdapter extends RecyclerView.Adapter<PrinterSelectAdapter.ViewHolder> {

    private List<PrinterSelectBean> items;
    private ISelectListener clickListener;

    public PrinterSelectAdapter(List<PrinterSelectBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PrinterSelectBean item = items.get(position);

        CoreImageLoader.displayIfValid(item.getIcon(), holder.iconView);
        holder.nameView.setText(item.getName());

        RxViewHelper.throttleClick(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so setSelectListener must be called before any row
                // can be clicked.
                clickListener.onItemSelected(item);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.adapter_printer_select, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    public void setSelectListener(ISelectListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ISelectListener {
        void onItemSelected(PrinterSelectBean bean);
    }

    /**
     * Caches the icon and name views once per inflated row.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_pic);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
