/*
 * An abstract base for stickers. Subclasses supply the size, the drawable and the drawing, while
 * this class keeps the matrix that maps local space (0..width, 0..height) onto the view. Scale,
 * angle, centre, mapped bounds and hit tests are all read back from that matrix. setAngle,
 * setRatio, setCenterPoint, setWidth and setHeight post or pre changes onto it. Rotation and
 * scaling pivot on the current mapped centre, which keeps the centre fixed, so setCenterPoint
 * gives the same result before or after them.
 */
package com.evlalor;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.util.UUID;

/**
 * One item on a StickerView: its own size (getWidth/getHeight) placed on the view by its matrix.
 * Bound points are in the order left-top, right-top, left-bottom, right-bottom, the order the
 * view's corner icons use. Besides its geometry a sticker carries where its picture comes from
 * and the picture-edit state (crop, rotation, filters) the filter screen hands back.
 */
public abstract class Sticker implements Cloneable {
    /**
     * This is the one matrix for the sticker's whole life; setMatrix copies values into it, so
     * references obtained from getMatrix stay current.
     */
    private Matrix matrix = new Matrix();
    private boolean flippedHorizontally;
    private boolean flippedVertically;
    private boolean deletable = true;
    private boolean rotatable = true;
    private int opacity;
    private int stickerType;
    /**
     * Each new sticker gets a random id; a clone keeps the same id unless setStickerId replaces
     * it.
     */
    private String stickerId = UUID.randomUUID().toString();
    // 显示的图片：本地路径，上传后为网络地址
    private String imagePath;
    // 原图路径
    private String stickerPath;
    // 图片编辑参数（滤镜页传回）
    private int position;
    /**
     * The edit parameters are only stored and returned; nothing in this class feeds them into the
     * matrix or the drawing.
     */
    private float rotation;
    /**
     * The array is kept by reference, and a clone shares the same array.
     */
    private float[] cropRect;
    private int filterImagePosition;
    private int filterTextPosition;

