/*
 * Holds the crop window rectangle, two scale factors and a set of size limits, and maps a touch
 * point to the part of the window it grabs. createMoveHandler picks a sixths-grid test for oval
 * shapes or a radius-based proximity test for other shapes, then wraps the hit type, this object
 * and the touch point in a CropWindowMoveHandler. The setters fill shared state that the hit tests
 * and the getMin/MaxCrop getters read. setMinFrameSize and setMaxFrameSize overwrite fields that
 * setCropOptions also writes, so whichever call comes last wins.
 */
package com.solbetix;

import android.graphics.RectF;

/**
 * 裁剪窗口移动处理：管理裁剪框矩形、缩放参数，以及基于手指位置判断拖动类型。
 * 包含矩形/椭圆两种裁剪形状的触点命中测试与尺寸约束校验。
 */
final class CropWindowHandler {

    /**
     * These limits are filled by setCropOptions and the frame-size setters. Each getMin/MaxCrop
     * getter combines one of them with a scale value.
     */
    private float minX;
    private float maxX;
    private float minY;
    private float maxY;

    private float minScaledX;
    private float maxScaledX;
    private float maxScaledY;
    private float maxFrameY;

    /** 当前裁剪框矩形 */
    private final RectF cropRect = new RectF();
    private final RectF cropRectCopy = new RectF();

    /** 宽、高方向的缩放比例 */
    private float scaleX = 1f;
    /**
     * Both scales are divisors in the getters. A zero scale gives infinity or NaN from float
     * division instead of an exception.
     */
    private float scaleY = 1f;

    /** 裁剪框最小尺寸（px） */
    private static final int MIN_SIZE = 100;

    /** 判定触点是否落在椭圆形裁剪框内的命中区域（按 3x3 网格划分） */
    private CropWindowMoveHandler.Type getOvalHandleType(float x, float y) {
        // Splits the box into sixths. The middle four sixths on each axis form the centre band,
        // and the outer sixths form the edge and corner bands. For a box from x=0 to 600, insetX
        // is 100, so x<100 is left, 100 up to 500 is middle, and 500 and above is right. No bounds
        // check is made, so this never returns null, and a touch outside the box still maps to a
        // side or a corner.
        float insetX = cropRect.width() / 6.0f;
        float left = cropRect.left + insetX;
        float right = cropRect.left + insetX * 5.0f;
        float insetY = cropRect.height() / 6.0f;
        float top = cropRect.top + insetY;
        float bottom = cropRect.top + insetY * 5.0f;

        if (x < left) {
            if (y < top) return CropWindowMoveHandler.Type.TOP_LEFT;
            if (y < bottom) return CropWindowMoveHandler.Type.LEFT;
            return CropWindowMoveHandler.Type.BOTTOM_LEFT;
        } else if (x < right) {
            if (y < top) return CropWindowMoveHandler.Type.TOP;
            if (y < bottom) return CropWindowMoveHandler.Type.CENTER;
            return CropWindowMoveHandler.Type.BOTTOM;
        } else {
            if (y < top) return CropWindowMoveHandler.Type.TOP_RIGHT;
            if (y < bottom) return CropWindowMoveHandler.Type.RIGHT;
            return CropWindowMoveHandler.Type.BOTTOM_RIGHT;
        }
    }

    /** 判定触点是否落在矩形裁剪框的角、边或中心命中区域 */
    private CropWindowMoveHandler.Type getRectHandleType(float x, float y, float touchRadius) {
        // Order matters. Corners win over edges, and a box below MIN_SIZE returns CENTER for any
        // inner touch before the edge tests run. Example: on box 0,0,80,80, touch (40,5) with
        // radius 24 gives CENTER, while the same touch on a 200x200 box gives TOP. A touch that
        // hits no band returns null.
        if (isNearCorner(x, y, cropRect.left, cropRect.top, touchRadius)) return CropWindowMoveHandler.Type.TOP_LEFT;
        if (isNearCorner(x, y, cropRect.right, cropRect.top, touchRadius)) return CropWindowMoveHandler.Type.TOP_RIGHT;
        if (isNearCorner(x, y, cropRect.left, cropRect.bottom, touchRadius)) return CropWindowMoveHandler.Type.BOTTOM_LEFT;
        if (isNearCorner(x, y, cropRect.right, cropRect.bottom, touchRadius)) return CropWindowMoveHandler.Type.BOTTOM_RIGHT;
        if (isInsideRect(x, y, cropRect.left, cropRect.top, cropRect.right, cropRect.bottom) && isTooSmall()) {
            return CropWindowMoveHandler.Type.CENTER;
        }
        if (isNearHorizontalEdge(x, y, cropRect.left, cropRect.right, cropRect.top, touchRadius)) {
            return CropWindowMoveHandler.Type.TOP;
        }
        if (isNearHorizontalEdge(x, y, cropRect.left, cropRect.right, cropRect.bottom, touchRadius)) {
            return CropWindowMoveHandler.Type.BOTTOM;
        }
        if (isNearVerticalEdge(x, y, cropRect.left, cropRect.top, cropRect.bottom, touchRadius)) {
            return CropWindowMoveHandler.Type.LEFT;
        }
        if (isNearVerticalEdge(x, y, cropRect.right, cropRect.top, cropRect.bottom, touchRadius)) {
            return CropWindowMoveHandler.Type.RIGHT;
        }
        if (isInsideRect(x, y, cropRect.left, cropRect.top, cropRect.right, cropRect.bottom) && !isTooSmall()) {
            return CropWindowMoveHandler.Type.CENTER;
        }
        return null;
    }

