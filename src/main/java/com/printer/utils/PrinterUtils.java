package com.printer.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import java.util.Collections;
import java.util.List;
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

    private static final String SYNC_TIME_KEY_PREFIX = "KEY_IS_SYNC_TIME_";
    private static final boolean DEFAULT_SYNC_TIME_ENABLED = true;

    private static PrinterBean selectedPrinter;

    private static List<PrinterBean> myPrinterCache;
    private static List<PrinterBean> phonePrinterCache;

    public static boolean isCurrentGenre2() {
        return isGenre2(getCurrentPrinterBean().getType());
    }

    public static boolean isGenre2(String printer) {
        PrinterConstants.PrinterType[] values = PrinterConstants.PrinterType.values();
        for (PrinterConstants.PrinterType value : values) {
            // The first type whose name is equal decides the result; an unknown name gives false.
            if (value.getTypeName().equals(printer)) {
                return value.getPrinterInfo().getPrinterGenre() == 2;
            }
        }
        return false;
    }

    public static boolean isSizeType1(int paperSizeType) {
        return 1 == paperSizeType;
    }

    public static boolean isType6(int paperSizeTypeForDatumPoint) {
        return 6 == paperSizeTypeForDatumPoint;
    }

    public static boolean isType3(int paperSizeType) {
        return 3 == paperSizeType;
    }

    public static boolean isType4Code(int paperSizeTypeForDatumPoint) {
        return 4 == paperSizeTypeForDatumPoint;
    }

    public static String resolveAlias(String str) {
        String realName = resolveAliasFromMap(str);
        if (ObjectUtils.v(realName)) {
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
        return SPUtils.i().n(getT82PaperTypeKey(), -1);
    }

    public static void saveT82PaperType(int paperType) {
        SPUtils.i().x(getT82PaperTypeKey(), paperType);
    }

    /**
     * 已连接 T82 时取设备纸张类型，否则取保存的值
     */
    public static int getT82PaperType() {
        Printer printer = PrinterManager.INSTANCE.getConnectedPrinter();
        // A connected T82 takes precedence over the saved value. The saved value falls back to -1
        // when none was stored.
        if (printer instanceof PrinterT82) {
            return ((PrinterT82) printer).getPaperType();
        }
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
    public static String resolveAliasFromMap(String real) {
        return PrinterConstants.PrinterType.aliasMap.get(real);
    }

    public static Bitmap padBitmapCenter(int gravity, Bitmap srcBitmap, int width, int height) {
        // Gravity is passed through unchanged, with no margin, and the source is never recycled.
        return layoutBitmap(gravity, srcBitmap, width, height, 0, false);
    }

    /**
     * 旋转位图90度
     */
    public static Bitmap rotateBitmap90(Bitmap srcBitmap) {
        return srcBitmap != null ? ImageUtils.E0(srcBitmap, -90, true) : null;
    }

    /**
     * 宽度与打印宽度不同时按宽度缩放
     *
     * @param srcBitmap 原图
     * @return 缩放后的图
     */
    private static Bitmap scaleToWidth(Bitmap srcBitmap, int printerWidth) {
        Bitmap dstBitmap = srcBitmap;
        int srcW = srcBitmap.getWidth();
        // The same instance is returned when the width already matches, so callers must not treat
        // the result as a copy.
        if (srcW != printerWidth) {
            dstBitmap = ImageUtils.B1(srcBitmap, printerWidth); // 缩放后的图
        }
        return dstBitmap;
    }

    public static void setSelectedPrinter(PrinterBean printerBean) {
        // Memory and preferences are updated before the event is posted, so listeners read the new
        // selection.
        selectedPrinter = printerBean;
        SPUtils.i().B(SELECTED_PRINTER_KEY, CoreJsonUtil.toJson(printerBean));
        RxBus.post("SET_SELECTED_PRINTER_MODEL");
    }

    public static Printer createPrinter(PrinterBean printerBean) {
        Printer printer = PrinterFactory.createPrinter(printerBean.getMacAddress(), printerBean.getShowPrinterName(), printerBean.getBluetoothName());
        if (printer instanceof PrinterD81) {
            PrinterD81 d81Printer = (PrinterD81) printer;
            d81Printer.setPrinterSn(printerBean.getPrinterSn());
            d81Printer.setPrinterIp(printerBean.getPrinterIp());
            int port;
            try {
                // A missing or non-numeric port, including null, makes parseInt throw
                // NumberFormatException, and the port becomes 0.
                port = Integer.parseInt(printerBean.getPrinterPort());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                port = 0;
            }
            d81Printer.setPrinterPort(port);
        }
        return printer;
    }

    @NonNull
    private static String buildPrintDescription(@NonNull PrintConfig config) {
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
    public static String createTempFilePath() {
        // A random UUID gives each call its own file name in the same directory.
        return PathUtils.f() + "/" + UUID.randomUUID().toString() + ".txt";
    }

    public static boolean startsWithAny(List<String> genre0List, String name) {
        // A null or empty name never matches, whatever the prefixes are.
        if (ObjectUtils.k(name)) {
            return false;
        }
        for (String prefix : genre0List) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isGenre0Printer(String deviceName) {
        PrinterConstants.PrinterType[] values = PrinterConstants.PrinterType.values();
        for (PrinterConstants.PrinterType value : values) {
            if (value.getTypeName().equals(deviceName))
                return value.getPrinterInfo().getPrinterGenre() == 0;
        }
        return false;
    }

    @Nullable
    public static PrinterConstants.PrinterType findPrinterType(String deviceName) {
        PrinterConstants.PrinterType[] values = PrinterConstants.PrinterType.values();
        for (PrinterConstants.PrinterType value : values) {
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
                return value.getPrinterInfo().getPrinterGenre() == 1;
            }
        }
        return false;
    }

    public static boolean matchesType(String itemName, PrinterConstants.PrinterType printerType) {

        if (ObjectUtils.k(itemName) || ObjectUtils.l(printerType)) {
            return false;
        }

        List<String> allTypes = new ArrayList<>();
        Collections.addAll(allTypes, printerType.getBluetoothNames());

        List<String> prefixTypes = new ArrayList<>();
        Collections.addAll(prefixTypes, printerType.getBluetoothNamePrefixes());

        // A name matches by exact equality or by prefix. An empty prefix in the list would match
        // every name.
        return allTypes.contains(itemName) || startsWithAny(prefixTypes, itemName);
    }

    public static boolean isMatchingDevice(BluetoothDevice device, @Nullable String find) {
        // 设备蓝牙名称
        String itemName = device.getName();
        if (ObjectUtils.k(itemName)) {
            return false;
        }
        // 判断是否为传统蓝牙
        if (isExcludedBluetoothDevice(device)) {
            return false;
        }
        // 判断是否为本应用支持的打印机
        PrinterConstants.PrinterType[] arrayOfPrinterType = PrinterConstants.PrinterType.values();
        for (PrinterConstants.PrinterType printerType : arrayOfPrinterType) {

            // A null or empty find matches every supported type. Otherwise only the type with that
            // exact name is tried.
            if (ObjectUtils.k(find) || printerType.getTypeName().equals(find)) {
                // 获取打印机所有名称
                if (matchesType(itemName, printerType))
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

        for (PrinterConstants.PrinterType printerType : PrinterConstants.PrinterType.values()) {
            if (isMyPrinterType(printerType)) {
                Collections.addAll(bluetoothList, printerType.getBluetoothNames());
            }
        }
        // （自己软件扫描的蓝牙设别）和 是否是传统蓝牙
        return bluetoothList.contains(itemName) && type == BluetoothDevice.DEVICE_TYPE_CLASSIC;
    }

    private static boolean isMyPrinterType(PrinterConstants.PrinterType printerType) {
        return 3 == printerType.getCategory() && printerType.getSubCategory() == 0;
    }

    public static String getPaperWidthLabel(Boolean paperWidth) {
        // A null Boolean throws on unboxing. True maps to 80 and false to 57.
        return paperWidth ? "80" : "57";
    }

    @NonNull
    public static PrinterConstants.PrinterType getCurrentPrinterType() {
        return getCurrentOrDefaultPrinter().getPrinterType();
    }

    @NonNull
    private static Printer getCurrentOrDefaultPrinter() {
        // The fallback printer is built by this name, and it is used only when there is no current
        // printer.
        Printer printer = PrinterFactory.createPrinterByName("starpanyTP8");
        Printer currentPrinter = PrinterManager.INSTANCE.getCurrentPrinter();
        return currentPrinter == null ? printer : currentPrinter;
    }

    public static boolean isCurrentPocketFull() {
        Printer currentPrinter = PrinterManager.INSTANCE.getConnectedPrinter();
        if (currentPrinter instanceof PrinterA01) {
            return ((PrinterA01) currentPrinter).isFull();
        }
        return false;
    }

    /**
     * 获取用户当前选中打印机model
     *
     * @return model
     */
    public static PrinterBean getCurrentPrinterBean() {
        // The selection is loaded from preferences once and then served from memory until
        // setSelectedPrinter replaces it.
        if (selectedPrinter == null) {
            selectedPrinter = loadSelectedPrinter();
        }
        return selectedPrinter;
    }

    private static PrinterBean loadSelectedPrinter() {
        return CoreJsonUtil.fromJson(SPUtils.i().q(SELECTED_PRINTER_KEY), PrinterBean.class);
    }

    public static int calcCurrentLengthPx(int lengthCm, int hr, @NonNull PrintConfig config) {
        return calcLengthPx(lengthCm, hr, getCurrentPrinterType(), config);
    }

    public static int calcLengthPx(int lengthCm, int hr, @NonNull PrinterConstants.PrinterType printer, @NonNull PrintConfig config) {
        // The first argument is the divisor and the second a multiplier, whatever their names say:
        // buildLengthText passes hr and dpi here, and buildDetailText passes a pixel height and a
        // total length. With a ratio of 1, a paper width of 384 px, a multiplier of 500 and a
        // divisor of 200, the result is 960. The result is rounded up.
        return (int) Math.ceil(printer.getLengthRatio() * config.getPaperBean().getPaperWidthPx() * hr / lengthCm); // 向上取整
    }

    public static Bitmap processLabelBitmap(PrintConfig config, LabelPrintConfig labelPrintConfig) {
        Bitmap mPrintBitmap;
        if (ObjectUtils.v(config.getPicPath())) {
            mPrintBitmap = ImageUtils.j0(config.getPicPath());
        } else {
            mPrintBitmap = config.getPrintBitmap();
        }
        if (ImageUtils.O0(mPrintBitmap)) {
            return null;
        }
        Bitmap srcBitmap = mPrintBitmap;
        // The print height is multiplied by 11.8 and truncated. A height of 50 gives 590.
        int targetH = (int) (labelPrintConfig.getPrintH() * 11.8F);

        // 等比例缩放的打印区域的坐标
        float[] points = LabelPrintConfig.scalingPointsWithHeight(srcBitmap, targetH, labelPrintConfig.getPictureStickerPrintBoundPoints());
        Bitmap dstBitmap = ImageUtils.D1(srcBitmap, targetH);

        // Bounds are applied before rotation because the points are in unrotated coordinates.
        BinaryBitmapProcessUtils.applyBoundPoints(dstBitmap, points);


        // 图片旋转
        Bitmap mAfterCutBitmap = rotateBitmap90(dstBitmap);

        return mAfterCutBitmap;
    }

    public static Bitmap processTiledBitmap(PrintConfig config, int paperWidthPx) {
        Bitmap result;
        if (ObjectUtils.v(config.getPicPath())) {
            result = ImageUtils.j0(config.getPicPath());
        } else {

            // This copy keeps the config's own bitmap untouched by later processing.
            result = CoreUtil.BitmapUtil.copy(config.getPrintBitmap());
        }
        if (ImageUtils.O0(result)) {
            return null;
        }

        if (config.getMargin() == 1) {
            result = YKImageProc.imageCropAroundJava(result, 0);
        }

        // Images taller than MAX_BITMAP_HEIGHT_PX are split into slices of at most that height.
        // Each slice is scaled and binarized on its own and then merged. Shorter images take the
        // single-pass branch.
        if (result.getHeight() > MAX_BITMAP_HEIGHT_PX) {
            // 分割成ArrayList
            List<Bitmap> bitmapList = ImageUtils.J1(result, MAX_BITMAP_HEIGHT_PX);
            // 1. 遍历并处理每个切片
            for (int i = 0; i < bitmapList.size(); i++) {
                Bitmap slice = bitmapList.get(i);

                // 1.1 按宽度缩放
                Bitmap scaledSlice = scaleToWidth(slice, paperWidthPx);

                // 1.2 二值化处理
                Bitmap binaryScaledSlice = BinaryBitmapProcessUtils.process(scaledSlice, config);

                // 1.3 替换原列表中的切片
                bitmapList.set(i, binaryScaledSlice);
            }
            // 2. 合并处理后的切片为一个新的Bitmap
            // newProcessedBitmap 现在是二值化处理后的完整图片
            Bitmap newProcessedBitmap = ImageUtils.X0(bitmapList);
            // 回收bitmapList中的所有位图，它们的内容已合并到newProcessedBitmap
            for (Bitmap bmp : bitmapList) {
                // Recycling must come after X0 because the merge reads every slice.
                bmp.recycle();
            }
            return newProcessedBitmap;

        } else {
            // 按宽度缩放
            Bitmap scaledSlice = scaleToWidth(result, paperWidthPx);

            return BinaryBitmapProcessUtils.process(scaledSlice, config);
        }

    }

    public static Bitmap processPrintBitmap(PrintConfig config) {
        Bitmap mPrintBitmap;
        if (ObjectUtils.v(config.getPicPath())) {
            mPrintBitmap = ImageUtils.j0(config.getPicPath());
        } else {
            // A copy is taken so that the recycle below never frees the bitmap still held by the
            // config.
            mPrintBitmap = CoreUtil.BitmapUtil.copy(config.getPrintBitmap());
        }

        if (ImageUtils.O0(mPrintBitmap)) {
            return null;
        }

        if (config.getMargin() == 1) {
            Bitmap croppedBitmap = YKImageProc.imageCropAroundJava(mPrintBitmap, 0);
            // The uncropped bitmap is no longer needed once the crop exists. The original is safe
            // to free because it is either freshly decoded or the copy above.
            mPrintBitmap.recycle();
            mPrintBitmap = croppedBitmap;
        }

        // 按纸张宽度缩放
        int paperWidthPx = config.getPaperBean().getPaperWidthPx();
        Bitmap scaledSlice = mPrintBitmap;
        if (mPrintBitmap.getWidth() != paperWidthPx) {
            scaledSlice = ImageUtils.C1(mPrintBitmap, paperWidthPx, true);
        }

        // 图片来源为 10 时不做纸张调整
        if (config.getPictureFrom() != 10) {
            scaledSlice = adjustBitmapForPaper(config, scaledSlice, true);
        }

        // 黑白色点阵转换
        Bitmap mAfterCutBitmap = BinaryBitmapProcessUtils.process(scaledSlice, config);

        return mAfterCutBitmap;
    }

    public static Bitmap adjustBitmapForPaper(PrintConfig config, Bitmap mAfterCutBitmap, boolean recycle) {
        int w = mAfterCutBitmap.getWidth();
        int h = mAfterCutBitmap.getHeight();

        PrinterBean printerBean = getCurrentPrinterBean();
        boolean printerModelIsT81 = isT81(printerBean.getType());

        // Pocket types of category 3, subcategory 0 are returned as given, so the input bitmap is
        // not recycled even when recycle is true.
        if (PrinterUtils.isPocketNoAdjust(printerBean.getType())) {
            return mAfterCutBitmap;
        }
        // T81 顶部对齐并留边距，其他机型居中
        if (printerModelIsT81) {
            // T81 derives the offset from the paper height and lays the image out from the top
            // with MARGIN_PX. Other types derive it from the bitmap's own height and centre it. In
            // both cases the canvas keeps the incoming w × h.
            Bitmap tempBitmap = ImageUtils.E1(mAfterCutBitmap, calcPaperOffset(config.getPaperBean().getPaperHeightPx(), true), recycle);
            mAfterCutBitmap = layoutBitmap(Gravity.TOP, tempBitmap, w, h, MARGIN_PX, recycle);
        } else {
            Bitmap tempBitmap = ImageUtils.E1(mAfterCutBitmap, calcPaperOffset(h, false), recycle);
            mAfterCutBitmap = layoutBitmap(Gravity.CENTER, tempBitmap, w, h, 0, recycle);
        }
        return mAfterCutBitmap;
    }

    public static boolean isPaperMaterial012(int paperMaterialType) {
        return 0 == paperMaterialType || 1 == paperMaterialType || 2 == paperMaterialType;
    }

    public static boolean isPaperMaterial3(int paperMaterialType) {
        return 3 == paperMaterialType;
    }

    public static boolean isPaperMaterial4(int paperMaterialType) {
        return 4 == paperMaterialType;
    }

    public static boolean isPaperMaterial1(int paperMaterialType) {
        return 1 == paperMaterialType;
    }

    public static String getPaperDisplayName(PaperBean paperBean) {
        StringBuilder builder = new StringBuilder();
        // Material 3 is shown without the W： prefix.
        if (!isPaperMaterial3(paperBean.getPaperMaterialType())) {
            builder.append("W：");
        }
        return builder.append(paperBean.getPaperName()).toString();
    }

    public static String buildLengthDescription(int totalLength, @NonNull PrintConfig config) {
        StringBuilder builder = new StringBuilder();
        // 总长度 = 张数 * 单张长度
        int amount = config.getAmount();
        // Integer division counts only whole sheets, so any partial sheet is dropped. With
        // totalLength 2500 and a sheet height of 1000 px, length is 2. With 3 copies and a paper
        // length of 297, the total is 1782, shown as 178.2 after the division by 10.
        int length = totalLength / config.getPaperBean().getPaperHeightPx();
        int totalLengthVal = amount * length * PaperBeanFactor.getPaperLengthMm();
        builder.append(MessageFormat.format(StringUtils.c(R.string.total_length_format), ((float) totalLengthVal) / 10)).append(config.getPaperBean().getPaperWidthDescribe());
        return builder.toString();
    }

    public static String buildDetailText(int totalHeightPx, int totalLength, int pageCount, PrintConfig config) {

        StringBuffer builder = new StringBuffer();
        PaperBean paperBean = config.getPaperBean();

        builder.append(paperBean.getPaperName() + paperBean.getPaperWidthDescribe());
        // Roll materials get a comma because the total length follows; other materials end the
        // paper part with a semicolon.
        if (isRollMaterial(paperBean.getPaperMaterialType())) {
            builder.append("，");
        } else {
            builder.append("；");
        }

        if (isRollMaterial(paperBean.getPaperMaterialType())) {
            // The paper length, not the material type, is compared with 1 here. Only then is the
            // length computed from the pixel heights; otherwise the paper's fixed height in mm is
            // used.
            int lengthMm = PrinterUtils.isPaperMaterial1(paperBean.getPaperLength())
                    ? calcLengthPx(totalHeightPx, totalLength, findPrinterType(getCurrentPrinterBean().getType()), config)
                    : paperBean.getPaperHeightMm();
            // The total is copies × per-page length × page count. For example, 2 × 150 × 3 gives
            // 900 mm.
            int totalLengthVal = config.getAmount() * lengthMm * pageCount;
            builder.append(StringUtils.c(R.string.total_length) + totalLengthVal + "mm").append("；");
        }
        builder.append(config.getPrintModelString()).append("，").append(config.getDensityString()).append("，").append(config.getAmountString());
        return builder.toString();
    }

    public static boolean isRollMaterial(int materialType) {
        return materialType == 0 || materialType == 2 || materialType == 1;
    }

    public static int getPrinterIcon(String type) {
        // A null type throws in the switch. Unknown types get the P81 icon.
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


    public static String buildTotalLengthText(int hr, int dpi, @NonNull PrintConfig config) {
        return buildLengthText(hr, dpi, config, true);
    }

    public static String buildLengthText(int hr, int dpi, @NonNull PrintConfig config, boolean showLength) {
        StringBuilder builder = new StringBuilder();

        PrinterBean printerBean = getCurrentPrinterBean();
        PrinterConstants.PrinterType printerType = PrinterUtils.findPrinterType(printerBean.getType());
        // 总长度 = 张数 * 单张长度
        int amount = config.getAmount();

        LabelPrintConfig labelPrintConfig = config.getLabelPrintConfig();
        if (labelPrintConfig != null) {
            // With a label config, the text uses copies × label width and the title, and
            // showLength is ignored.
            builder.append(MessageFormat.format(StringUtils.c(R.string.total_label_length_format), amount * labelPrintConfig.getWidthMm(), labelPrintConfig.getZhTitle()));
        } else {

            if (showLength) {
                int totalLengthVal = amount * calcLengthPx(hr, dpi, printerType, config);
                builder.append(MessageFormat.format(StringUtils.c(R.string.total_length_format), ((float) totalLengthVal) / 10));
            }
            builder.append(config.getPaperBean().getPaperWidthDescribe());
        }

        return builder.toString();
    }

    private static boolean isD81(String str) {
        return "D81".equals(str);
    }

    private static boolean isD81Tm(String str) {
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
        return isCurrentGenre2();
    }

    public static boolean isA01(String str) {
        return "A01".equals(str);
    }

    public static boolean isCurrentGenre1() {
        return isGenre1(getCurrentPrinterBean().getType());
    }

    @Nullable
    public static String findPrinterNameByMac(@NonNull String macAddress) {
        List<PrinterBean> printerBeanList = getMyPrinterCache();
        if (printerBeanList == null) {
            return null;
        }
        for (PrinterBean b : printerBeanList) {
            if (macAddress.equals(b.getMacAddress())) {
                return b.getPrinterName();
            }
        }
        return null;
    }

    private static String getPaperBeanKey() {
        // The key includes the current printer type, so switching printers switches to that type's
        // saved paper.
        return "3130_currentPaperBean_" + getCurrentPrinterBean().getType();
    }

    public static boolean isPrinterD81Family(String str) {
        return isD81Family(str);
    }

    public static boolean isD81Family(String str) {
        if (ObjectUtils.k(str)) {
            return false;
        }
        return isD81Tm(str) || isD81(str);
    }

    private static final String PAPER_LENGTH_KEY_PREFIX = "SP_PAPER_LENGTH_WITH_PRINTER_TYPE_";

    private static String getPaperLengthKey() {
        return PAPER_LENGTH_KEY_PREFIX + getCurrentPrinterBean().getType();
    }

    private static int getSavedPaperLength() {
        return SPUtils.i().m(getPaperLengthKey());
    }

    public static void savePaperLength(int paperLength) {
        // Only A01 persists a length. The key includes the printer type, so each type keeps its
        // own value.
        if (isA01(getCurrentPrinterBean().getType())) {
            SPUtils.i().x(getPaperLengthKey(), paperLength);
        }
    }

    /**
     * A01 使用保存的纸张长度
     */
    public static void applySavedPaperLength(PaperBean paperBean) {
        if (paperBean != null && isA01(getCurrentPrinterBean().getType())) {
            int paperLength = getSavedPaperLength();
            // SPUtils.d marks a length that was never saved; in that case the bean keeps its own
            // length.
            if (paperLength != SPUtils.d) {
                paperBean.setPaperLength(paperLength);
            }
        }
    }

    public static boolean hasMultiplePapers() {
        PrinterConstants.PrinterType x = findPrinterType(getCurrentPrinterBean().getType());
        if (x != null) {
            PaperBean[] arr = x.getPaperBeans();
            // The result is true only when the current type lists more than one paper.
            return arr != null && arr.length > 1;
        }
        return false;
    }

    @Nullable
    public static PaperBean getCurrentPaperBean() {
        String key = PrinterUtils.getPaperBeanKey();
        String value = SPUtils.i().q(key);
        PaperBean savedBean = CoreJsonUtil.fromJson(value, PaperBean.class);

        // A saved paper wins. Otherwise the type's first paper marked default is used, and null is
        // returned when the type is unknown or has no default.
        if (savedBean != null) {
            return savedBean;
        }

        // 未保存时使用默认纸张
        PrinterConstants.PrinterType printerType = PrinterUtils.findPrinterType(getCurrentPrinterBean().getType());
        if (printerType != null) {
            PaperBean[] papers = printerType.getPaperBeans();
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
        SPUtils.i().B(key, json);
    }

    public static int getAutoSyncFlag() {
        return isCurrentPrinterGenre2() ? 1 : 0;
    }

    public static int calcPaperOffset(int h, boolean isT81) {
        // For T81 the result is h − 141.6, truncated: h = 1000 gives 858. For other types it is h
        // − 100: h = 1000 gives 900. Heights below these amounts give a negative result.
        return isT81 ? (int) (h - 141.6F) : h - 100;
    }

    public static boolean isPocketNoAdjust(String type) {
        for (PrinterConstants.PrinterType value : PrinterConstants.PrinterType.values()) {
            if (value.getTypeName().equals(type) && isMyPrinterType(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPrinterMismatch(int paperSizeType) {
        // A mismatch is either size type 1 with a pocket printer that is not full, or any other
        // size type with a full one.
        return isSizeType1(paperSizeType) != isCurrentPocketFull();
    }

    public static boolean isCurrentTp4() {
        return isTp4(getCurrentPrinterBean().getType());
    }

    private static String getSyncTimeKey(String type) {
        return SYNC_TIME_KEY_PREFIX + type;
    }

    public static boolean isSyncTimeEnabled(String type) {
        return SPUtils.i().f(getSyncTimeKey(type), DEFAULT_SYNC_TIME_ENABLED);
    }

    public static void setSyncTimeEnabled(String type, boolean enabled) {
        SPUtils.i().F(getSyncTimeKey(type), enabled);
    }

    public static void enableSyncTime(String type) {
        setSyncTimeEnabled(type, true);
    }

    @Nullable
    public static D81BlufiQrCode parseBlufiQrCode(String text) {

        D81BlufiQrCode result = new D81BlufiQrCode(text);
        // A QR text that fails to parse gives null rather than a half-filled object.
        return result.isError() ? null : result;
    }

    @Nullable
    public static CusV2QrCode parseCusQrCode(String result) {
        CusV2QrCode cusV2QrCode = new CusV2QrCode(result);
        return cusV2QrCode.isError() ? null : cusV2QrCode;
    }

    public static String parseXpMac(String result) {
        if (result.contains("https://mp.xpclouds.com?mac=")) {
            // Every occurrence of the fixed prefix is removed. Text without the prefix gives null.
            return result.replace("https://mp.xpclouds.com?mac=", "");
        }
        return null;
    }

    public static String parseDevId(String result) {
        if (!result.contains("devid=")) {
            return null;
        }
        // The MAC is taken after the first '=' anywhere in the text. Exactly 12 characters are
        // split into pairs: A1B2C3D4E5F6 becomes A1:B2:C3:D4:E5:F6.
        String mac = result.substring(result.indexOf("=") + 1);
        if (!StringUtils.f(mac)) {
            if (mac.length() == 12) {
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
        if (myPrinterCache == null) {
            myPrinterCache = loadMyPrinters();
        }
        return myPrinterCache;
    }

    @Nullable
    private static List<PrinterBean> loadMyPrinters() {
        return CoreJsonUtil.parseList(SPUtils.i().q(MY_PRINTER_LIST_KEY), PrinterBean.class);
    }

    @Nullable
    public static List<PrinterBean> getPhonePrinters() {
        if (phonePrinterCache == null) {
            phonePrinterCache = loadPhonePrinters();
        }
        return phonePrinterCache;
    }

    @Nullable
    private static List<PrinterBean> loadPhonePrinters() {
        return CoreJsonUtil.parseList(SPUtils.i().q(PHONE_PRINTER_LIST_KEY), PrinterBean.class);
    }

    private static void clearPrinterCache() {
        // Only the my-printer cache is cleared; the phone printer cache is left as it is.
        myPrinterCache = null; // 清除内存缓存
    }

    public static void clearMyPrinters() {
        clearPrinterCache();
        SPUtils.i().H(MY_PRINTER_LIST_KEY);
    }

    public static void saveMyPrinters(List<PrinterBean> printerList) {
        // The cache is cleared before writing, so the next read reloads the new list. The event is
        // posted after the write, so listeners see the saved data.
        clearPrinterCache();
        SPUtils.i().B(MY_PRINTER_LIST_KEY, CoreJsonUtil.toJson(printerList));
        RxBus.post("UPDATE_MY_PRINTERS");
    }

    public static void addPhonePrinter(PrinterBean printerBean) {
        List<PrinterBean> phonePrinters = getPhonePrinters();
        // A new list is not stored in the cache, so the next getPhonePrinters reloads it from
        // preferences.
        if (phonePrinters == null) {
            phonePrinters = new ArrayList<>();
        }
        // Equality comes from PrinterBean.equals. An existing entry is removed so that the bean
        // appears once, moved to the front.
        if (phonePrinters.contains(printerBean)) {
            phonePrinters.remove(printerBean);
        }
        phonePrinters.add(0, printerBean);
        SPUtils.i().B(PHONE_PRINTER_LIST_KEY, CoreJsonUtil.toJson(phonePrinters));
    }

    public static void removePhonePrinter(PrinterBean printerBean) {
        List<PrinterBean> phonePrinters = getPhonePrinters();
        if (phonePrinters == null) {
            phonePrinters = new ArrayList<>();
        }
        if (phonePrinters.contains(printerBean)) {
            phonePrinters.remove(printerBean);
        }
        SPUtils.i().B(PHONE_PRINTER_LIST_KEY, CoreJsonUtil.toJson(phonePrinters));
    }

    /**
     * 构建打印机列表，当前打印机排在首位
     */
    public static List<PrinterBean> buildPhonePrinterList(Printer currentPrinter) {
        // 获取已保存的我的打印机列表
        List<PrinterBean> phonePrinters = getMyPrinterCache();

        if (phonePrinters == null) {
            phonePrinters = new ArrayList<>();
        }
        if (currentPrinter != null) {

            PrinterBean currentPrinterBean = toPrinterBean(currentPrinter);

            if (phonePrinters.contains(currentPrinterBean)) {
                // The list returned is the cached my-printer list itself when one exists, so this
                // reordering also shows in later getMyPrinterCache calls.
                phonePrinters.remove(currentPrinterBean);
            }
            phonePrinters.add(0, currentPrinterBean);
        }
        return phonePrinters;
    }

    public static PrinterBean toPrinterBean(Printer printer) {
        PrinterBean b = new PrinterBean();
        b.setPrinterName(printer.getPrinterName());
        b.setBluetoothName(printer.getBluetoothName());
        b.setDemoFlag(false);
        b.setType(printer.getType());
        b.setMacAddress(printer.getMacAddress());
        // Serial and icon start empty. Only D81 printers fill in serial, IP and port, and the port
        // is stored as text that createPrinter parses back.
        b.setPrinterSn("");
        b.setIcon("");

        if (printer instanceof PrinterD81) {
            b.setPrinterSn(((PrinterD81) printer).getPrinterSn());
            b.setPrinterIp(((PrinterD81) printer).getPrinterIp());
            b.setPrinterPort(String.valueOf(((PrinterD81) printer).getPrinterPort()));
        }

        return b;
    }

    public static boolean isVersionAtLeast27(@Nullable String versionName) {
        try {
            // A null version, a missing minor part or a non-numeric part falls into the catch and
            // gives false.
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
        // Only 1 and 3 select poor and thick; every other value, including 2, selects medium.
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
            byte[] b = msg.getBytes("utf-8");
            String XPrintTextCFragDM = new String(b, "utf-8");
            // Characters that GBK cannot encode are replaced with the charset's replacement byte.
            // Null is returned only if an encoding name is unsupported.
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
    public static PrinterBean createA4Printer() {
        PrinterBean printerBean = new PrinterBean("P83", null);
        printerBean.setPrinterNameResId(R.string.a4_printer);
        return printerBean;
    }

    /**
     * 添加自定以打印机
     */
    public static PrinterBean createPocketPrinter() {
        PrinterBean printerBean = new PrinterBean("TP1", null);
        printerBean.setPrinterNameResId(R.string.pocket_printer);
        return printerBean;
    }


    public static void refreshSelectedPrinter() {
        PrinterBean myPrinterBean = PrinterUtils.getCurrentPrinterBean();
        if (myPrinterBean != null) {
            boolean isGenre2 = PrinterUtils.isGenre2(myPrinterBean.getType());
            PrinterBean printBean = isGenre2 ? PrinterUtils.createA4Printer() : PrinterUtils.createPocketPrinter();
            PrinterUtils.setSelectedPrinter(printBean);
        }
    }

    public static boolean isFileExists(String filePath) {
        filePath = FileUtils.U(filePath);
        return FileUtils.D0(filePath) || FileUtils.E0(filePath);
    }

    public static Bitmap binarize(Bitmap bitmap, int threshold) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Three full-size int arrays are allocated, roughly 12 bytes per pixel, on top of the
        // source bitmap.
        int[] pixels = new int[width * height];
        int[] toGrayPixels = new int[width * height];
        int[] toBinPixels = new int[width * height];

        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // 灰度化
        // 需要对每个像素点进行灰度化
        for (int i = 0; i < pixels.length; i++) {
            int tempColor = pixels[i];
            int red = Color.red(tempColor);
            int green = Color.green(tempColor);
            int blue = Color.blue(tempColor);
            // Luma weights of 0.3/0.59/0.11 give a gray value in 0–255. Alpha is ignored, so a
            // fully transparent pixel with black RGB turns black.
            int gray = (int) (0.3 * red + 0.59 * green + 0.11 * blue);
            toGrayPixels[i] = gray;
        }

        //灰度值不小于阈值的画白点，否则画黑点
        for (int i = 0; i < toGrayPixels.length; i++) {
            int color = toGrayPixels[i];
            // A gray value equal to the threshold counts as white. A threshold of 0 makes every
            // pixel white, and one above 255 makes every pixel black.
            if (color >= threshold) {
                color = 0xFFFFFFFF;
            } else {
                color = 0xFF000000;
            }
            toBinPixels[i] = color;
        }

        // The output is RGB_565, so it carries no alpha channel.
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

        // Width is reduced first and height second. Each recursion re-checks both, so the image is
        // drawn only once it fits the target. Smaller images are never enlarged.
        if (wPx > mTargetWPx) {
            Bitmap compressBitmap = ImageUtils.B1(srcMap, mTargetWPx);
            return layoutBitmap(gravity, compressBitmap, mTargetWPx, mTargetHPx, marginPx, recycleBitmap);
        }
        if (hPx > mTargetHPx) {
            Bitmap compressBitmap = ImageUtils.D1(srcMap, mTargetHPx);
            return layoutBitmap(gravity, compressBitmap, mTargetWPx, mTargetHPx, marginPx, recycleBitmap);
        }

        // 目标宽高的白色画布
        Bitmap bitmap = Bitmap.createBitmap(mTargetWPx, mTargetHPx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        int left;
        int top;
        if (gravity == Gravity.TOP) {
            // Leftover width is split evenly, with the remainder going to the right. A 300 px
            // image on a 384 px canvas gets left = 42.
            left = (mTargetWPx - srcMap.getWidth()) / 2;
            // Only the top margin is applied here. An image taller than target height minus
            // marginPx is clipped at the bottom.
            top = marginPx;
        } else {
            left = (mTargetWPx - srcMap.getWidth()) / 2;
            top = (mTargetHPx - srcMap.getHeight()) / 2;
        }
        canvas.drawBitmap(srcMap, left, top, null);
        // Only the bitmap actually drawn is recycled. The caller must not use srcMap afterwards
        // when recycleBitmap is true.
        if (recycleBitmap) {
            srcMap.recycle();
        }
        return bitmap;
    }

    public static PaperBean adjustPaperSize(PaperBean currentPrinterPaperBean) {
        // Only size types 3 and 6 get new pixel dimensions, with every other field copied. Any
        // other type returns the same instance.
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
    public static PaperBean getPaperBean(int paperSizeTypeForDatumPoint, PaperBean paperBean) {
        int targetMaterialType = 0;

        // Datum type 4 looks for material 4; every other value looks for material 0.
        switch (paperSizeTypeForDatumPoint) {
            case 4:
                targetMaterialType = 4;
                break;
        }


        PaperBean[] paperList = PaperBeanFactor.getAllPapers();
        for (PaperBean item : paperList) {
            final boolean isDefaultPaperType = item.getPaperMaterialType() == targetMaterialType;
            // Only the size type of the passed bean is used. The first catalogue entry with a
            // matching material and size is returned, or null when none matches.
            final boolean isSameSize = item.getPaperSizeType() == paperBean.getPaperSizeType();

            if (isDefaultPaperType && isSameSize) {
                return item;
            }
        }
        return null;
    }

}
