package com.zhihu.matisse.internal.utils;

/**
 * Stand-in for Matisse's PhotoMetadataUtils (Matisse is not served): picture sizes.
 */
public final class PhotoMetadataUtils {
    private PhotoMetadataUtils() {
    }

    public static float getSizeInMB(long sizeInBytes) {
        return sizeInBytes / 1024f / 1024f;
    }
}
