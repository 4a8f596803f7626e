/*
 * Provides static helpers for the app: VPN and proxy checks, plain text file reading and writing,
 * account lookups over a JSON list kept in CoreApplication's user preferences, storage directory
 * resolution, image size and scale math, and the nested BitmapUtil that renders views into bitmaps
 * and rewrites pixels. Most helpers reach the application context through
 * CoreApplication.getInstance(), so the application object must exist before they are called.
 * Every account helper goes through getAccountInfoList and picks the first entry with a given
 * login way. Cache directory helpers try external storage first and fall back to internal storage.
 * Most failures are logged or printed and become empty strings, nulls or false instead of
 * exceptions.
 */
package com.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.core.R;
import com.core.base.CoreApplication;
import com.core.bean.AccountInfoBean;
import com.fendarel.Router;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Has no mutable fields of its own; the shared state it reads and clears lives in CoreApplication
 * and its user preferences.
 */
public class CoreUtil {

    /**
     * Whether a VPN interface (tun0 or ppp0) is up.
     */
    public static boolean isVpnUsed() {
        // Walks each interface the JVM reports, skipping ones that are down or have no addresses,
        // and returns true on the first one named exactly tun0 or ppp0; any other name, such as
        // tun1, counts as no VPN.
        try {
            // getNetworkInterfaces may return null when no interfaces can be found, hence the
            // check below.
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (Enumeration<NetworkInterface> list = niList; list.hasMoreElements(); ) {
                    NetworkInterface intf = list.nextElement();
                    if (intf.isUp() && intf.getInterfaceAddresses().size() != 0) {
                        LogUtils.debug("-----", "isVpnUsed() NetworkInterface Name: " + intf.getName());
                        if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                            return true; // The VPN network is using
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, including a SocketException from the enumeration or from isUp, is
            // printed and reported as no VPN.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Whether an HTTP proxy is configured
     */
    public static boolean isProxyUsed() {
        // Get proxy information
        final String PROXYHOST = "http.proxyHost";
        final String PROXYPORT = "http.proxyPort";
        // Reads the standard JVM proxy system properties; only a non-empty host together with a
        // port other than -1 counts as a proxy.
        String proxyAddress = System.getProperty(PROXYHOST);
        String portStr = System.getProperty(PROXYPORT);
        // A missing port becomes -1, the not-set marker; a non-numeric port makes parseInt throw
        // NumberFormatException, which this method does not catch.
        int proxyPort = Integer.parseInt(portStr != null ? portStr : "-1");
        LogUtils.error("address = ", proxyAddress + "~");
        LogUtils.error("port = ", proxyPort + "~");
        return !TextUtils.isEmpty(proxyAddress) && proxyPort != -1;
    }

    /**
     * Logout
     */
    public static void logout() {
        // Requests navigation to the login route first, then finishes every activity tracked by
        // CoreActivityManager; stored account data is left alone, since clearing it is
        // clearAccountInfo's job.
        Router.navigate("/auth/login");
        CoreActivityManager.getInstance().finishAllActivities();
    }


    /**
     * Collects the whole file into a byte buffer in 1024-byte chunks and decodes it once at the
     * end, so a multi-byte character split across two chunks still decodes correctly. On any
     * error, such as a missing file, the result is empty, because the builder is only appended
     * after the loop finishes.
     */
    public static String readFileText(String fileName) {
        StringBuilder result = new StringBuilder();
        try {
            FileInputStream in = new FileInputStream(fileName);
            byte[] buffer = new byte[1024];
            int readLength;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // read returns -1 at end of stream, which ends the loop.
            while ((readLength = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, readLength);
            }
            // bytes.toString() uses the default charset, which is UTF-8 on Android, so this
            // matches the UTF-8 that writeFileText writes.
            result.append(bytes.toString());
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }


    /**
     * Replaces the file's contents with content encoded as UTF-8, but only when
     * FileUtils.createOrExistsFile reports that the file exists or was created; otherwise nothing
     * is written and nothing is reported.
     */
    public static void writeFileText(String content, String fileName) {
        if (FileUtils.createOrExistsFile(fileName)) {
            try {
                File file = new File(fileName);
                FileOutputStream out = new FileOutputStream(file);
                OutputStreamWriter os = new OutputStreamWriter(out, "utf-8");
                os.write(content);
                os.flush();
                out.flush();
                os.close();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveImageToGallery(File file) {
        // Copies the image into the public album folder under a random UUID name; the suffix is
        // .png whatever the source format.
        File f = new File(CoreUtil.getAlbumDirectory(), UUID.randomUUID().toString() + ".png");
        FileUtils.copyFile(file, f);
        try {
            // insertImage adds its own MediaStore entry from the copied file; the success toast is
            // skipped only when this throws FileNotFoundException.
            MediaStore.Images.Media.insertImage(CoreApplication.getInstance().getContentResolver(), f.getAbsolutePath(), f.getName(), null);
            ToastUtils.showShort(Utils.getApp().getResources().getString(R.string.save_success));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Scanning runs whether or not the insert succeeded: first the whole album directory, then
        // a broadcast for the copied file alone.
        MediaScannerConnection.scanFile(CoreApplication.getInstance(),
                new String[]{CoreUtil.getAlbumDirectory().getAbsolutePath()}, null, null);
        // getFileUri yields a FileProvider content URI on Android N and later and a file URI
        // before that, so the broadcast carries different URI kinds across versions.
        CoreApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, CoreUtil.getFileUri(f)));
    }

    public static void setViewElevation(View v, float dp) {
        // View.setElevation takes pixels, so the dp value is converted first; for example, 4 dp on
        // a screen with density 2.0 becomes 8 px.
        v.setElevation(SizeUtils.dp2px(dp));
    }

    /**
     * Clear account information
     */
    public static void clearAccountInfo() {
        // Clears the whole user preferences store, including the accountInfo JSON that
        // getAccountInfoList reads, then resets the in-memory token and user id to empty strings
        // and the user info to null.
        CoreApplication.getUserSp().clear();
        CoreApplication.setToken("");
        CoreApplication.setUserId("");
        CoreApplication.setUserInfo(null);
    }

    public static Intent createCropIntent(Uri input, Uri output, int w, int h, double scaleX, double scaleY) {
        // Builds an intent for the camera crop action: the aspect ratio comes from scaleX/scaleY,
        // the output size is w by h, and the PNG result is written to output rather than returned
        // in the intent extras.
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(input, "image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", scaleX)
                .putExtra("aspectY", scaleY)
                .putExtra("outputX", w)
                .putExtra("outputY", h)
                .putExtra("scale", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .putExtra("return-data", false)
                .putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString())
                .putExtra("noFaceDetection", true);
        // From Android N on, setFlags first replaces any flags with the write grant and addFlags
        // then adds the read grant, so the crop app may read the input and write the output when
        // they are content URIs such as those from getFileUri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }


    public static List<AccountInfoBean> getAccountInfoList() {
        // Parses the JSON string stored under accountInfo into AccountInfoBean objects; what a
        // missing or malformed value yields depends on CoreJsonUtil.parseList, which is why the
        // lookups below check for null.
        String accountInfo = CoreApplication.getUserSp().getString("accountInfo");
        return CoreJsonUtil.parseList(accountInfo, AccountInfoBean.class);
    }

    /**
     * Resolves an album subfolder of the shared Pictures directory and ensures it exists on every
     * call, ignoring whether that succeeded; saveImageToGallery calls this twice per save.
     */
    public static File getAlbumDirectory() {
        // create a directory for file storage
        File albumDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "album");
        FileUtils.createOrExistsDir(albumDirectory);
        return albumDirectory;
    }

    /**
     * Returns the UMENG_CHANNEL manifest meta-data value, converted with toString so numeric
     * values work too, or the built-in default string when the entry is absent or the package
     * lookup fails; isGoogleChannel and getDebugInfo both depend on this value.
     */
    public static String getUmengChannel() {
        // Find channel information in the application information
        String channel = "guanfang";
        try {
            ApplicationInfo appInfo = CoreApplication.getInstance().getPackageManager().getApplicationInfo(CoreApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.getSerializable("UMENG_CHANNEL") != null) {
                channel = appInfo.metaData.getSerializable("UMENG_CHANNEL").toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Decodes a downsampled bitmap to avoid OOM when the image has a high resolution.
     */
    public static Bitmap decodeSampledBitmap(String pathname, int width) {
        // memory space occupied by Bitmap, size*2(RGB_565)，size*4(ARGB_8888)
        // 1.read Bitmap’s width and height without allocating memory
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathname, options);
        // 2.Calculate the size of the sample
        int oWidth = options.outWidth;
        int inSampleSize = 1;
        // Doubles the sample size until the sampled width fits, matching BitmapFactory's
        // power-of-two sampling; for example, outWidth 4000 with width 1080 steps through 1, 2 and
        // 4 (4000 / 4 = 1000), giving a bitmap about 1000 pixels wide. Only the width is checked,
        // and the height shrinks by the same factor.
        while (oWidth / inSampleSize > width) {
            inSampleSize *= 2;
        }
        // 3.read Bitmap to memory
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(pathname, options);
    }

    /**
     * Get cache directory, preferring external storage and falling back to internal storage.
     *
     * @param childName The name of the created subfolder.
     */
    public static File getCacheDirectory(String childName) {
        // Falls back to internal storage only when the external lookup returns null, which happens
        // when external storage is not mounted; the returned path may still be missing if mkdirs
        // failed, since that failure is only logged.
        File file = getExternalCacheDirectory(childName);
        if (file == null) file = getInternalCacheDirectory(childName);
        if (file == null) {
            LogUtils.error("getCacheDirectory", "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else {
            if (!file.exists()) {
                boolean isSuccess = file.mkdirs();
                if (!isSuccess) {
                    LogUtils.error("getCacheDirectory", "getCacheDirectory fail ,the reason is make directory fail !");
                }
            }
        }
        return file;
    }

    public static String getDeviceUuid() {
        // Delegates to DeviceUuidFactory; getDebugInfo reports the same value.
        return DeviceUuidFactory.getDeviceUuid();
    }

    public static String getEmailAccount() {
        // Returns the account of the first mail-login entry, or an empty string when there is
        // none.
        AccountInfoBean accountInfo = CoreUtil.getEmailAccountInfo();
        if (accountInfo != null) {
            return accountInfo.getAccount();
        }
        return "";
    }

    /**
     * Get external directory for {@code childName}, or the external cache directory when it is empty.
     * Returns null when external storage is not mounted.
     *
     * @param childName The name of the created subfolder.
     */
    public static File getExternalCacheDirectory(String childName) {
        File file = null;
        // Returns null only when the storage state is not MEDIA_MOUNTED; when it is mounted, a
        // File is always returned.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // An empty childName uses the external cache directory, while any other name goes
            // under the external files tree, so the two cases end up in different folders.
            if (StringUtils.isEmpty(childName))
                file = CoreApplication.getInstance().getExternalCacheDir();
            else file = CoreApplication.getInstance().getExternalFilesDir(childName);
            // If the platform returns null, the conventional
            // Android/data/<package>/cache/<childName> path is built by hand; with an empty
            // childName that path is the cache folder itself.
            if (file == null) {
                file = new File(Environment.getExternalStorageDirectory(),
                        "Android/data/" + CoreApplication.getInstance().getPackageName() + "/cache/" + childName);
            }
            if (!file.exists()) {
                boolean isSuccess = file.mkdirs();
                if (!isSuccess) {
                    LogUtils.error("getExternalDirectory", "getExternalDirectory fail ,the reason is make directory fail !");
                }
            }
        } else {
            LogUtils.error("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        }
        return file;
    }

    /**
     * Decodes bounds only, so no pixel memory is allocated; returns {width, height}, both -1 when
     * the file cannot be decoded.
     */
    public static int[] getImageSize(String pathname) {
        int[] sizeInt = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathname, options);
        sizeInt[0] = options.outWidth;
        sizeInt[1] = options.outHeight;
        return sizeInt;
    }

    public static float getImageScale(String pathname, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathname, options);
        // Uses the same bounds-only decode as getImageSize; for an undecodable file both sides are
        // -1, which falls into calculateScale's enlarge case and gives -maxWidth.
        return calculateScale(options.outWidth, options.outHeight, maxWidth, maxHeight);
    }

    /**
     * Get internal directory for {@code childName}, or the internal cache directory when it is empty.
     *
     * @param childName The name of the created subfolder.
     */
    public static File getInternalCacheDirectory(String childName) {
        File file;
        // An empty childName returns the app cache directory; any other name is created under the
        // files directory, not the cache directory.
        if (StringUtils.isEmpty(childName))
            file = CoreApplication.getInstance().getCacheDir();
        else file = new File(CoreApplication.getInstance().getFilesDir(), childName);
        if (!file.exists()) {
            boolean isSuccess = file.mkdirs();
            if (!isSuccess) {
                LogUtils.error("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
            }
        }
        return file;
    }

    public static <T> T getListItemAt(int i, List<T> list) {
        // Returns null instead of throwing for a list ObjectUtils treats as empty and for any
        // index outside 0..size-1; for example, index 3 on a three-item list gives null, which
        // looks the same as a stored null element.
        if (ObjectUtils.isEmpty(list)) return null;
        return (i > -1 && i < list.size()) ? list.get(i) : null;
    }

    public static AccountInfoBean getEmailAccountInfo() {
        // Returns the first entry whose login way is exactly bymail, or null when there is no list
        // or no match; each call parses the stored JSON again.
        List<AccountInfoBean> infoList = CoreUtil.getAccountInfoList();
        if (infoList != null) {
            for (AccountInfoBean infoBean : infoList) {
                if ("bymail".equals(infoBean.getLoginway()))
                    return infoBean;
            }
        }
        return null;
    }

    public static String getMobileNumber() {
        // Returns an empty string, not null, when no mobile-login entry exists.
        AccountInfoBean mobileAccountInfo = CoreUtil.getMobileAccountInfo();
        if (mobileAccountInfo != null) {
            return mobileAccountInfo.getMobile();
        }
        return "";
    }

    public static AccountInfoBean getMobileAccountInfo() {
        // Same search as getEmailAccountInfo but for bymobile; getMobileNumber and getNationCode
        // each call it, so each parses the stored JSON on its own.
        List<AccountInfoBean> infoList = CoreUtil.getAccountInfoList();
        if (infoList != null) {
            for (AccountInfoBean infoBean : infoList) {
                if ("bymobile".equals(infoBean.getLoginway()))
                    return infoBean;
            }
        }
        return null;
    }

    public static String getNationCode() {
        AccountInfoBean mobileAccountInfo = CoreUtil.getMobileAccountInfo();
        if (mobileAccountInfo != null) {
            return mobileAccountInfo.getNationCode();
        }
        return "";
    }

    public static String getNetworkType() {
        // Turns whatever NetworkUtils.getNetworkType returns into text with String.valueOf.
        return String.valueOf(NetworkUtils.getNetworkType());
    }

    /**
     * 方法描述：根据原图宽高和限制宽高计算缩放倍数
     *
     * @param o_width   原图宽
     * @param o_height  原图高
     * @param maxWidth  要限制的最大宽
     * @param maxHeight 要限制的最大高
     * @return float 放大倍数
     */
    public static float calculateScale(int o_width, int o_height, int maxWidth, int maxHeight) {
        // 超过最大宽度或超过高度
        float scale = 1;
        // Four separate checks, where a later match overrides an earlier one: only width too big
        // scales to maxWidth, only height too big scales to maxHeight, both smaller enlarges by
        // the width ratio alone, both too big takes the smaller ratio so the whole image fits. For
        // example, 2000x1000 within 1000x800 gives ratios 0.5 and 0.8, so the result is 0.5. A
        // side exactly at its limit with the other side not larger, such as 1000x500 within
        // 1000x800, matches no check and keeps 1.
        if (o_width > maxWidth && o_height <= maxHeight) {
            //缩小
            scale = maxWidth * 1.0f / o_width;
        }

        if (o_width <= maxWidth && o_height > maxHeight) {
            //缩小
            scale = maxHeight * 1.0f / o_height;
        }
        if (o_width < maxWidth && o_height < maxHeight) {
            //放大
            scale = maxWidth * 1.0f / o_width;
        }
        if (o_width > maxWidth && o_height > maxHeight) {
            //同比例缩小
            scale = Math.min(maxWidth * 1.0f / o_width, maxHeight * 1.0f / o_height);
        }
        return scale;
    }

    public static Uri getFileUri(File file) {
        // From Android N on, a FileProvider content URI is returned under the fixed authority,
        // because apps targeting N or later get FileUriExposedException when sharing file URIs;
        // the file must lie in a path that provider allows, or getUriForFile throws
        // IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(CoreApplication.getInstance(), "com.evberio.app.fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        // Copies every installed package name into a list and then checks membership, so the cost
        // grows with the number of installed packages; on Android 11 and later the list holds only
        // packages visible to this app.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    public static boolean isFacebookInstalled(Context context) {
        // Checks a single fixed package name through isAppInstalled.
        return isAppInstalled(context, "com.facebook.katana");
    }

    public static boolean isGoogleChannel() {
        // True only when the manifest channel is exactly googleA4; the default channel from
        // getUmengChannel never matches.
        return "googleA4".equals(CoreUtil.getUmengChannel());
    }

    public static boolean isLoggedIn() {
        // Logged-in state comes only from a non-empty user id in CoreApplication; the token is not
        // checked.
        return !StringUtils.isEmpty(CoreApplication.getAppUserId());
    }

    public static boolean isTwitterInstalled(Context context) {
        // Checks a single fixed package name through isAppInstalled.
        return isAppInstalled(context, "com.twitter.android");
    }


    /**
     * Static bitmap helpers in two groups: capture methods that draw views into new bitmaps, and
     * pixel filters that read ARGB pixels into an int array, transform them and build a new
     * bitmap. Nothing is kept between calls, and input bitmaps are only read.
     */
    public static class BitmapUtil {

        public static Bitmap ditherBitmap(Bitmap bitmap) {
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] gray = new int[width * height];
            int r;
            // convert to gray using the red channel
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // Keeps only bits 16 to 23; for example, 0xFF804020 gives 0x80 = 128, whatever
                    // its green and blue, so pure green or blue pixels count as black.
                    int grey = pixels[width * i + j];
                    r = (grey & 0x00FF0000) >> 16;
                    gray[width * i + j] = r;
                }
            }
            int e = 0;
            //dither
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    int p = width * i + j;
                    int b = gray[p];
                    // Thresholds at 128 into white or black and keeps the quantization error e: a
                    // gray of 200 becomes white with e = -55, and a gray of 100 becomes black with
                    // e = 100.
                    if (b >= 128) {
                        r = 255;
                        e = b - 255;
                    } else {
                        r = 0;
                        e = b;
                    }
                    // Writing into pixels is safe here because this loop reads its input from
                    // gray, never from pixels.
                    pixels[width * i + j] = 0xFF000000 | (r << 16) | (r << 8) | r;
                    // Error diffusion
                    if ((j < width - 1) && (i < height - 1)) {
                        gray[p + 1] += (3 * e / 8);
                        gray[p + width] += (3 * e / 8);
                        gray[p + 1 + width] += (e / 4);
                    } else if ((j == width - 1) && (i < height - 1)) {
                        gray[p + width] += (3 * e / 8);
                    } else if ((j < width - 1) && (i == height - 1)) {
                        gray[p + 1] += (e / 4);
                    }

                }
            }
            Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return mBitmap;
        }

        public static Bitmap copyBitmap(@NonNull Bitmap bitmap) {
            // Tries three routes in turn: a mutable copy in the same config; then
            // createBitmap(bitmap) when the copy returned null and the source is mutable; finally
            // a blank bitmap of the same size and config with the source drawn onto it.
            Bitmap bitmapCopy = bitmap.copy(bitmap.getConfig(), true);
            if (null == bitmapCopy && bitmap.isMutable()) {
                bitmapCopy = Bitmap.createBitmap(bitmap);
            }
            if (null == bitmapCopy) {
                bitmapCopy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                Canvas canvas = new Canvas(bitmapCopy);
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
            return bitmapCopy;
        }

        public static Bitmap captureNestedScrollView(NestedScrollView nestedScrollView) {
            // Sizes the bitmap to the summed heights of the children rather than the view's own
            // height, so the full content height fits; a zero width or total height makes
            // createBitmap throw IllegalArgumentException.
            int totalHeight = 0;
            for (int i = 0; i < nestedScrollView.getChildCount(); i++) {
                totalHeight += nestedScrollView.getChildAt(i).getHeight();
            }
            // RGB_565 drops alpha and uses 2 bytes per pixel, which is why white is painted first.
            Bitmap bitmap = Bitmap.createBitmap(nestedScrollView.getWidth(), totalHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            nestedScrollView.draw(canvas);
            return bitmap;
        }

        /**
         * Renders every adapter item, not only the visible ones, by creating and binding a fresh
         * view holder for each position outside the RecyclerView and drawing it onto its own white
         * bitmap. The pieces are then stacked top to bottom on one bitmap whose height is their
         * sum. Returns null when there is no adapter.
         */
        public static Bitmap captureRecyclerView(RecyclerView recyclerView) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                int itemCount = adapter.getItemCount();
                // maxMemory is taken in KB, but sizeOf is not overridden, so LruCache counts each
                // entry as 1 and the cap is an entry count; for example, a 512 MB heap allows
                // 65536 entries.
                int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
                // use 1/8 of max memory
                int cacheSize = maxMemory / 8;
                int height = 0;
                LruCache<String, Bitmap> bitmapCache = new LruCache<>(cacheSize);
                for (int i = 0; i < itemCount; i++) {
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                    adapter.onBindViewHolder(holder, i);
                    // An EXACTLY spec forces each item to the list width, while an UNSPECIFIED
                    // height lets it take its natural height; layout then gives the item real
                    // bounds so draw produces content.
                    holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                    // An item whose measured height is 0 makes createBitmap throw
                    // IllegalArgumentException.
                    Bitmap bitmap = Bitmap.createBitmap(holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight(), Bitmap.Config.RGB_565);
                    Canvas cacheBitmapCanvas = new Canvas(bitmap);
                    cacheBitmapCanvas.drawColor(ContextCompat.getColor(recyclerView.getContext(), android.R.color.white));
                    holder.itemView.draw(cacheBitmapCanvas);
                    if (bitmap != null) {
                        bitmapCache.put(String.valueOf(i), bitmap);
                    }
                    height += holder.itemView.getMeasuredHeight();
                }
                Bitmap bitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                int iHeight = 0;
                for (int i = 0; i < itemCount; i++) {
                    Bitmap bmp = bitmapCache.get(String.valueOf(i));
                    canvas.drawBitmap(bmp, 0, iHeight, paint);
                    iHeight += bmp.getHeight();
                }
                return bitmap;
            } else {
                return null;
            }
        }

        /**
         * Renders like captureRecyclerView but only positions whose flag is true; the flag list is
         * read at every adapter position, so it needs at least getItemCount() entries and no null
         * elements, which would fail when unboxed.
         */
        public static Bitmap captureSelectedItems(RecyclerView recyclerView, List<Boolean> printTaskEditChoice) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                int itemCount = adapter.getItemCount();
                int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
                // use 1/8 of max memory
                int cacheSize = maxMemory / 8;
                int height = 0;
                LruCache<String, Bitmap> bitmapCache = new LruCache<>(cacheSize);
                int validIndex = 0;
                for (int i = 0; i < itemCount; i++) {
                    if (printTaskEditChoice.get(i)) {
                        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                        adapter.onBindViewHolder(holder, i);
                        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                        Bitmap bitmap = Bitmap.createBitmap(holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight(), Bitmap.Config.RGB_565);
                        Canvas cacheBitmapCanvas = new Canvas(bitmap);
                        cacheBitmapCanvas.drawColor(ContextCompat.getColor(recyclerView.getContext(), android.R.color.white));
                        holder.itemView.draw(cacheBitmapCanvas);
                        if (bitmap != null) {
                            // Kept bitmaps get consecutive keys 0..validIndex-1, so the second
                            // pass stacks only the selected items, in adapter order and without
                            // gaps.
                            bitmapCache.put(String.valueOf(validIndex), bitmap);
                            validIndex++;
                        }
                        height += holder.itemView.getMeasuredHeight();
                    }
                }
                // Returns null when no item is selected, because then no height has been added.
                if (height <= 0) return null;
                Bitmap bitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                int iHeight = 0;
                for (int i = 0; i < validIndex; i++) {
                    Bitmap bmp = bitmapCache.get(String.valueOf(i));
                    canvas.drawBitmap(bmp, 0, iHeight, paint);
                    iHeight += bmp.getHeight();
                }
                return bitmap;
            } else {
                return null;
            }
        }

        /**
         * Same approach as captureNestedScrollView; captureView sends ScrollView here, but
         * NestedScrollView is not a ScrollView subclass, so there it goes to captureViewDefault
         * instead.
         */
        public static Bitmap captureScrollView(ScrollView scrollView) {
            int totalHeight = 0;
            for (int i = 0; i < scrollView.getChildCount(); i++) {
                totalHeight += scrollView.getChildAt(i).getHeight();
            }
            Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), totalHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            scrollView.draw(canvas);
            return bitmap;
        }

        public static Bitmap captureView(View view) {
            // Chooses a capture by runtime type, testing WebView first; RecyclerView and
            // ScrollView get whole-content captures, and every other view gets a capture at its
            // measured size. Returns null for a view that ObjectUtils treats as empty.
            if (ObjectUtils.isEmpty(view)) return null;
            if (view instanceof WebView) {
                return captureWebView((WebView) view);
            } else if (view instanceof RecyclerView) {
                return captureRecyclerView((RecyclerView) view);
            } else if (view instanceof ScrollView) {
                return captureScrollView((ScrollView) view);
            } else {
                return captureViewDefault(view);
            }
        }

        /**
         * Meant for a view not yet in a window: it is added invisibly to the activity's content
         * FrameLayout at wrap-content size, and invisible views are still measured and laid out,
         * unlike GONE ones. The capture is posted to run later on the main thread, and the view is
         * removed before the listener receives the bitmap. The view must have no parent yet, or
         * addView throws IllegalStateException.
         */
        public static void captureViewAsync(Activity context, View view, IBitmapListener listener) {
            // With no listener nothing happens; for an empty view the listener receives null at
            // once.
            if (listener == null) return;
            if (ObjectUtils.isEmpty(view)) {
                listener.onBitmapReady(null);
                return;
            }
            // attach the view invisibly so it gets laid out before capturing
            view.setVisibility(View.INVISIBLE);
            FrameLayout contentView = context.getWindow().getDecorView().findViewById(android.R.id.content);
            contentView.addView(view,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));
            contentView.post(() -> {
                Bitmap bitmap = captureViewDefault(view);
                contentView.removeView(view);
                listener.onBitmapReady(bitmap);
            });
        }

        public static Bitmap captureViewDefault(View view) {
            return captureViewWithConfig(view, Bitmap.Config.RGB_565);
        }

        /**
         * Gives a view without a background a white one, which stays set after the capture, then
         * draws the view into a bitmap of its measured width and measured height. The drawing
         * cache is enabled and built only around this call and torn down afterwards; the bitmap
         * itself comes from view.draw, not from that cache.
         */
        public static Bitmap captureViewWithConfig(View view, Bitmap.Config config) {
            Bitmap bitmap;
            if (ObjectUtils.isNotEmpty(view)) {
                if (view.getBackground() == null) {
                    view.setBackgroundColor(Color.WHITE);
                }
            }
            // requestLayout and invalidate only schedule work and do not measure synchronously, so
            // the size used below comes from the last layout pass.
            view.requestLayout();
            view.invalidate();
            // Enable cache for target
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();

            // Caps the height at 70000 pixels; for example, a measured height of 120000 captures
            // only the top 70000, while 800 stays 800.
            int max = Math.min(70000, view.getMeasuredHeight());
            // A view that has never been measured has height 0 and returns null here; a zero
            // measured width with a positive height makes createBitmap throw instead.
            if (max <= 0) return null;
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), max, config);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);

