/*
 * Static helpers for the selected printer, its papers and the images it prints. The selected
 * printer, the saved "my printers" list and the history list are stored as JSON in SPUtils
 * preferences. Each is cached in a static field that loads on first read, and setCurrentPrinter
 * and updatePrinterList write through and post an RxBus event so listeners can read again. Model
 * questions compare a type string with fixed names or look it up in PrinterConstants.PrinterType,
 * whose genre, family, papers and point scale decide the answer. Images are loaded or copied,
 * optionally cropped, scaled to the paper width, laid out on a white canvas and binarized through
 * BinaryBitmapProcessUtils, with images taller than MAX_BITMAP_HEIGHT_PX done in slices. Paper
 * choices are saved per printer type, so getCurrentPrinter must return a bean before any paper key
 * is built.
 */
package com.printer.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.core.rxjava.RxBus;
import com.core.util.CoreJsonUtil;
import com.core.util.CoreUtil;
import com.core.util.FileUtils;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.PathUtils;
import com.core.util.SPUtils;
import com.core.util.StringUtils;
import com.printer.PrinterConstants;
import com.printer.PrinterManager;
import com.printer.R;
import com.printer.bean.FirmwareBean;
import com.printer.bean.LabelPrintConfig;
import com.printer.bean.PaperBean;
import com.printer.bean.PrintConfig;
import com.printer.bean.PrinterBean;
import com.printer.printer.Printer;
import com.printer.printer.a4.PrinterD81;
import com.printer.printer.a4.PrinterT82;
import com.printer.printer.pocket.PrinterA01;
import com.yk.bean.CusV2QrCode;
import com.yk.blufi.bean.D81BlufiQrCode;
import com.belrivan.imageproc.YKImageProc;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 打印机工具类
 */
public class PrinterUtils {
    /**
     * 图片最大点阵
     */
    public static final int MAX_BITMAP_HEIGHT_PX = 10000;

    /**
     * T81 图片顶部边距
     */
    public static final int MARGIN_PX = 50;

    /**
     * Joined with a printer type string, so each model keeps its own time-sync switch; a type with
     * nothing saved reads DEFAULT_SYNC_TIME_ENABLED, which is true.
     */
    private static final String SYNC_TIME_KEY_PREFIX = "KEY_IS_SYNC_TIME_";
    private static final boolean DEFAULT_SYNC_TIME_ENABLED = true;

    /**
     * In-memory copy of the selected printer; null until getCurrentPrinter loads it from
     * preferences or setCurrentPrinter assigns it.
     */
    private static PrinterBean selectedPrinter;

    /**
     * Lazily loaded copy of the stored "my printers" list; clearPrinterCache sets it back to null
     * so the next getMyPrinterCache reads preferences again.
     */
    private static List<PrinterBean> myPrinterCache;
    /**
     * Lazily loaded copy of the stored history list; nothing in this class resets it, so
     * savePrinter and deletePrinter edit this list in place before writing it back.
     */
    private static List<PrinterBean> phonePrinterCache;

    public static boolean isA4Printer() {
        // Needs a selected printer, because the result of getCurrentPrinter is dereferenced
        // without a null check.
        return isA4Printer(getCurrentPrinter().getType());
    }

    public static boolean isA4Printer(String printer) {
        // Scans the enum in declaration order and decides on the first type whose name equals the
        // argument; a name that matches no type gives false.
        PrinterConstants.PrinterType[] values = PrinterConstants.PrinterType.values();
        for (PrinterConstants.PrinterType value : values) {
            if (value.getTypeName().equals(printer)) {
                return value.getGenre().getPrinterGenre() == PrinterConstants.PrinterGenre.genreTwo;
            }
        }
        return false;
    }

    public static boolean isInch3Paper(int paperSizeType) {
        return 1 == paperSizeType;
    }

    public static boolean isType6(int paperSizeTypeForDatumPoint) {
        return 6 == paperSizeTypeForDatumPoint;
    }

    public static boolean isType3(int paperSizeType) {
        return 3 == paperSizeType;
    }

    public static boolean isA5Paper(int paperSizeTypeForDatumPoint) {
        // Size type 4 is also the one case where getPaperByDeviceType looks for material type 4.
        return 4 == paperSizeTypeForDatumPoint;
    }

    public static String resolveAlias(String str) {
        // When the alias map has a non-empty entry for the name, that entry is returned; otherwise
        // the input comes back unchanged.
        String realName = getVendorFakeName(str);
        if (ObjectUtils.isNotEmpty(realName)) {
            return realName;
        } else {
            return str;
        }
    }

    public static boolean isTp4(String str) {
        return "TP4".equals(str);
    }

    public static boolean isT82(String str) {
        return "T82".equals(str);
    }

    private static String getT82PaperTypeKey() {
        return "T82_DEVICE_PAPER_TYPE";
    }

    public static int getSavedT82PaperType() {
        return SPUtils.getInstance().getInt(getT82PaperTypeKey(), -1);
    }

    public static void saveT82PaperType(int paperType) {
        SPUtils.getInstance().put(getT82PaperTypeKey(), paperType);
    }

    /**
     * 已连接 T82 时取设备纸张类型，否则取保存的值
     */
    public static int getCurrentPaperType() {
        Printer printer = PrinterManager.INSTANCE.getCurrentPrinter();
        if (printer instanceof PrinterT82) {
            return ((PrinterT82) printer).getPaperDeviceType();
        }
        // Falls back to the stored value, which is -1 when saveT82PaperType has never run.
        return getSavedT82PaperType();
    }

    public static boolean isH1(String str) {
        return "H1".equals(str);
    }

    public static boolean isMp3(String str) {
        return "MP3".equals(str);
    }

    public static boolean isPb821(String str) {
        return "PB821".equals(str);
    }

    @Nullable
    public static String getVendorFakeName(String real) {
        // Null when the name has no alias entry.
        return PrinterConstants.PrinterType.aliasMap.get(real);
    }

    public static Bitmap scaleBitmap(int gravity, Bitmap srcBitmap, int width, int height) {
        // Same as layoutBitmap with no margin and no recycling, so the caller still owns srcBitmap
        // afterwards.
        return layoutBitmap(gravity, srcBitmap, width, height, 0, false);
    }

    /**
     * 旋转位图90度
     */
    public static Bitmap rotateBitmap90(Bitmap srcBitmap) {
        // A null source gives null instead of an exception.
        return srcBitmap != null ? ImageUtils.rotate(srcBitmap, -90, true) : null;
    }

    /**
     * 宽度与打印宽度不同时按宽度缩放
     *
     * @param srcBitmap 原图
     * @return 缩放后的图
     */
    private static Bitmap scaleToWidth(Bitmap srcBitmap, int printerWidth) {
        // When the width already equals printerWidth the same instance is returned, so callers
        // can't assume they got a new bitmap.
        Bitmap dstBitmap = srcBitmap;
        int srcW = srcBitmap.getWidth();
        if (srcW != printerWidth) {
            dstBitmap = ImageUtils.scaleToWidth(srcBitmap, printerWidth); // 缩放后的图
        }
        return dstBitmap;
    }

    public static void setCurrentPrinter(PrinterBean printerBean) {
        // Memory is updated first, then preferences, then the event is posted, so a subscriber
        // that calls getCurrentPrinter on SET_SELECTED_PRINTER_MODEL already sees the new bean.
        selectedPrinter = printerBean;
        SPUtils.getInstance().put(SELECTED_PRINTER_KEY, CoreJsonUtil.toJson(printerBean));
        RxBus.post("SET_SELECTED_PRINTER_MODEL");
    }

    public static Printer createPrinter(PrinterBean printerBean) {
        // The factory chooses the printer class from MAC, display name and Bluetooth name; only
        // D81 printers get the extra fields below.
        Printer printer = PrinterFactory.createPrinter(printerBean.getMacAddress(), printerBean.getShowPrinterName(), printerBean.getBluetoothName());
        if (printer instanceof PrinterD81) {
            PrinterD81 d81Printer = (PrinterD81) printer;
            // For D81 the bean's SN, IP and port fields carry the firmware key, model name and
            // model code; toPrinterBean writes them back the same way, so the pair round-trips.
            d81Printer.setFirmwareKey(printerBean.getPrinterSn());
            d81Printer.setModelName(printerBean.getPrinterIp());
            int port;
            try {
                // A null, empty or non-numeric port raises NumberFormatException and the model
                // code becomes 0, e.g. "abc" gives 0 while "9100" gives 9100.
                port = Integer.parseInt(printerBean.getPrinterPort());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                port = 0;
            }
            d81Printer.setModelCode(port);
        }
        return printer;
    }

