/*
 * Holds the filter keys and builds the two filter lists: nine image filters and six text filters.
 * ImageFilterEntityFactory makes each entity, with its position in the list as its index.
 * setThumbnailPaths later points every entity's thumbnail runnable at a new path. loadTemplates
 * reads the bundled template JSON asset and emits the layout data for a given picture count.
 */
package com.evberio.puzzle.utils;

import com.core.util.CoreJsonUtil;
import com.core.util.ObjectUtils;
import com.core.util.ResourceUtils;
import com.evberio.puzzle.bean.FilterThumbnailRunnable;
import com.evberio.puzzle.bean.ImageFilterEntity;
import com.evberio.puzzle.bean.TemplateDataEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class PuzzleUtils {
    /**
     * 拼图
     * 1.图片滤镜：原图、曝光、锐化、层次、素描
     * 曝光（2级）、锐化（2级）、层次（2级）、素描（2级）
     * 2.文字处理：原图、文字增强（5级）
     */

    static final String IMAGE_ORIGINAL = "IMAGE_ORIGINAL";
    /**
     * The keys are package-private so that ImageFilterEntityFactory, in the same package, can
     * switch on them.
     */
    static final String IMAGE_EXPOSURE_ONE = "IMAGE_EXPOSURE_ONE";
    static final String IMAGE_EXPOSURE_TWO = "IMAGE_EXPOSURE_TWO";
    static final String IMAGE_SHARPENING_ONE = "IMAGE_SHARPENING_ONE";
    static final String IMAGE_SHARPENING_TWO = "IMAGE_SHARPENING_TWO";
    static final String IMAGE_LEVEL_ONE = "IMAGE_LEVEL_ONE";
    static final String IMAGE_LEVEL_TWO = "IMAGE_LEVEL_TWO";
    static final String IMAGE_SKETCH_ONE = "IMAGE_SKETCH_ONE";
    static final String IMAGE_SKETCH_TWO = "IMAGE_SKETCH_TWO";

    static final String TEXT_ORIGINAL = "TEXT_ORIGINAL";
    static final String TEXT_ONE = "TEXT_ONE";
    static final String TEXT_TWO = "TEXT_TWO";
    static final String TEXT_THREE = "TEXT_THREE";
    static final String TEXT_FOUR = "TEXT_FOUR";
    static final String TEXT_FIVE = "TEXT_FIVE";

    /**
     * Observable.create is lazy, so the asset is read and parsed again for each subscription. An
     * exception thrown inside, such as while parsing, reaches the subscriber as onError.
     */
    public static Observable<List<TemplateDataEntity.TemplateDataBean>> loadTemplates(int size) {
        return Observable.create(emitter -> {
            String templateJson = ResourceUtils.readAssetToString("puzzle_template.json", "utf-8");
            // An empty asset, or a template list with no matching pictureAmount, emits nothing and
            // never completes.
            if (ObjectUtils.isNotEmpty(templateJson)) {
                TemplateDataEntity templateDataEntity = CoreJsonUtil.fromJson(templateJson, TemplateDataEntity.class);
                List<TemplateDataEntity.TemplateBean> datum = templateDataEntity.getTemplate();
                for (TemplateDataEntity.TemplateBean item : datum) {
                    // The first matching template is emitted and the stream completed. The loop
                    // keeps going, but RxJava ignores emitter calls after onComplete, so a later
                    // match has no effect.
                    if (size == item.getPictureAmount()) {
                        emitter.onNext(item.getTemplateData());
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * A null or empty list is skipped. Each entity's thumbnail runnable gets the new path and
     * loses its bitmap, so no bitmap from the old path stays attached.
     */
    public static void setThumbnailPaths(List<ImageFilterEntity> imageFilterEntities, String thumbnailUrl) {
        if (!ObjectUtils.isEmpty(imageFilterEntities)) {
            for (ImageFilterEntity filterEntity : imageFilterEntities) {
                FilterThumbnailRunnable filterThumbnailRunnable = filterEntity.getThumbnailRunnable();
                filterThumbnailRunnable.setThumbnailPath(thumbnailUrl);
                filterThumbnailRunnable.setBitmap(null);
            }
        }
    }

    public static List<ImageFilterEntity> createImageFilters(String thumbnailPath) {
        List<ImageFilterEntity> filterEntities = new ArrayList<>();
        // Each index matches the list position, 0 to 8, with the unfiltered original first.
        filterEntities.add(ImageFilterEntityFactory.create(IMAGE_ORIGINAL, thumbnailPath, 0));
        filterEntities.add(ImageFilterEntityFactory.create(IMAGE_EXPOSURE_ONE, thumbnailPath, 1));
        filterEntities.add(ImageFilterEntityFactory.create(IMAGE_EXPOSURE_TWO, thumbnailPath, 2));
        filterEntities.add(ImageFilterEntityFactory.create(IMAGE_SHARPENING_ONE, thumbnailPath, 3));
        filterEntities.add(ImageFilterEntityFactory.create(IMAGE_SHARPENING_TWO, thumbnailPath, 4));
        filterEntities.add(ImageFilterEntityFactory.create(IMAGE_LEVEL_ONE, thumbnailPath, 5));
        filterEntities.add(ImageFilterEntityFactory.create(IMAGE_LEVEL_TWO, thumbnailPath, 6));
        filterEntities.add(ImageFilterEntityFactory.create(IMAGE_SKETCH_ONE, thumbnailPath, 7));
        filterEntities.add(ImageFilterEntityFactory.create(IMAGE_SKETCH_TWO, thumbnailPath, 8));
        return filterEntities;
    }

    public static List<ImageFilterEntity> createTextFilters(String thumbnailPath) {
        List<ImageFilterEntity> filterEntities = new ArrayList<>();
        // Same layout as the image list: the original at 0, then TEXT_ONE to TEXT_FIVE at 1 to 5.
        filterEntities.add(ImageFilterEntityFactory.create(TEXT_ORIGINAL, thumbnailPath, 0));
        filterEntities.add(ImageFilterEntityFactory.create(TEXT_ONE, thumbnailPath, 1));
        filterEntities.add(ImageFilterEntityFactory.create(TEXT_TWO, thumbnailPath, 2));
        filterEntities.add(ImageFilterEntityFactory.create(TEXT_THREE, thumbnailPath, 3));
        filterEntities.add(ImageFilterEntityFactory.create(TEXT_FOUR, thumbnailPath, 4));
        filterEntities.add(ImageFilterEntityFactory.create(TEXT_FIVE, thumbnailPath, 5));
        return filterEntities;
    }
}
