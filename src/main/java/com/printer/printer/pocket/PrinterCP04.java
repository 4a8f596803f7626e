/*
 * Builds CP04 print data. It picks a bitmap, model name and label scale from either the label
 * config or the selected paper, and packs them into one image command. The inherited CusHelper
 * then hands that command back piece by piece for sendCommand.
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

public class PrinterCP04 extends PrinterCus {

    public PrinterCP04(String deviceName, String deviceMac, String type, int versionCode) {
        super(deviceName, deviceMac, type, versionCode);
    }

    @Override
    public ArrayList<byte[]> buildPrintJobs(PrintConfig printData) {
        Bitmap bitmap;
        float labelScale;
        String modelName;
        // A label config takes priority over the paper settings and always uses model "CP04_LABEL"
        // with scale 4.2.
        if (printData.getLabelPrintConfig() != null) {
            bitmap = PrinterUtils.getLabelBitmap(printData, printData.getLabelPrintConfig());
            modelName = "CP04_LABEL";
            labelScale = 4.2f;
        } else {
            modelName = getMaterialName(printData.getPaperBean().getSelectedPaperMaterialType());
            labelScale = getLabelScale(printData.getPaperBean().getPaperSizeType());
            bitmap = PrinterUtils.getPrintBitmap(printData, printData.getPaperBean().getPaperWidthPx());
        }

        // An empty bitmap shows a toast and returns an empty list, so nothing is sent.
        if (ImageUtils.isEmptyBitmap(bitmap)) {
            ToastUtils.show(StringUtils.getString(R.string.image_not_exist_corrupt_hint));
            return new ArrayList<>();
        }
        // Unlike TP3, needCut and the chosen label scale are passed on; density uses the
        // DENSITY_5_9_13 scale from getDensityType.
        byte[] printImgWithTypeCommand = YkDataPacket.getPrintImgWithTypeCommand(modelName, bitmap, 85, PrinterUtils.getDensityValue(getDensityType(), printData.getDensityLevel()), printData.isFirst(), printData.isLast(), printData.isNeedCut(), labelScale, 0, bitmap.getWidth(), true);

        helper.print(printImgWithTypeCommand, new CusHelper.ICallbackCommandListener() {
            @Override
            public void onCallbackCommand(byte[] command) {
                sendCommand(command);
            }
        });
        // Always empty, because commands go out through the callback above.
        return new ArrayList<>();
    }

    private float getLabelScale(int paperSizeType) {
        float labelScale;
        // Paper size type 0 gives 4.7, 1 gives 2.5, and 2 or any other value gives 2.
        switch (paperSizeType) {
            case 0:
                labelScale = 4.7f;
                break;
            case 1:
                labelScale = 2.5f;
                break;
            case 2:
            default:
                labelScale = 2f;
                break;
        }
        return labelScale;
    }

    private String getMaterialName(int materialIndex) {
        // Material 1 gives "CP04_LABEL_T", 2 gives "CP04_LABEL", and 0 or any other value gives
        // "CP04". For example, material 1 on paper size type 1 prints as "CP04_LABEL_T" with scale
        // 2.5.
        switch (materialIndex) {
            case 1:
                return "CP04_LABEL_T";
            case 2:
                return "CP04_LABEL";
            case 0:
            default:
                return "CP04";
        }
    }

    private PrintConfig.DensityType getDensityType() {
        return PrintConfig.DensityType.DENSITY_5_9_13;
    }

}
