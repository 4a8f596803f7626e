package me.pqpo.smartcropperlib;

import android.content.Context;

/**
 * Stand-in for SmartCropper (document edge detection, not served). The real library loads a
 * native edge-detection model here; this one has no model, so CropImageView starts with the whole
 * image as the crop area.
 */
public final class SmartCropper {
    private static boolean detectorReady;

    private SmartCropper() {
    }

    public static void buildImageDetector(Context context) {
        detectorReady = context != null;
    }

    static boolean isDetectorReady() {
        return detectorReady;
    }
}
