/*
 * Binds each scanned printer into one list row, showing its display name and MAC address. The
 * showBattery flag passed to the constructor picks one of two row styles for the whole list.
 * Battery mode shows the charge level, an arrow and a green-bordered card, and a click on the card
 * opens the printer detail route and logs an event. Signal mode uses a white card and maps the
 * printer's signal strength to one of three bar icons.
 */
package com.printer;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.printer.bean.PrinterBean;
import com.printer.bean.ScanPrinterBean;
import com.printer.printer.Printer;
import com.printer.utils.PrinterUtils;
import com.printer.widget.BatteryView;
import com.fendarel.Router;
import com.evlato.EventUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 扫描搜索到的打印机列表
 */
public class ScanPrintersAdapter extends BaseQuickAdapter<ScanPrinterBean, BaseViewHolder> {

    /**
     * RSSI readings are negative dBm, so a value closer to zero is stronger. A reading at or above
     * -50 gets the four-bar icon.
     */
    private final int strongRssiThreshold = -50; // 强信号阈值 (例如：-50 dBm)
    /**
     * Readings from -70 up to just under -50 get three bars, and anything below -70 gets two bars.
     */
    private final int mediumRssiThreshold = -70; // 中等信号阈值 (例如：-70 dBm)
    /**
     * Set once in the constructor and applied to every row, so one list never mixes the two row
     * styles.
     */
    private boolean showBattery;

    /**
     * The base adapter inflates scan_printer_item for every row; data may be null.
     */
    public ScanPrintersAdapter(@Nullable List<ScanPrinterBean> data, boolean showBattery) {
        super(R.layout.scan_printer_item, data);
        this.showBattery = showBattery;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable ScanPrinterBean item) {
        // A null item is skipped, so that row keeps whatever a previous binding put into the
        // recycled views.
        if (item != null) {
            Printer printer = item.getPrinter();
            helper.setText(R.id.tv_printer_name, PrinterUtils.getDisplayName(printer.getDeviceName()));
            helper.setText(R.id.tv_printer_mac, printer.getDeviceMac());

            if (showBattery) {
                helper.getView(R.id.battery).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_battery).setVisibility(View.VISIBLE);
                ((BatteryView) helper.getView(R.id.battery)).setBattery((int) printer.progress);
                helper.setText(R.id.tv_battery, printer.getProgressText());

                helper.getView(R.id.iv_arrow).setVisibility(View.VISIBLE);
                helper.getView(R.id.itemView).setBackground(getContext().getResources().getDrawable(R.drawable.bg_solid_f7fffa_stroke_99dab0_corner_10));
                helper.getView(R.id.iv_rssi).setVisibility(View.GONE);
                // The click converts the scanned Printer into a PrinterBean and passes it as a
                // parcelable under the key "printerBean" to the detail route, then records the
                // click event.
                helper.getView(R.id.itemView).setOnClickListener(v -> {
                    PrinterBean printerBean = PrinterUtils.toPrinterBean(printer);
                    Router.createPostcard("/printer/detail")
                            .withParcelable("printerBean", printerBean)
                            .navigation();
                    EventUtils.trackEvent("Add_Device_Detail_Click");
                });
            } else {
                helper.getView(R.id.itemView).setBackground(getContext().getResources().getDrawable(R.drawable.bg_white_corner_10));
                helper.getView(R.id.iv_rssi).setVisibility(View.VISIBLE);
                // Example: -60 dBm fails the -50 test but passes the -70 test, so three bars are
                // shown; -80 dBm fails both and gets two bars.
                if (printer.getSignalStrength() >= strongRssiThreshold) {
                    ((ImageView)helper.getView(R.id.iv_rssi)).setImageResource(R.mipmap.tool_chart_signal4);
                } else if (printer.getSignalStrength() >= mediumRssiThreshold) {
                    ((ImageView)helper.getView(R.id.iv_rssi)).setImageResource(R.mipmap.tool_chart_signal3);
                } else {
                    ((ImageView)helper.getView(R.id.iv_rssi)).setImageResource(R.mipmap.tool_chart_signal2);
                }
            }
        }
    }
}
