/*
 * Builds MP2 print data. A label or paper bitmap, a label scale and the DENSITY_7_12_15 density
 * scale go into one image command. The inherited CusHelper splits that command and sends the
 * pieces through sendCommand.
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

public class PrinterMP2 extends PrinterCus {

    public PrinterMP2(String deviceName, String deviceMac, String type, int versionCode) {
        super(deviceName, deviceMac, type, versionCode);
    }

    @Override
    public ArrayList<byte[]> buildPrintJobs(PrintConfig printData) {
        Bitmap bitmap;
        float labelScale;
        String modelName = "MP2";
        // Labels print unrotated with scale 0.75; ordinary paper images are turned 180 degrees and
        // use scale 1.75.
        if (printData.getLabelPrintConfig() != null) {
            bitmap = PrinterUtils.getLabelBitmap(printData, printData.getLabelPrintConfig());
            labelScale = 0.75f;
        } else {
            bitmap = ImageUtils.rotate(PrinterUtils.getPrintBitmap(printData, printData.getPaperBean().getPaperWidthPx()), 180);
            labelScale = 1.75f;
        }

        // An empty bitmap shows a toast and returns an empty list without sending anything.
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
        // Always empty, because the callback has already sent each command.
        return new ArrayList<>();
    }

    private PrintConfig.DensityType getDensityType() {
        return PrintConfig.DensityType.DENSITY_7_12_15;
    }
}
