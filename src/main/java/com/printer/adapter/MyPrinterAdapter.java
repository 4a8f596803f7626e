/*
 * RecyclerView adapter for the user's saved printers, showing each printer's name, MAC address and
 * icon. A check mark appears on the row whose position equals the selectedIndex given at
 * construction. Demo printers show an experience label in place of the MAC. Row clicks are
 * throttled and report the row position to an optional listener set through setClickListener.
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
import com.printer.bean.PrinterBean;

import java.util.List;

/**
 * 我的打印机列表
 */
public class MyPrinterAdapter extends RecyclerView.Adapter<MyPrinterAdapter.ViewHolder> {

    /**
     * Compared with the adapter position; this class offers no way to change it after
     * construction.
     */
    private int selectedIndex;
    private List<PrinterBean> printers;
    private IClickListener clickListener;

    /**
     * Receives the adapter position of the clicked row, not the PrinterBean itself.
     */
    public interface IClickListener {
        void onItemClick(int position);
    }

    public MyPrinterAdapter(List<PrinterBean> printers, int selectedIndex) {
        this.printers = printers;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than failing.
        if (printers == null) {
            return 0;
        }

        return printers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PrinterBean bean = printers.get(position);
        holder.nameView.setText(bean.getPrinterName());
        holder.macView.setText(bean.getMacAddress());

        CoreImageLoader.displayIfValid(bean.getIcon(), holder.iconView);

        // 是否选中
        boolean selected = position == selectedIndex;
        // Both states are set on every bind, because a recycled holder may still show the previous
        // row's check mark.
        holder.selectView.setVisibility(selected ? View.VISIBLE : View.GONE);

        boolean isExp = bean.isDemoFlag();
        // Demo printers hide the MAC and show the experience label; other printers get the
        // reverse, and both views are reset on each bind.
        holder.macView.setVisibility(isExp ? View.GONE : View.VISIBLE);
        holder.experienceView.setVisibility(isExp ? View.VISIBLE : View.GONE);

        // A new listener is attached on every bind and captures the position from that bind. Until
        // setClickListener is called, clicks do nothing.
        RxViewHelper.throttleClick(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.adapter_my_printer, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Looks up the child views once per inflated row, so binding does not repeat findViewById.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView macView;
        private ImageView iconView;
        private ImageView selectView;
        private TextView experienceView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_printer_name);
            macView = itemView.findViewById(R.id.tv_printer_mac);
            iconView = itemView.findViewById(R.id.iv_printer);
            selectView = itemView.findViewById(R.id.iv_printer_select);
            experienceView = itemView.findViewById(R.id.tv_printer_experience);
        }
    }
}
