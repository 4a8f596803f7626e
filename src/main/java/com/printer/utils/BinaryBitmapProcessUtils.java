/*
 * Prepares bitmaps for printing by passing them to YKImageProc routines chosen from the current
 * printer type and the config's print model. It also compares a captured image against a template
 * to filter stray pixels. On the universal path the material flag comes from the paper type, the
 * routine's return value is ignored, and the same bitmap object is handed back. Entry points that
 * take a config return the input untouched when it is null.
 */
package com.printer.utils;

import android.graphics.Bitmap;

import com.printer.bean.PrintConfig;
import com.belrivan.imageproc.YKImageProc;

/**
 * 黑白图片处理工具类
 * 提供图片预处理和打印前的图片增强功能
 */
public class BinaryBitmapProcessUtils {

    /**
     * 通用图片处理
     * 默认处理：打印文档图片 printDocumentImg
     */
    public static Bitmap processForPrint(Bitmap bitmap, PrintConfig prepareCfg) {
        if (prepareCfg == null) {
            return bitmap;
        }
        
        // level comes from the config's text enhancement value and reaches both branches, unlike
        // the per-mode methods below, which fix it at 1.
        int level = prepareCfg.getTextEnhanceValue();
        int printModel = prepareCfg.getPrintModel();
        
        // T82 使用通用处理接口
        if (PrinterUtils.isT82(PrinterUtils.getCurrentPrinter().getType())) {
            // The material flag is 1 for special material and 0 otherwise; the result of
            // printImageUniversal is not used and the input bitmap is returned.
            YKImageProc.printImageUniversal(bitmap, 3, 
                    PrinterUtils.isSpecialMaterial(prepareCfg.getPaperBean().getPaperMaterialType()) ? 1 : 0, level);
            return bitmap;
        }
        
        // 默认处理：打印文档图片 printDocumentImg
        int docType = (printModel == 0) ? 1 : 0;
        // docType is 1 only for print model 0, e.g. model 2 gives 0; here the bitmap returned by
        // the library is what the caller receives.
        return YKImageProc.printDocumentImg(bitmap, docType, level);
    }

    /**
     * 对比图片和模板图片，过滤对比图片中的杂色像素
     * @return 处理后的对比图片
     */
    public static Bitmap processBitmap(Bitmap compareImage, Bitmap templateImage, 
                                       int sensitivity, int r, int b) {
        int w = templateImage.getWidth();
        int h = templateImage.getHeight();
        
        // 如果对比图片尺寸不同,先缩放
        Bitmap processedCompareImage = compareImage;
        // Scaling with filtering gives the compare image the template's exact width and height;
        // the input bitmap itself is not changed.
        if (compareImage.getWidth() != w || compareImage.getHeight() != h) {
            processedCompareImage = Bitmap.createScaledBitmap(compareImage, w, h, true);
        }
        
        // 检测图片是否有变化,过滤错误像素
        boolean isChanged = !processedCompareImage.sameAs(templateImage);
        // sameAs is true only when size, config and pixel data all match, so isChanged is false
        // for an identical image; r and b are passed through unchanged.
        return YKImageProc.filterMistakeImage(
            processedCompareImage, 
            templateImage, 
            sensitivity,  // sensitivity
            r, 
            b, 
            isChanged
        );
    }

    /**
     * 根据打印模式选择合适的图片处理方法
     */
    public static Bitmap processByPrintModel(Bitmap bitmap, PrintConfig prepareCfg) {
        if (prepareCfg == null) {
            return bitmap;
        }
        
        // 按 PrintMode 分发处理逻辑
        int printModel = prepareCfg.getPrintModel();
        // Models 1, 2, 4 and 5 have their own handlers, 99 returns the bitmap unprocessed, and
        // every other value, including 0 and 3, falls to text processing.
        switch (printModel) {
            case 1:
                bitmap = processImageMode1(bitmap, prepareCfg);
                break;
                
            case 2:
                bitmap = processPhoto(bitmap, prepareCfg);
                break;
                
            case 4:
                bitmap = processModel4(bitmap, prepareCfg);
                break;
                
            case 5:
                bitmap = processModel5(bitmap, prepareCfg);
                break;
                
            case 99:
                // 不做任何处理，直接返回原图
                break;
                
            default:
                // 默认使用文字模式
                bitmap = processText(bitmap, prepareCfg);
                break;
        }
        return bitmap;
    }

