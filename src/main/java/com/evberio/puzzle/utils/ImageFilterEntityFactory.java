/*
 * Turns a filter key into an ImageFilterEntity with a display name, an "image" or "text" group,
 * and two runnables. One runnable filters the full bitmap and the other filters a thumbnail loaded
 * from a URL. Both end in applyFilter, so a key applies the same YKImageProc call to either
 * bitmap. An unknown key yields a null name and type and a filter that leaves the bitmap
 * unchanged. The ORIGINAL keys are named and grouped but also have no filter case.
 */
package com.evberio.puzzle.utils;

import android.graphics.Bitmap;

import com.core.util.ObjectUtils;
import com.belrivan.imageproc.YKImageProc;
import com.evberio.puzzle.bean.FilterRunnable;
import com.evberio.puzzle.bean.FilterThumbnailRunnable;
import com.evberio.puzzle.bean.ImageFilterEntity;

public class ImageFilterEntityFactory {
    
    /**
     * The index is passed through as given; PuzzleUtils supplies each entity's position in its
     * list.
     */
    public static ImageFilterEntity create(String key, String url, int index) {
        String name = getFilterName(key);
        String type = getFilterType(key);
        FilterRunnable filterRunnable = createFilterRunnable(key);
        FilterThumbnailRunnable thumbnailRunnable = createThumbnailRunnable(key, url);
        return new ImageFilterEntity(name, index, type, filterRunnable, thumbnailRunnable);
    }
    
    /**
     * Returns the label shown for a key. IMAGE_ORIGINAL and TEXT_ORIGINAL share one label, and any
     * unlisted key returns null.
     */
    private static String getFilterName(String key) {
        switch (key) {
            case PuzzleUtils.IMAGE_SKETCH_ONE:
                return "素描1";
            case PuzzleUtils.IMAGE_SKETCH_TWO:
                return "素描2";
            case PuzzleUtils.IMAGE_SHARPENING_ONE:
                return "锐化1";
            case PuzzleUtils.IMAGE_SHARPENING_TWO:
                return "锐化2";
            case PuzzleUtils.TEXT_THREE:
                return "文字增强3";
            case PuzzleUtils.TEXT_ONE:
                return "文字增强1";
            case PuzzleUtils.TEXT_TWO:
                return "文字增强2";
            case PuzzleUtils.IMAGE_ORIGINAL:
            case PuzzleUtils.TEXT_ORIGINAL:
                return "原图";
            case PuzzleUtils.IMAGE_EXPOSURE_ONE:
                return "曝光1";
            case PuzzleUtils.IMAGE_EXPOSURE_TWO:
                return "曝光2";
            case PuzzleUtils.IMAGE_LEVEL_ONE:
                return "层次1";
            case PuzzleUtils.IMAGE_LEVEL_TWO:
                return "层次2";
            case PuzzleUtils.TEXT_FIVE:
                return "文字增强5";
            case PuzzleUtils.TEXT_FOUR:
                return "文字增强4";
            default:
                return null;
        }
    }
    
    /**
     * Splits the keys into the "image" group, which includes IMAGE_ORIGINAL, and the "text" group,
     * which includes TEXT_ORIGINAL. An unlisted key gives null.
     */
    private static String getFilterType(String key) {
        switch (key) {
            case PuzzleUtils.IMAGE_SKETCH_ONE:
            case PuzzleUtils.IMAGE_SKETCH_TWO:
            case PuzzleUtils.IMAGE_SHARPENING_ONE:
            case PuzzleUtils.IMAGE_SHARPENING_TWO:
            case PuzzleUtils.IMAGE_EXPOSURE_ONE:
            case PuzzleUtils.IMAGE_EXPOSURE_TWO:
            case PuzzleUtils.IMAGE_LEVEL_ONE:
            case PuzzleUtils.IMAGE_LEVEL_TWO:
            case PuzzleUtils.IMAGE_ORIGINAL:
                return "image";
            case PuzzleUtils.TEXT_THREE:
            case PuzzleUtils.TEXT_ONE:
            case PuzzleUtils.TEXT_TWO:
            case PuzzleUtils.TEXT_ORIGINAL:
            case PuzzleUtils.TEXT_FIVE:
            case PuzzleUtils.TEXT_FOUR:
                return "text";
            default:
                return null;
        }
    }
    
