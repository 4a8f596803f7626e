/*
 * Drives a printer by turning a print config's bitmap into one image command and passing it, along
 * with the device's replies, to a D81Helper. Each constructor creates the helper and registers
 * three listeners. Status replies update PrinterManager's shared abnormal status and post the
 * current printer. Info replies store the Wi-Fi name. Completion clears the printing flag. Inbound
 * bytes reach the helper through writeBytes, and packets the helper produces for a job go out
 * asynchronously through PrinterManager. buildPrintJobs and addCutData share one class-wide lock.
 */
package com.printer.printer.a4;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.core.util.ImageUtils;
import com.core.util.StringUtils;
import com.core.util.ThreadUtils;
import com.core.util.ToastUtils;
import com.printer.PrinterConstants;
import com.printer.PrinterManager;
import com.printer.R;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;
import com.yk.YkTcpPrinterInfo;
import com.yk.common.YkDataPacket;
import com.yk.helper.D81Helper;

import java.util.ArrayList;
import java.util.List;

public class PrinterD81 extends PrinterZPL {

    public static final Parcelable.Creator<PrinterD81> CREATOR = new Parcelable.Creator<PrinterD81>() {
        @Override
        public PrinterD81 createFromParcel(Parcel source) {
            return new PrinterD81(source);
        }

        @Override
        public PrinterD81[] newArray(int size) {
            return new PrinterD81[size];
        }
    };

    /**
     * Each instance gets its own helper. It must exist before writeBytes, addCutData or
     * buildPrintJobs runs, which both constructors ensure.
     */
    private D81Helper helper;
    /**
     * Stays null until the helper calls the query-info listener.
     */
    private String wifiName;

    public PrinterD81(String pairCode, String printerName, String binderCode, int requestType) {
        super(pairCode, printerName, binderCode, requestType);
        initHelperListeners();
    }

    public PrinterD81(Parcel in) {
        // Like the other constructor, this one creates the helper and registers its listeners.
        super(in);
        initHelperListeners();
    }

    private void sendBytes(byte[] data) {
        PrinterManager.INSTANCE.sendBytesAsync(data);
    }

    /**
     * After a short toast, returns an empty list when the bitmap cannot be loaded; otherwise
     * returns a single packet tagged D81_CLOUD. Unlike buildPrintJobs, it takes no lock and hands
     * nothing to the helper, so nothing is sent.
     */
    private List<byte[]> buildCloudImageList(PrintConfig config) {
        Bitmap image = PrinterUtils.getPrintBitmap(config);

        if (ImageUtils.isEmptyBitmap(image)) {
            ToastUtils.showShort(StringUtils.getString(R.string.image_not_exist_corrupt_hint));

            return new ArrayList<>();
        }

        ArrayList<byte[]> imagePackages = new ArrayList<>();
        imagePackages.add(buildImageCommand("D81_CLOUD", image, config));
        return imagePackages;
    }

    /**
     * Call this static method if only to get the print data package without
     * creating a print job.
     *
     * @param config print config
     * @return a list of image print packages
     */
    public static List<byte[]> buildPrintPackets(PrintConfig config) {
        // A throwaway instance with empty pair, name and binder codes is built only to reach the
        // density and paper-type overrides. Its constructor still creates a helper and listeners,
        // which this path never uses.
        return new PrinterD81("", "", "", PrinterConstants.PrinterType.XP_D81_TM.getTypeId())
                .buildCloudImageList(config);
    }

    /**
     * Shared by cloud and live printing, which differ only in the tag. Density and paper type come
     * from the overrides below, so both paths follow the same density-level mapping.
     */
    private byte[] buildImageCommand(String cmdTag, Bitmap image, PrintConfig config) {
        // Paper type is passed before density. Both offsets are 0.
        return YkDataPacket.getPrintImgWithTypeCommand(
                cmdTag,
                image,
                getPrintPaperType(config),
                getPrintDensity(config),
                config.isFirst(),
                config.isLast(),
                config.isNeedCut(),
                0.0F,
                0.0F,
                config.getPaperBean().getPaperWidthPx(),
                true
        );
    }

