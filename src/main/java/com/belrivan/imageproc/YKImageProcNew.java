/*
 * Wraps a native image library that keeps its settings behind one native dither handle, created
 * when the class loads and shared by every call. processBitmap copies the bitmap's pixels into an
 * int array, has the native process write into a second array of the same size, and builds a new
 * bitmap with the source's config from that output.
 */
package com.belrivan.imageproc;

import android.graphics.Bitmap;

/**
 * 本类用于封装调用YKImageProc_java库以实现图像处理的接口
 *
 */
public class YKImageProcNew {

	static {
		System.loadLibrary("YKImageProc_java");
	}
	static long ditherHandle;
	
	private static native long createNativeDither();

	private static native int process(long handle, int[] inPutData, int[] outPutData, int width, int height, int bytesPerPixel, int mode, int BinaryRemoveBlue);
	private static native int setBinaryRemoveBlueParams(long handle, float level);
	private static native int setDitherDotParams(long handle, float ditherDot);

	static {
		// Static initializers run in source order, so the library is loaded before this native
		// call needs it.
		ditherHandle = createNativeDither();
	}

	public static Bitmap processBitmap(Bitmap bmp, int mode, int BinaryRemoveBlue) {
		// The blue-removal level is set to 0.25 on every call, overriding any earlier value on the
		// shared handle.
		setBinaryRemoveBlueParams(ditherHandle, 0.25f);
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int[] originalData = new int[w * h];
		int[] outputData = new int[w * h];
		// The native side is told 4 bytes per pixel for ARGB_8888 and 3 for any other config.
		int elementSize = bmp.getConfig() == Bitmap.Config.ARGB_8888 ? 4 : 3;
		bmp.getPixels(originalData, 0, w, 0, 0, w, h);
		process(ditherHandle, originalData, outputData, w, h, elementSize, mode, BinaryRemoveBlue);

		Bitmap bmpflag = Bitmap.createBitmap(outputData, 0, w, w, h, bmp.getConfig());
		return bmpflag;
	}

	public static int setDitherDot(float value) {
		return setDitherDotParams(ditherHandle, value);
	}

}
