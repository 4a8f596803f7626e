/*
 * Builds TP4 print data as one image command at the paper's pixel width. Unlike the other
 * CusHelper subclasses, it returns that command in the list instead of passing it to helper.print.
 */
package com.printer.printer.pocket;

import android.graphics.Bitmap;

import com.core.R;
import com.core.util.ImageUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;
import com.yk.common.YkDataPacket;

import java.util.ArrayList;

public class PrinterTP4 extends PrinterCus {

    public PrinterTP4(String deviceName, String deviceMac, String type, int versionCode) {
        super(deviceName, deviceMac, type, versionCode);
    }

    @Override
    public ArrayList<byte[]> buildPrintJobs(PrintConfig printData) {

        int targetWith = printData.getPaperBean().getPaperWidthPx();

        Bitmap bitmap = PrinterUtils.getPrintBitmap(printData, targetWith);

        // An empty bitmap shows a toast and returns an empty list.
        if (ImageUtils.isEmptyBitmap(bitmap)) {
            ToastUtils.show(StringUtils.getString(R.string.image_not_exist_corrupt_hint));
            return new ArrayList<>();
        }

        ArrayList<byte[]> allCommand = new ArrayList<>();
        String modelName = "TP4";
        // Uses speed 25, no cut and label scale 0; the paper width is passed as the width
        // argument.
        int speed = 25;
        byte[] printImgCommand = YkDataPacket.getPrintImgWithTypeCommand(modelName, bitmap, speed, PrinterUtils.getDensityValue(PrintConfig.DensityType.DENSITY_5_9_13, printData.getDensityLevel()), printData.isFirst(), printData.isLast(), false, 0, 0, targetWith, true);

        allCommand.add(printImgCommand);
        // The helper is told to start printing here, while the command itself leaves in the
        // returned list.
        helper.startPrint();
        return allCommand;
    }
}
