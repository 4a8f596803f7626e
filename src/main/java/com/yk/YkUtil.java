/*
 * Stateless static helpers used around the printer link. They render bytes as hex and convert
 * between a device's SPP and BLE MAC strings, which differ only in the last octet. They also pull
 * device identifiers out of QR-code text and match BLE scan records by their manufacturer data.
 * The remaining helpers detect HarmonyOS by reflection, read a whole file into memory, and convert
 * or rescale Bitmaps, optionally recycling the source.
 */
package com.yk;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class YkUtil {
	/**
	 * 字节数组转HEX字符串（小写）
	 */
	public static String bytesToHexString(byte[] b) {
		String ret = "";
		for (int i = 0; i < b.length; i++) {
			// Adding 0x100 forces three hex digits so substring(1) keeps a zero-padded pair: byte
			// 0x0A gives 266, "10a", "0a"; byte -1 masks to 255, gives "1ff", "ff". An empty array
			// yields "".
			String hex = Integer.toString((b[i] & 0xFF) + 0x100, 16).substring(1);
			ret += hex;
		}
		return ret;
	}

	/**
	 * MAC ADDRESS 插入:号
	 */
	public  static String formatMacAddress(String address) {
		if (address == null) return "";
		// Inserts a colon after every two characters that still have a character after them, so
		// "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF"; case is left unchanged.
		return address.replaceAll(".{2}(?=.)", "$0:");
	}

	/**
	 * 根据SPP的MAC地址获取BLE的MAC地址（已插入 :）
	 */
	public  static String getBleMacBySppMac(String sppMac) {
		try {
			// Only the octet after the last colon changes, e.g. ":0F" becomes ":10" and ":FF"
			// wraps to ":00" with no carry into earlier octets. A null or non-hex input is caught
			// and yields "". Only the new octet is upper-cased.
			int index = sppMac.lastIndexOf(":");
			String mac = sppMac.substring(index + 1);

			int newInt = Integer.parseInt(mac, 16) + 1;
			String lastHex;
			if (newInt == 256) {
				lastHex = "00";
			} else {
				lastHex = Integer.toHexString(newInt).toUpperCase();
				if (lastHex.length() == 1) {
					// Pads single-digit results such as 0x0A so the octet stays two characters.
					lastHex = "0" + lastHex;
				}
			}
			return sppMac.substring(0, index + 1) + lastHex;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Nullable
	public static String getD81QrCodePrinterName(String qrCode) {
		if (qrCode == null) {
			return null;
		} else {
			if(qrCode.startsWith("https://mp.printer.example?mac=")) {
				// replace removes every occurrence of the prefix, not only the leading one, and
				// returns the remainder.
				qrCode = qrCode.replace("https://mp.printer.example?mac=", "");
				return qrCode;
			}
		}

		return null;
	}

	/**
	 * 在二维码字符串中获取MAC地址
	 */
	public static String getDeviceMac(String content) {
		if (content.contains("devid=")) {
			// Takes the text after the first "=" in the whole string, not necessarily the one
			// after "devid=". Exactly 12 characters are required, e.g. "devid=aabbccddeeff" gives
			// "AA:BB:CC:DD:EE:FF".
			String substring = content.substring(content.indexOf("=") + 1);
			if (substring != null && substring.length() == 12) {
				return substring.replaceAll("\\w{2}(?!$)", "$0:").toUpperCase();
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * 将bitmap的颜色色彩模式转换成ARGB_8888
	 */
	public static Bitmap getPrintBitmapWithARGB_8888(Bitmap bitmap, boolean recycleOriginOne) {
		// In these two cases the same instance is returned and the recycle flag is ignored.
		if (bitmap == null || bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
			return bitmap;
		}

		Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas drawCanvas = new Canvas(newBitmap);
		drawCanvas.drawBitmap(bitmap, 0, 0, null);

		// Recycling happens only after drawBitmap has read the source pixels.
		if(recycleOriginOne && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return newBitmap;
	}

	/**
	 * 根据BLE的MAC地址获取SPP的MAC地址（已插入 :）
	 */
	public static String getSppMacByBleMac(String bleMac) {
		try {
			int index = bleMac.lastIndexOf(":");
			String mac = bleMac.substring(index + 1);
			// Inverse of getBleMacBySppMac: ":10" gives ":0F" and ":00" wraps to ":FF".
			int newInt = Integer.parseInt(mac, 16) - 1;
			String lastHex;
			if (newInt == -1) {
				lastHex = "FF";
			} else {
				lastHex = Integer.toHexString(newInt).toUpperCase();
				if (lastHex.length() == 1) {
					lastHex = "0" + lastHex;
				}
			}
			return bleMac.substring(0, index + 1) + lastHex;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static boolean is3121BluetoothModule(ScanResult scanResult) {
		if (scanResult == null) return false;
		try {
			ScanRecord scanRecord = scanResult.getScanRecord();
			SparseArray<byte[]> manufacturerSpecificData = scanRecord.getManufacturerSpecificData();
			// Matches when any manufacturer-data entry is 8 bytes (16 hex chars) whose last two
			// bytes are 0x80 0x80. A missing scan record or missing data throws, is caught, and
			// gives false.
			for (int i = 0; i < manufacturerSpecificData.size(); i++) {
				String s = bytesToHexString(manufacturerSpecificData.get(manufacturerSpecificData.keyAt(i)));
				if (s.length() == 16 && s.endsWith("8080")) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 是否是鸿蒙系统
	 */
	public static boolean isHarmonyOs() {
		try {
			Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
			// The class is passed as the receiver; this works because invoke ignores the receiver
			// for a static method.
			Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
			return "harmony".equalsIgnoreCase(osBrand.toString());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 从文件读取字节数据
	 */
	public  static byte[] readFileByBytes(String filePath) throws IOException {
		File file = new File(filePath);
		if (!file.exists()) {
			throw new FileNotFoundException(filePath);
		} else {
			// The buffer is presized from the file length cast to int, so the usual case needs no
			// regrowth.
			ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
			BufferedInputStream in = null;
			try {
				in = new BufferedInputStream(new FileInputStream(file));
				int buf_size = 1024;
				byte[] buffer = new byte[buf_size];
				int len = 0;
				while (-1 != (len = in.read(buffer, 0, buf_size))) {
					bos.write(buffer, 0, len);
				}
				// The result is computed before the finally block closes both streams.
				return bos.toByteArray();
			} finally {
				try {
					if (null != in) {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Closing a ByteArrayOutputStream has no effect; its data stays readable.
				bos.close();
			}
		}
	}

	/**
	 *  缩放Bitmap到匹配宽度
	 */
	public static Bitmap scalingBitmap(Bitmap oriBitmap, int matchWidth, boolean recycleOriginOne) {
		if (oriBitmap == null) return null;
		if(oriBitmap.getWidth() == matchWidth) return oriBitmap;

		int w = oriBitmap.getWidth();
		int h = oriBitmap.getHeight();
		float ratioWidth = (float) matchWidth / w;
		// The height ratio is derived from the rounded target height so the output height is a
		// whole pixel. For example, w=300, h=101 and matchWidth=384 give 1.28, then
		// 101*1.28=129.28 rounds to 129, so the ratio becomes 129/101.
		float ratioHeight = (float) Math.round(h * ratioWidth) / h;
		Matrix matrix = new Matrix();
		matrix.postScale(ratioWidth, ratioHeight);
		// Passing true filters the pixels while scaling; the source is recycled only after the
		// copy exists.
		Bitmap newBmp = Bitmap.createBitmap(oriBitmap, 0, 0, w, h, matrix, true);
		if(recycleOriginOne && !oriBitmap.isRecycled()) {
			oriBitmap.recycle();
		}
		return newBmp;
	}

	/**
	 * 通过指定高度缩放Bitmap图片
	 * @param oriBitmap  			待缩放的图片
	 * @param matchHeight			匹配的高度
	 */
	public static Bitmap scalingBitmapWithHeight(Bitmap oriBitmap, int matchHeight, boolean recycleOriginOne) {
		if (oriBitmap == null) return null;
		if (oriBitmap.getHeight() == matchHeight) return oriBitmap;

		int w = oriBitmap.getWidth();
		int h = oriBitmap.getHeight();
		float ratioHeight = (float) matchHeight / h;
		// Mirror of scalingBitmap. For example, w=384, h=200 and matchHeight=100 give 0.5 for both
		// ratios.
		float ratioWidth = (float) Math.round(w * ratioHeight) / w;
		Matrix matrix = new Matrix();
		matrix.postScale(ratioWidth, ratioHeight);
		Bitmap newBmp = Bitmap.createBitmap(oriBitmap, 0, 0, w, h, matrix, true);
		if(recycleOriginOne && !oriBitmap.isRecycled()) {
			oriBitmap.recycle();
		}
		return newBmp;
	}
}
