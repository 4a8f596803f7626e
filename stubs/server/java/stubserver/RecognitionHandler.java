/*
 * Part of the server stand-in (StubServer): the recognition paths and the outside services they reach.
 * - Text recognition, xfyun/ocrbydata (a base64 picture) and xfyun/ocrbyurl (a picture uploaded to the bucket):
 *   no OCR engine is served, so the stand-in reads the text a picture carries in QR codes and barcodes (ZXing),
 *   one line per line of each code, top to bottom; a picture with none is refused ("no text recognised").
 * - Handwriting removal: aliyun/papertr/directSign hands out a signed address (HMAC of path and expiry, valid
 *   ten minutes) of the service below on this server; POST /stub/papertr/clear takes the page there as TrOcr
 *   sends it ({media_id: base64 JPEG}) and answers {code, data: {media_id}}: the page with the coloured (ink) and
 *   light (pencil) strokes whitened and the dark print kept; code 1012 for a picture it can't read.
 * - Document crop and enhance (api.textin.com, routed here by CoreConstants.BaseUrl.host): POST
 *   /ai/service/v1/crop_enhance_image takes the JPEG body, finds the page (the bright region's outermost corners;
 *   or the corners given in size_and_positon), straightens it to a rectangle with a perspective transform and
 *   stretches its contrast; answers the picture as base64 JPEG with the corners, in the shape TextInHelper reads.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;

final class RecognitionHandler implements StubServer.Handler {
    private static final String API = "/api/gam/community/v1/";
    static final String CLEAR_PATH = "/stub/papertr/clear";
    private static final long SIGN_LIFETIME_MS = 10 * 60 * 1000;
    private final byte[] signKey = new byte[32];

    RecognitionHandler() {
        new SecureRandom().nextBytes(signKey);
    }

    @Override
    public void register(StubServer server) {
        server.post(API + "xfyun/ocrbydata", call -> recognise(decodeBase64(call.param("imageData"))));
        server.post(API + "xfyun/ocrbyurl", RecognitionHandler::ocrByUrl);
        server.post(API + "aliyun/papertr/directSign", this::directSign);
        server.raw("POST", CLEAR_PATH, this::clearHandwriting);
        server.raw("POST", "/ai/service/v1/crop_enhance_image", RecognitionHandler::cropEnhance);
    }

    // ---------------------------------------------------------------- text recognition

    /** The picture of a bucket URL this server handed out (FILE()/key). */
    private static Object ocrByUrl(Call call) {
        String url = call.param("url");
        String bucket = call.server.data.json("oss.json").getAsJsonObject().get("bucket").getAsString();
        Store.Blob blob = url == null ? null : call.server.store.blob(bucket + URI.create(url).getPath());
        if (blob == null) {
            throw ApiError.failed("The picture could not be fetched");
        }
        return recognise(blob.bytes);
    }

    /** The lines of text of every QR code and barcode in the picture, top to bottom. */
    static JsonArray recognise(byte[] bytes) {
        BufferedImage image = read(bytes);
        if (image == null) {
            throw ApiError.failed("Unsupported picture format");
        }
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap, hints);
        } catch (NotFoundException e) {
            throw ApiError.failed("No text recognised in the picture");
        }
        Arrays.sort(results, Comparator.comparingDouble(RecognitionHandler::top));
        JsonArray lines = new JsonArray();
        for (Result result : results) {
            for (String line : result.getText().split("\r?\n")) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static double top(Result result) {
        double top = Double.MAX_VALUE;
        for (ResultPoint point : result.getResultPoints()) {
            top = Math.min(top, point.getY());
        }
        return top;
    }

    // ---------------------------------------------------------------- handwriting removal

    /** {host, path, params}: the service's address on this server, signed for ten minutes. */
    private Object directSign(Call call) {
        String expires = String.valueOf(System.currentTimeMillis() + SIGN_LIFETIME_MS);
        JsonObject params = new JsonObject();
        params.addProperty("Expires", expires);
        params.addProperty("Signature", sign(CLEAR_PATH + "\n" + expires));
        JsonObject data = new JsonObject();
        data.addProperty("host", call.server.base());
        data.addProperty("path", CLEAR_PATH);
        data.add("params", params);
        return data;
    }

    private void clearHandwriting(Call call) throws IOException {
        String expires = query(call, "Expires");
        String signature = query(call, "Signature");
        if (expires == null || signature == null || !signature.equals(sign(CLEAR_PATH + "\n" + expires))) {
            call.send(403, "application/json", trOcrAnswer(403, "signature does not match", null));
            return;
        }
        if (System.currentTimeMillis() > Long.parseLong(expires)) {
            call.send(403, "application/json", trOcrAnswer(403, "signature expired", null));
            return;
        }
        String media = call.jsonObject().has("media_id") ? call.jsonObject().get("media_id").getAsString() : null;
        BufferedImage page = read(decodeBase64(media));
        if (page == null) {
            call.send(200, "application/json", trOcrAnswer(1012, "the picture could not be read", null));
            return;
        }
        BufferedImage clean = new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                int rgb = page.getRGB(x, y);
                int r = (rgb >> 16) & 0xFF;
                int g = (rgb >> 8) & 0xFF;
                int b = rgb & 0xFF;
                boolean ink = Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) > 60;
                boolean light = (r * 299 + g * 587 + b * 114) / 1000 > 160;
                clean.setRGB(x, y, ink || light ? 0xFFFFFF : rgb);
            }
        }
        call.send(200, "application/json", trOcrAnswer(0, "success", jpeg(clean, 0.9f)));
    }

    private static byte[] trOcrAnswer(int code, String message, byte[] picture) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        if (picture != null) {
            JsonObject data = new JsonObject();
            data.addProperty("media_id", Base64.getEncoder().encodeToString(picture));
            answer.add("data", data);
        }
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A query parameter only (the body is the picture). */
    private static String query(Call call, String name) {
        String query = call.exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- document crop and enhance

    private static void cropEnhance(Call call) throws IOException {
        // Only checks that the two TextIn credential headers are present and non-empty; it does
        // not check their values, whereas the real service also rejects an app id and secret code
        // that don't belong to an account.
        if (isEmpty(call.header("x-ti-app-id")) || isEmpty(call.header("x-ti-secret-code"))) {
            call.send(200, "application/json", textInAnswer(40101, "x-ti-app-id or x-ti-secret-code is empty", null));
            return;
        }
        BufferedImage photo = read(call.body());
        if (photo == null) {
            call.send(200, "application/json", textInAnswer(40301, "the picture could not be read", null));
            return;
        }
        int[] corners = corners(photo, query(call, "size_and_positon"));
        BufferedImage page = stretchContrast(straighten(photo, corners));
        String quality = query(call, "jpeg_quality");
        JsonObject image = new JsonObject();
        image.addProperty("image", Base64.getEncoder().encodeToString(jpeg(page, quality == null ? 0.9f : Integer.parseInt(quality) / 100f)));
        JsonArray position = new JsonArray();
        for (int value : corners) {
            position.add(value);
        }
        image.add("position", position);
        image.addProperty("angle", 0);
        image.addProperty("cropped_width", page.getWidth());
        image.addProperty("cropped_height", page.getHeight());
        JsonArray images = new JsonArray();
        images.add(image);
        JsonObject result = new JsonObject();
        result.addProperty("origin_width", photo.getWidth());
        result.addProperty("origin_height", photo.getHeight());
        result.add("image_list", images);
        call.send(200, "application/json", textInAnswer(200, "success", result));
    }

    private static byte[] textInAnswer(int code, String message, JsonObject result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.addProperty("version", "stub");
        answer.addProperty("x_request_id", Store.newId());
        if (result != null) {
            answer.add("result", result);
        }
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The page's corners x0,y0..x3,y3 (top-left, top-right, bottom-right, bottom-left): those given as
     * "0,0,x0,y0,...,x3,y3", else the outermost points of the pixels brighter than the Otsu threshold (the
     * page on a darker ground); the whole picture when nothing stands out.
     */
    static int[] corners(BufferedImage photo, String given) {
        int w = photo.getWidth();
        int h = photo.getHeight();
        if (given != null) {
            String[] values = given.split(",");
            int[] corners = new int[8];
            for (int i = 0; i < 8; i++) {
                int value = Integer.parseInt(values[i + 2].trim());
                corners[i] = Math.max(0, Math.min(i % 2 == 0 ? w - 1 : h - 1, value));
            }
            return corners;
        }
        int[] luma = new int[w * h];
        int[] histogram = new int[256];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = photo.getRGB(x, y);
                int l = (((rgb >> 16) & 0xFF) * 299 + ((rgb >> 8) & 0xFF) * 587 + (rgb & 0xFF) * 114) / 1000;
                luma[y * w + x] = l;
                histogram[l]++;
            }
        }
        int threshold = otsu(histogram, w * h);
        int[] best = {Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        int[] corners = {0, 0, w - 1, 0, w - 1, h - 1, 0, h - 1};
        boolean found = false;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (luma[y * w + x] <= threshold) {
                    continue;
                }
                found = true;
                // top-left: least x+y; top-right: most x-y; bottom-right: most x+y; bottom-left: most y-x
                int[] scores = {x + y, x - y, x + y, y - x};
                for (int c = 0; c < 4; c++) {
                    if (c == 0 ? scores[c] < best[c] : scores[c] > best[c]) {
                        best[c] = scores[c];
                        corners[c * 2] = x;
                        corners[c * 2 + 1] = y;
                    }
                }
            }
        }
        return found ? corners : new int[]{0, 0, w - 1, 0, w - 1, h - 1, 0, h - 1};
    }

    private static int otsu(int[] histogram, int total) {
        double sum = 0;
        for (int i = 0; i < 256; i++) {
            sum += i * (double) histogram[i];
        }
        double sumBelow = 0;
        int below = 0;
        double bestVariance = -1;
        int threshold = 127;
        for (int t = 0; t < 256; t++) {
            below += histogram[t];
            if (below == 0 || below == total) {
                continue;
            }
            sumBelow += t * (double) histogram[t];
            double meanBelow = sumBelow / below;
            double meanAbove = (sum - sumBelow) / (total - below);
            double variance = (double) below * (total - below) * (meanBelow - meanAbove) * (meanBelow - meanAbove);
            if (variance > bestVariance) {
                bestVariance = variance;
                threshold = t;
            }
        }
        return threshold;
    }

    /** The quadrilateral drawn onto an upright rectangle as wide and tall as its longer opposite sides. */
    static BufferedImage straighten(BufferedImage photo, int[] c) {
        int width = (int) Math.max(Math.hypot(c[2] - c[0], c[3] - c[1]), Math.hypot(c[4] - c[6], c[5] - c[7]));
        int height = (int) Math.max(Math.hypot(c[6] - c[0], c[7] - c[1]), Math.hypot(c[4] - c[2], c[5] - c[3]));
        width = Math.max(1, width);
        height = Math.max(1, height);
        double[] m = homography(new double[]{0, 0, width, 0, width, height, 0, height},
                new double[]{c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7]});
        BufferedImage page = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int v = 0; v < height; v++) {
            for (int u = 0; u < width; u++) {
                double d = m[6] * u + m[7] * v + 1;
                double x = (m[0] * u + m[1] * v + m[2]) / d;
                double y = (m[3] * u + m[4] * v + m[5]) / d;
                int px = (int) Math.max(0, Math.min(photo.getWidth() - 1, Math.round(x)));
                int py = (int) Math.max(0, Math.min(photo.getHeight() - 1, Math.round(y)));
                page.setRGB(u, v, photo.getRGB(px, py));
            }
        }
        return page;
    }

    /** The 3x3 transform (m[8] = 1) that takes the four points from onto the four points to. */
    private static double[] homography(double[] from, double[] to) {
        double[][] a = new double[8][9];
        for (int i = 0; i < 4; i++) {
            double u = from[i * 2];
            double v = from[i * 2 + 1];
            double x = to[i * 2];
            double y = to[i * 2 + 1];
            a[i * 2] = new double[]{u, v, 1, 0, 0, 0, -u * x, -v * x, x};
            a[i * 2 + 1] = new double[]{0, 0, 0, u, v, 1, -u * y, -v * y, y};
        }
        for (int col = 0; col < 8; col++) {
            int pivot = col;
            for (int row = col + 1; row < 8; row++) {
                if (Math.abs(a[row][col]) > Math.abs(a[pivot][col])) {
                    pivot = row;
                }
            }
            double[] swap = a[col];
            a[col] = a[pivot];
            a[pivot] = swap;
            for (int row = 0; row < 8; row++) {
                if (row != col && a[col][col] != 0) {
                    double f = a[row][col] / a[col][col];
                    for (int k = col; k < 9; k++) {
                        a[row][k] -= f * a[col][k];
                    }
                }
            }
        }
        double[] m = new double[8];
        for (int i = 0; i < 8; i++) {
            m[i] = a[i][8] / a[i][i];
        }
        return m;
    }

    /** Levels stretched so the darkest 1% turn black and the brightest 1% white. */
    static BufferedImage stretchContrast(BufferedImage page) {
        int[] histogram = new int[256];
        int total = page.getWidth() * page.getHeight();
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                int rgb = page.getRGB(x, y);
                histogram[(((rgb >> 16) & 0xFF) * 299 + ((rgb >> 8) & 0xFF) * 587 + (rgb & 0xFF) * 114) / 1000]++;
            }
        }
        int low = 0;
        for (int count = 0; low < 255 && (count += histogram[low]) < total / 100; low++) {
        }
        int high = 255;
        for (int count = 0; high > 0 && (count += histogram[high]) < total / 100; high--) {
        }
        if (high <= low) {
            return page;
        }
        BufferedImage out = new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                int rgb = page.getRGB(x, y);
                int r = level((rgb >> 16) & 0xFF, low, high);
                int g = level((rgb >> 8) & 0xFF, low, high);
                int b = level(rgb & 0xFF, low, high);
                out.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        return out;
    }

    private static int level(int value, int low, int high) {
        return Math.max(0, Math.min(255, (value - low) * 255 / (high - low)));
    }

    // ---------------------------------------------------------------- pictures

    private static byte[] decodeBase64(String data) {
        if (data == null) {
            return new byte[0];
        }
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    /** The picture, or null when the bytes are none the JDK reads (JPEG, PNG, GIF, BMP). */
    static BufferedImage read(byte[] bytes) {
        try {
            return bytes.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    static byte[] jpeg(BufferedImage image, float quality) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(Math.max(0.05f, Math.min(1f, quality)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (MemoryCacheImageOutputStream stream = new MemoryCacheImageOutputStream(out)) {
            writer.setOutput(stream);
            writer.write(null, new IIOImage(image, null, null), param);
        } finally {
            writer.dispose();
        }
        return out.toByteArray();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
