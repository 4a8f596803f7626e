/*
 * Static bitmap helpers for printing: Base64 strings of WebP-compressed bitmaps and back, plus
 * filters that turn photos into black-and-white or sketch-like images. The filters build on each
 * other. adaptiveThreshold runs sharpenBitmap and then applyExposure before its windowed
 * threshold. applySketchEffect blurs an inverted gray copy with gaussianBlurPixels before a dodge
 * blend, and applyEdgeEffect dodge-blends two GPUImage layers and finishes with thresholdPixels.
 * Each RenderScript helper creates and destroys its own context per call.
 */
package com.evberio.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Base64;

import com.core.util.ConvertUtils;
import com.core.util.Utils;
import com.google.android.gms.common.util.Base64Utils;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

public class BitmapUtil {

    /**
     * Bitmap -> String
     */
    public static String encodeBitmapWebpBase64(Bitmap bitmap) {
        //  bitmap -> byte[]
        byte[] bytes = ConvertUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.WEBP, 50);
        // Uses the URL-safe alphabet, matching decodeBitmap; WebP quality is 50 of 100, so a round
        // trip loses detail.
        return Base64Utils.encodeUrlSafe(bytes);
    }

    public static String encodeBitmapBase64(Bitmap bitmap) {
        //  bitmap -> byte[]
        byte[] bytes = ConvertUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.WEBP, 50);
        // Standard Base64 alphabet with NO_WRAP, so no line breaks; it differs from the URL-safe
        // form wherever '+' or '/' occur.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * String -> Bitmap
     */
    public static Bitmap decodeBitmap(String bitmapString) {
        //  String -> byte[]
        byte[] bytes = Base64Utils.decodeUrlSafe(bitmapString);
        Bitmap bitmap = ConvertUtils.bytes2Bitmap(bytes);
        return bitmap;
    }

    /**
     * Recursive (IIR) gaussian blur of single-channel values in place:
     * first along columns with radiusy, then along rows with radiusx.
     */
    public static int gaussianBlurPixels(int[] pixels, double radiusx, double radiusy, int w, int h) {
        // Buffers are sized to the longer side so they serve both the column pass (h samples) and
        // the row pass (w samples); w and h must be at least 1, since line[h - 1] and line[w - 1]
        // are read.
        int bufferSize = Math.max(w, h);
        double[] forward = new double[bufferSize];
        double[] backward = new double[bufferSize];
        double[] forwardNumer = new double[5];
        double[] backwardNumer = new double[5];
        double[] forwardDenom = new double[5];
        double[] backwardDenom = new double[5];
        double[] forwardEdge = new double[5];
        double[] backwardEdge = new double[5];
        int[] line = new int[bufferSize];
        int[] blurred = new int[bufferSize];
        int[] firstPixel = new int[4];
        int[] lastPixel = new int[4];

        // vertical pass
        if (radiusy > 0.0) {
            // The radius is padded by 1 and mapped to a standard deviation proportional to it.
            // radiusy keeps the padded value, which the horizontal pass compares against.
            radiusy = Math.abs(radiusy) + 1.0;
            computeBlurCoefficients(forwardNumer, backwardNumer, forwardDenom, backwardDenom, forwardEdge, backwardEdge,
                    Math.sqrt(-(radiusy * radiusy) / (Math.log(0.00392156862745098) * 2.0)));
            for (int x = 0; x < w; x++) {
                for (int k = 0; k < bufferSize; k++) {
                    forward[k] = 0.0;
                    backward[k] = 0.0;
                }
                for (int y = 0; y < h; y++) {
                    line[y] = pixels[y * w + x];
                }
                firstPixel[0] = line[0];
                lastPixel[0] = line[h - 1];
                // The forward filter walks pos upward while the backward filter walks back
                // downward in the same loop; the two never read each other and are only summed in
                // storeBlurResult.
                for (int pos = 0; pos < h; pos++) {
                    int back = h - 1 - pos;
                    // Near the start only pos earlier samples exist: for example pos 2 uses taps 0
                    // to 2 from the line, and taps 3 and 4 come from the edge terms below.
                    int terms = pos < 4 ? pos : 4;
                    int t;
                    for (t = 0; t <= terms; t++) {
                        forward[pos] += forwardNumer[t] * line[pos - t] - forwardDenom[t] * forward[pos - t];
                        backward[back] += backwardNumer[t] * line[back + t] - backwardDenom[t] * backward[back + t];
                    }
                    // missing samples before the line start / after its end take the edge value
                    for (; t <= 4; t++) {
                        // Since the edge weight is the feedback weight times the steady-state
                        // gain, this adds the input weight times the edge pixel minus the feedback
                        // a constant run of that pixel would have produced.
                        forward[pos] += (forwardNumer[t] - forwardEdge[t]) * firstPixel[0];
                        backward[back] += (backwardNumer[t] - backwardEdge[t]) * lastPixel[0];
                    }
                }
                storeBlurResult(forward, backward, blurred, 1, h);
                for (int y = 0; y < h; y++) {
                    pixels[y * w + x] = blurred[y];
                }
            }
        }

        // horizontal pass
        if (radiusx > 0.0) {
            double radius = Math.abs(radiusx) + 1.0;
            // Coefficients are recomputed only when the padded radii differ; a skipped vertical
            // pass leaves radiusy at most 0, so it always differs. With 1000 and 1000, as in
            // applySketchEffect, both become 1001 and the coefficients are reused.
            if (radius != radiusy) {
                computeBlurCoefficients(forwardNumer, backwardNumer, forwardDenom, backwardDenom, forwardEdge, backwardEdge,
                        Math.sqrt(-(radius * radius) / (Math.log(0.00392156862745098) * 2.0)));
            }
            for (int y = 0; y < h; y++) {
                for (int k = 0; k < bufferSize; k++) {
                    forward[k] = 0.0;
                    backward[k] = 0.0;
                }
                for (int x = 0; x < w; x++) {
                    line[x] = pixels[y * w + x];
                }
                firstPixel[0] = line[0];
                lastPixel[0] = line[w - 1];
                for (int pos = 0; pos < w; pos++) {
                    int back = w - 1 - pos;
                    int terms = pos < 4 ? pos : 4;
                    int t;
                    for (t = 0; t <= terms; t++) {
                        forward[pos] += forwardNumer[t] * line[pos - t] - forwardDenom[t] * forward[pos - t];
                        backward[back] += backwardNumer[t] * line[back + t] - backwardDenom[t] * backward[back + t];
                    }
                    for (; t <= 4; t++) {
                        forward[pos] += (forwardNumer[t] - forwardEdge[t]) * firstPixel[0];
                        backward[back] += (backwardNumer[t] - backwardEdge[t]) * lastPixel[0];
                    }
                }
                storeBlurResult(forward, backward, blurred, 1, w);
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = blurred[x];
                }
            }
        }
        return 0;
    }

    // filter coefficients of the recursive gaussian for the given standard deviation
    private static void computeBlurCoefficients(double[] forwardNumer, double[] backwardNumer, double[] forwardDenom,
                                                double[] backwardDenom, double[] forwardEdge, double[] backwardEdge,
                                                double stdDev) {
        // The impulse response is two damped oscillating terms, each with its own decay and
        // frequency scaled by 1 / stdDev; norm grows with stdDev and divides the four amplitudes
        // a0, a1, c0 and c1.
        double norm = Math.sqrt(6.283186) * stdDev;
        double decay1 = -1.783 / stdDev;
        double decay2 = -1.723 / stdDev;
        double omega1 = 0.6318 / stdDev;
        double omega2 = 1.997 / stdDev;
        double a0 = 1.6803 / norm;
        double a1 = 3.735 / norm;
        double c0 = -0.6803 / norm;
        double c1 = -0.2598 / norm;

        // Feed-forward weights for the current and three previous inputs; index 4 is 0, so a
        // fourth previous input never contributes.
        double first = forwardNumer[0] = a0 + c0;
        forwardNumer[1] = Math.exp(decay2) * (Math.sin(omega2) * c1 - (a0 * 2.0 + c0) * Math.cos(omega2))
                + Math.exp(decay1) * (Math.sin(omega1) * a1 - (c0 * 2.0 + a0) * Math.cos(omega1));
        double decaySum = decay1 + decay2;
        double decay1Double = decay1 * 2.0;
        double decay2Double = decay2 * 2.0;
        forwardNumer[2] = (first * Math.cos(omega2) * Math.cos(omega1)
                - Math.cos(omega2) * a1 * Math.sin(omega1)
                - Math.cos(omega1) * c1 * Math.sin(omega2)) * (Math.exp(decaySum) * 2.0)
                + Math.exp(decay1Double) * c0
                + Math.exp(decay2Double) * a0;
        double decayMix1 = decay2 + decay1Double;
        double decayMix2 = decay1 + decay2Double;
        forwardNumer[3] = (c1 * Math.sin(omega2) - c0 * Math.cos(omega2)) * Math.exp(decayMix1)
                + (a1 * Math.sin(omega1) - a0 * Math.cos(omega1)) * Math.exp(decayMix2);
        forwardNumer[4] = 0.0;

        // Feedback weights on earlier outputs; index 0 is 0, so in the tap loop the current output
        // does not feed back on itself.
        forwardDenom[0] = 0.0;
        forwardDenom[1] = Math.exp(decay2) * -2.0 * Math.cos(omega2) - Math.exp(decay1) * 2.0 * Math.cos(omega1);
        forwardDenom[2] = Math.cos(omega2) * 4.0 * Math.cos(omega1) * Math.exp(decaySum)
                + Math.exp(decay2Double) + Math.exp(decay1Double);
        forwardDenom[3] = Math.cos(omega1) * -2.0 * Math.exp(decayMix2) - Math.cos(omega2) * 2.0 * Math.exp(decayMix1);
        forwardDenom[4] = Math.exp(decay1Double + decay2Double);

        for (int i = 0; i <= 4; i++) {
            backwardDenom[i] = forwardDenom[i];
        }
        // The backward filter shares the feedback weights. Its input weights skip the current
        // sample (index 0 is 0) and are adjusted by feedback times forwardNumer[0], so the current
        // sample enters only through the forward filter.
        backwardNumer[0] = 0.0;
        for (int i = 1; i <= 4; i++) {
            backwardNumer[i] = forwardNumer[i] - forwardDenom[i] * forwardNumer[0];
        }

        double sumForward = 0.0;
        double sumBackward = 0.0;
        double sumDenom = 0.0;
        for (int i = 0; i <= 4; i++) {
            sumForward += forwardNumer[i];
            sumBackward += backwardNumer[i];
            sumDenom += forwardDenom[i];
        }
        // For a constant input c, a filter settles to c * sum(numerators) / (1 +
        // sum(denominators)); these gains times each feedback weight give the edge coefficients
        // the tap loops subtract.
        double divisor = sumDenom + 1.0;
        double forwardGain = sumForward / divisor;
        double backwardGain = sumBackward / divisor;
        for (int i = 0; i <= 4; i++) {
            forwardEdge[i] = forwardDenom[i] * forwardGain;
            backwardEdge[i] = backwardDenom[i] * backwardGain;
        }
    }

    // sums both filter directions and clamps to 0..255
    private static void storeBlurResult(double[] forward, double[] backward, int[] dest, int channels, int length) {
        // Truncates after clamping: 254.7 becomes 254, 300.2 becomes 255 and -3.1 becomes 0.
        for (int i = 0; i < channels * length; i++) {
            double sum = forward[i] + backward[i];
            if (sum > 255.0) {
                sum = 255.0;
            } else if (sum < 0.0) {
                sum = 0.0;
            }
            dest[i] = (int) sum;
        }
    }

    /**
     * 自适应方差阈值处理
     */
    //先锐化并增强曝光，再使用自适应阈值处理
    public static Bitmap adaptiveThreshold(Bitmap bm, Context context) {
        // Preprocesses with sharpenBitmap (blur radius 25, ratio 10) and then applyExposure; the
        // windowed threshold below works on that result, not on the input bitmap.
        bm = applyExposure(sharpenBitmap(bm, 25, 10));
        int height, width, s, index, count, sum, sum2, col, row, ind;
        int i, j, A[], B[], pixel, color, t;
        double m, variance, std;
        // k is negative, so the threshold sits a tenth of a standard deviation below the local
        // mean.
        double k = -0.1;

        width = bm.getWidth();
        height = bm.getHeight();
        index = width * height;

        A = new int[index];	// intensity value
        B = new int[index];	// result pixels

        // A is reused: its ARGB values are replaced by gray levels 0 to 255 in the loop below.
        bm.getPixels(A, 0, width, 0, 0, width, height);

        // 图片灰度化，并初始化数组B为0xFFFFFFFF：White
        for(i = 0; i < index; i++) {
            pixel = A[i];
            // R,G,B分量的加权和为灰度值
            color = (int) (0.3f * Color.red(pixel) + 0.59f * Color.green(pixel)
                    + 0.11 * Color.blue(pixel));
            A[i] = color;
            B[i] = 0xFFFFFFFF;
        }

        //滤去 A 图像矩阵的边框，window size m = 9，m/2 = 4
        for (i = 4; i < height - 5; i++) {
            ind = i * width;		// current line

            for (j = 4; j < width - 5; j++) {
                sum = sum2 = count = 0;

                // 统计窗口中各个像素点的灰度值总和
                for (row = i + 4; row > i - 5; row--) {
                    index = row * width;	// current line
                    for (col = j + 4; col > j - 5; col--) {
                        t = A[index + col];
                        sum += t;
                        sum2 += t * t;
                        count++;
                    }
                }
                // Integer division truncates both means; the truncated mean of squares is never
                // below the square of the truncated mean, so variance stays non-negative.
                sum /= count;	// 灰度值均值
                sum2 /= count;	// 灰度值平方的均值
                variance = sum2 - (double) sum * sum;
                std = Math.sqrt(variance);
                // 阈值
                m = sum + k * std;
                // Example: mean 120 and std 30 give m = 117, so a center gray of 118 turns white
                // and one of 110 turns black.
                s = ind + j ;

                // 灰度值和m比较得到结果值
                if (A[s] >= m) {
                    B[s] = 0xFFFFFFFF;	// (255, 255, 255)
                } else {
                    B[s] = 0xFF000000;	// (0, 0, 0)
                }
            }
        }

        return Bitmap.createBitmap(B, width, height, Bitmap.Config.RGB_565);
    }

    private static int colorDodge(final int color, final int value) {
        // A top value of 255 would divide by zero below, so any nonzero color maps to 255 and 0
        // stays 0.
        if (value == 255) {
            return color == 0 ? 0 : 255;
        }
        // Integer color dodge: color 100 with value 55 gives 100 + 5500 / 200 = 127, and with
        // value 155 gives 100 + 15500 / 100 = 255.
        int ret = color + color * value / (255 - value);
        if (ret > 255) {
            return 255;
        }
        return ret;
    }

    // 图片二值化
    public static Bitmap applyThreshold(Bitmap bitmap, int limit) {
        int width, height, i, A[], B[], pixel, color, gray, alpha, red, green, blue;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        i = width*height;
        A = new int[i];
        B = new int[i];

        bitmap.getPixels(A, 0, width, 0, 0, width, height);
        for (i = 0; i < A.length; i++) {
            pixel = A[i];
            alpha = Color.alpha(pixel);
            red = Color.red(pixel);
            green = Color.green(pixel);
            blue = Color.blue(pixel);
            // Truncated weighted gray: (200, 100, 50) gives 124.5, so 124, and with limit 128 that
            // pixel turns black; every output pixel is opaque.
            color = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
            if (color < limit) {
                gray = 0;
            } else {
                gray = 255;
            }
            B[i] = Color.rgb(gray, gray, gray);
        }

        return Bitmap.createBitmap(B, width, height, Bitmap.Config.RGB_565);
    }

    public static Bitmap thresholdPixels(int[] pixels, int width, int height, int threshold) {
        int color, gray, alpha, red, green, blue;

        // Same rule as applyThreshold, but the result overwrites pixels in place; pixels must hold
        // width * height values for createBitmap.
        for (int i = 0; i < pixels.length; i++) {
            alpha = Color.alpha(pixels[i]);
            red = Color.red(pixels[i]);
            green = Color.green(pixels[i]);
            blue = Color.blue(pixels[i]);
            color = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
            if (color < threshold) {
                gray = 0;
            } else {
                gray = 255;
            }
            pixels[i] = Color.rgb(gray, gray, gray);
        }

        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
    }

    // 暴光增强 RenderScript
    public static Bitmap applyExposure(Bitmap bitMap) {
        Bitmap updateImage = bitMap.copy(bitMap.getConfig(), true);
        RenderScript renderScript = RenderScript.create(Utils.getApp());
        Allocation input = Allocation.createFromBitmap(renderScript, bitMap);
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        ExposureScriptC ExposureScriptC = new ExposureScriptC(renderScript);
        ExposureScriptC.setExposure(100);
        int exposureArr[] = new int[256];
        // Entry i is i plus 10000 * sin(pi * i / 255): entry 0 is 0, entry 255 is 255, and the
        // middle peaks near 10127 at i = 128.
        for (int i = 0; i < 256; i++) {
            exposureArr[i] = (int) (i + Math.sin((Math.PI * i) / 255) * 10000);
        }
        ExposureScriptC.setExposureTable(exposureArr);
        ExposureScriptC.forEachRoot(input, output);
        output.copyTo(updateImage);
        output.destroy();
        input.destroy();
        renderScript.destroy();
        return updateImage;
    }

    //灰度：用红色分量实现彩色图像灰度化
    public static Bitmap toGrayscale(Bitmap bitmap) {
        int width, height, i, j, A[], B[];
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        i = width*height;
        A= new int [i];
        B= new int [i];
        float[] hslValues = new float[3];

        bitmap.getPixels(A, 0, width, 0, 0, width, height);
        // Gray is the red channel only: (200, 100, 50) becomes (200, 200, 200), whatever green and
        // blue are.
        for(i = 0; i < height; i++) {
            for(j = 0; j < width; j++) {
                //获取原始颜色的HSV表示
                Color.colorToHSV(A[i*width+j], hslValues);
                int r = Color.red(A[i*width+j]);
                int g = Color.green(A[i*width+j]);
                int b = Color.blue(A[i*width+j]);
                //用r分量代表彩色的灰度
                B[i*width+j] = Color.rgb(r, r, r);//设置为灰色，实现了灰度化
            }
        }
        return Bitmap.createBitmap(B, width, height, Bitmap.Config.RGB_565);
    }

    // 使用RenderScript调整饱和度
    public static Bitmap adjustSaturation(Bitmap bitMap, int saturation) {
        Bitmap updateImage = bitMap.copy(bitMap.getConfig(), true);
        RenderScript renderScript = RenderScript.create(Utils.getApp());
        Allocation input = Allocation.createFromBitmap(renderScript, bitMap);
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        SaturationScriptC saturationScriptC = new SaturationScriptC(renderScript);
        saturationScriptC.setSaturation(saturation);
        saturationScriptC.forEachRoot(input, output);
        output.copyTo(updateImage);
        output.destroy();
        input.destroy();
        renderScript.destroy();
        return updateImage;
    }

    // 使用RenderScript锐化图像

    /**
     * applying RenderScript sharpness on a image
     */
    public static Bitmap sharpenBitmap(Bitmap bitmap,float radio,float sdRatio) {
        // The input is blurred by ScriptIntrinsicBlur with radius radio, and SharpnessScriptC
        // combines the original with that blurred copy using sdRatio.
        Bitmap updateImage = bitmap.copy(bitmap.getConfig(), true);
        RenderScript renderScript = RenderScript.create(Utils.getApp());
        Allocation inout = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation output = Allocation.createTyped(renderScript, inout.getType());
        final ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        SharpnessScriptC sharpnessScriptC = new SharpnessScriptC(renderScript);
        Allocation blurOutput = null;
        try {
            blurOutput = Allocation.createTyped(renderScript, inout.getType());
            blur.setInput(inout);
            // ScriptIntrinsicBlur accepts radii above 0 and up to 25; other values throw
            // RSIllegalArgumentException, which is caught below.
            blur.setRadius(radio); // 越大越模糊
            blur.forEach(blurOutput);
            sharpnessScriptC.setBlurredInput(blurOutput);
            sharpnessScriptC.setRatio(sdRatio);
            sharpnessScriptC.forEachRoot(inout, output);
            output.copyTo(updateImage);
            blurOutput.destroy();
            output.destroy();
            inout.destroy();
            return updateImage;
        } catch (RSIllegalArgumentException e) {
            if (blurOutput != null) {
                blurOutput.destroy();
            }
            output.destroy();
            inout.destroy();
            return null;
        } finally {
            blur.destroy();
            renderScript.destroy();
        }
    }

    /**
     * 素描效果：锐化后与反相模糊图做颜色减淡
     */
    public static Bitmap applySketchEffect(Bitmap bm) {
        // GPUImage sharpening runs first and its output replaces bm, so the sizes below come from
        // the filtered bitmap.
        GPUImage gpuImage = new GPUImage(Utils.getApp());
        gpuImage.setImage(bm);
        gpuImage
                .setFilter(new GPUImageSharpenFilter()); /* 锐化 */
        bm = gpuImage.getBitmapWithFilterApplied();

        int w = bm.getWidth();
        int h = bm.getHeight();
        int pix[] = new int[w * h];
        int rel_pix[] = new int[w * h];
        int grey;
        int format_val;

        bm.getPixels(pix, 0, w, 0, 0, w, h);
        for (int i = 0; i < w * h; i++) {
            grey = Color.red(pix[i]);
            pix[i] = grey;
            format_val = 255 - grey;
            rel_pix[i] = format_val;
        }

        // Both passes pad this radius to 1001, giving a very wide blur of the inverted layer, with
        // values clamped back to 0 to 255.
        gaussianBlurPixels(rel_pix, 1000, 1000, w, h);

        for (int i = 0; i < w * h; i++) {
            // Dodge blend gray * 256 / (256 - blurred inverse), capped at 255; the divisor is at
            // least 1, and gray 100 with 155 gives 25600 / 101 = 253.
            pix[i] = Math.min(((pix[i] << 8) / (256 - rel_pix[i])), 255);
            pix[i] = Color.rgb(pix[i], pix[i], pix[i]);
        }

        for (int i = 0; i < w * h; i++) {
            int r = Color.red(pix[i]);
            int g = Color.green(pix[i]);
            int b = Color.blue(pix[i]);
            int a = Color.alpha(pix[i]);
            // Squaring each channel over 255 darkens midtones: 253 becomes 251 and 128 becomes 64,
            // while 0 and 255 stay.
            pix[i] = Color.argb(a, r * r / 255, g * g / 255, b * b / 255);
        }

        bm = Bitmap.createBitmap(pix, w, h, Bitmap.Config.RGB_565);

        return bm;
    }

    public static Bitmap applyEdgeEffect(Bitmap bitmap) {
        GPUImage gpuImage = new GPUImage(Utils.getApp());
        gpuImage.setImage(bitmap);
        /** 边缘 */
        GPUImageFilterGroup filterGrup = new GPUImageFilterGroup();
        filterGrup.addFilter(new GPUImageSharpenFilter()); /* 锐化 */
        filterGrup.addFilter(new GPUImageGrayscaleFilter());
        filterGrup.addFilter(new GPUImageColorInvertFilter());
        filterGrup.addFilter(new GPUImageGaussianBlurFilter(100));
        gpuImage.setFilter(filterGrup);
        // The top layer (sharpened, gray, inverted and blurred) is read back at the original
        // bitmap's size.
        int topLayer[] = new int[bitmap.getWidth() * bitmap.getHeight()];
        gpuImage
                .getBitmapWithFilterApplied()
                .getPixels(topLayer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(),
                        bitmap.getHeight());
        gpuImage = new GPUImage(Utils.getApp());
        gpuImage.setImage(bitmap);
        GPUImageFilterGroup filterGrup2 = new GPUImageFilterGroup();
        filterGrup2.addFilter(new GPUImageSharpenFilter()); /* 锐化 */
        filterGrup2.addFilter(new GPUImageGrayscaleFilter());
        gpuImage.setFilter(filterGrup2);
        int bottomLayer[] = new int[bitmap.getWidth() * bitmap.getHeight()];
        gpuImage
                .getBitmapWithFilterApplied()
                .getPixels(bottomLayer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(),
                        bitmap.getHeight());
        // Dodge-blends into bottomLayer in place; thresholdPixels then turns results below 200
        // black and the rest white.
        applyColorDodge(bottomLayer, topLayer);
        Bitmap resultImageBmp1 = thresholdPixels(bottomLayer, bitmap.getWidth(), bitmap.getHeight(), 200);

        return resultImageBmp1;
    }

    public static void applyColorDodge(int[] bottomLayer, int[] topLayer) {
        int color, i, length = bottomLayer.length;
        for (i = 0; i < length; i++) {
            // Only the lowest byte, the blue channel, of each pixel is used, which matches the
            // gray level for the grayscale layers applyEdgeEffect passes.
            int tempColor = colorDodge(bottomLayer[i] & 0xFF, topLayer[i] & 0xFF);
            color = tempColor << 16 | tempColor << 8 | tempColor;
            // The result is an opaque gray written back into bottomLayer; topLayer must be at
            // least as long.
            color |= 0xFF000000;
            bottomLayer[i] = color;
        }
    }
}
