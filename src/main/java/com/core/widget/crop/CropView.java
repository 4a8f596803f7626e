/*
 * Crop screen for a round avatar: a zoomable image under a CircleMaskView, plus a step that cuts
 * the masked circle out of what is shown. setPath loads a file and sets the minimum zoom, and the
 * user then pans, zooms and rotates. cropToCircle then captures the view, cuts a square of side
 * twice the mask radius around the screen's centre and masks it to a circle. It returns the result
 * through ImageUtils.bitmapToString.
 */
package com.core.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.core.util.CoreUtil;
import com.core.util.ImageUtils;
import com.core.util.ScreenUtils;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * 头像截取
 * ================================================
 */

public class CropView extends FrameLayout {

    private SubsamplingScaleImageView imageView;
    private String path;
    /**
     * Last value accepted by setRotate, in degrees.
     */
    private int rotate = ROTATE.ROTATE_0.degrees;

    public enum ROTATE {
        ROTATE_0(0), ROTATE_90(90), ROTATE_180(180), ROTATE_270(270);
        int degrees;

        ROTATE(int degrees) {
            this.degrees = degrees;
        }

        public int getDegrees() {
            return degrees;
        }
    }

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new SubsamplingScaleImageView(context);
        CircleMaskView circleMaskView = new CircleMaskView(context);
        // The mask is added second so it draws over the image.
        addView(imageView);
        addView(circleMaskView);
    }

    public void setPath(final String path) {
        this.path = path;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // The mask's diameter, which the bitmap is scaled to before display.
        int r = CircleMaskView.radius * 2;
        bitmap = ImageUtils.scaleBitmap(bitmap, r);
        // x is the bitmap's longer side and y the screen size on that same axis, and scale is
        // their ratio. For example, a 726x500 bitmap on a 1080-wide screen gives 726/1080 ≈ 0.67
        // as the minimum zoom.
        float x = bitmap.getWidth() >= bitmap.getHeight() ? bitmap.getWidth() * 1.0f : bitmap.getHeight() * 1.0f;
        float y = bitmap.getWidth() >= bitmap.getHeight() ? ScreenUtils.getScreenWidth() * 1.0f : ScreenUtils.getScreenHeight() * 1.0f;
        float scale = x / y;
        imageView.setMinScale(scale);
        // CUSTOM makes the view honour setMinScale, and PAN_LIMIT_CENTER allows panning far enough
        // to bring any part of the image under the centred mask.
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        imageView.setPanLimit(SubsamplingScaleImageView.PAN_LIMIT_CENTER);
        // Starts at scale 1 with orientation 0; the stored rotate is applied separately to the
        // view itself.
        imageView.setImage(ImageSource.bitmap(bitmap), new ImageViewState(1, new PointF(0, 0), 0));
    }

    public String cropToCircle() {
        Bitmap.Config ARGB_8888 = Bitmap.Config.ARGB_8888;
        // ARGB_8888 keeps an alpha channel, which the transparent corners of the final bitmap
        // need.
        Bitmap crop = CoreUtil.BitmapUtil.captureViewWithConfig(this, ARGB_8888);
        // The square is centred on the screen's midpoint. For example, radius 363 px on a
        // 1080x2340 screen gives x=177, y=807 and a 726 px square.
        int x = ScreenUtils.getScreenWidth() / 2-CircleMaskView.radius;
        int y = ScreenUtils.getScreenHeight() / 2-CircleMaskView.radius;
        crop = Bitmap.createBitmap(crop, x, y, CircleMaskView.radius * 2, CircleMaskView.radius * 2);
        //创建一个空白bitmap
        Bitmap circlePayStatusBMap = Bitmap.createBitmap(crop.getWidth(), crop.getHeight(), ARGB_8888);
        //创建画布
        Canvas finalCanvas = new Canvas(circlePayStatusBMap);
        //创建画笔
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
        //填充bitmap
        Rect rect = new Rect(0, 0, crop.getWidth(), crop.getHeight());
        // A rounded rect whose corner radius is half its side is a full circle; the blue only
        // supplies opaque alpha.
        finalCanvas.drawRoundRect(new RectF(rect), CircleMaskView.radius, CircleMaskView.radius, paint);
        // SRC_IN keeps the captured pixels only where the circle is opaque, leaving the corners
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        finalCanvas.drawBitmap(crop, 0, 0, paint);
        return ImageUtils.bitmapToString(circlePayStatusBMap);
    }

    /**
     * 旋转
     */
    public void setRotate(int rotate) {
        // Wraps out-of-range angles by one step: anything below 0 becomes 270 and anything above
        // 270 becomes 0, so steps of ±90 cycle through the four values. An in-range angle such as
        // 45 passes unchanged.
        if (rotate < ROTATE.ROTATE_0.degrees) {
            rotate = ROTATE.ROTATE_270.degrees;
        }
        if (rotate > ROTATE.ROTATE_270.degrees) {
            rotate = ROTATE.ROTATE_0.degrees;
        }
        this.rotate = rotate;
        // Rotates the image view as a whole rather than the image source.
        imageView.setRotation(rotate);
    }

    public int getRotate() {
        return rotate;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // White is painted before the children, so areas the image does not cover show white,
        // including inside the crop circle.
        canvas.drawColor(Color.WHITE);
        super.dispatchDraw(canvas);
    }
}
