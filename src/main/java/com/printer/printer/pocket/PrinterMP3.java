/*
 * Builds MP3 print data. From a label config or the selected paper it derives a bitmap and a label
 * scale, then packs them into one image command on the DENSITY_7_12_15 scale. The inherited
 * CusHelper hands that command back piece by piece for sendCommand.
 */
package com.printer.printer.pocket;

import android.graphics.Bitmap;

import com.core.R;
import com.core.util.ImageUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.printer.bean.LabelPrintConfig;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;
import com.yk.common.YkDataPacket;
import com.yk.helper.CusHelper;

import java.util.ArrayList;

public class PrinterMP3 extends PrinterCus {

    public PrinterMP3(String deviceName, String deviceMac, String type, int versionCode) {
        super(deviceName, deviceMac, type, versionCode);
    }

    @Override
    public ArrayList<byte[]> buildPrintJobs(PrintConfig printData) {

        Bitmap bitmap;
        float labelScale;
        String modelName = "MP3";
        LabelPrintConfig labelPrintConfig = printData.getLabelPrintConfig();
        if (labelPrintConfig != null) {
            // Labels 15 mm high get scale 1.25 and any other height gets 1; for example, a 12 mm
            // label uses 1.
            labelScale = printData.getLabelPrintConfig().getHeightMm() == 15 ? 1.25f : 1f;
            bitmap = PrinterUtils.getLabelBitmap(printData, printData.getLabelPrintConfig());

        } else {
            // Paper size type 0 gets 1.25 and every other type gets 0.
            labelScale = printData.getPaperBean().getPaperSizeType() == 0 ? 1.25f : 0f;
            bitmap = PrinterUtils.getPrintBitmap(printData, printData.getPaperBean().getPaperWidthPx());
        }

        // An empty bitmap shows a toast and returns an empty list, so nothing is sent.
        if (ImageUtils.isEmptyBitmap(bitmap)) {
            ToastUtils.show(StringUtils.getString(R.string.image_not_exist_corrupt_hint));
            return new ArrayList<>();
        }

        byte[] printImgWithTypeCommand = YkDataPacket.getPrintImgWithTypeCommand(modelName, bitmap, 85, PrinterUtils.getDensityValue(getDensityType(), printData.getDensityLevel()), printData.isFirst(), printData.isLast(), printData.isNeedCut(), labelScale, 0, bitmap.getWidth(), true);

        helper.print(printImgWithTypeCommand, new CusHelper.ICallbackCommandListener() {
            @Override
            public void onCallbackCommand(byte[] command) {
                sendCommand(command);
            }
        });
        // Always empty, because commands go out through the callback.
        return new ArrayList<>();
    }

    private PrintConfig.DensityType getDensityType() {
        return PrintConfig.DensityType.DENSITY_7_12_15;
    }
}