    /**
     * The bitmap is read through getBitmap() when run() executes, not when the runnable is
     * created, so it must be set before running. An empty bitmap makes run() return without
     * filtering.
     */
    private static FilterRunnable createFilterRunnable(String key) {
        return new FilterRunnable() {
            @Override
            public void run() {
                if (ObjectUtils.isEmpty(getBitmap())) {
                    return;
                }
                applyFilter(key, getBitmap());
            }
        };
    }
    
    /**
     * The URL goes to the FilterThumbnailRunnable constructor. The bitmap to filter arrives as the
     * argument of filterThumbnail, and an empty one is skipped.
     */
    private static FilterThumbnailRunnable createThumbnailRunnable(String key, String url) {
        return new FilterThumbnailRunnable(url) {
            @Override
            public void filterThumbnail(Bitmap bitmap) {
                if (ObjectUtils.isEmpty(bitmap)) {
                    return;
                }
                applyFilter(key, bitmap);
            }
        };
    }
    
    /**
     * No result from the YKImageProc calls is used, so each filter takes effect only through the
     * bitmap passed in. Keys without a case, including both ORIGINAL keys, fall out of the switch
     * and leave the bitmap as it is.
     */
    private static void applyFilter(String key, Bitmap bitmap) {
        switch (key) {
            // Each numbered pair uses the same routine and differs only in its integer argument,
            // for example 5 against 10 here and 5 against 6 for sharpening.
            case PuzzleUtils.IMAGE_EXPOSURE_ONE:
                YKImageProc.filterEqualizeHistClahe(bitmap, 5);
                break;
            case PuzzleUtils.IMAGE_EXPOSURE_TWO:
                YKImageProc.filterEqualizeHistClahe(bitmap, 10);
                break;
            case PuzzleUtils.IMAGE_SHARPENING_ONE:
                YKImageProc.filterEnhanceLaplace(bitmap, 5);
                break;
            case PuzzleUtils.IMAGE_SHARPENING_TWO:
                YKImageProc.filterEnhanceLaplace(bitmap, 6);
                break;
            case PuzzleUtils.IMAGE_LEVEL_ONE:
                YKImageProc.filterEnhanceLog(bitmap, 7);
                break;
            case PuzzleUtils.IMAGE_LEVEL_TWO:
                YKImageProc.filterEnhanceLog(bitmap, 10);
                break;
            case PuzzleUtils.IMAGE_SKETCH_ONE:
                YKImageProc.filterSketchReduceBackground(bitmap, true, 0);
                break;
            case PuzzleUtils.IMAGE_SKETCH_TWO:
                YKImageProc.filterSketchStreak(bitmap, 0);
                break;
            case PuzzleUtils.TEXT_ONE:
                YKImageProc.filterTextErodeProc(bitmap, 1);
                break;
            case PuzzleUtils.TEXT_TWO:
                YKImageProc.filterTextErodeProc(bitmap, 2);
                break;
            // TEXT_THREE and TEXT_FOUR reuse the background routine with false and levels 1 and 2.
            // IMAGE_SKETCH_ONE calls the same routine with true and 0.
            case PuzzleUtils.TEXT_THREE:
                YKImageProc.filterSketchReduceBackground(bitmap, false, 1);
                break;
            case PuzzleUtils.TEXT_FOUR:
                YKImageProc.filterSketchReduceBackground(bitmap, false, 2);
                break;
            case PuzzleUtils.TEXT_FIVE:
                YKImageProc.filterTextErodeProc(bitmap, 3);
                break;
        }
    }
}
