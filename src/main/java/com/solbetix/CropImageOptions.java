package com.solbetix;

/**
 * Size limits of the crop window (on screen, px) and of the cropped result (image px), read by
 * {@link CropWindowHandler#setCropOptions}.
 */
class CropImageOptions {
    int minCropWindowWidth = 42;
    int minCropWindowHeight = 42;
    int minCropResultWidth = 40;
    int minCropResultHeight = 40;
    int maxCropResultWidth = 99999;
    int maxCropResultHeight = 99999;
}
