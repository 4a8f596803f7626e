package com.solbetix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted in the view, turned by quarter turns, with a crop window the finger moves
 * by its corners, edges or centre. The crop is kept in the picture's own pixels (unturned), so it
 * follows the picture through turns and view sizes; with an aspect ratio set the window keeps that
 * ratio on screen. A fore view picture (strokes drawn over the picture) can be laid over it and
 * cropped with it.
 */
public class CropImageView extends View {

    public enum CropShape {
        RECTANGLE, OVAL
    }

    private final CropWindowHandler windowHandler = new CropWindowHandler();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageBounds = new RectF();

    private Bitmap bitmap;
    private Bitmap foreViewBitmap;
    private int degreesRotated;
    /**
     * The crop in the unturned picture's pixels; pendingCropRect holds one set before a picture.
     */
    private RectF cropRect;
    private RectF pendingCropRect;
    private int aspectRatioX;
    private int aspectRatioY;
    private CropWindowMoveHandler moveHandler;
    private final float touchRadius;
    private final float minWindowSize;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minWindowSize = 2 * touchRadius;
        maskPaint.setColor(0x99000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0x88FFFFFF);
        guidePaint.setStrokeWidth(density);
    }

    /**
     * A new picture starts unturned with the whole picture (or the rect set before it) as crop.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        degreesRotated = 0;
        cropRect = null;
        if (bitmap != null) {
            if (pendingCropRect != null) {
                cropRect = clampToImage(pendingCropRect);
                pendingCropRect = null;
            } else {
                cropRect = fullCrop();
            }
        }
        invalidate();
    }

    /**
     * Swaps the picture's pixels for another of the same content, keeping turn and crop.
     */
    public void setBitmapOnly(Bitmap bitmap) {
        if (this.bitmap == null || cropRect == null || bitmap == null) {
            setImageBitmap(bitmap);
            return;
        }
        float sx = (float) bitmap.getWidth() / this.bitmap.getWidth();
        float sy = (float) bitmap.getHeight() / this.bitmap.getHeight();
        cropRect = new RectF(cropRect.left * sx, cropRect.top * sy, cropRect.right * sx, cropRect.bottom * sy);
        this.bitmap = bitmap;
        invalidate();
    }

    public void setForeViewBitmap(Bitmap foreViewBitmap) {
        this.foreViewBitmap = foreViewBitmap;
        invalidate();
    }

    public void clearImage() {
        bitmap = null;
        foreViewBitmap = null;
        cropRect = null;
        pendingCropRect = null;
        degreesRotated = 0;
        moveHandler = null;
        invalidate();
    }

    /**
     * The crop in the unturned picture's pixels; before a picture is set it is kept for the next one.
     */
    public void setCropRect(Rect rect) {
        if (rect == null) {
            return;
        }
        if (bitmap == null) {
            pendingCropRect = new RectF(rect);
        } else {
            cropRect = clampToImage(new RectF(rect));
            invalidate();
        }
    }

    public Rect getCropRect() {
        if (bitmap == null || cropRect == null) {
            return new Rect();
        }
        Rect rect = new Rect();
        clampToImage(cropRect).round(rect);
        return rect;
    }

    public Rect getWholeImageRect() {
        return bitmap == null ? new Rect() : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Turns the picture by degrees (a quarter turn is 90, back is -90); the crop turns with it.
     */
    public void rotateImage(int degrees) {
        degreesRotated = ((degreesRotated + degrees) % 360 + 360) % 360;
        if (bitmap != null && isFixAspectRatio()) {
            cropRect = fullCrop();
        }
        invalidate();
    }

    public int getRotatedDegrees() {
        return degreesRotated;
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        if (bitmap != null && isFixAspectRatio()) {
            cropRect = fullCrop();
            invalidate();
        }
    }

    public void clearAspectRatio() {
        aspectRatioX = 0;
        aspectRatioY = 0;
    }

    /**
     * Back to the unturned picture, the crop covering all of it (at the ratio, if one is set).
     */
    public void resetCropRect() {
        degreesRotated = 0;
        if (bitmap != null) {
            cropRect = fullCrop();
        }
        invalidate();
    }

    /**
     * The crop area of the picture, turned as shown; null without a picture.
     */
    public Bitmap getCroppedImage() {
        return crop(bitmap);
    }

    /**
     * The same as {@link #getCroppedImage()} with the fore view picture drawn over it.
     */
    public Bitmap getCroppedImageIncludeForeView() {
        if (bitmap == null || foreViewBitmap == null) {
            return getCroppedImage();
        }
        Bitmap merged = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(merged).drawBitmap(foreViewBitmap, null, new Rect(0, 0, merged.getWidth(), merged.getHeight()), bitmapPaint);
        return crop(merged);
    }

    private Bitmap crop(Bitmap source) {
        if (source == null || cropRect == null) {
            return null;
        }
        Rect rect = getCropRect();
        if (rect.width() <= 0 || rect.height() <= 0) {
            return null;
        }
        Matrix rotate = new Matrix();
        rotate.setRotate(degreesRotated);
        return Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height(), rotate, true);
    }

    private boolean isFixAspectRatio() {
        return aspectRatioX > 0 && aspectRatioY > 0;
    }

    /**
     * Maps the unturned picture to its turned one, moved back to start at (0, 0).
     */
    private Matrix rotateMatrix() {
        Matrix matrix = new Matrix();
        matrix.setRotate(degreesRotated);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        matrix.postTranslate(-bounds.left, -bounds.top);
        return matrix;
    }

    /**
     * The whole turned picture, or the largest centred part of it at the aspect ratio.
     */
    private RectF fullCrop() {
        boolean turned = degreesRotated % 180 != 0;
        float width = turned ? bitmap.getHeight() : bitmap.getWidth();
        float height = turned ? bitmap.getWidth() : bitmap.getHeight();
        RectF rect = new RectF(0, 0, width, height);
        if (isFixAspectRatio()) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            float w = Math.min(width, height * ratio);
            float h = w / ratio;
            rect.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        }
        Matrix inverse = new Matrix();
        rotateMatrix().invert(inverse);
        inverse.mapRect(rect);
        return rect;
    }

    private RectF clampToImage(RectF rect) {
        RectF clamped = new RectF(rect);
        if (!clamped.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            clamped.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return clamped;
    }

    /**
     * Fits the turned picture in the view, centred.
     */
    private void updateImageMatrix() {
        imageMatrix.set(rotateMatrix());
        boolean turned = degreesRotated % 180 != 0;
        float width = turned ? bitmap.getHeight() : bitmap.getWidth();
        float height = turned ? bitmap.getWidth() : bitmap.getHeight();
        float scale = Math.min(getWidth() / width, getHeight() / height);
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
        imageBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(imageBounds);
    }

    private RectF windowRect() {
        RectF window = new RectF(cropRect);
        imageMatrix.mapRect(window);
        return window;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropRect == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        updateImageMatrix();
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        if (foreViewBitmap != null) {
            Matrix foreMatrix = new Matrix(imageMatrix);
            foreMatrix.preScale((float) bitmap.getWidth() / foreViewBitmap.getWidth(), (float) bitmap.getHeight() / foreViewBitmap.getHeight());
            canvas.drawBitmap(foreViewBitmap, foreMatrix, bitmapPaint);
        }
        RectF window = windowRect();
        canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, window.top, maskPaint);
        canvas.drawRect(imageBounds.left, window.bottom, imageBounds.right, imageBounds.bottom, maskPaint);
        canvas.drawRect(imageBounds.left, window.top, window.left, window.bottom, maskPaint);
        canvas.drawRect(window.right, window.top, imageBounds.right, window.bottom, maskPaint);
        for (int i = 1; i < 3; i++) {
            float x = window.left + window.width() * i / 3;
            float y = window.top + window.height() * i / 3;
            canvas.drawLine(x, window.top, x, window.bottom, guidePaint);
            canvas.drawLine(window.left, y, window.right, y, guidePaint);
        }
        canvas.drawRect(window, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropRect == null || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                updateImageMatrix();
                windowHandler.setCropRect(windowRect());
                moveHandler = windowHandler.createMoveHandler(event.getX(), event.getY(), touchRadius, CropShape.RECTANGLE);
                if (moveHandler == null) {
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (moveHandler != null) {
                    float ratio = isFixAspectRatio() ? (float) aspectRatioX / aspectRatioY : 0;
                    moveHandler.move(event.getX(), event.getY(), imageBounds, minWindowSize, ratio);
                    RectF window = windowHandler.getCropRectCopy();
                    Matrix inverse = new Matrix();
                    imageMatrix.invert(inverse);
                    inverse.mapRect(window);
                    cropRect = clampToImage(window);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveHandler = null;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return true;
        }
    }
}