            // Restore status
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
            return bitmap;
        }

        public static Bitmap captureWebView(WebView webView) {
            try {
                // Unspecified width and height let the WebView report its full content height,
                // which becomes the bitmap height on Android O and later.
                webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                // below Android O the captured height is limited to 1.5 times ImageUtils.getMaxBitmapHeight()
                int scale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? webView.getMeasuredHeight() : (int) Math.min(webView.getMeasuredHeight(), ImageUtils.getMaxBitmapHeight() * 1.5);
                webView.setDrawingCacheEnabled(true);
                webView.buildDrawingCache();
                Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(), scale, Bitmap.Config.ARGB_8888);
                webView.draw(new Canvas(bitmap));
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort(StringUtils.getString(R.string.image_generation_failed));
                return null;
            }
        }

        /**
         * Applies a grayscale filter to the bitmap.
         *
         * @param bitmap   The bitmap that needs to be processed
         * @param filterId 1: gaussian noise, 2: salt-and-pepper noise, 3: random brightness;
         *                 any other value copies the pixels unchanged
         */
        public static Bitmap applyFilter(Bitmap bitmap, int filterId) {
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            int[] filtered = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            switch (filterId) {
                case 1:
                    Random random = new Random();
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            int index = y * width + x;
                            int pixel = pixels[index];
                            // Alpha is carried over unchanged by every filter; only the RGB
                            // channels are replaced by the single gray value.
                            int alpha = pixel & 0xFF000000;
                            int r = (pixel & 0xFF0000) >> 16;
                            int g = (pixel & 0xFF00) >> 8;
                            int b = pixel & 0xFF;
                            // Averages the three channels and adds Gaussian noise with standard
                            // deviation 45, then clamps to 0..255; for example, an average of 240
                            // with a draw of +0.5 gives 240 + 22 = 262, which is clamped to 255.
                            int gray = (r + g + b) / 3 + (int) (random.nextGaussian() * 45);
                            if (gray > 255) {
                                gray = 255;
                            }
                            if (gray < 0) {
                                gray = 0;
                            }

                            filtered[index] = alpha | (gray << 16) | (gray << 8) | gray;
                        }
                    }
                    break;
                case 2:
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            int idx = y * width + x;
                            int pix = pixels[idx];
                            int cAlpha = pix & 0xFF000000;
                            int cRed = (pix & 0x00FF0000) >> 16;
                            int cGreen = (pix & 0x0000FF00) >> 8;
                            int cBlue = pix & 0x000000FF;
                            int cGray = (cRed + cGreen + cBlue) / 3;
                            // One random draw per pixel: below 0.05 turns it white and between
                            // 0.05 and 0.1 (both exclusive) turns it black, about 5% each, while a
                            // draw of exactly 0.05 keeps the average.
                            double rnd = Math.random();
                            cGray = rnd < 0.05 ? 255 : cGray;
                            cGray = rnd > 0.05 && rnd < 0.1 ? 0 : cGray;
                            int newColor = cAlpha | (cGray << 16) | (cGray << 8) | cGray;
                            filtered[idx] = newColor;
                        }
                    }
                    break;
                case 3:
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            int index = y * width + x;
                            int pixel = pixels[index];
                            int alpha = pixel & 0xFF000000;
                            int r = (pixel & 0xFF0000) >> 16;
                            int g = (pixel & 0xFF00) >> 8;
                            int b = pixel & 0xFF;
                            int avg = (r + g + b) / 3;
                            // vary the brightness by up to +/-35%
                            double factor = (Math.random() - 0.5) * 0.7;
                            double base = avg;
                            // For example, an average of 200 with factor 0.3 gives 260, which is
                            // clamped to 255; the lowest factor, -0.35, darkens 200 only as far as
                            // 130.
                            int gray = (int) (base + factor * base);
                            if (gray > 255) {
                                gray = 255;
                            }
                            if (gray < 0) {
                                gray = 0;
                            }
                            filtered[index] = alpha | (gray << 16) | (gray << 8) | gray;
                        }
                    }
                    break;
                default:
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            int index = y * width + x;
                            filtered[index] = pixels[index];
                        }
                    }
                    break;
            }

            // Building a bitmap from an int array yields an immutable bitmap.
            return Bitmap.createBitmap(filtered, width, height, Bitmap.Config.ARGB_8888);
        }

        /**
         * Callback for captureViewAsync; it receives null for an empty view or when
         * captureViewDefault returns null for a zero-height view.
         */
        public interface IBitmapListener {
            void onBitmapReady(Bitmap bitmap);
        }
    }


    public static final String HTML_TEMPLATE = "<!DOCTYPE html><head><meta charset=\"utf-8\"><title>${title}</title>" +
            "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style.css\" />" +
            "<script src=\"file:///android_asset/library.js\" type=\"text/javascript\"></script>" +
            "</head><body>${content}</body></html>";

    /**
     * The facts support asks for (about screen, a long press on the version).
     */
    public static String getDebugInfo() {
        // Builds four newline-separated "label: value" lines; each call repeats the package
        // manager lookup inside getUmengChannel.
        return "version: " + AppUtils.getAppVersionName() + "\nchannel: " + getUmengChannel()
                + "\nuser: " + CoreApplication.getAppUserId() + "\ndevice: " + getDeviceUuid();
    }
}