    private void initHelperListeners() {
        helper = new D81Helper();
        // Each reply overwrites the uncapped, temperature and paper flags. clearStatus runs only
        // when all three are false, for example lid closed, normal heat and paper loaded. After
        // that the manager is messaged and observers receive the current printer.
        helper.setPrinterStatusNotifyListener(new D81Helper.IPrinterStatusNotifyListener() {
            @Override
            public void onPrinterStatusNotify(YkTcpPrinterInfo printerInfo) {
                boolean isUncap = printerInfo.isUncap();
                PrinterManager.INSTANCE.getAbnormalStatus().setUncapped(isUncap);

                boolean isOverHeating = printerInfo.isOverHeating();
                PrinterManager.INSTANCE.getAbnormalStatus().setTemperature(isOverHeating);

                boolean isPaperOut = printerInfo.isPaperOut();
                PrinterManager.INSTANCE.getAbnormalStatus().setPaperless(isPaperOut);
                if (!isUncap && !isOverHeating && !isPaperOut) {
                    PrinterManager.INSTANCE.getAbnormalStatus().clearStatus();
                }

                PrinterManager.INSTANCE.sendMessage(1);
                PrinterManager.INSTANCE.getPrinterLive().postValue(PrinterManager.INSTANCE.getPrinter());
            }
        });
        // Only the Wi-Fi name is kept from the info reply.
        helper.setQueryPrintInfoListener(new D81Helper.IQueryPrintInfoListener() {
            @Override
            public void onQueryPrintInfo(YkTcpPrinterInfo printerInfo) {
                wifiName = printerInfo.getWifiName();
            }
        });
        // The printing flag is cleared before notifyPrintCompleted, so code reached from there
        // already sees it as false.
        helper.setPrintCompletedListener(new D81Helper.IPrintCompletedListener() {
            @Override
            public void onPrintCompleted() {
                PrinterManager.INSTANCE.setPrinting(false);

                notifyPrintCompleted();
            }
        });
    }

    /**
     * The command is built on the caller's thread and only the send is submitted to the IO pool,
     * so the call returns at once.
     */
    public void queryTcpPrinterInfo() {
        byte[] command = YkDataPacket.getTcpPrinterInfoCommand();
        ThreadUtils.getIoPool().submit(() -> sendBytes(command));
    }

    @Override
    public void writeBytes(byte[] data, int length) {
        // Inbound bytes go to the helper with their length; this class does no parsing of its own.
        helper.handleData(data, length);
    }

    /**
     * Takes the same class-wide lock as buildPrintJobs, so across all instances a cut request
     * cannot run while a job is being handed to the helper.
     */
    public void addCutData() {
        synchronized (PrinterD81.class) {
            helper.addCutData();
        }
    }

    @Override
    protected int getPrintDensity(PrintConfig config) {
        // Level 1 maps to 20 and level 2 to 15; any other level, such as 0 or 3, maps to 30.
        int level = config.getDensityLevel();
        if (level == 1) {
            return 20;
        } else if (level == 2) {
            return 15;
        } else {
            return 30;
        }
    }

    @Override
    protected int getPrintPaperType(PrintConfig config) {
        // For picture source 2, levels 1, 2 and any other level map to 3, 2 and 1. Every other
        // source maps level 1 to 4 and the rest to 3. For example, at level 2, source 2 sends type
        // 2 while source 0 sends type 3.
        int level = config.getDensityLevel();
        if (config.getPictureFrom() == 2) {
            if (level == 1) {
                return 3;
            } else if (level == 2) {
                return 2;
            } else {
                return 1;
            }
        } else {
            if (level == 1) {
                return 4;
            } else {
                return 3;
            }
        }
    }

    @Override
    public ArrayList<byte[]> buildPrintJobs(PrintConfig config) {
        // The lock covers both loading the bitmap and queuing the job with the helper. The
        // returned list is always empty because packets leave through the callback instead.
        synchronized (PrinterD81.class) {
            Bitmap image = PrinterUtils.getPrintBitmap(config);

            if (ImageUtils.isEmptyBitmap(image)) {
                ToastUtils.showShort(StringUtils.getString(R.string.image_not_exist_corrupt_hint));

                return new ArrayList<>();
            }

            byte[] data = buildImageCommand("D81", image, config);
            // The helper calls back with the packets to send, and each goes out asynchronously. An
            // interrupt only posts its status code to the manager's LiveData.
            helper.print(data, new D81Helper.ICallbackCommandListener() {
                @Override
                public void onCallbackCommand(byte[] data) {
                    sendBytes(data);
                }

                @Override
                public void onPrintInterrupt(int statusCode) {
                    PrinterManager.INSTANCE.getStatusCode().postValue(statusCode);
                }
            });
            return new ArrayList<>();
        }
    }

    @Override
    public byte[] buildInitCommand() {
        return null;
    }

    public String getWifiName() {
        return wifiName;
    }
}