    /**
     * The comparisons are strict, so a point lying exactly on the border is not inside.
     */
    private static boolean isInsideRect(float x, float y, float left, float top, float right, float bottom) {
        return x > left && x < right && y > top && y < bottom;
    }

    /**
     * Tests a square of side 2*radius centred on the corner, not a circle. Both bounds are
     * inclusive.
     */
    private static boolean isNearCorner(float x, float y, float cornerX, float cornerY, float radius) {
        return Math.abs(x - cornerX) <= radius && Math.abs(y - cornerY) <= radius;
    }

    /**
     * Counts only points whose x lies strictly between the edge's ends and whose y is within the
     * radius of the edge line. isNearVerticalEdge below is the same test with the axes swapped.
     */
    private static boolean isNearHorizontalEdge(float x, float y, float left, float right, float edgeY, float radius) {
        return x > left && x < right && Math.abs(y - edgeY) <= radius;
    }

    private static boolean isNearVerticalEdge(float x, float y, float edgeX, float top, float bottom, float radius) {
        return Math.abs(x - edgeX) <= radius && y > top && y < bottom;
    }


    public float getMaxCropX() {
        // Returns the smaller of maxScaledX and maxFrameY / scaleY. For example, 800, 1000 and
        // scale 2 give 500.
        return Math.min(maxScaledX, maxFrameY / scaleY);
    }

    public float getMaxCropY() {
        // Returns the smaller of minScaledX and maxX / scaleX.
        return Math.min(minScaledX, maxX / scaleX);
    }

    public float getMinCropX() {
        // Returns the larger of minY and maxY / scaleY. For example, minY 50, maxY 40 and scale
        // 0.5 give 80.
        return Math.max(minY, maxY / scaleY);
    }

    public float getMinCropY() {
        // Returns the larger of minX and maxScaledY / scaleX.
        return Math.max(minX, maxScaledY / scaleX);
    }


    public CropWindowMoveHandler createMoveHandler(float touchX, float touchY, float touchRadius, CropImageView.CropShape shape) {
        // The oval test ignores touchRadius. Only the rectangle test uses it.
        CropWindowMoveHandler.Type type = shape == CropImageView.CropShape.OVAL
                ? getOvalHandleType(touchX, touchY)
                : getRectHandleType(touchX, touchY, touchRadius);
        // Null means the touch grabs nothing, so no handler is created.
        return type != null ? new CropWindowMoveHandler(type, this, touchX, touchY) : null;
    }

    public RectF getCropRectCopy() {
        // Copies into the same reusable field on every call, so a caller holding the result sees
        // it change on the next call. Editing the result does not alter cropRect.
        cropRectCopy.set(cropRect);
        return cropRectCopy;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getScaleX() {
        return scaleX;
    }



    /**
     * Sets only the two scaled bounds and the scales. The other limits come from setCropOptions or
     * the frame-size setters.
     */
    public void setScaleParams(float minScaledX, float maxScaledX, float scaleX, float scaleY) {
        this.minScaledX = minScaledX;
        this.maxScaledX = maxScaledX;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * Writes both the minimum and maximum result fields. A later setMinFrameSize or
     * setMaxFrameSize overwrites part of this, and a later call here undoes those setters.
     */
    public void setCropOptions(CropImageOptions options) {
        minX = options.minCropWindowWidth;
        minY = options.minCropWindowHeight;
        maxScaledY = options.minCropResultWidth;
        maxY = options.minCropResultHeight;
        maxX = options.maxCropResultWidth;
        maxFrameY = options.maxCropResultHeight;
    }

    public void setMaxFrameSize(int maxWidth, int maxHeight) {
        this.maxX = maxWidth;
        this.maxFrameY = maxHeight;
    }

    public void setMinFrameSize(int minWidth, int minHeight) {
        this.maxScaledY = minWidth;
        this.maxY = minHeight;
    }

    public void setCropRect(RectF rect) {
        // RectF.set copies the values, so later changes to rect do not reach this handler.
        cropRect.set(rect);
    }

    /** 裁剪框宽、高是否均不小于 {@link #MIN_SIZE} */
    public boolean isBigEnough() {
        // Written as a negated less-than, so a side of exactly 100 counts as big enough.
        return !(cropRect.width() < MIN_SIZE) && !(cropRect.height() < MIN_SIZE);
    }

    private boolean isTooSmall() {
        return !isBigEnough();
    }
}
