/*
 * Builds and reads QR code bitmaps. Generation goes through createColoredQrBitmap, which turns
 * optional charset, error-correction and margin strings into encode hints and paints the matrix
 * with two caller-given colors. It returns null on empty content, a negative size or a
 * WriterException. Decoding copies a bitmap's pixels into one luminance source, tries the hybrid
 * binarizer first and the global histogram binarizer second, and both use the shared QR-only,
 * UTF-8 decode hints. The decoded text then has its carriage returns and a leading byte-order mark
 * removed.
 */
package com.zxing.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Hashtable;
import java.util.Map;

public class QRCodeUtil {

    /**
     * Filled once by the static block and shared by both decode paths, so any change here affects
     * every decode.
     */
    private static Map<DecodeHintType, Object> decodeHints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

    static {
        Collection<BarcodeFormat> decodeFormats = new ArrayList<BarcodeFormat>();
        decodeFormats.add(BarcodeFormat.QR_CODE);
        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        decodeHints.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

    @Nullable
    public static Bitmap createQrBitmap(String content, int widthPix, int heightPix) {
        // Defaults are UTF-8, the highest error-correction level H, a zero quiet-zone margin, and
        // black modules on a white background.
        return createColoredQrBitmap(content, widthPix, heightPix, "UTF-8", "H", "0", Color.BLACK, Color.WHITE);
    }

    /**
     * 文本生成二维码
     */
    @Nullable
    public static Bitmap createColoredQrBitmap(String content, int widthPix, int heightPix, @Nullable String character_set,
                                               @Nullable String error_correction, @Nullable String margin,
                                               @ColorInt int color_black, @ColorInt int color_white) {
        try {
            if (TextUtils.isEmpty(content)) {
                return null;
            }

            // Negative sizes return null without calling the writer.
            if (widthPix >= 0 && heightPix >= 0) {
                /** 1.设置二维码相关配置 */
                Hashtable<EncodeHintType, String> hints = new Hashtable<>();
                if (!TextUtils.isEmpty(character_set))
                    hints.put(EncodeHintType.CHARACTER_SET, character_set);//字符转码格式,支持汉字
                if (!TextUtils.isEmpty(error_correction))
                    hints.put(EncodeHintType.ERROR_CORRECTION, error_correction);//容错级别
                if (!TextUtils.isEmpty(margin))
                    hints.put(EncodeHintType.MARGIN, margin);//空白边距，值可根据实际情况修改

                /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
                BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);

                // Pixel (x, y) is stored at y * widthPix + x; in a 200-pixel-wide code, (3, 2) is
                // index 403.
                int[] pixels = new int[widthPix * heightPix];

                /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
                for (int y = 0; y < heightPix; y++) {
                    for (int x = 0; x < widthPix; x++) {
                        if (bitMatrix.get(x, y))//判断是否为黑块,true为黑块，false为白块
                            pixels[y * widthPix + x] = color_black;//设置黑块为指定颜色请自行更换
                        else
                            pixels[y * widthPix + x] = color_white;//设置白块为指定颜色请自行更换
                    }
                }

                /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象 */
                Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
                // The stride of widthPix matches the row layout used to fill the array.
                bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
                return bitmap;
            } else {
                return null;
            }

        } catch (WriterException e) {
            // Only WriterException is caught; it is logged, and control falls through to the final
            // return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null instead of throwing when no QR code is found, so decodeBitmap can move on to
     * its next step.
     */
    private static Result decodeWithGlobalBinarizer(RGBLuminanceSource source) {
        try {
            return
                    new MultiFormatReader().decode(new BinaryBitmap(
                            new GlobalHistogramBinarizer(source)), decodeHints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same contract as the global variant: null means nothing was found with this binarizer.
     */
    private static Result decodeWithHybridBinarizer(RGBLuminanceSource source) {
        try {
            return
                    new MultiFormatReader().decode(new BinaryBitmap(
                            new HybridBinarizer(source)), decodeHints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The bitmap must be non-null. The result is null when neither binarizer finds a QR code.
     */
    public static String decodeBitmap(Bitmap bitmap) {
        int picWidth = bitmap.getWidth();
        int picHeight = bitmap.getHeight();
        int[] pix = new int[picWidth * picHeight];
        // Reads every pixel as a packed ARGB int with stride picWidth, which is the layout
        // RGBLuminanceSource takes.
        bitmap.getPixels(pix, 0, picWidth, 0, 0, picWidth, picHeight);
        RGBLuminanceSource source = new RGBLuminanceSource(picWidth, picHeight, pix);
        Result result = decodeWithHybridBinarizer(source);
        if (result != null) {
            return stripFormatting(result.getText());
        }
        // Runs only when the hybrid pass found nothing, and reuses the same luminance source.
        result = decodeWithGlobalBinarizer(source);
        if (result != null) {
            return stripFormatting(result.getText());
        }
        return null;
    }


    public static String stripFormatting(String s) {
        String replace = s.replace("\r", "");
        if (replace.startsWith("\ufeff")) {
            replace = replace.replace("\ufeff", "");
        }
        return replace;
    }

}
