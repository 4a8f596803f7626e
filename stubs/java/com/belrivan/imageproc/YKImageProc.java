/*
 * Stand-in for com.belrivan.imageproc.YKImageProc, the Java face of the native library libYKImageProc_java,
 * which can't be had. The same work is done here in plain Java on the bitmap's pixels: binarising and dithering
 * for thermal printing (threshold, Otsu, local mean, Floyd-Steinberg error diffusion) and the picture filters
 * (CLAHE, Laplace sharpening, log levels, sketch, edges, text erosion), and cropping around the content.
 * Methods that return nothing change the (mutable) bitmap in place.
 */
package com.belrivan.imageproc;

import android.graphics.Bitmap;
import android.graphics.Color;

public class YKImageProc {

    //region 打印处理

    /**
     * 图片模式: 拉伸对比度后误差扩散抖动
     */
    public static void printImageProcJava(Bitmap bitmap) {
        int[] gray = grays(bitmap);
        stretch(gray);
        dither(gray, bitmap.getWidth(), bitmap.getHeight());
        writeGrays(bitmap, gray);
    }

    /**
     * 照片模式: 拉伸对比度、锐化、提亮中间调（热敏纸偏深）后抖动
     */
    public static void printPhotoProcJava(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] gray = grays(bitmap);
        stretch(gray);
        gray = sharpen(gray, w, h, 0.5f);
        for (int i = 0; i < gray.length; i++) {
            gray[i] = (int) (255 * Math.pow(gray[i] / 255.0, 0.8));
        }
        dither(gray, w, h);
        writeGrays(bitmap, gray);
    }

    /**
     * 文字模式
     *
     * @param threshold  阈值，0 为自动（Otsu）
     * @param bold       加粗次数
     * @param brightness 二值化前的亮度增减
     */
    public static void printTextProcJava(Bitmap bitmap, int threshold, int bold, int brightness) {
        int[] gray = grays(bitmap);
        for (int i = 0; i < gray.length; i++) {
            gray[i] = clamp(gray[i] + brightness);
        }
        threshold(gray, threshold > 0 ? threshold : otsu(gray));
        for (int i = 0; i < bold; i++) {
            gray = minFilter(gray, bitmap.getWidth(), bitmap.getHeight());
        }
        writeGrays(bitmap, gray);
    }

    /**
     * 文字模式（快速）: 固定阈值
     */
    public static void printTextFastProcJava(Bitmap bitmap, int threshold) {
        int[] gray = grays(bitmap);
        threshold(gray, threshold);
        writeGrays(bitmap, gray);
    }

    /**
     * 识别前的文字图片: 去掉纸张背景后按 Otsu 阈值二值化
     */
    public static void printTextImageProcJava(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] gray = divideByBackground(grays(bitmap), w, h, Math.max(8, Math.min(w, h) / 16));
        threshold(gray, otsu(gray));
        writeGrays(bitmap, gray);
    }

    /**
     * 通用打印处理
     *
     * @param type    0 照片, 1 文字, 2 图片, 3 文档
     * @param special 1 为特殊材质（浅打）
     * @param level   文字增强等级，越大越黑
     */
    public static void printImageUniversal(Bitmap bitmap, int type, int special, int level) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] gray = grays(bitmap);
        if (special == 1) {
            for (int i = 0; i < gray.length; i++) {
                gray[i] = 255 - (255 - gray[i]) * 4 / 5;
            }
        }
        switch (type) {
            case 0:
                stretch(gray);
                gray = sharpen(gray, w, h, 0.5f);
                dither(gray, w, h);
                break;
            case 2:
                stretch(gray);
                dither(gray, w, h);
                break;
            case 3:
                gray = localThreshold(gray, w, h, level);
                break;
            default:
                threshold(gray, Math.min(250, otsu(gray) + level * 8));
                break;
        }
        writeGrays(bitmap, gray);
    }

    /**
     * 文档图片
     *
     * @param docType 1 文字文档（按局部均值二值化），0 图片文档（抖动）
     * @param level   文字增强等级
     * @return 处理后的新位图
     */
    public static Bitmap printDocumentImg(Bitmap bitmap, int docType, int level) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] gray = grays(bitmap);
        if (docType == 1) {
            gray = localThreshold(gray, w, h, level);
        } else {
            stretch(gray);
            dither(gray, w, h);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        writeGrays(result, gray);
        return result;
    }

    /**
     * 按打印边界点处理标签图: 每 8 个数为一个四边形（4 个 x,y），四边形内（图片贴纸）抖动，其余按阈值二值化
     */
    public static void applyMatrixFilter(Bitmap bitmap, float[] points) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] gray = grays(bitmap);
        int[] dithered = gray.clone();
        stretch(dithered);
        dither(dithered, w, h);
        threshold(gray, 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                for (int q = 0; points != null && q + 8 <= points.length; q += 8) {
                    if (inQuad(points, q, x + 0.5f, y + 0.5f)) {
                        gray[y * w + x] = dithered[y * w + x];
                        break;
                    }
                }
            }
        }
        writeGrays(bitmap, gray);
    }

    /**
     * 裁掉四周的空白
     *
     * @param margin 内容外保留的空白（像素）
     * @return 新位图；全空白时为原图的副本
     */
    public static Bitmap imageCropAroundJava(Bitmap bitmap, int margin) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (gray(pixels[y * w + x]) < 245) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            left = 0;
            top = 0;
            right = w - 1;
            bottom = h - 1;
        }
        left = Math.max(0, left - margin);
        top = Math.max(0, top - margin);
        int cw = Math.min(w - 1, right + margin) - left + 1;
        int ch = Math.min(h - 1, bottom + margin) - top + 1;
        Bitmap result = Bitmap.createBitmap(cw, ch, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, top * w + left, w, 0, 0, cw, ch);
        return result;
    }

    /**
     * 对比图与模板图: 与模板相差不超过 sensitivity 的像素，或半径 r 内不同的像素少于 b 个（孤立杂点），取模板的像素
     *
     * @return 新位图
     */
    public static Bitmap filterMistakeImage(Bitmap compare, Bitmap template, int sensitivity, int r, int b, boolean isChanged) {
        int w = compare.getWidth();
        int h = compare.getHeight();
        int[] c = new int[w * h];
        int[] t = new int[w * h];
        compare.getPixels(c, 0, w, 0, 0, w, h);
        template.getPixels(t, 0, w, 0, 0, w, h);
        if (isChanged) {
            int[] diff = new int[w * h];
            for (int i = 0; i < c.length; i++) {
                diff[i] = Math.abs(gray(c[i]) - gray(t[i])) > sensitivity ? 1 : 0;
            }
            int[] counts = boxSum(diff, w, h, r);
            for (int i = 0; i < c.length; i++) {
                if (diff[i] == 0 || counts[i] < b) {
                    c[i] = t[i];
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(c, 0, w, 0, 0, w, h);
        return result;
    }
    //endregion

    //region 图片滤镜（彩色，原图上处理）

    /**
     * 曝光: 亮度做限制对比度的自适应直方图均衡（8x8 块，双线性插值），各通道按亮度的变化增减
     *
     * @param clipLimit 每块直方图的限幅（平均每级计数的倍数）
     */
    public static void filterEqualizeHistClahe(Bitmap bitmap, int clipLimit) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = pixels(bitmap);
        int tiles = 8;
        int tw = Math.max(1, (w + tiles - 1) / tiles);
        int th = Math.max(1, (h + tiles - 1) / tiles);
        int cols = (w + tw - 1) / tw;
        int rows = (h + th - 1) / th;
        int[][] maps = new int[cols * rows][];
        for (int ty = 0; ty < rows; ty++) {
            for (int tx = 0; tx < cols; tx++) {
                int[] hist = new int[256];
                int n = 0;
                for (int y = ty * th; y < Math.min(h, ty * th + th); y++) {
                    for (int x = tx * tw; x < Math.min(w, tx * tw + tw); x++) {
                        hist[gray(pixels[y * w + x])]++;
                        n++;
                    }
                }
                int limit = Math.max(1, clipLimit * n / 256);
                int excess = 0;
                for (int i = 0; i < 256; i++) {
                    if (hist[i] > limit) {
                        excess += hist[i] - limit;
                        hist[i] = limit;
                    }
                }
                int[] map = new int[256];
                int sum = 0;
                for (int i = 0; i < 256; i++) {
                    sum += hist[i] + excess / 256;
                    map[i] = clamp(sum * 255 / Math.max(1, n));
                }
                maps[ty * cols + tx] = map;
            }
        }
        for (int y = 0; y < h; y++) {
            float fy = Math.max(0, Math.min(rows - 1, (y + 0.5f) / th - 0.5f));
            int y0 = (int) fy, y1 = Math.min(rows - 1, y0 + 1);
            for (int x = 0; x < w; x++) {
                float fx = Math.max(0, Math.min(cols - 1, (x + 0.5f) / tw - 0.5f));
                int x0 = (int) fx, x1 = Math.min(cols - 1, x0 + 1);
                int p = pixels[y * w + x];
                int g = gray(p);
                float top = maps[y0 * cols + x0][g] * (1 - fx + x0) + maps[y0 * cols + x1][g] * (fx - x0);
                float bottom = maps[y1 * cols + x0][g] * (1 - fx + x0) + maps[y1 * cols + x1][g] * (fx - x0);
                int delta = Math.round(top * (1 - fy + y0) + bottom * (fy - y0)) - g;
                pixels[y * w + x] = Color.argb(Color.alpha(p), clamp(Color.red(p) + delta),
                        clamp(Color.green(p) + delta), clamp(Color.blue(p) + delta));
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * 锐化: 各通道加上拉普拉斯边缘，强度 level / 5
     */
    public static void filterEnhanceLaplace(Bitmap bitmap, int level) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = pixels(bitmap);
        int[] out = new int[pixels.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = pixels[y * w + x];
                int[] n = {pixels[y * w + Math.max(0, x - 1)], pixels[y * w + Math.min(w - 1, x + 1)],
                        pixels[Math.max(0, y - 1) * w + x], pixels[Math.min(h - 1, y + 1) * w + x]};
                int[] rgb = new int[3];
                for (int s = 0; s < 3; s++) {
                    int shift = 16 - s * 8;
                    int c = (p >> shift) & 0xFF;
                    int edge = 4 * c;
                    for (int q : n) edge -= (q >> shift) & 0xFF;
                    rgb[s] = clamp(Math.round(c + edge * level / 5f));
                }
                out[y * w + x] = Color.argb(Color.alpha(p), rgb[0], rgb[1], rgb[2]);
            }
        }
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
    }

    /**
     * 色阶: 对数变换，提亮暗部
     */
    public static void filterEnhanceLog(Bitmap bitmap, int level) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = clamp((int) Math.round(255 * Math.log1p(i / 255.0 * level) / Math.log1p(level)));
        }
        int[] pixels = pixels(bitmap);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), table[Color.red(p)], table[Color.green(p)], table[Color.blue(p)]);
        }
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * 灰度除以其局部背景（模糊）: sketch 为素描（小半径，即反相模糊的颜色减淡），否则为去背景（大半径），
     * 去背景时按 level 加深文字
     */
    public static void filterSketchReduceBackground(Bitmap bitmap, boolean sketch, int level) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] gray = grays(bitmap);
        if (sketch) {
            gray = divideByBackground(gray, w, h, 3 + level);
        } else {
            gray = divideByBackground(gray, w, h, Math.max(8, Math.min(w, h) / 16));
            for (int i = 0; i < gray.length; i++) {
                gray[i] = clamp(Math.round(255 - (255 - gray[i]) * (1 + level * 0.5f)));
            }
        }
        writeGrays(bitmap, gray);
    }

    /**
     * 线条: Sobel 边缘，白底黑线
     */
    public static void filterSketchStreak(Bitmap bitmap, int level) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] gray = grays(bitmap);
        int[] out = new int[gray.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int x0 = Math.max(0, x - 1), x1 = Math.min(w - 1, x + 1);
                int y0 = Math.max(0, y - 1), y1 = Math.min(h - 1, y + 1);
                int gx = gray[y0 * w + x1] + 2 * gray[y * w + x1] + gray[y1 * w + x1]
                        - gray[y0 * w + x0] - 2 * gray[y * w + x0] - gray[y1 * w + x0];
                int gy = gray[y1 * w + x0] + 2 * gray[y1 * w + x] + gray[y1 * w + x1]
                        - gray[y0 * w + x0] - 2 * gray[y0 * w + x] - gray[y0 * w + x1];
                out[y * w + x] = clamp(255 - (int) (Math.sqrt(gx * gx + gy * gy) * (1 + level) / 4));
            }
        }
        writeGrays(bitmap, out);
    }

    /**
     * 文字: Otsu 二值化后腐蚀（黑字加粗）level 次
     */
    public static void filterTextErodeProc(Bitmap bitmap, int level) {
        int[] gray = grays(bitmap);
        threshold(gray, otsu(gray));
        for (int i = 0; i < level; i++) {
            gray = minFilter(gray, bitmap.getWidth(), bitmap.getHeight());
        }
        writeGrays(bitmap, gray);
    }
    //endregion

    //region 像素工具

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** 亮度，透明处按白色 */
    private static int gray(int p) {
        int g = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
        return 255 - (255 - g) * Color.alpha(p) / 255;
    }

    private static int[] grays(Bitmap bitmap) {
        int[] pixels = pixels(bitmap);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = gray(pixels[i]);
        }
        return pixels;
    }

    private static void writeGrays(Bitmap bitmap, int[] gray) {
        int[] pixels = new int[gray.length];
        for (int i = 0; i < gray.length; i++) {
            pixels[i] = Color.rgb(gray[i], gray[i], gray[i]);
        }
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }

    private static void threshold(int[] gray, int threshold) {
        for (int i = 0; i < gray.length; i++) {
            gray[i] = gray[i] < threshold ? 0 : 255;
        }
    }

    /** Otsu 阈值: 使前景与背景的类间方差最大 */
    private static int otsu(int[] gray) {
        int[] hist = new int[256];
        for (int g : gray) hist[g]++;
        long total = gray.length;
        long sum = 0;
        for (int i = 0; i < 256; i++) sum += (long) i * hist[i];
        long sumB = 0;
        long weightB = 0;
        double best = -1;
        int threshold = 128;
        for (int t = 0; t < 256; t++) {
            weightB += hist[t];
            if (weightB == 0) continue;
            long weightF = total - weightB;
            if (weightF == 0) break;
            sumB += (long) t * hist[t];
            double meanB = (double) sumB / weightB;
            double meanF = (double) (sum - sumB) / weightF;
            double between = (double) weightB * weightF * (meanB - meanF) * (meanB - meanF);
            if (between > best) {
                best = between;
                threshold = t + 1;
            }
        }
        return threshold;
    }

    /** 对比度拉伸: 第 1 与第 99 百分位拉到 0 与 255 */
    private static void stretch(int[] gray) {
        int[] hist = new int[256];
        for (int g : gray) hist[g]++;
        int low = 0, high = 255, count = 0;
        while (low < 255 && (count += hist[low]) < gray.length / 100) low++;
        count = 0;
        while (high > 0 && (count += hist[high]) < gray.length / 100) high--;
        if (high <= low) return;
        for (int i = 0; i < gray.length; i++) {
            gray[i] = clamp((gray[i] - low) * 255 / (high - low));
        }
    }

    /** Floyd-Steinberg 误差扩散 */
    private static void dither(int[] gray, int w, int h) {
        int[] error = gray.clone();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int old = error[i];
                int value = old < 128 ? 0 : 255;
                gray[i] = value;
                int e = old - value;
                if (x + 1 < w) error[i + 1] += e * 7 / 16;
                if (y + 1 < h) {
                    if (x > 0) error[i + w - 1] += e * 3 / 16;
                    error[i + w] += e * 5 / 16;
                    if (x + 1 < w) error[i + w + 1] += e / 16;
                }
            }
        }
    }

    private static int[] sharpen(int[] gray, int w, int h, float amount) {
        int[] out = new int[gray.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = gray[y * w + x];
                int edge = 4 * c - gray[y * w + Math.max(0, x - 1)] - gray[y * w + Math.min(w - 1, x + 1)]
                        - gray[Math.max(0, y - 1) * w + x] - gray[Math.min(h - 1, y + 1) * w + x];
                out[y * w + x] = clamp(Math.round(c + edge * amount));
            }
        }
        return out;
    }

    /** 局部均值二值化: 比周围均值暗过一定量为黑，level 越大越易为黑 */
    private static int[] localThreshold(int[] gray, int w, int h, int level) {
        int r = Math.max(4, Math.min(w, h) / 32);
        int[] sums = boxSum(gray, w, h, r);
        int[] out = new int[gray.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int area = (Math.min(w - 1, x + r) - Math.max(0, x - r) + 1) * (Math.min(h - 1, y + r) - Math.max(0, y - r) + 1);
                int mean = sums[y * w + x] / area;
                out[y * w + x] = gray[y * w + x] < mean - 10 + level * 4 ? 0 : 255;
            }
        }
        return out;
    }

    private static int[] divideByBackground(int[] gray, int w, int h, int r) {
        int[] sums = boxSum(gray, w, h, r);
        int[] out = new int[gray.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int area = (Math.min(w - 1, x + r) - Math.max(0, x - r) + 1) * (Math.min(h - 1, y + r) - Math.max(0, y - r) + 1);
                int background = Math.max(1, sums[y * w + x] / area);
                out[y * w + x] = clamp(gray[y * w + x] * 255 / background);
            }
        }
        return out;
    }

    /** 每点周围 (2r+1)x(2r+1)（边缘处截短）内的和，用积分图 */
    private static int[] boxSum(int[] values, int w, int h, int r) {
        long[] integral = new long[(w + 1) * (h + 1)];
        for (int y = 0; y < h; y++) {
            long row = 0;
            for (int x = 0; x < w; x++) {
                row += values[y * w + x];
                integral[(y + 1) * (w + 1) + x + 1] = integral[y * (w + 1) + x + 1] + row;
            }
        }
        int[] out = new int[values.length];
        for (int y = 0; y < h; y++) {
            int y0 = Math.max(0, y - r), y1 = Math.min(h, y + r + 1);
            for (int x = 0; x < w; x++) {
                int x0 = Math.max(0, x - r), x1 = Math.min(w, x + r + 1);
                out[y * w + x] = (int) (integral[y1 * (w + 1) + x1] - integral[y0 * (w + 1) + x1]
                        - integral[y1 * (w + 1) + x0] + integral[y0 * (w + 1) + x0]);
            }
        }
        return out;
    }

    /** 3x3 最小值（黑色扩张一个像素） */
    private static int[] minFilter(int[] gray, int w, int h) {
        int[] out = new int[gray.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int min = 255;
                for (int yy = Math.max(0, y - 1); yy <= Math.min(h - 1, y + 1); yy++) {
                    for (int xx = Math.max(0, x - 1); xx <= Math.min(w - 1, x + 1); xx++) {
                        min = Math.min(min, gray[yy * w + xx]);
                    }
                }
                out[y * w + x] = min;
            }
        }
        return out;
    }

    /** 点是否在 points[q..q+7] 的四边形内（射线法） */
    private static boolean inQuad(float[] points, int q, float x, float y) {
        boolean inside = false;
        for (int i = 0, j = 3; i < 4; j = i++) {
            float xi = points[q + 2 * i], yi = points[q + 2 * i + 1];
            float xj = points[q + 2 * j], yj = points[q + 2 * j + 1];
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }
    //endregion
}