    /**
     * 模式5 预处理：通用接口 type=3，level=1
     */
    private static Bitmap processModel5(Bitmap bitmap, PrintConfig prepareCfg) {
        if (prepareCfg == null) {
            return bitmap;
        }
        
        // Mode 5 uses printImageUniversal on every printer type, not only T82, with a fixed level
        // of 1 rather than the config's enhancement value.
        int textLevel = 1;
        YKImageProc.printImageUniversal(
            bitmap,
            3, // type
                PrinterUtils.isSpecialMaterial(prepareCfg.getPaperBean().getPaperMaterialType())? 1 : 0,
                textLevel
        );
        
        return bitmap;
    }
    
    /**
     * 模式1 - Bitmap处理
     */
    private static Bitmap processImageMode1(Bitmap bitmap, PrintConfig prepareCfg) {
        if (prepareCfg == null) {
            return bitmap;
        }
        
        // T82 使用通用处理接口
        if (PrinterUtils.isT82(PrinterUtils.getCurrentPrinter().getType())) {
            int textLevel = 1;
            // On T82, mode 1 goes through the universal routine with a fixed level of 1; other
            // printers use printImageProcJava.
            YKImageProc.printImageUniversal(bitmap, 2,
                    PrinterUtils.isSpecialMaterial(prepareCfg.getPaperBean().getPaperMaterialType()) ? 1 : 0,
                    textLevel);
            return bitmap;
        }
        
        // 其他打印机处理
        YKImageProc.printImageProcJava(bitmap);
        return bitmap;
    }

    /**
     * 应用float数组滤镜
     */
    public static void applyFloatFilter(Bitmap bitmap, float[] cm) {
        // Applies the given matrix through YKImageProc; none of the dispatch methods here call it.
        YKImageProc.applyMatrixFilter(bitmap, cm);
    }

    /**
     * 模式4 预处理：通用接口 type=0，level=1
     */
    private static Bitmap processModel4(Bitmap bitmap, PrintConfig prepareCfg) {
        if (prepareCfg == null) {
            return bitmap;
        }
        
        int textLevel = 1;
        // Mode 4 makes the same universal call as T82 photo mode, but on every printer type.
        YKImageProc.printImageUniversal(
            bitmap,
            0, // type
                PrinterUtils.isSpecialMaterial(prepareCfg.getPaperBean().getPaperMaterialType())? 1 : 0,
                textLevel
        );
        
        return bitmap;
    }
    
    /**
     * 模式2: 照片打印 - Bitmap处理
     */
    private static Bitmap processPhoto(Bitmap bitmap, PrintConfig prepareCfg) {
        // There is no null check here; this method is reached only through processByPrintModel,
        // which returns early for a null config. Non-T82 printers use printPhotoProcJava without
        // reading the config.
        if (PrinterUtils.isT82(PrinterUtils.getCurrentPrinter().getType())) {
            // 调用通用接口（Type=0）
            int textLevel = 1;
            YKImageProc.printImageUniversal(
                bitmap,
                0, // type
                    PrinterUtils.isSpecialMaterial(prepareCfg.getPaperBean().getPaperMaterialType())? 1 : 0,
                    textLevel
            );
        } else {
            YKImageProc.printPhotoProcJava(bitmap);
        }
        return bitmap;
    }

    /**
     * 默认文字打印 - Bitmap处理
     */
    private static Bitmap processText(Bitmap bitmap, PrintConfig prepareCfg) {
        if (prepareCfg == null) {
            return bitmap;
        }
        
        // T82 使用通用处理接口
        if (PrinterUtils.isT82(PrinterUtils.getCurrentPrinter().getType())) {
            // T82 uses the universal routine with a fixed level of 1. Other printers pick by
            // picture source: source 1 uses the fast text routine with the value 127, and any
            // other source uses the full text routine.
            int textLevel = 1;
            YKImageProc.printImageUniversal(bitmap, 1,
                    PrinterUtils.isSpecialMaterial(prepareCfg.getPaperBean().getPaperMaterialType()) ? 1 : 0,
                    textLevel);
            return bitmap;
        }
        
        // 根据图片来源处理
        if (prepareCfg.getPictureFrom() == 1) {
            YKImageProc.printTextFastProcJava(bitmap, 127);
        } else {
            YKImageProc.printTextProcJava(bitmap, 0, 0, 0);
        }
        return bitmap;
    }

}