    public abstract void draw(@NonNull Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Sticker setDrawable(@NonNull Drawable drawable);

    @NonNull
    public abstract Drawable getDrawable();

    @NonNull
    public abstract Sticker setAlpha(int alpha);

    @NonNull
    public Matrix getMatrix() {
        return matrix;
    }

    public Sticker setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public Sticker setFlippedHorizontally(boolean flippedHorizontally) {
        this.flippedHorizontally = flippedHorizontally;
        return this;
    }

    public boolean isFlippedVertically() {
        return flippedVertically;
    }

    public Sticker setFlippedVertically(boolean flippedVertically) {
        this.flippedVertically = flippedVertically;
        return this;
    }

    /**
     * Mirrors the canvas about the sticker's own centre for the flip flags; call it after the
     * matrix is concatenated.
     */
    protected void applyFlip(@NonNull Canvas canvas) {
        // The pivot at the centre maps x to width - x. With width 100, x = 10 goes to 90, so the
        // mirrored image stays in the same bounds.
        canvas.scale(flippedHorizontally ? -1f : 1f, flippedVertically ? -1f : 1f,
                getWidth() / 2f, getHeight() / 2f);
    }

    @NonNull
    public RectF getBound() {
        return new RectF(0, 0, getWidth(), getHeight());
    }

    /**
     * points must hold at least 8 floats: x,y pairs for each corner.
     */
    public void getBoundPoints(@NonNull float[] points) {
        points[0] = 0f;
        points[1] = 0f;
        points[2] = getWidth();
        points[3] = 0f;
        points[4] = 0f;
        points[5] = getHeight();
        points[6] = getWidth();
        points[7] = getHeight();
    }

    public void mapPoints(@NonNull float[] dst, @NonNull float[] src) {
        matrix.mapPoints(dst, src);
    }

    @NonNull
    public float[] getMappedBoundPoints() {
        // For example, a 100 x 50 sticker translated by (20, 30) maps to 20,30, 120,30, 20,80,
        // 120,80.
        float[] points = new float[8];
        getBoundPoints(points);
        float[] dst = new float[8];
        mapPoints(dst, points);
        return dst;
    }

    @NonNull
    public RectF getMappedBound() {
        RectF dst = new RectF();
        // mapRect returns the axis-aligned box around the mapped corners, so a rotated sticker
        // gets a box larger than itself.
        matrix.mapRect(dst, getBound());
        return dst;
    }

    public void computeCenterPoint(@NonNull PointF dst) {
        dst.set(getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * src and mappedPoint need at least 2 floats and are overwritten; callers pass them to reuse
     * arrays.
     */
    public void getMappedCenterPoint(@NonNull PointF dst, @NonNull float[] mappedPoint, @NonNull float[] src) {
        PointF center = new PointF();
        computeCenterPoint(center);
        src[0] = center.x;
        src[1] = center.y;
        mapPoints(mappedPoint, src);
        dst.set(mappedPoint[0], mappedPoint[1]);
    }

    @NonNull
    public PointF getMappedCenterPoint() {
        PointF center = new PointF();
        getMappedCenterPoint(center, new float[2], new float[2]);
        return center;
    }

    /**
     * The centre on the view, a new point each call.
     */
    @NonNull
    public PointF getCenterPoint() {
        return getMappedCenterPoint();
    }

    /**
     * Hit test: the point is taken back into the sticker's own space, so a rotated sticker is hit
     * only inside its turned outline.
     */
    public boolean contains(@NonNull float[] point) {
        Matrix inverse = new Matrix();
        // A matrix with a zero scale has no inverse, and then no point counts as a hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] local = new float[2];
        inverse.mapPoints(local, point);
        // The edges are inclusive.
        return local[0] >= 0 && local[0] <= getWidth() && local[1] >= 0 && local[1] <= getHeight();
    }

    private float getMatrixValue(int index) {
        // getValues fills the nine entries row by row into a new array on each call.
        float[] values = new float[9];
        matrix.getValues(values);
        return values[index];
    }

    public float getCurrentScale() {
        // This uses the first matrix column: for scale s and angle t it holds s cos t and s sin t,
        // so the root gives s. For s = 2 and t = 90, the values are 0 and 2, which gives 2. After
        // setWidth stretches the sticker, this is the scale along its own x axis.
        float scaleX = getMatrixValue(Matrix.MSCALE_X);
        float skewY = getMatrixValue(Matrix.MSKEW_Y);
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    /**
     * Degrees in (-180, 180], clockwise on screen.
     */
    public float getCurrentAngle() {
        // Flip flags are not in the matrix, so they do not change the angle.
        return (float) Math.toDegrees(Math.atan2(getMatrixValue(Matrix.MSKEW_Y), getMatrixValue(Matrix.MSCALE_X)));
    }

    public float getScale() {
        return getCurrentScale();
    }

    public float getRotate() {
        return getCurrentAngle();
    }

    /**
     * Always true in this class.
     */
    public boolean isMovable() {
        return true;
    }

    public Sticker setDeletable(boolean deletable) {
        this.deletable = deletable;
        return this;
    }

    public Sticker setRotatable(boolean rotatable) {
        this.rotatable = rotatable;
        return this;
    }

    // 左上：删除
    public boolean isLeftTopIconShown() {
        return deletable;
    }

    // 右上：翻转或下载
    public boolean isRightTopIconShown() {
        return true;
    }

    // 左下：滤镜，只有带原图的图片
    public boolean isLeftBottomIconShown() {
        return stickerPath != null && !stickerPath.isEmpty();
    }

    // 右下：缩放旋转
    public boolean isRightBottomIconShown() {
        return rotatable;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getStickerType() {
        return stickerType;
    }

    public int getType() {
        return getStickerType();
    }

    public Sticker setStickerType(int stickerType) {
        this.stickerType = stickerType;
        return this;
    }

    public String getStickerId() {
        return stickerId;
    }

    public Sticker setStickerId(String stickerId) {
        this.stickerId = stickerId;
        return this;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Sticker setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    /**
     * getPath, getResUrl and getDownloadUrl all return imagePath, and setPath writes it.
     */
    public String getPath() {
        return getImagePath();
    }

    public Sticker setPath(String path) {
        return setImagePath(path);
    }

    public String getResUrl() {
        return getImagePath();
    }

    public String getDownloadUrl() {
        return getImagePath();
    }

    public Sticker setStickerPath(String stickerPath) {
        this.stickerPath = stickerPath;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public Sticker setPosition(int position) {
        this.position = position;
        return this;
    }

    public float getRotation() {
        return rotation;
    }

    public Sticker setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public float[] getCropRect() {
        return cropRect;
    }

    public Sticker setCropRect(float[] cropRect) {
        this.cropRect = cropRect;
        return this;
    }

    public int getFilterImagePosition() {
        return filterImagePosition;
    }

    public Sticker setFilterImagePosition(int filterImagePosition) {
        this.filterImagePosition = filterImagePosition;
        return this;
    }

    public int getFilterTextPosition() {
        return filterTextPosition;
    }

    public Sticker setFilterTextPosition(int filterTextPosition) {
        this.filterTextPosition = filterTextPosition;
        return this;
    }

    /**
     * This does nothing in this class.
     */
    public void release() {
    }

    /**
     * The copy has its own matrix, so moving it leaves this sticker where it is.
     */
    @Override
    public Sticker clone() {
        try {
            // super.clone copies the fields shallowly, so strings, the id and the crop array are
            // shared; only the matrix is replaced.
            Sticker sticker = (Sticker) super.clone();
            sticker.matrix = new Matrix(matrix);
            return sticker;
        } catch (CloneNotSupportedException e) {
            // Sticker implements Cloneable, so this wraps an exception super.clone is not expected
            // to throw.
            throw new IllegalStateException(e);
        }
    }

    // A saved angle, scale, centre and size put back through the matrix.

    public Sticker setAngle(int angle) {
        // The rotation is by the difference, so the result is absolute. With the current angle at
        // 30 and angle at 90, the matrix turns 60 degrees about the centre, which stays put.
        PointF center = getMappedCenterPoint();
        matrix.postRotate(angle - getCurrentAngle(), center.x, center.y);
        return this;
    }

    public Sticker setRatio(float ratio) {
        PointF center = getMappedCenterPoint();
        // Scaling by the ratio of new to current makes the result absolute: from a scale of 2,
        // setRatio(3) scales by 1.5 about the centre.
        float by = ratio / getCurrentScale();
        matrix.postScale(by, by, center.x, center.y);
        return this;
    }

    public Sticker setCenterPoint(float[] centerPoint) {
        PointF center = getMappedCenterPoint();
        // This moves the mapped centre onto the given point, which must hold at least 2 floats.
        matrix.postTranslate(centerPoint[0] - center.x, centerPoint[1] - center.y);
        return this;
    }

    /**
     * Stretches the sticker along its own width, about its centre, to the width given on the view.
     */
    public Sticker setWidth(int width) {
        // preScale with a local pivot stretches along the sticker's own axis even when rotated.
        // getWidth() * getCurrentScale() is the current width on the view: width 100 at scale 2 is
        // 200, so setWidth(300) scales by 1.5.
        matrix.preScale(width / (getWidth() * getCurrentScale()), 1f, getWidth() / 2f, getHeight() / 2f);
        return this;
    }

    public Sticker setHeight(int height) {
        // The y scale comes from the second matrix column, because getCurrentScale reads only the
        // x column and the two differ once setWidth has stretched the sticker.
        float skewX = getMatrixValue(Matrix.MSKEW_X);
        float scaleY = getMatrixValue(Matrix.MSCALE_Y);
        float currentScaleY = (float) Math.sqrt(skewX * skewX + scaleY * scaleY);
        matrix.preScale(1f, height / (getHeight() * currentScaleY), getWidth() / 2f, getHeight() / 2f);
        return this;
    }
}
