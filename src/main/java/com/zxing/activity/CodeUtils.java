/*
 * Helpers shared by the scanner: keys and codes for the result bundle CaptureActivity returns, the
 * AnalyzeCallback for decode outcomes, decoding a barcode from an image file, rendering a QR
 * bitmap with an optional centred logo, torch control through CameraManager, and storing a layout
 * id in a CaptureFragment's arguments. Each method works alone and keeps no state between calls.
 */
package com.zxing.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zxing.camera.BitmapLuminanceSource;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.DecodeFormatManager;

import java.util.Hashtable;
import java.util.Vector;

public class CodeUtils {
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    /**
     * Values stored under RESULT_TYPE.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
    public static final String LAYOUT_ID = "layout_id";

    public interface AnalyzeCallback {
        void onSuccess(Bitmap bitmap, String result);

        void onFailure();
    }


    /**
     * 对外界提供一个方法，传入地址，返回是否成功
     * 内部实际上是解析成bitmap对象，然后调用bitmap解析方法
     *
     * @param bitmapPath
     * @param analyzeCallback
     */
    public static void decodeFromPath(String bitmapPath, AnalyzeCallback analyzeCallback) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bitmapPath, options);
        options.inJustDecodeBounds = false;
        // The sample size brings the decoded height near 400 pixels: a 1600-pixel-high file gives
        // 4 and a 2100-pixel one gives 5, while anything under 800 ends at 1; BitmapFactory may
        // round it down to a power of two.
        int be = (int) (options.outHeight / 400f);
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        Bitmap scanBitmap = BitmapFactory.decodeFile(bitmapPath, options);
        // decodeFile returns null for a missing or undecodable file, which is reported as a
        // failure.
        if (scanBitmap == null) {
            if (analyzeCallback != null) {
                analyzeCallback.onFailure();
            }
            return;
        }

        MultiFormatReader multiFormatReader = new MultiFormatReader();

        Hashtable<DecodeHintType, Object> hints = new Hashtable<>(2);
        Vector<BarcodeFormat> decodeFormats = new Vector<>();
        // The vector was just created, so this branch always runs and the hint lists the 1D, QR
        // and Data Matrix formats.
        if (decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();

            decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        multiFormatReader.setHints(hints);

        BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

        Result rawResult = null;
        try {
            // Any decode exception, including no barcode found, is printed and leaves rawResult
            // null, which leads to onFailure.
            rawResult = multiFormatReader.decodeWithState(binaryBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (rawResult != null) {
            if (analyzeCallback != null) {
                // The callback gets the downsampled bitmap, not a full-size copy of the file.
                analyzeCallback.onSuccess(scanBitmap, rawResult.getText());
            }

        } else {
            if (analyzeCallback != null) {
                analyzeCallback.onFailure();
            }
        }
    }

    public static Bitmap createQRCode(String content, int widthPix, int heightPix, Bitmap logo) {
        // Null or empty content returns null before any encoding.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {

            int halfW = widthPix / 2;
            int halfH = heightPix / 2;
            // The logo is scaled to fit within a fifth of each side and then centred; for a
            // 500x500 code and a 200x100 logo the scale is min(100/200, 100/100) = 0.5, giving a
            // 100x50 logo at left 200, top 225.
            Bitmap scaledLogo = scaleBitmap(logo, widthPix, heightPix);
            // With no logo, width and height stay 0, so the logo test below never matches and
            // every pixel comes from the matrix.
            int left = halfW;
            int top = halfH;
            int logoWidth = 0;
            int logoHeight = 0;

            if (scaledLogo != null) {
                logoWidth = scaledLogo.getWidth();
                logoHeight = scaledLogo.getHeight();
                left = (widthPix - logoWidth) / 2;
                top = (heightPix - logoHeight) / 2;
            }

            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // 字符转码格式设置
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错级别设置
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A margin of 0 drops the quiet zone, so the modules fill the whole requested size.
            hints.put(EncodeHintType.MARGIN, 0);

            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            // The matrix is at least widthPix by heightPix, so each output pixel reads its own
            // cell through matrix.get(x, y).
            BitMatrix matrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (x >= left && x < left + logoWidth && y >= top && y < top + logoHeight) {
                        int pixel = scaledLogo.getPixel(x - left, y - top);
                        // 如果logo图片某点颜色透明，则实际图片对应位置二维码是什么颜色就显示什么颜色
                        if (pixel == 0) {
                            if (matrix.get(x, y)) {
                                pixel = 0xff000000;
                            } else {
                                pixel = 0xffffffff;
                            }
                        }

                        // Pixels are stored row by row; for example x 3, y 2 in a 500-wide image
                        // goes to index 1003.
                        pixels[y * widthPix + x] = pixel;
                    } else {
                        if (matrix.get(x, y)) {
                            pixels[y * widthPix + x] = 0xff000000;
                        } else {
                            pixels[y * widthPix + x] = 0xffffffff;
                        }
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            // An encoding failure is printed, and the method returns null.
            e.printStackTrace();
        }
        return null;
    }

    private static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        Matrix matrix = new Matrix();
        // The scale can exceed 1, so a small logo is enlarged up to the one-fifth limit.
        float scale = Math.min(1f * newWidth / 5 / width, 1f * newHeight / 5 / height);
        matrix.postScale(scale, scale);
        // 得到新的图片
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);

    }

    /**
     * Acts on whatever camera CameraManager.getCamera() returns, and does nothing when it returns
     * null.
     */
    public static void setTorch(boolean isOpen) {
        if (isOpen) {
            Camera camera = CameraManager.getInstance().getCamera();
            if (camera != null) {
                Camera.Parameters parameter = camera.getParameters();
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameter);
            }
        } else {
            Camera camera = CameraManager.getInstance().getCamera();
            if (camera != null) {
                Camera.Parameters parameter = camera.getParameters();
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameter);
            }
        }
    }

    public static void setLayoutArguments(CaptureFragment mCaptureFragment, int layoutID) {
        // A null fragment or a layout id of -1 leaves the fragment untouched; otherwise its
        // arguments are replaced by a bundle holding only LAYOUT_ID.
        if (mCaptureFragment != null && layoutID != -1) {
            Bundle bundle = new Bundle();
            bundle.putInt(LAYOUT_ID, layoutID);
            mCaptureFragment.setArguments(bundle);

        }
    }


}
