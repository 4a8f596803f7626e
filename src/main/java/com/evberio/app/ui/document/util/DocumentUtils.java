/*
 * Static helpers for the document printing flow. They send a file to the print screen for its
 * type, copy an imported file into the scan folder, ask for storage permission, and size bitmaps
 * for the current printer's paper. The sizing helpers read the printer from
 * PrinterUtils.getCurrentPrinter and the paper from a PrintConfig, and leave the actual resizing
 * to PrinterUtils.scaleToPaper. Navigation always goes through Router.createPostcard with a path,
 * and the file is passed as the "path" string.
 */
package com.evberio.app.ui.document.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.common.enums.DuHuiEnum;
import com.core.util.CorePermissionsUtil;
import com.core.util.FileUtils;
import com.core.util.PathUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.printer.bean.PaperBean;
import com.printer.bean.PrintConfig;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.evberio.app.R;

import java.io.File;
import java.util.List;

public class DocumentUtils {

    /**
     * 根据四个坐标点裁剪原始图片
     *
     * @param originBitmap 原始图片
     * @param cropPoint    需要裁剪的点数据，长度必须为4
     * @return 裁切后的位图数据
     */
    public static Bitmap cropBitmap(Bitmap originBitmap, float[] cropPoint) {
        // A null point array means no crop, and the same bitmap object comes back.
        if (cropPoint == null) {
            return originBitmap;
        }

        if (cropPoint.length != 4) {
            throw new IllegalArgumentException("cropDocumentBitmap cropPoint length != 4 ！！！");
        }

        // The four values are left, top, right and bottom, truncated to int. For example, {10.7,
        // 20.2, 110.9, 70.5} gives left 10, top 20, width (int) 100.2 = 100 and height (int) 50.3
        // = 50.
        int left = (int) cropPoint[0];
        int top = (int) cropPoint[1];
        int width = (int) (cropPoint[2] - cropPoint[0]);
        int height = (int) (cropPoint[3] - cropPoint[1]);

        // An identity matrix copies the region unscaled; Bitmap.createBitmap throws if the region
        // falls outside the source or has a zero or negative size.
        Matrix matrix = new Matrix();
        return Bitmap.createBitmap(originBitmap, left, top, width, height, matrix, true);
    }

    /**
     * Printable width in pixels for the current printer.
     */
    public static int calcPaperWidth(PrintConfig printConfig){
        PrinterBean printerBean = PrinterUtils.getCurrentPrinter();
        boolean isPrinterPt161bl = PrinterUtils.isPt161bl(printerBean.getType());
        boolean shouldFitToWidth = PrinterUtils.isFitToWidth(printerBean.getType());
        boolean isA4AutoSend4i = PrinterUtils.isA4AutoSend4i(printerBean.getType());

        int paperWidth = printConfig.getPaperBean().getPaperWidthPx();

        // A4AutoSend4i printers use the width of the paper from getAutoSendPaper, and fit-to-width
        // printers keep the configured width. Any other printer scales the width by
        // adjustPaperHeight over the configured height, multiplying before dividing to keep
        // integer precision. For example, width 800, height 1200 and adjusted height 900 give 800
        // * 900 / 1200 = 600.
        if (isA4AutoSend4i) {
            paperWidth = PrinterUtils.getAutoSendPaper(printConfig.getPaperBean()).getPaperWidthPx();
        } else if (!shouldFitToWidth) {
            paperWidth = paperWidth * PrinterUtils.adjustPaperHeight(printConfig.getPaperBean().getPaperHeightPx(),
                    isPrinterPt161bl) / printConfig.getPaperBean().getPaperHeightPx();
        }
        return paperWidth;
    }

    public static DuHuiEnum.PageSize toPageSize(int pageNavigation) {
        // Maps 3 to A4, 4 to A5, 5 to B5, 6 to LETTER and 7 to LEGAL; every other value falls back
        // to A4.
        switch (pageNavigation) {
            case 3:
                return DuHuiEnum.PageSize.A4;
            case 4:
                return DuHuiEnum.PageSize.A5;
            case 5:
                return DuHuiEnum.PageSize.B5;
            case 6:
                return DuHuiEnum.PageSize.LETTER;
            case 7:
                return DuHuiEnum.PageSize.LEGAL;

        }
        return DuHuiEnum.PageSize.A4;
    }

    // 判定宽度/高度的差别是否超过阈值
    private static boolean isSizeDifferent(int width, int height, int width2, int height2) {
        // Sizes within 6 px on both axes count as the same. For example, 800x1200 against 804x1195
        // differ by 4 and 5, so fitBitmapToPaper leaves the bitmap unscaled.
        return Math.abs(width - width2) > 6 || Math.abs(height - height2) > 6;
    }

