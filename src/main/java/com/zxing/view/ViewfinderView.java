/*
 * Draws the scanner overlay on top of the camera preview around the framing rectangle that
 * CameraManager returns. Construction reads colors and XML attributes, and writes the frame size
 * and top margin into static CameraManager fields shared by every instance. Each draw darkens the
 * area outside the frame. It then either shows the result bitmap, or draws corner images, a moving
 * scan light and candidate points and schedules a redraw of just the frame every 100 ms. Points
 * arrive through addPossibleResultPoint and are handed from the current set to the previous set on
 * each draw.
 */
package com.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.core.util.ImageUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.google.zxing.ResultPoint;
import com.zxing.R;
import com.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 */
public final class ViewfinderView extends View {

    /**
     * Milliseconds between redraws while scanning, about ten frames a second.
     */
    private static final long ANIMATION_DELAY = 100L;
    private static final int OPAQUE_ALPHA = 0xFF;

    private final Paint paint = new Paint();
    private final int maskColor;
    private final int resultColor;
    private final int possibleResultPointColor;
    /**
     * When non-null, onDraw uses resultColor for the mask and draws this bitmap at the frame's
     * top-left, unscaled, instead of the scanning animation.
     */
    private Bitmap resultBitmap;
    /**
     * Points reported since the last draw. Each draw swaps in a fresh set and keeps the old one as
     * lastPossibleResultPoints, so each batch appears once at full alpha and once more at half
     * alpha.
     */
    private Collection<ResultPoint> possibleResultPoints;
    private Collection<ResultPoint> lastPossibleResultPoints;

