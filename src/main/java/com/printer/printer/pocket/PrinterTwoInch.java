/*
 * Builds and sends a print command for two-inch printer models. The print config is rendered to a
 * bitmap at the paper's pixel width. The emulation name, paper gap and density table are chosen
 * from the printer type, and YkDataPacket packs them into one command. The inherited helper
 * processes that command and calls back with job data, which goes out through sendCommand.
 * buildPrintJobs therefore always returns an empty list, whether it sent data or stopped on a bad
 * image.
 */
package com.printer.printer.pocket;

import android.graphics.Bitmap;

import com.core.R;
import com.core.util.ImageUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.printer.PrinterConstants;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;
import com.yk.common.YkDataPacket;
import com.yk.helper.CusHelper;

import java.util.ArrayList;

public class PrinterTwoInch extends PrinterCus {
    public PrinterTwoInch(String mac, String model, String wifiSSid, int fromType) {
        super(mac, model, wifiSSid, fromType);
    }

    /**
     * TP2_Y, TP2_S and CP3 use the 5/9/13 density table and every other type uses 7/12/15.
     * PrinterUtils.getDensityValue then picks from that table using the config's density level.
     */
    private PrintConfig.DensityType chooseDensity() {
        if (getPrinterType() == PrinterConstants.PrinterType.TP2_Y
                || getPrinterType() == PrinterConstants.PrinterType.TP2_S
                || getPrinterType() == PrinterConstants.PrinterType.CP3) {
            return PrintConfig.DensityType.DENSITY_5_9_13;
        } else {
            return PrintConfig.DensityType.DENSITY_7_12_15;
        }
    }

    /**
     * The emulation depends only on is200Dpi, so adding a type there also switches its emulation
     * string.
     */
    private String getEmulationName() {
        if (is200Dpi()) {
            return "EM_200DPI_2INCH";
        } else {
            return "EM_300DPI_2INCH";
        }
    }

    /**
     * This is the gap passed to the image command: 12 for TP1_Y, 85 for TP6 and TP6_S, and 25 for
     * any other type.
     */
    private int getPaperGap() {
        if (getPrinterType() == PrinterConstants.PrinterType.TP1_Y) {
            return 12;
        } else if (getPrinterType() == PrinterConstants.PrinterType.TP6
                || getPrinterType() == PrinterConstants.PrinterType.TP6_S) {
            return 85;
        } else {
            return 25;
        }
    }

    /**
     * Exactly these four types count as 200 dpi; any other type gets the 300-dpi emulation.
     */
    private boolean is200Dpi() {
        return getPrinterType() == PrinterConstants.PrinterType.TP1_Y || getPrinterType() == PrinterConstants.PrinterType.TP2_S
                || getPrinterType() == PrinterConstants.PrinterType.TP2_Y
                || getPrinterType() == PrinterConstants.PrinterType.CP3;
    }


    @Override
    public ArrayList<byte[]> buildPrintJobs(PrintConfig config) {
        int paperWidth = config.getPaperBean().getPaperWidthPx();
        Bitmap bitmap = PrinterUtils.getPrintBitmap(config, paperWidth);
        // If the rendered image is empty, the user sees a toast and nothing reaches the helper, so
        // the printer receives no data for this config.
        if (ImageUtils.isEmptyBitmap(bitmap)) {
            ToastUtils.showToast(StringUtils.getString(R.string.image_not_exist_corrupt_hint));
            return new ArrayList<>();
        }
        // The same paperWidth is used to render the bitmap and to build the command, so the two
        // stay in step. The first and last flags from the config are passed through as they are.
        byte[] cmd = YkDataPacket.getPrintImgWithTypeCommand(getEmulationName(), bitmap, getPaperGap(),
                PrinterUtils.getDensityValue(chooseDensity(), config.getDensityLevel()),
                config.isFirst(), config.isLast(), false, 0, 0, paperWidth, true);
        // The command is sent through the callback; no jobs are returned directly
        helper.print(cmd, new CusHelper.ICallbackCommandListener() {
            @Override
            public void onCallbackCommand(byte[] jobData) {
                // Every block of data the helper reports back is forwarded to the printer
                // unchanged.
                sendCommand(jobData);
            }
        });
        return new ArrayList<>();
    }
}