    @NonNull
    private static String buildPrintDescription(@NonNull PrintConfig config) {
        // Joins mode, density and copies with slashes, e.g. mode "A", density "B" and amount 2
        // give "A/B/2份".
        return config.getPrintModelString() + "/" + config.getDensityString() + "/" + config.getAmount() + "份";
    }

    public static String getPrintSettingDescription(@NonNull PrintConfig config) {
        return buildPrintDescription(config);
    }

    /**
     * 生成缓存文件路径
     *
     * @return 文件路径
     */
    public static String getPrintFilePath() {
        // A fresh random UUID gives a new name on each call; only the path is built, no file is
        // created.
        return PathUtils.getInternalCacheDir() + "/" + UUID.randomUUID().toString() + ".txt";
    }

    public static boolean startsWithAny(List<String> genre0List, String name) {
        // An empty or null name never matches; genre0List itself must not be null.
        if (ObjectUtils.isEmpty(name)) {
            return false;
        }
        for (String prefix : genre0List) {
            // Case-sensitive prefix test, so "ab" matches "abc" but not "Abc".
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPortablePrinter(String deviceName) {
        PrinterConstants.PrinterType[] values = PrinterConstants.PrinterType.values();
        for (PrinterConstants.PrinterType value : values) {
            // Same first-match lookup as isA4Printer, but true only for genreZero.
            if (value.getTypeName().equals(deviceName))
                return value.getGenre().getPrinterGenre() == PrinterConstants.PrinterGenre.genreZero;
        }
        return false;
    }

    @Nullable
    public static PrinterConstants.PrinterType getPrinterType(String deviceName) {
        PrinterConstants.PrinterType[] values = PrinterConstants.PrinterType.values();
        for (PrinterConstants.PrinterType value : values) {
            // Null for an unknown or null name, so callers that pass the result on must check it.
            if (value.getTypeName().equals(deviceName)) {
                return value;
            }
        }
        return null;
    }

    public static boolean isGenre1(String deviceName) {
        PrinterConstants.PrinterType[] values = PrinterConstants.PrinterType.values();
        for (PrinterConstants.PrinterType value : values) {
            if (value.getTypeName().equals(deviceName)) {
                // The genreOne counterpart of isPortablePrinter; unknown names give false.
                return value.getGenre().getPrinterGenre() == PrinterConstants.PrinterGenre.genreOne;
            }
        }
        return false;
    }

    public static boolean matchType(String itemName, PrinterConstants.PrinterType printerType) {

        // An empty name or a missing type never matches.
        if (ObjectUtils.isEmpty(itemName) || ObjectUtils.isEmpty(printerType)) {
            return false;
        }

        List<String> allTypes = new ArrayList<>();
        // Exact Bluetooth names and prefix names are copied into lists; the exact list is checked
        // first, then every prefix.
        Collections.addAll(allTypes, printerType.getBluetoothNames());

        List<String> prefixTypes = new ArrayList<>();
        Collections.addAll(prefixTypes, printerType.getLikeBluetoothNames());

        return allTypes.contains(itemName) || startsWithAny(prefixTypes, itemName);
    }

    public static boolean isPrinterDevice(BluetoothDevice device, @Nullable String find) {
        // 设备蓝牙名称
        String itemName = device.getName();
        // A device without a name can't be matched against the name tables, so it is rejected
        // before anything else.
        if (ObjectUtils.isEmpty(itemName)) {
            return false;
        }
        // 判断是否为传统蓝牙
        if (isExcludedBluetoothDevice(device)) {
            return false;
        }
        // 判断是否为本应用支持的打印机
        PrinterConstants.PrinterType[] arrayOfPrinterType = PrinterConstants.PrinterType.values();
        for (PrinterConstants.PrinterType printerType : arrayOfPrinterType) {

            // With find empty every printer type is tried; otherwise only the type whose name
            // equals find, and the device is accepted at the first type it matches.
            if (ObjectUtils.isEmpty(find) || printerType.getTypeName().equals(find)) {
                // 获取打印机所有名称
                if (matchType(itemName, printerType))
                    return true;
            }
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    private static boolean isExcludedBluetoothDevice(BluetoothDevice b) {

        // 获取打印机蓝牙名称
        String itemName = b.getName();
        // 获取蓝牙类型
        int type = b.getType();

        // 获取自己软件扫描的蓝牙设别
        List<String> bluetoothList = new ArrayList<>();

        // Rebuilt from the enum on every call: the exact Bluetooth names of each type
        // isMyPrinterType accepts. A device is excluded only when its name is one of them and it
        // reports DEVICE_TYPE_CLASSIC, so the same name seen as an LE or dual-mode device still
        // passes.
        for (PrinterConstants.PrinterType printerType : PrinterConstants.PrinterType.values()) {
            if (isMyPrinterType(printerType)) {
                Collections.addAll(bluetoothList, printerType.getBluetoothNames());
            }
        }
        // （自己软件扫描的蓝牙设别）和 是否是传统蓝牙
        return bluetoothList.contains(itemName) && type == BluetoothDevice.DEVICE_TYPE_CLASSIC;
    }

    private static boolean isMyPrinterType(PrinterConstants.PrinterType printerType) {
        // Family 3 with feature 0 marks the types treated as CusV2; isCusV2Type,
        // isExcludedBluetoothDevice and isExcludedBluetoothName all rely on this one test.
        return 3 == printerType.getFamilyType() && printerType.getFeatureType() == 0;
    }

    public static String getA01PaperName(Boolean paperWidth) {
        // true gives "80" and false gives "57"; a null Boolean throws NullPointerException when it
        // is unboxed.
        return paperWidth ? "80" : "57";
    }

    @NonNull
    public static PrinterConstants.PrinterType getPrinterType() {
        // Uses the connected printer, or the fallback from getCurrentOrDefaultPrinter when none is
        // connected.
        return getCurrentOrDefaultPrinter().getPrinterType();
    }

    @NonNull
    private static Printer getCurrentOrDefaultPrinter() {
        // The fallback printer is built on every call, even when a current printer exists and the
        // fallback is then thrown away.
        Printer printer = PrinterFactory.createPrinterByName("starpanyTP8");
        Printer currentPrinter = PrinterManager.INSTANCE.getCurrentPrinter();
        return currentPrinter == null ? printer : currentPrinter;
    }

    public static boolean isCurrentPocketFull() {
        Printer currentPrinter = PrinterManager.INSTANCE.getCurrentPrinter();
        // Only a connected A01 can report full size; any other printer, or no connection, gives
        // false.
        if (currentPrinter instanceof PrinterA01) {
            return ((PrinterA01) currentPrinter).getFullSize();
        }
        return false;
    }

    /**
     * 获取用户当前选中打印机model
     *
     * @return model
     */
    public static PrinterBean getCurrentPrinter() {
        // The selection is loaded from preferences once and then served from memory until
        // setCurrentPrinter replaces it.
        if (selectedPrinter == null) {
            selectedPrinter = loadSelectedPrinter();
        }
        return selectedPrinter;
    }

    private static PrinterBean loadSelectedPrinter() {
        // If this gives null, selectedPrinter stays null and the next getCurrentPrinter reads
        // preferences again.
        return CoreJsonUtil.fromJson(SPUtils.getInstance().getString(SELECTED_PRINTER_KEY), PrinterBean.class);
    }

    public static int calcCurrentLengthPx(int lengthCm, int hr, @NonNull PrintConfig config) {
        // The point scale comes from the connected printer's type, or from the fallback printer's
        // type.
        return calcLengthPx(lengthCm, hr, getPrinterType(), config);
    }

    public static int calcLengthPx(int lengthCm, int hr, @NonNull PrinterConstants.PrinterType printer, @NonNull PrintConfig config) {
        // The first argument is the divisor and the second a multiplier, whatever their names say:
        // getPrintLengthText(int, int, PrintConfig, boolean) passes hr and dpi here, and getPrintLengthText(int, int, int, PrintConfig) passes a pixel height and a
        // total length. With a ratio of 1, a paper width of 384 px, a multiplier of 500 and a
        // divisor of 200, the result is 960. The result is rounded up.
        return (int) Math.ceil(printer.getPointScale() * config.getPaperBean().getPaperWidthPx() * hr / lengthCm); // 向上取整
    }

    public static Bitmap getLabelBitmap(PrintConfig config, LabelPrintConfig labelPrintConfig) {
        Bitmap mPrintBitmap;
        // A picture path wins over the in-memory bitmap held by config.
        if (ObjectUtils.isNotEmpty(config.getPicPath())) {
            mPrintBitmap = ImageUtils.getBitmap(config.getPicPath());
        } else {
            mPrintBitmap = config.getPrintBitmap();
        }
        if (ImageUtils.isEmptyBitmap(mPrintBitmap)) {
            // Null when neither source gives a usable bitmap.
            return null;
        }
        Bitmap srcBitmap = mPrintBitmap;
        // The target height is the label's print height times 11.8, truncated toward zero; e.g. a
        // print height of 30 gives 354.
        int targetH = (int) (labelPrintConfig.getPrintH() * 11.8F);

        // 等比例缩放的打印区域的坐标
        float[] points = LabelPrintConfig.scalingPointsWithHeight(srcBitmap, targetH, labelPrintConfig.getPictureStickerPrintBoundPoints());
        // The bound points are scaled from the source's size to the same targetH the bitmap is
        // scaled to, so points and pixels stay aligned.
        Bitmap dstBitmap = ImageUtils.scaleToHeight(srcBitmap, targetH);

        // The filter runs on the scaled bitmap with the scaled points before rotation, while the
        // points still match its axes.
        BinaryBitmapProcessUtils.applyFloatFilter(dstBitmap, points);


        // 图片旋转
        Bitmap mAfterCutBitmap = rotateBitmap90(dstBitmap);

        return mAfterCutBitmap;
    }

    public static Bitmap getPrintBitmap(PrintConfig config, int paperWidthPx) {
        Bitmap result;
        if (ObjectUtils.isNotEmpty(config.getPicPath())) {
            result = ImageUtils.getBitmap(config.getPicPath());
        } else {

            result = CoreUtil.BitmapUtil.copyBitmap(config.getPrintBitmap());
        }
        if (ImageUtils.isEmptyBitmap(result)) {
            return null;
        }

        // A margin value of 1 crops the picture with argument 0; any other margin value leaves it
        // as it is.
        if (config.getMargin() == 1) {
            result = YKImageProc.imageCropAroundJava(result, 0);
        }

        // Tall images are done in slices of at most MAX_BITMAP_HEIGHT_PX rows, each scaled to
        // paper width and binarized on its own, then merged; e.g. a 25000 px image is handled as
        // slices no taller than 10000 px.
        if (result.getHeight() > MAX_BITMAP_HEIGHT_PX) {
            // 分割成ArrayList
            List<Bitmap> bitmapList = ImageUtils.splitByHeight(result, MAX_BITMAP_HEIGHT_PX);
            // 1. 遍历并处理每个切片
            for (int i = 0; i < bitmapList.size(); i++) {
                Bitmap slice = bitmapList.get(i);

                // 1.1 按宽度缩放
                Bitmap scaledSlice = scaleToWidth(slice, paperWidthPx);

                // 1.2 二值化处理
                Bitmap binaryScaledSlice = BinaryBitmapProcessUtils.processByPrintModel(scaledSlice, config);

                // 1.3 替换原列表中的切片
                bitmapList.set(i, binaryScaledSlice);
            }
            // 2. 合并处理后的切片为一个新的Bitmap
            // newProcessedBitmap 现在是二值化处理后的完整图片
            Bitmap newProcessedBitmap = ImageUtils.mergeBitmaps(bitmapList);
            // 回收bitmapList中的所有位图，它们的内容已合并到newProcessedBitmap
            for (Bitmap bmp : bitmapList) {
                // Recycling runs only after mergeBitmaps, because the slices are its input.
                bmp.recycle();
            }
            return newProcessedBitmap;

        } else {
            // 按宽度缩放
            Bitmap scaledSlice = scaleToWidth(result, paperWidthPx);

            // Short images take the same scale and binarize steps without slicing; unlike
            // getPrintBitmap(PrintConfig), no applyPrintSettings step runs here.
            return BinaryBitmapProcessUtils.processByPrintModel(scaledSlice, config);
        }

    }

    public static Bitmap getPrintBitmap(PrintConfig config) {
        Bitmap mPrintBitmap;
        if (ObjectUtils.isNotEmpty(config.getPicPath())) {
            mPrintBitmap = ImageUtils.getBitmap(config.getPicPath());
        } else {
            mPrintBitmap = CoreUtil.BitmapUtil.copyBitmap(config.getPrintBitmap());
        }

        if (ImageUtils.isEmptyBitmap(mPrintBitmap)) {
            return null;
        }

        // The uncropped bitmap is recycled right after cropping, so only the cropped one may be
        // used below.
        if (config.getMargin() == 1) {
            Bitmap croppedBitmap = YKImageProc.imageCropAroundJava(mPrintBitmap, 0);
            mPrintBitmap.recycle();
            mPrintBitmap = croppedBitmap;
        }

        // 按纸张宽度缩放
        int paperWidthPx = config.getPaperBean().getPaperWidthPx();
        // Scaling happens only when the width differs from the paper width.
        Bitmap scaledSlice = mPrintBitmap;
        if (mPrintBitmap.getWidth() != paperWidthPx) {
            scaledSlice = ImageUtils.scaleToWidth(mPrintBitmap, paperWidthPx, true);
        }

        // 图片来源为 10 时不做纸张调整
        if (config.getPictureFrom() != 10) {
            // With recycle true, layoutBitmap recycles the bitmap it draws once it has drawn it.
            scaledSlice = applyPrintSettings(config, scaledSlice, true);
        }

        // 黑白色点阵转换
        Bitmap mAfterCutBitmap = BinaryBitmapProcessUtils.processByPrintModel(scaledSlice, config);

        return mAfterCutBitmap;
    }

    public static Bitmap applyPrintSettings(PrintConfig config, Bitmap mAfterCutBitmap, boolean recycle) {
        // The canvas size is read from the incoming bitmap before any scaling, so the output keeps
        // the input's width and height.
        int w = mAfterCutBitmap.getWidth();
        int h = mAfterCutBitmap.getHeight();

        PrinterBean printerBean = getCurrentPrinter();
        // Needs a selected printer; its type decides between the two layouts below.
        boolean printerModelIsT81 = isT81(printerBean.getType());

        // CusV2 types, those accepted by isMyPrinterType, get the bitmap back untouched.
        if (PrinterUtils.isCusV2Type(printerBean.getType())) {
            return mAfterCutBitmap;
        }
        // T81 顶部对齐并留边距，其他机型居中
        if (printerModelIsT81) {
            // T81 scales to the paper height less the adjustment from adjustPaperHeight, then
            // draws MARGIN_PX below the top of a w by h canvas.
            Bitmap tempBitmap = ImageUtils.scaleToHeight(mAfterCutBitmap, adjustPaperHeight(config.getPaperBean().getPaperHeightPx(), true), recycle);
            mAfterCutBitmap = layoutBitmap(Gravity.TOP, tempBitmap, w, h, MARGIN_PX, recycle);
        } else {
            // Other models shrink to the bitmap's own height less 100 and are centred in the
            // original w by h canvas; e.g. h 1000 scales to 900 and is drawn at top 50, leaving
            // white above and below.
            Bitmap tempBitmap = ImageUtils.scaleToHeight(mAfterCutBitmap, adjustPaperHeight(h, false), recycle);
            mAfterCutBitmap = layoutBitmap(Gravity.CENTER, tempBitmap, w, h, 0, recycle);
        }
        return mAfterCutBitmap;
    }

    public static boolean isChangeableMaterial(int paperMaterialType) {
        // Material types 0, 1 and 2, the same set isRollPaper tests.
        return 0 == paperMaterialType || 1 == paperMaterialType || 2 == paperMaterialType;
    }

    public static boolean isFoldMarkPaper(int paperMaterialType) {
        // Type 3; getPaperName leaves out the width prefix for it, and isContinuousPaperMaterial
        // treats every other type as a roll.
        return 3 == paperMaterialType;
    }

    public static boolean isSpecialMaterial(int paperMaterialType) {
        // isHdPaper and isHeatTransferPaper both reduce to this test.
        return 4 == paperMaterialType;
    }

    public static boolean isContinuousPaper(int paperMaterialType) {
        return 1 == paperMaterialType;
    }

    public static String getPaperName(PaperBean paperBean) {
        StringBuilder builder = new StringBuilder();
        // Fold-mark paper shows only its name; every other material gets "W：" in front of the
        // name.
        if (!isFoldMarkPaper(paperBean.getPaperMaterialType())) {
            builder.append("W：");
        }
        return builder.append(paperBean.getPaperName()).toString();
    }

    public static String getPrintLengthText(int totalLength, @NonNull PrintConfig config) {
        StringBuilder builder = new StringBuilder();
        // 总长度 = 张数 * 单张长度
        int amount = config.getAmount();
        // Integer division counts whole pages only: 2500 px over a 1000 px page height gives 2,
        // and anything under one page gives 0.
        int length = totalLength / config.getPaperBean().getPaperHeightPx();
        // With 3 copies, 2 pages and a paper length of 150 the total is 900, shown as 90.0 after
        // the division by 10 below.
        int totalLengthVal = amount * length * PaperBeanFactor.getPaperLengthMm();
        builder.append(MessageFormat.format(StringUtils.getString(R.string.total_length_format), ((float) totalLengthVal) / 10)).append(config.getPaperBean().getPaperWidthDescribe());
        return builder.toString();
    }

    public static String getPrintLengthText(int totalHeightPx, int totalLength, int pageCount, PrintConfig config) {

        StringBuffer builder = new StringBuffer();
        PaperBean paperBean = config.getPaperBean();

        // Roll materials 0, 1 and 2 get a comma after the paper name and a length part; other
        // materials get a semicolon and no length.
        builder.append(paperBean.getPaperName() + paperBean.getPaperWidthDescribe());
        if (isRollPaper(paperBean.getPaperMaterialType())) {
            builder.append("，");
        } else {
            builder.append("；");
        }

        if (isRollPaper(paperBean.getPaperMaterialType())) {
            int lengthMm = PrinterUtils.isContinuousPaper(paperBean.getPaperLength())
                    ? calcLengthPx(totalHeightPx, totalLength, getPrinterType(getCurrentPrinter().getType()), config)
                    : paperBean.getPaperHeightMm();
            // The length per page is multiplied by copies and page count, e.g. 2 copies of 3 pages
            // at 100 give 600mm.
            int totalLengthVal = config.getAmount() * lengthMm * pageCount;
            builder.append(StringUtils.getString(R.string.total_length) + totalLengthVal + "mm").append("；");
        }
        // Mode, density and copies end the text in every case.
        builder.append(config.getPrintModelString()).append("，").append(config.getDensityString()).append("，").append(config.getAmountString());
        return builder.toString();
    }

    public static boolean isRollPaper(int materialType) {
        return materialType == 0 || materialType == 2 || materialType == 1;
    }

    public static int getPrinterIcon(String type) {
        // Other types fall back to the P81 icon; a null type throws NullPointerException, as a
        // switch on a null String does.
        switch (type) {
            case "T81":
                return R.mipmap.icon_t81;
            case "D81":
            case "D81_TM":
                return R.mipmap.icon_d81;
            default:
                return R.mipmap.icon_p81;
        }
    }


    public static String getPrintInfoText(int hr, int dpi, @NonNull PrintConfig config) {
        // Always includes the length part.
        return getPrintLengthText(hr, dpi, config, true);
    }

    public static String getPrintLengthText(int hr, int dpi, @NonNull PrintConfig config, boolean showLength) {
        StringBuilder builder = new StringBuilder();

        PrinterBean printerBean = getCurrentPrinter();
        // printerType is null when the stored type is unknown.
        PrinterConstants.PrinterType printerType = PrinterUtils.getPrinterType(printerBean.getType());
        // 总长度 = 张数 * 单张长度
        int amount = config.getAmount();

        LabelPrintConfig labelPrintConfig = config.getLabelPrintConfig();
        // A label job shows copies times label width together with the label's title instead of a
        // length.
        if (labelPrintConfig != null) {
            builder.append(MessageFormat.format(StringUtils.getString(R.string.total_label_length_format), amount * labelPrintConfig.getWidthMm(), labelPrintConfig.getZhTitle()));
        } else {

            if (showLength) {
                // The calcLengthPx result for one copy times the copy count, divided by 10 for the
                // format.
                int totalLengthVal = amount * calcLengthPx(hr, dpi, printerType, config);
                builder.append(MessageFormat.format(StringUtils.getString(R.string.total_length_format), ((float) totalLengthVal) / 10));
            }
            builder.append(config.getPaperBean().getPaperWidthDescribe());
        }

        return builder.toString();
    }

    private static boolean isD81(String str) {
        return "D81".equals(str);
    }

    public static boolean isD81T(String str) {
        return "D81_TM".equals(str);
    }

    public static boolean isP81(String str) {
        return "P81".equals(str);
    }

    public static boolean isP82(String str) {
        return "P82".equals(str);
    }

    public static boolean isP83(String str) {
        return "P83".equals(str);
    }

    public static boolean isP83c(String str) {
        return "P83C".equals(str);
    }

    public static boolean isP84(String str) {
        return "P84".equals(str);
    }

    public static boolean isT81(String str) {
        return "T81".equals(str);
    }

    public static boolean isT8(String str) {
        return "T8".equals(str);
    }

    public static boolean isCurrentPrinterGenre2() {
        return isA4Printer();
    }

    public static boolean isA01(String str) {
        return "A01".equals(str);
    }

    public static boolean isCurrentGenre1() {
        return isGenre1(getCurrentPrinter().getType());
    }

    @Nullable
    public static String getMacFakeName(@NonNull String macAddress) {
        // Reads the cached my-printers list, not the history list.
        List<PrinterBean> printerBeanList = getMyPrinterCache();
        if (printerBeanList == null) {
            return null;
        }
        for (PrinterBean b : printerBeanList) {
            // The first printer with an equal MAC wins; the comparison is case-sensitive.
            if (macAddress.equals(b.getMacAddress())) {
                return b.getPrinterName();
            }
        }
        return null;
    }

    private static String getPaperBeanKey() {
        // Paper choice is saved separately per printer type; changing this key would make every
        // saved choice unreachable.
        return "3130_currentPaperBean_" + getCurrentPrinter().getType();
    }

    public static boolean isD81Type(String str) {
        return isD81Family(str);
    }

    public static boolean isD81Family(String str) {
        // A null or empty type never counts.
        if (ObjectUtils.isEmpty(str)) {
            return false;
        }
        return isD81T(str) || isD81(str);
    }

    private static final String PAPER_LENGTH_KEY_PREFIX = "SP_PAPER_LENGTH_WITH_PRINTER_TYPE_";

    private static String getPaperLengthKey() {
        // A key per type; setPaperLength writes it only for A01, so other types never have a value
        // here.
        return PAPER_LENGTH_KEY_PREFIX + getCurrentPrinter().getType();
    }

    private static int getSavedPaperLength() {
        return SPUtils.getInstance().getInt(getPaperLengthKey());
    }

    public static void setPaperLength(int paperLength) {
        // Lengths set while another printer type is selected are ignored.
        if (isA01(getCurrentPrinter().getType())) {
            SPUtils.getInstance().put(getPaperLengthKey(), paperLength);
        }
    }

    /**
     * A01 使用保存的纸张长度
     */
    public static void applySavedPaperLength(PaperBean paperBean) {
        if (paperBean != null && isA01(getCurrentPrinter().getType())) {
            int paperLength = getSavedPaperLength();
            // SPUtils.NOT_SAVED marks a length that was never saved; in that case the bean keeps its own
            // length.
            if (paperLength != SPUtils.NOT_SAVED) {
                paperBean.setPaperLength(paperLength);
            }
        }
    }

    public static boolean hasMultiplePapers() {
        // An unknown type gives false.
        PrinterConstants.PrinterType x = getPrinterType(getCurrentPrinter().getType());
        if (x != null) {
            PaperBean[] arr = x.getPapers();
            // A null paper array also gives false.
            return arr != null && arr.length > 1;
        }
        return false;
    }

    @Nullable
    public static PaperBean getCurrentPaperBean() {
        String key = PrinterUtils.getPaperBeanKey();
        String value = SPUtils.getInstance().getString(key);
        // A saved bean for this type wins over the enum's default.
        PaperBean savedBean = CoreJsonUtil.fromJson(value, PaperBean.class);

        if (savedBean != null) {
            return savedBean;
        }

        // 未保存时使用默认纸张
        PrinterConstants.PrinterType printerType = PrinterUtils.getPrinterType(getCurrentPrinter().getType());
        if (printerType != null) {
            PaperBean[] papers = printerType.getPapers();
            // The first paper marked default, in declaration order; with none marked, the method
            // ends with null.
            for (PaperBean paperBean : papers) {
                if (paperBean.isDefault()) {
                    return paperBean;
                }
            }
        }

        return null;
    }

    public static void savePaperBean(PaperBean paperBean) {
        String key = PrinterUtils.getPaperBeanKey();
        String json = CoreJsonUtil.toJson(paperBean);
        // Overwrites any earlier choice for the current type; getCurrentPaperBean returns it from
        // then on.
        SPUtils.getInstance().put(key, json);
    }

    public static int getAutoSyncFlag() {
        // 1 for genreTwo printers, 0 for every other or unknown type.
        return isCurrentPrinterGenre2() ? 1 : 0;
    }

    public static int adjustPaperHeight(int h, boolean isT81) {
        // T81 removes 141.6 and truncates, e.g. 2000 gives 1858; other types remove 100, e.g. 2000
        // gives 1900.
        return isT81 ? (int) (h - 141.6F) : h - 100;
    }

    public static boolean isCusV2Type(String type) {
        for (PrinterConstants.PrinterType value : PrinterConstants.PrinterType.values()) {
            // Needs both the name match and the isMyPrinterType test.
            if (value.getTypeName().equals(type) && isMyPrinterType(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPrinterMismatch(int paperSizeType) {
        // True when the paper's 3-inch flag differs from the A01 full-size flag; with no A01
        // connected, only size type 1 counts as a mismatch.
        return isInch3Paper(paperSizeType) != isCurrentPocketFull();
    }

    public static boolean isCurrentTp4() {
        return isTp4(getCurrentPrinter().getType());
    }

    private static String getSyncTimeKey(String type) {
        return SYNC_TIME_KEY_PREFIX + type;
    }

    public static boolean isTimeSyncEnabled(String type) {
        // Types never set read as enabled.
        return SPUtils.getInstance().getBoolean(getSyncTimeKey(type), DEFAULT_SYNC_TIME_ENABLED);
    }

    public static void setTimeSyncEnabled(String type, boolean enabled) {
        SPUtils.getInstance().put(getSyncTimeKey(type), enabled);
    }

    public static void enableSyncTime(String type) {
        setTimeSyncEnabled(type, true);
    }

    @Nullable
    public static D81BlufiQrCode parseBlufiQrCode(String text) {

        // The parsed object is returned only when it reports no error; otherwise the caller gets
        // null.
        D81BlufiQrCode result = new D81BlufiQrCode(text);
        return result.isError() ? null : result;
    }

    @Nullable
    public static CusV2QrCode parseCusV2QrCode(String result) {
        // Same pattern as parseBlufiQrCode: null when the parsed code reports an error.
        CusV2QrCode cusV2QrCode = new CusV2QrCode(result);
        return cusV2QrCode.isError() ? null : cusV2QrCode;
    }

    public static String parseQrCodeName(String result) {
        // Only text containing the fixed URL prefix gives a name, namely the text with every
        // occurrence of that prefix removed; anything else gives null.
        if (result.contains("https://mp.xpclouds.com?mac=")) {
            return result.replace("https://mp.xpclouds.com?mac=", "");
        }
        return null;
    }

    public static String parseQrCodeMacAddress(String result) {
        // "devid=" must appear, but the value is everything after the first "=" in the text, which
        // may belong to an earlier parameter.
        if (!result.contains("devid=")) {
            return null;
        }
        String mac = result.substring(result.indexOf("=") + 1);
        if (!StringUtils.isEmpty(mac)) {
            if (mac.length() == 12) {
                // Only a 12-character value is formatted: a colon follows each pair of word
                // characters except the last, so "0123456789AB" becomes "01:23:45:67:89:AB"; other
                // lengths give null.
                return mac.replaceAll("\\w{2}(?!$)", "$0:");
            }
        }
        return null;
    }

    private static final String MY_PRINTER_LIST_KEY = "SP_MY_PRINTER_LIST";
    private static final String PHONE_PRINTER_LIST_KEY = "SP_PHONE_PRINTER_LIST";
    private static final String SELECTED_PRINTER_KEY = "SP_MY_SELECTED_PRINTER";

    @Nullable
    public static List<PrinterBean> getMyPrinterCache() {
        // Loaded once; later reads share the same list object, so changes made to it reach every
        // caller.
        if (myPrinterCache == null) {
            myPrinterCache = loadMyPrinters();
        }
        return myPrinterCache;
    }

    @Nullable
    private static List<PrinterBean> loadMyPrinters() {
        // When this gives null the cache stays null and the next getMyPrinterCache reads again.
        return CoreJsonUtil.parseList(SPUtils.getInstance().getString(MY_PRINTER_LIST_KEY), PrinterBean.class);
    }

    @Nullable
    public static List<PrinterBean> getHistoryPrinters() {
        if (phonePrinterCache == null) {
            phonePrinterCache = loadPhonePrinters();
        }
        return phonePrinterCache;
    }

    @Nullable
    private static List<PrinterBean> loadPhonePrinters() {
        return CoreJsonUtil.parseList(SPUtils.getInstance().getString(PHONE_PRINTER_LIST_KEY), PrinterBean.class);
    }

    private static void clearPrinterCache() {
        // Clears only the my-printers cache; the history cache is left as it is.
        myPrinterCache = null; // 清除内存缓存
    }

    public static void clearPrinters() {
        clearPrinterCache();
        // The cache is cleared first, so the next read reloads from preferences after the entry is
        // removed.
        SPUtils.getInstance().remove(MY_PRINTER_LIST_KEY);
    }

    public static void updatePrinterList(List<PrinterBean> printerList) {
        // The cache is dropped, the list stored, then UPDATE_MY_PRINTERS posted, so listeners read
        // the new list.
        clearPrinterCache();
        SPUtils.getInstance().put(MY_PRINTER_LIST_KEY, CoreJsonUtil.toJson(printerList));
        RxBus.post("UPDATE_MY_PRINTERS");
    }

    public static void savePrinter(PrinterBean printerBean) {
        List<PrinterBean> phonePrinters = getHistoryPrinters();
        // A new list is not stored in the cache, so the next getHistoryPrinters reloads it from
        // preferences.
        if (phonePrinters == null) {
            phonePrinters = new ArrayList<>();
        }
        // contains and remove use PrinterBean.equals, so an equal bean moves to the front instead
        // of appearing twice.
        if (phonePrinters.contains(printerBean)) {
            phonePrinters.remove(printerBean);
        }
        // Newest entry first.
        phonePrinters.add(0, printerBean);
        SPUtils.getInstance().put(PHONE_PRINTER_LIST_KEY, CoreJsonUtil.toJson(phonePrinters));
    }

    public static void deletePrinter(PrinterBean printerBean) {
        List<PrinterBean> phonePrinters = getHistoryPrinters();
        if (phonePrinters == null) {
            phonePrinters = new ArrayList<>();
        }
        // A bean that isn't there leaves the list unchanged, but the list is still written back.
        if (phonePrinters.contains(printerBean)) {
            phonePrinters.remove(printerBean);
        }
        SPUtils.getInstance().put(PHONE_PRINTER_LIST_KEY, CoreJsonUtil.toJson(phonePrinters));
    }

    /**
     * 构建打印机列表，当前打印机排在首位
     */
    public static List<PrinterBean> buildPrinterList(Printer currentPrinter) {
        // 获取已保存的我的打印机列表
        List<PrinterBean> phonePrinters = getMyPrinterCache();

        // When the cache exists, the returned list is the cached one, so inserting the current
        // printer changes what getMyPrinterCache returns until the cache is cleared; nothing is
        // written to preferences.
        if (phonePrinters == null) {
            phonePrinters = new ArrayList<>();
        }
        if (currentPrinter != null) {

            PrinterBean currentPrinterBean = toPrinterBean(currentPrinter);

            // Removing before inserting puts the current printer first without a duplicate, judged
            // by PrinterBean.equals.
            if (phonePrinters.contains(currentPrinterBean)) {
                phonePrinters.remove(currentPrinterBean);
            }
            phonePrinters.add(0, currentPrinterBean);
        }
        return phonePrinters;
    }

    public static PrinterBean toPrinterBean(Printer printer) {
        // For non-D81 printers SN and icon stay empty strings, and the demo flag is always false.
        PrinterBean b = new PrinterBean();
        b.setPrinterName(printer.getDeviceName());
        b.setBluetoothName(printer.getBindCode());
        b.setDemoFlag(false);
        b.setType(printer.getType());
        b.setMacAddress(printer.getDeviceMac());
        b.setPrinterSn("");
        b.setIcon("");

        if (printer instanceof PrinterD81) {
            b.setPrinterSn(((PrinterD81) printer).getFirmwareKey());
            b.setPrinterIp(((PrinterD81) printer).getModelName());
            // The model code is stored as a decimal string, which createPrinter parses back into
            // the same number.
            b.setPrinterPort(String.valueOf(((PrinterD81) printer).getModelCode()));
        }

        return b;
    }

    public static boolean supportsCalibSwitch(@Nullable String versionName) {
        try {
            // "2.7.1" gives major 2, minor 7 and true; "2.10" also gives true, while "3.0" and
            // "1.9" give false. Null, a lone number such as "2" or a non-numeric part throws and
            // ends in the catch as false.
            String[] parts = versionName.split("\\.");
            int major = Integer.parseInt(parts[0]); // 主版本号
            int minor = Integer.parseInt(parts[1]); // 次版本号
            // 主版本为 2 且次版本不小于 7
            return (major == 2 && minor >= 7);
        } catch (Exception e) {
            return false; // 版本号格式错误时返回 false
        }
    }

    public static int getDensityValue(PrintConfig.DensityType printerModel, int density) {
        // Density 1 gives poor and 3 gives thick; 2 and every other value, such as 0, give medium.
        switch (density) {
            case 1:
                return printerModel.getPoor();
            case 3:
                return printerModel.getThick();
            default:
                return printerModel.getMedium();
        }
    }

    public static byte[] toGbkBytes(String msg) {
        try {
            // The text is encoded to UTF-8 and decoded back before the GBK encoding; null comes
            // back only when a charset name is unsupported, and a null msg throws
            // NullPointerException.
            byte[] b = msg.getBytes("utf-8");
            String XPrintTextCFragDM = new String(b, "utf-8");
            b = XPrintTextCFragDM.getBytes("gbk");
            return b;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加自定以打印机
     */
    public static PrinterBean getA4Printer() {
        // A generic entry with no MAC, labelled by a string resource instead of a device name;
        // refreshPrinters selects it or the pocket one.
        PrinterBean printerBean = new PrinterBean("P83", null);
        printerBean.setPrinterNameResId(R.string.a4_printer);
        return printerBean;
    }

    /**
     * 添加自定以打印机
     */
    public static PrinterBean getPocketPrinter() {
        PrinterBean printerBean = new PrinterBean("TP1", null);
        printerBean.setPrinterNameResId(R.string.pocket_printer);
        return printerBean;
    }


    public static void refreshPrinters() {
        // Does nothing when no printer is selected.
        PrinterBean myPrinterBean = PrinterUtils.getCurrentPrinter();
        if (myPrinterBean != null) {
            boolean isA4 = PrinterUtils.isA4Printer(myPrinterBean.getType());
            // Replaces the selection with the generic A4 entry (type P83) or pocket entry (type
            // TP1) matching the old one's genre; setCurrentPrinter stores it and posts the change
            // event.
            PrinterBean printBean = isA4 ? PrinterUtils.getA4Printer() : PrinterUtils.getPocketPrinter();
            PrinterUtils.setCurrentPrinter(printBean);
        }
    }

    public static boolean isFileExists(String filePath) {
        // Only the extension is checked, not the file system: true when FileUtils classes it as a
        // PDF or PPT type.
        filePath = FileUtils.getFileExtension(filePath);
        return FileUtils.isPdfType(filePath) || FileUtils.isPptType(filePath);
    }

    public static Bitmap binarize(Bitmap bitmap, int threshold) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Three int arrays of width times height are allocated, so memory use grows with the pixel
        // count.
        int[] pixels = new int[width * height];
        int[] toGrayPixels = new int[width * height];
        int[] toBinPixels = new int[width * height];

        // Alpha is read but plays no part in the gray value.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // 灰度化
        // 需要对每个像素点进行灰度化
        for (int i = 0; i < pixels.length; i++) {
            int tempColor = pixels[i];
            int red = Color.red(tempColor);
            int green = Color.green(tempColor);
            int blue = Color.blue(tempColor);
            // Weighted gray, truncated: pure red (255, 0, 0) gives 76 and pure green gives 150.
            int gray = (int) (0.3 * red + 0.59 * green + 0.11 * blue);
            toGrayPixels[i] = gray;
        }

        //灰度值不小于阈值的画白点，否则画黑点
        for (int i = 0; i < toGrayPixels.length; i++) {
            int color = toGrayPixels[i];
            // With threshold 128 that red pixel turns black and the green one white; a threshold
            // of 0 makes every pixel white.
            if (color >= threshold) {
                color = 0xFFFFFFFF;
            } else {
                color = 0xFF000000;
            }
            toBinPixels[i] = color;
        }

        // RGB_565 keeps no alpha; the input bitmap is left for the caller to recycle.
        Bitmap binBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        binBitmap.setPixels(toBinPixels, 0, width, 0, 0, width, height);
        return binBitmap;
    }


    /**
     * 图片布局：把原图绘制到指定宽高的白色画布中，原图超出时先缩放
     *
     * @param gravity       Gravity.TOP 时水平居中并距顶部 marginPx，否则居中
     * @param srcMap        原始图像
     * @param mTargetWPx    目标图像的宽度
     * @param mTargetHPx    目标图像的高度
     * @param recycleBitmap 是否回收绘制的原图
     * @return 新图像
     */
    public static Bitmap layoutBitmap(int gravity, Bitmap srcMap, int mTargetWPx, int mTargetHPx, int marginPx, boolean recycleBitmap) {
        // 导入图片的宽高
        int wPx = srcMap.getWidth();
        int hPx = srcMap.getHeight();

        // Width is handled before height: a too-wide image is scaled to the target width and the
        // call repeats, and only then is a too-tall image scaled to the target height.
        if (wPx > mTargetWPx) {
            Bitmap compressBitmap = ImageUtils.scaleToWidth(srcMap, mTargetWPx);
            // The recursive call draws compressBitmap, so recycleBitmap then applies to it rather
            // than to srcMap.
            return layoutBitmap(gravity, compressBitmap, mTargetWPx, mTargetHPx, marginPx, recycleBitmap);
        }
        if (hPx > mTargetHPx) {
            Bitmap compressBitmap = ImageUtils.scaleToHeight(srcMap, mTargetHPx);
            return layoutBitmap(gravity, compressBitmap, mTargetWPx, mTargetHPx, marginPx, recycleBitmap);
        }

        // 目标宽高的白色画布
        Bitmap bitmap = Bitmap.createBitmap(mTargetWPx, mTargetHPx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white background fills whatever the image doesn't cover.
        canvas.drawColor(Color.WHITE);

        int left;
        int top;
        if (gravity == Gravity.TOP) {
            // Both branches centre horizontally, e.g. a 300 px wide image on a 384 px canvas
            // starts at x 42.
            left = (mTargetWPx - srcMap.getWidth()) / 2;
            // marginPx is used only for Gravity.TOP; every other gravity also centres vertically
            // and ignores it.
            top = marginPx;
        } else {
            left = (mTargetWPx - srcMap.getWidth()) / 2;
            top = (mTargetHPx - srcMap.getHeight()) / 2;
        }
        canvas.drawBitmap(srcMap, left, top, null);
        // Recycling happens after drawing, once the canvas holds the pixels.
        if (recycleBitmap) {
            srcMap.recycle();
        }
        return bitmap;
    }

    public static PaperBean getDataModePaper(PaperBean currentPrinterPaperBean) {
        // Size types 3 and 6 get a new bean with fixed pixel width and height and every other
        // field taken from the current paper; other size types return the same instance.
        switch (currentPrinterPaperBean.getPaperSizeType()) {
            case 3:
                return new PaperBean(currentPrinterPaperBean.getPaperSizeType(), currentPrinterPaperBean.getPaperName(), 2373, 3368, currentPrinterPaperBean.getPaperWidthDescribe(), currentPrinterPaperBean.getPaperWidthMm(), currentPrinterPaperBean.getPaperHeightMm(), currentPrinterPaperBean.getPaperMaterialType(), currentPrinterPaperBean.isDefault());

            case 6:
                return new PaperBean(currentPrinterPaperBean.getPaperSizeType(), currentPrinterPaperBean.getPaperName(), 2433, 3143, currentPrinterPaperBean.getPaperWidthDescribe(), currentPrinterPaperBean.getPaperWidthMm(), currentPrinterPaperBean.getPaperHeightMm(), currentPrinterPaperBean.getPaperMaterialType(), currentPrinterPaperBean.isDefault());
            default:
                return currentPrinterPaperBean;
        }
    }

    @Nullable
    public static PaperBean getPaperByDeviceType(int paperSizeTypeForDatumPoint, PaperBean paperBean) {
        // Size type 4 looks for material 4; every other size type looks for material 0.
        int targetMaterialType = 0;

        switch (paperSizeTypeForDatumPoint) {
            case 4:
                targetMaterialType = 4;
                break;
        }


        PaperBean[] paperList = PaperBeanFactor.getAllPapers();
        // The first paper in PaperBeanFactor order with that material and the same size type as
        // paperBean wins; null when none matches.
        for (PaperBean item : paperList) {
            final boolean isDefaultPaperType = item.getPaperMaterialType() == targetMaterialType;
            final boolean isSameSize = item.getPaperSizeType() == paperBean.getPaperSizeType();

            if (isDefaultPaperType && isSameSize) {
                return item;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- model capabilities

    public static boolean isP84Series(String type) {
        return isP84(type);
    }

    public static boolean isH1Series(String type) {
        return isH1(type);
    }

    public static boolean isD81Series(String type) {
        return isD81Family(type);
    }

    public static boolean isTcpType(String type) {
        // TCP, cut-printer, hidden-connection-state and no-reconnect tests all reduce to the D81
        // family, D81 and D81_TM.
        return isD81Family(type);
    }

    /**
     * The cut printers are the Wi-Fi D81 models: they are reached over the LAN, never by a
     * Bluetooth search.
     */
    public static boolean isCutPrinter(String type) {
        return isD81Family(type);
    }

    public static boolean isT81RD81R(String type) {
        // Compares with these two names only.
        return "T81R".equals(type) || "D81R".equals(type);
    }

    public static boolean isA4Type(String type) {
        return isA4Printer(type);
    }

    public static boolean isCurrentA4Printer() {
        return isA4Printer();
    }

    public static boolean isP82Model(String type) {
        return isP82(type);
    }

    public static boolean isP82Printer(String type) {
        return isP82(type);
    }

    public static boolean isPt161bl(String type) {
        // Same test as isT81.
        return isT81(type);
    }

    public static boolean isM2Type(String type) {
        return "MP2".equals(type);
    }

    public static boolean isA3Printer(String type) {
        return "A3".equals(type);
    }

    public static boolean isA5Printer(String type) {
        return "A5".equals(type);
    }

    public static boolean isT20Printer(String type) {
        return "T20".equals(type);
    }

    public static boolean isFitToWidth(String type) {
        // These three checks all reduce to isCusV2Type.
        return isCusV2Type(type);
    }

    public static boolean needsPaperScale(String type) {
        return isCusV2Type(type);
    }

    public static boolean hasExtraSettings(String type) {
        return isCusV2Type(type);
    }

    /**
     * T82 prints documents on its data-mode papers ({@link #getDataModePaper}).
     */
    public static boolean isA4AutoSend4i(String type) {
        // Both of these checks are T82 only.
        return isT82(type);
    }

    public static boolean isThermalPrinter(String type) {
        return isT82(type);
    }

    /**
     * A4 printers: their documents of every kind open in the A4 document print (/document/print_document),
     * which converts them itself; the pocket printers' screens take PDF, Word and TXT by kind.
     */
    public static boolean isFromNative(String type) {
        return isA4Printer(type);
    }

    public static boolean isAutoPaperPrinter(String type) {
        // These checks are A01 only.
        return isA01(type);
    }

    public static boolean isDefaultPaperLengthType(String type) {
        return isA01(type);
    }

    /**
     * The pocket printer whose paper comes in sheets of a fixed length (A01): the preview counts its
     * length in sheets, where the other pocket printers' rolls are measured from the picture.
     */
    public static boolean isRollPaperPrinter(String type) {
        return isA01(type);
    }

    /**
     * The pocket printers on continuous rolls.
     */
    public static boolean supportsLongImage(String type) {
        // Unknown types are excluded because getPrinterType gives null for them.
        return getPrinterType(type) != null && !isA4Printer(type) && !isA01(type);
    }

    public static boolean isConnectStateHidden(String type) {
        return isD81Family(type);
    }

    public static boolean isSupportReconnect(String type) {
        // Every type outside the D81 family, unknown ones included, counts as reconnectable.
        return !isD81Family(type);
    }

    public static boolean isAutoShutdownType(String type) {
        // Unlike isSupportReconnect, unknown types give false here.
        return getPrinterType(type) != null && !isD81Family(type);
    }

    public static boolean isFoldMarkTitleHidden(String type) {
        return isPb821(type);
    }

    public static boolean isFoldMarkTitleOmitted(String type) {
        return isP83c(type);
    }

    /**
     * Printers at 8 dots per millimetre rather than 12.
     */
    public static boolean isLowResolution(String type) {
        PrinterConstants.PrinterType printerType = getPrinterType(type);
        return printerType != null && printerType.getPointScale() == PrinterConstants.PrinterRealSizeForPoint.eighthPointScale;
    }

    /**
     * The models that print labels from a LabelPrintConfig.
     */
    public static boolean isLabelPrinter(String type) {
        return "MP2".equals(type) || "MP3".equals(type) || "CP04".equals(type);
    }

    /**
     * A printer whose papers come in several materials.
     */
    public static boolean isMaterialPrinter(String type) {
        PrinterConstants.PrinterType printerType = getPrinterType(type);
        if (printerType != null) {
            for (PaperBean paperBean : printerType.getPapers()) {
                // One paper with a non-null material list is enough; unknown types give false.
                if (paperBean.getPaperMaterialBeans() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A printer with a single paper.
     */
    public static boolean isFixedPaperPrinter(String type) {
        PrinterConstants.PrinterType printerType = getPrinterType(type);
        // True only for exactly one paper; unknown types give false.
        return printerType != null && printerType.getPapers().length == 1;
    }

    /**
     * The family of the model (pocket, ZPL, V2 ...), or -1 for an unknown model.
     */
    public static int getPrinterCategory(String type) {
        PrinterConstants.PrinterType printerType = getPrinterType(type);
        return printerType == null ? -1 : printerType.getFamilyType();
    }

    public static int getPrinterModel() {
        PrinterConstants.PrinterType printerType = getPrinterType(getCurrentPrinter().getType());
        // The genre of the selected printer, or -1 when its type is unknown.
        return printerType == null ? -1 : printerType.getGenre().getPrinterGenre();
    }

    /**
     * Only P82 reports a stuck cutter.
     */
    public static boolean hasCutter(String type) {
        return isP82(type);
    }

    /**
     * Only T82 prints through a ribbon and reports it running out and the paper skewing.
     */
    public static boolean hasRibbon(String type) {
        return isT82(type);
    }

    public static boolean hasRibbonFlag(String type) {
        return hasRibbon(type);
    }

    /**
     * The models that load mark or fold paper past a paper sensor.
     */
    public static boolean hasPaperSensorFlag(String type) {
        // PB821 and T82 only.
        return isPb821(type) || isT82(type);
    }

    public static boolean hasPaperlessFlag(String type) {
        // P84 and H1 only.
        return isP84(type) || isH1(type);
    }

    /**
     * A01 reports neither an open cover nor running out of paper.
     */
    public static boolean isUncappedUnsupported(String type) {
        return isA01(type);
    }

    public static boolean isPaperlessUnsupported(String type) {
        return isA01(type);
    }

    /**
     * T81 reports paper out between the sheets it loads one by one.
     */
    public static boolean isPaperlessUndetectable(String type) {
        return isT81(type);
    }

    public static boolean isDragonPrinter(String serialNumber) {
        // The serial number is upper-cased before the contains test, so the marker matches in any
        // letter case; null gives false.
        return serialNumber != null && serialNumber.toUpperCase().contains("DRAGON");
    }

    public static boolean isExcludedBluetoothName(String bluetoothName) {
        for (PrinterConstants.PrinterType printerType : PrinterConstants.PrinterType.values()) {
            // The same name set as isExcludedBluetoothDevice, without the classic-Bluetooth
            // condition.
            if (isMyPrinterType(printerType) && Arrays.asList(printerType.getBluetoothNames()).contains(bluetoothName)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- the current printer

    public static PrinterBean getSelectedPrinter() {
        // These three getters delegate to getCurrentPrinter and share its lazy load.
        return getCurrentPrinter();
    }

    public static PrinterBean getInstance() {
        return getCurrentPrinter();
    }

    public static PrinterBean getConnectedDevice() {
        return getCurrentPrinter();
    }

    public static void saveCurrentPrinter(PrinterBean printerBean) {
        setCurrentPrinter(printerBean);
    }

    public static String getPrinterSn() {
        // Needs a selected printer.
        return getCurrentPrinter().getPrinterSn();
    }

    public static boolean isAltPrinter() {
        // These five checks all reduce to isA4Printer for the selected printer.
        return isA4Printer();
    }

    public static boolean isPrinterAvailable() {
        return isA4Printer();
    }

    public static boolean isHandWritingSupported() {
        return isA4Printer();
    }

    public static boolean isSettingLegal() {
        return isA4Printer();
    }

    public static boolean needsFixedResolution() {
        return isA4Printer();
    }

    public static boolean isPaperTypeSelectable() {
        // These three checks reduce to hasMultiplePapers.
        return hasMultiplePapers();
    }

    public static boolean isPaperTypeEnabled() {
        return hasMultiplePapers();
    }

    public static boolean supportsPaperTypeSelection() {
        return hasMultiplePapers();
    }

    public static boolean isPaperTipEnabled() {
        // Only the connection state decides.
        return PrinterManager.INSTANCE.isConnected();
    }

    public static Printer toPrinter(PrinterBean printerBean) {
        return createPrinter(printerBean);
    }

    public static void disconnect() {
        PrinterManager.INSTANCE.disconnect();
    }

    public static void saveLastPrinter(PrinterBean printerBean) {
        savePrinter(printerBean);
    }

    public static void savePrinterBean(PrinterBean printerBean) {
        savePrinter(printerBean);
    }

    /**
     * Removes the printer with this MAC address from my printers.
     */
    public static void removePrinter(String macAddress) {
        List<PrinterBean> printers = getMyPrinterCache();
        if (printers == null) {
            return;
        }
        // A new list is built instead of editing the cached one, so the cache stays intact until
        // updatePrinterList clears it.
        List<PrinterBean> kept = new ArrayList<>();
        for (PrinterBean b : printers) {
            // TextUtils.equals treats two nulls as equal, so a null macAddress removes the
            // printers that have no MAC.
            if (!TextUtils.equals(macAddress, b.getMacAddress())) {
                kept.add(b);
            }
        }
        // Stores the result, clears the cache and posts UPDATE_MY_PRINTERS even when nothing was
        // removed.
        updatePrinterList(kept);
    }

    /**
     * Without a vendor prefix a Bluetooth name reads as its model, e.g. starpanyTP4 as TP4.
     */
    public static String getDisplayName(String name) {
        if (name == null) {
            return "";
        }
        String vendor = PrinterConstants.PrinterBlueToothName.vendorBase;
        // The prefix is stripped only when something follows it; a name equal to the prefix, or
        // one without it, comes back unchanged, and null becomes an empty string.
        return name.startsWith(vendor) && name.length() > vendor.length() ? name.substring(vendor.length()) : name;
    }

    public static String formatPrinterName(String name) {
        return getDisplayName(name);
    }

    public static FirmwareBean getFirmwareInfo(Printer printer) {
        // A null printer gives null.
        return printer == null ? null : printer.getFirmware();
    }

    public static void showFirmwareDialogIfNeeded(FirmwareBean firmwareBean) {
        // Only firmware with a non-empty URL reaches PrinterManager's dialog call, and the bean
        // itself is not passed on.
        if (firmwareBean != null && ObjectUtils.isNotEmpty(firmwareBean.getUrl())) {
            PrinterManager.INSTANCE.showFirmwareDialogIfNeeded();
        }
    }

    /**
     * Kept in memory only, so the record is lost when the process ends; MAC strings compare
     * exactly, so a different letter case counts as another printer.
     */
    private static final Set<String> syncTimeSentMacs = new HashSet<>();

    /**
     * Whether the time sync command already went to this printer since the app started; the
     * first ask records it as sent.
     */
    public static boolean hasSentSyncTimeCommand(String macAddress) {
        // Set.add returns false for an address already present, so the first call gives false and
        // every later call true.
        return !syncTimeSentMacs.add(macAddress);
    }

    // ---------------------------------------------------------------- papers

    public static PaperBean getCheckedPaperBean() {
        return getCurrentPaperBean();
    }

    public static PaperBean getSelectedPaper() {
        return getCurrentPaperBean();
    }

    public static int getCurrentPaperMaterialType() {
        // Both of these return the T82 paper type from getCurrentPaperType.
        return getCurrentPaperType();
    }

    public static int getPrintMode() {
        return getCurrentPaperType();
    }

    public static PaperBean getPaperBeanByMaterial(int paperType, PaperBean paperBean) {
        return getPaperByDeviceType(paperType, paperBean);
    }

    public static PaperBean getPaperByMaterial(int paperType, PaperBean paperBean) {
        return getPaperByDeviceType(paperType, paperBean);
    }

    public static PaperBean getAutoSendPaper(PaperBean paperBean) {
        return getDataModePaper(paperBean);
    }

    public static String getPaperSizeName(PaperBean paperBean) {
        // These three names all give getPaperName's result.
        return getPaperName(paperBean);
    }

    public static String getPaperSizeText(PaperBean paperBean) {
        return getPaperName(paperBean);
    }

    public static String getPaperSizeTypeText(PaperBean paperBean) {
        return getPaperName(paperBean);
    }

    public static String getPaperSwitchName(Boolean fullSize) {
        // These three names all give getA01PaperName's result, so null also throws on unboxing.
        return getA01PaperName(fullSize);
    }

    public static String getSwitchedPaperName(Boolean fullSize) {
        return getA01PaperName(fullSize);
    }

    public static String getPaperTypeName(Boolean fullSize) {
        return getA01PaperName(fullSize);
    }

    public static String getPageInfoText(int hr, int dpi, @NonNull PrintConfig config, boolean showLength) {
        // The same as getPrintLengthText with the showLength flag passed through.
        return getPrintLengthText(hr, dpi, config, showLength);
    }

    /**
     * A custom size has no fixed length.
     */
    public static boolean isFlexibleLengthPaperSize(int paperSizeType) {
        return paperSizeType == PrinterConstants.PrinterPaperSizeType.sizeMinusOne;
    }

    /**
     * Fold-mark sheets are cut to length; every other material comes on a roll.
     */
    public static boolean isContinuousPaperMaterial(int paperMaterialType) {
        // Material 4 therefore counts as continuous too, unlike in isRollPaper.
        return !isFoldMarkPaper(paperMaterialType);
    }

    /**
     * The 2 and 3 inch rolls A01 switches between by itself.
     */
    public static boolean isAutoPaperSizeType(int paperSizeType) {
        return paperSizeType == PrinterConstants.PrinterPaperSizeType.sizeZero || paperSizeType == PrinterConstants.PrinterPaperSizeType.sizeOne;
    }

    public static boolean isAutoPaperSize(int paperSizeType) {
        return isAutoPaperSizeType(paperSizeType);
    }

    public static boolean isSwitchablePaper(int paperSizeType) {
        return isAutoPaperSizeType(paperSizeType);
    }

    public static boolean supportsPaperSwitch(int paperSizeType) {
        return isAutoPaperSizeType(paperSizeType);
    }

    /**
     * The inch rolls, which have no sheet name such as A4.
     */
    public static boolean isUnnamedPaperSizeType(int paperSizeType) {
        // An inclusive range between the sizeZero and sizeTwo constants.
        return paperSizeType >= PrinterConstants.PrinterPaperSizeType.sizeZero && paperSizeType <= PrinterConstants.PrinterPaperSizeType.sizeTwo;
    }

    public static boolean isHdPaper(int paperMaterialType) {
        // Both material checks reduce to isSpecialMaterial.
        return isSpecialMaterial(paperMaterialType);
    }

    public static boolean isHeatTransferPaper(int paperMaterialType) {
        return isSpecialMaterial(paperMaterialType);
    }

    public static boolean isTextDocument(String filePath) {
        // A case-insensitive extension test; null gives false.
        return filePath != null && filePath.toLowerCase().endsWith(".txt");
    }

    // ---------------------------------------------------------------- bitmaps

    public static Bitmap fitBitmap(int gravity, Bitmap srcMap, int targetWPx, int targetHPx, int marginPx, boolean recycleBitmap) {
        // These four wrappers behave exactly like layoutBitmap, recycling included.
        return layoutBitmap(gravity, srcMap, targetWPx, targetHPx, marginPx, recycleBitmap);
    }

    public static Bitmap fitToPaper(int gravity, Bitmap srcMap, int targetWPx, int targetHPx, int marginPx, boolean recycleBitmap) {
        return layoutBitmap(gravity, srcMap, targetWPx, targetHPx, marginPx, recycleBitmap);
    }

    public static Bitmap scaleBitmap(int gravity, Bitmap srcMap, int targetWPx, int targetHPx, int marginPx, boolean recycleBitmap) {
        return layoutBitmap(gravity, srcMap, targetWPx, targetHPx, marginPx, recycleBitmap);
    }

    public static Bitmap scaleToPaper(int gravity, Bitmap srcMap, int targetWPx, int targetHPx, int marginPx, boolean recycleBitmap) {
        return layoutBitmap(gravity, srcMap, targetWPx, targetHPx, marginPx, recycleBitmap);
    }

    // The paper name of a paper switch under the name the TXT print calls.

    public static String getPaperName(Boolean fullSize) {
        // The same as getA01PaperName; overload resolution by argument type keeps it apart from
        // getPaperName(PaperBean).
        return getA01PaperName(fullSize);
    }
}
