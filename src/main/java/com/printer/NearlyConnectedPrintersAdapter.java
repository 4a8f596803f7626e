/*
 * Lists recently connected printers as rows showing a formatted name and a MAC address. The row
 * whose MAC matches currentMac shows the connected icon and its own background. Tapping it opens
 * the printer detail page with that PrinterBean. Every other row shows the disconnected icon and
 * passes taps on to the adapter's item child click handling. setCurrentMac refreshes the rows only
 * when the MAC actually changes, and setDatas replaces the list contents in place.
 */
package com.printer;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.core.util.ObjectUtils;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NearlyConnectedPrintersAdapter extends BaseQuickAdapter<PrinterBean, BaseViewHolder> {

    /**
     * Stays null until setCurrentMac receives a value; while it is null, no row is marked as
     * connected.
     */
    private String currentMac = null;

    public NearlyConnectedPrintersAdapter(@Nullable List<PrinterBean> data) {
        super(R.layout.nealy_connected_printer_item, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable PrinterBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_printer_name, PrinterUtils.formatPrinterName(item.getShowPrinterName()));
        helper.setText(R.id.tv_printer_mac, item.getMacAddress());
        // MACs are compared ignoring case, so "aa:bb" matches "AA:BB".
        if (ObjectUtils.isNotEmpty(currentMac) && currentMac.equalsIgnoreCase(item.getMacAddress())) {
            helper.getView(R.id.iv_disconnect).setVisibility(View.INVISIBLE);
            helper.getView(R.id.iv_connected).setVisibility(View.VISIBLE);
            helper.getView(R.id.itemView).setBackground(getContext().getResources().getDrawable(R.drawable.bg_solid_white_stroke_52c4a1_corner_10));
            helper.getView(R.id.itemView).setOnClickListener(v -> {
                Router.createPostcard("/printer/detail")
                        .withParcelable("printerBean", item)
                        .navigation();
            });
        } else {
            helper.getView(R.id.iv_disconnect).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_connected).setVisibility(View.INVISIBLE);
            helper.getView(R.id.itemView).setBackground(getContext().getResources().getDrawable(R.drawable.bg_white_corner_10));
            // A recycled row may still hold the detail-page listener; the adapter's child click is
            // put back so the row connects again.
            helper.getView(R.id.itemView).setOnClickListener(v -> setOnItemChildClick(v, helper.getAdapterPosition() - getHeaderLayoutCount()));
        }
    }

    public void setCurrentMac(String currentMac) {
        // A null value is ignored, so once set, the MAC can never be cleared back to null. Passing
        // the same value again skips a full refresh.
        if (currentMac != null && !currentMac.equals(this.currentMac)) {
            this.currentMac = currentMac;
            notifyDataSetChanged();
        }
    }

    /**
     * Changes the adapter's own list in place and does not notify, so the rows change on screen
     * only when the caller triggers a refresh.
     */
    public void setDatas(List<PrinterBean> datas) {
        List<PrinterBean> data = getData();
        data.clear();
        data.addAll(datas);
    }
}