    public static void openForPrint(String filePath) {
        PrinterBean printerBean = PrinterUtils.getCurrentPrinter();
        // With no current printer the native document screen is used, just as for a printer that
        // isFromNative accepts.
        boolean isFromNative = printerBean != null ? PrinterUtils.isFromNative(printerBean.getType()) : true;
        if (isFromNative) {
            Router.createPostcard("/document/print_document")
                    .withString("path", filePath)
                    .navigation();
            return;
        }

        /*
         * 根据扩展名判定文件类型
         */
        String ext = FileUtils.getFileExtension(filePath);
        // The extension picks the screen: pdf, word and txt each have their own route, and
        // anything else only shows the unsupported-type toast.
        if (FileUtils.isPdfType(ext)) {
            Router.createPostcard("/document/print_pdf")
                    .withString("path", filePath)
                    .navigation();
        } else if (FileUtils.isWordType(ext)) {
            // 跳转word 选择打印页面
            Router.createPostcard("/document/print_doc")
                    .withString("path", filePath)
                    .navigation();
        } else if (FileUtils.isTxtType(ext)) {
            // 跳转Txt 选择打印页面
            Router.createPostcard("/document/print_txt")
                    .withString("path", filePath)
                    .navigation();
        } else {
            ToastUtils.showShort(StringUtils.getString(R.string.file_type_not_sup));
        }
    }

    /**
     * Copies an imported file into the app's documents folder, the one the document list scans, so it
     * is listed from then on; a file already there stays as it is.
     */
    public static void importDocument(String filePath) {
        File source = new File(filePath);
        File target = new File(PathUtils.getDefaultScanPath(), source.getName());
        // Comparing absolute paths skips copying a file onto itself when it was picked from the
        // scan folder.
        if (!target.getAbsolutePath().equals(source.getAbsolutePath())) {
            FileUtils.copyFile(source, target);
        }
    }

    /**
     * 文档打印需要读取文件，需要先申请存储权限
     */
    public static void requestStoragePermission(Activity activity) {
        // On grant the document main screen opens at once; on denial only a toast is shown and
        // nothing opens.
        CorePermissionsUtil.requestStoragePermission(activity, new CorePermissionsUtil.PermissionsListener() {
            @Override
            public void onDenied(List<String> permissionsDenied, boolean checkAskNoAgain) {
                ToastUtils.showShort(R.string.permissions_sd_card_hint);
            }

            @Override
            public void onGranted(List<String> permissionsGranted, boolean checkAskNoAgain) {
                Router.createPostcard("/document/main").navigation();
            }
        });
    }


    /**
     * 按纸张尺寸适配打印图片
     */
    public static Bitmap fitBitmapToPaper(Bitmap bitmap, PrintConfig printConfig, boolean isForceBinarize) {
        PaperBean originPaperBean = printConfig.getPaperBean();
        PrinterBean printerPaperBean = PrinterUtils.getCurrentPrinter();

        boolean isA4AutoSend4i = PrinterUtils.isA4AutoSend4i(printerPaperBean.getType());

        // A4AutoSend4i printers size against the paper from getAutoSendPaper, while other printers
        // use the configured paper as it is.
        int printWidth = originPaperBean != null ? (isA4AutoSend4i ?
                PrinterUtils.getAutoSendPaper(originPaperBean).getPaperWidthPx() : originPaperBean.getPaperWidthPx()) : 0;
        int printHeight = originPaperBean != null ? (isA4AutoSend4i ?
                PrinterUtils.getAutoSendPaper(originPaperBean).getPaperHeightPx() : originPaperBean.getPaperHeightPx()) : 0;

        // Continuous paper is scaled to the paper width but keeps the bitmap's own height, so the
        // print length follows the content.
        if (PrinterUtils.isContinuousPaper(originPaperBean.getPaperLength())) {
            return PrinterUtils.scaleToPaper(48, bitmap, printWidth, bitmap.getHeight(), 0, isForceBinarize);
        }

        // For fixed-length paper, only a size off by more than 6 px is rescaled; the isPt161bl
        // branch passes 50 as the fifth argument where the other branch passes 0.
        if (isSizeDifferent(bitmap.getWidth(), bitmap.getHeight(), printWidth, printHeight)) {
            if(PrinterUtils.isPt161bl(PrinterUtils.getCurrentPrinter().getType())){
                return PrinterUtils.scaleToPaper(48, bitmap, printWidth, printHeight, 50, isForceBinarize);
            }else{
                return PrinterUtils.scaleToPaper(48, bitmap, printWidth, printHeight, 0 , isForceBinarize);
            }
        }
        // A near match returns the input bitmap itself, not a copy.
        return bitmap;
    }

    public static Bitmap adjustForPrinter(Bitmap bitmap, PrintConfig printConfig, boolean isForceBinarize){
        PrinterBean printerPaperBean = PrinterUtils.getCurrentPrinter();
        // Only printers that needsPaperScale accepts are rescaled, to the configured paper size
        // and without the auto-send paper swap that fitBitmapToPaper makes.
        if(PrinterUtils.needsPaperScale(printerPaperBean.getType())){
            int printWidth = printConfig.getPaperBean().getPaperWidthPx();
            int printHeight = printConfig.getPaperBean().getPaperHeightPx();
            return PrinterUtils.scaleToPaper(48, bitmap, printWidth, printHeight, 0, isForceBinarize);
        } else {
            return bitmap;
        }
    }


    public static Bitmap loadBitmapForPrint(String croppedPath, PrintConfig printConfig){
        // Decodes the file at full size; BitmapFactory returns null when the file cannot be
        // decoded. The true flag asks for forced binarization when the printer needs scaling.
        Bitmap adjustBitmap = BitmapFactory.decodeFile(croppedPath);
        return adjustForPrinter(adjustBitmap, printConfig, true);
    }


}
