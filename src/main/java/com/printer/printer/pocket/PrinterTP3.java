/*
 * Builds TP3 print data by rendering the page at the paper's pixel width and sending one image
 * command through the inherited CusHelper, which calls back with each piece for sendCommand.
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
import com.yk.helper.CusHelper;

import java.util.ArrayList;

public class PrinterTP3 extends PrinterCus {

    public PrinterTP3(String deviceName, String deviceMac, String type, int versionCode) {
        super(deviceName, deviceMac, type, versionCode);
    }

    @Override
    public ArrayList<byte[]> buildPrintJobs(PrintConfig printData) {

        // The paper width in pixels is both the render width and the command's width argument,
        // rather than the bitmap's own width.
        int targetWith = printData.getPaperBean().getPaperWidthPx();

        Bitmap bitmap = PrinterUtils.getPrintBitmap(printData, targetWith);
        if (ImageUtils.isEmptyBitmap(bitmap)) {
            ToastUtils.show(StringUtils.getString(R.string.image_not_exist_corrupt_hint));
            return new ArrayList<>();
        }

        String modelName = "TP3";
        // Uses speed 45, no cut and label scale 0, with density on the DENSITY_5_9_13 scale.
        int speed = 45;
        byte[] printImgCommand = YkDataPacket.getPrintImgWithTypeCommand(modelName, bitmap, speed, PrinterUtils.getDensityValue(PrintConfig.DensityType.DENSITY_5_9_13, printData.getDensityLevel()), printData.isFirst(), printData.isLast(), false, 0, 0, targetWith, true);

        helper.print(printImgCommand, new CusHelper.ICallbackCommandListener() {
            @Override
            public void onCallbackCommand(byte[] command) {
                sendCommand(command);
            }
        });
        // Always empty, because the helper callback sends each command.
        return new ArrayList<>();
    }
}