    private int cornerColor;
    private int cornerLength;
    private int cornerWidth;
    private Drawable scanLight;
    /**
     * Top edge of the 30-pixel scan light band. Zero means not started yet.
     */
    private int scanLineY;
    private int scanSpeed;
    /**
     * Result points are drawn only when this is true; otherwise they are still collected and
     * rotated.
     */
    private boolean circleMode;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Colors and the result point set are set before loadAttributes, which then overrides the scan
     * light and writes CameraManager's static sizes.
     */
    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Initialize these once for performance rather than calling them every
        // time in onDraw().
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        possibleResultPointColor = resources
                .getColor(R.color.possible_result_points);
        possibleResultPoints = new HashSet<ResultPoint>(5);
        scanLight = getResources().getDrawable(R.drawable.scan_light);
        loadAttributes(context, attrs);
    }

    /**
     * Converts dp to pixels using the display density of the given context.
     */
    public static int dp2px(Context context, float dpValue) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel; at density 2.75,
        // 10 dp gives 27.5 + 0.5, which becomes 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn, and no redraw is scheduled, until a framing rectangle exists.
        Rect frame = CameraManager.getInstance().getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        // drawMaskRect
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // The four rectangles cover the canvas except the frame grown by cornerWidth on each side:
        // a full-width band above, left and right strips at that height, and a full-width band
        // below.
        canvas.drawRect(0, 0, width, frame.top - cornerWidth, paint);
        canvas.drawRect(0, frame.top - cornerWidth, frame.left - cornerWidth,
                frame.bottom + cornerWidth, paint);
        canvas.drawRect(frame.right + cornerWidth, frame.top - cornerWidth, width,
                frame.bottom + cornerWidth, paint);
        canvas.drawRect(0, frame.bottom + cornerWidth, width, height, paint);
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(OPAQUE_ALPHA);
            // This branch never reschedules a redraw, so the animation stops while a result bitmap
            // is shown.
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            //draw corner
            drawCornerConnectors(canvas, frame);

            // draw light
            drawScanLight(canvas, frame);

            // Draw the possible result points of this frame and, fainter, of the previous one
            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastPossibleResultPoints;
            // An empty batch clears the faded set, so points disappear after one frame without new
            // reports. Otherwise the set is swapped for a fresh one before drawing, so points
            // added during the draw go to the next frame.
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new HashSet<ResultPoint>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(OPAQUE_ALPHA);
                paint.setColor(possibleResultPointColor);
                if (circleMode) {
                    for (ResultPoint point : currentPossible) {
                        // Point coordinates are treated as offsets from the frame's top-left
                        // corner.
                        canvas.drawCircle(
                                frame.left + point.getX(),
                                frame.top + point.getY(), 6.0f,
                                paint);
                    }
                }
            }
            if (currentLast != null) {
                // The previous batch uses alpha 127 (integer half of 255) and radius 3, against
                // full alpha and radius 6 for the current batch.
                paint.setAlpha(OPAQUE_ALPHA / 2);
                paint.setColor(possibleResultPointColor);
                if (circleMode) {
                    for (ResultPoint point : currentLast) {
                        canvas.drawCircle(
                                frame.left + point.getX(),
                                frame.top + point.getY(), 3.0f,
                                paint);
                    }
                }
            }

            // Request another update at the animation interval, but only
            // repaint the framing rect, not the entire viewfinder mask.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,
                    frame.right, frame.bottom);
        }
    }

    private void drawScanLight(Canvas canvas, Rect frame) {
        if (scanLight == null) return;

        // Because scanLineY starts at zero, the first call places the band at frame.top.
        if (scanLineY == 0) {
            scanLineY = frame.top;
        }
        // The band's top advances by scanSpeed per draw and jumps back to frame.top once it
        // reaches frame.bottom - 30. With top 100, bottom 500 and speed 15 it draws at 115, 130,
        // ..., 475, then back at 100.
        if (scanLineY >= frame.bottom - 30) {
            scanLineY = frame.top;
        } else {
            scanLineY += scanSpeed;
        }
        Rect scanRect = new Rect(frame.left, scanLineY, frame.right, scanLineY + 30);
        scanLight.setBounds(scanRect);
        scanLight.draw(canvas);
    }

    private void drawCornerConnectors(Canvas canvas, Rect frame) {

        paint.setColor(cornerColor);
        paint.setStyle(Paint.Style.FILL);

        // The four corner images are 24 dp squares, each aligned to one corner of the frame grown
        // by 5 dp on every side.
        int offset = SizeUtils.dp2px(5.0F);
        Rect aiFrame = new Rect(frame.left - offset,
                frame.top - offset,
                frame.right + offset,
                frame.bottom + offset);
        int width = SizeUtils.dp2px(24.0F);

        int heightPixels = width;
        // getBitmapFromResource is called four times on every draw, roughly every 100 ms while
        // scanning.
        canvas.drawBitmap(ImageUtils.getBitmapFromResource(R.drawable.connect_left1, width, heightPixels), aiFrame.left, aiFrame.top, null);
        canvas.drawBitmap(ImageUtils.getBitmapFromResource(R.drawable.connect_right1, width, heightPixels), aiFrame.right - width, aiFrame.top, null);
        canvas.drawBitmap(ImageUtils.getBitmapFromResource(R.drawable.connect_left2, width, heightPixels), aiFrame.left, aiFrame.bottom - heightPixels, null);
        canvas.drawBitmap(ImageUtils.getBitmapFromResource(R.drawable.connect_right2, width, heightPixels), aiFrame.right - width, aiFrame.bottom - heightPixels, null);

    }


    private void loadAttributes(Context context, AttributeSet attrs) {


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewfinderView);

        // -1 marks the attribute as unset; any other value, including 0, is used as the margin as
        // given.
        float marginTop = typedArray.getDimension(R.styleable.ViewfinderView_inner_margintop, -1);
        if (marginTop != -1) {
            CameraManager.marginTop = (int) marginTop;
        } else {
            CameraManager.marginTop = getDefaultMarginTop();
        }

        // Width and height share the same default, 69% of screen width, so the frame is square
        // unless the XML sets them.
        float size = getSize();
        CameraManager.frameWidth = (int) typedArray.getDimension(R.styleable.ViewfinderView_inner_width, size);
        CameraManager.frameHeight = (int) typedArray.getDimension(R.styleable.ViewfinderView_inner_height, size);

        cornerColor = typedArray.getColor(R.styleable.ViewfinderView_inner_corner_color, getResources().getColor(R.color.color_b7fffa));
        cornerLength = (int) typedArray.getDimension(R.styleable.ViewfinderView_inner_corner_length, SizeUtils.dp2px(15.0F));
        cornerWidth = (int) typedArray.getDimension(R.styleable.ViewfinderView_inner_corner_width, SizeUtils.dp2px(3.0F));

        // Replaces the drawable loaded in the constructor; drawScanLight draws nothing when this
        // is null.
        scanLight = typedArray.getDrawable(R.styleable.ViewfinderView_inner_scan_bitmap);
        // Pixels the scan band moves per draw, 15 by default.
        scanSpeed = typedArray.getInt(R.styleable.ViewfinderView_inner_scan_speed, 15);

        circleMode = typedArray.getBoolean(R.styleable.ViewfinderView_inner_scan_iscircle, false);

        typedArray.recycle();

    }

    /**
     * 获取取景框默认的上边距
     *
     * @return
     */
    public static int getDefaultMarginTop() {
        // Centers the frame vertically, then raises it by 30 dp. On a 1080x1920 screen where 30 dp
        // is 90 px: 960 - 372 - 90 = 498.
        return (ScreenUtils.getScreenHeight() / 2) - (getSize() / 2) - getMarginTopOffSet();
    }
    public static int getMarginTopOffSet() {
        return SizeUtils.dp2px(30.0F);
    }

    /**
     * 获取取景框尺寸，屏幕宽度的0.69倍
     *
     * @return
     */
    public static int getSize() {
        // The cast truncates: a 1080-pixel-wide screen gives 745.
        return (int) (ScreenUtils.getScreenWidth() * .69);
    }

    public void addPossibleResultPoint(ResultPoint point) {
        // Fed by ViewfinderResultPointCallback. The HashSet ignores a point equal to one already
        // collected for this frame.
        possibleResultPoints.add(point);
    }

    public void clearResultBitmap() {
        // A full invalidate redraws the mask in maskColor and takes the scanning branch again,
        // which restarts the delayed redraw loop.
        this.resultBitmap = null;
        this.invalidate();
    }
}
