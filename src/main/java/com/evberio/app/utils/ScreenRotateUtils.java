/*
 * Tracks the device's physical orientation from the accelerometer and rotates a supplied list of
 * views to match. The constructor registers for accelerometer events at once, and release() is the
 * only place that unregisters. Each event becomes a tilt angle, which is bucketed to 0, 90, 180 or
 * 270 and passed to setOrientation, which animates every view from the previous bucket to the new
 * one. One TextView registered through setTextLayout also gets its bottom padding adjusted around
 * the rotation. An optional listener is told whether the accepted bucket is portrait.
 */
package com.evberio.app.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.core.base.CoreApplication;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;

import java.util.ArrayList;

public class ScreenRotateUtils implements SensorEventListener {
    private SensorManager sensorManager;
    /**
     * Starts at -1, so the first valid reading always differs and triggers a rotation.
     */
    private int lastOrientation = -1; // 上次手机方向
    /**
     * Start angle of the next animation; because it starts at 0, the first rotation animates from
     * upright.
     */
    private int currentOrientation = 0; // 页面方向
    private int pendingOrientation = 0;
    private ArrayList<View> rotatableViews;
    private OnOrientationListener orientationListener;
    private int contentHeight;
    private int totalHeight;
    private TextView textView;

    public ScreenRotateUtils(ArrayList<View> rotatableViews) {
        this.rotatableViews = rotatableViews;
        sensorManager = (SensorManager) CoreApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void setOrientation(int orientation) {
        // Repeated readings in the same bucket stop here, so views animate only when the bucket
        // changes.
        if (orientation == lastOrientation) {
            return;
        }
        rotateViews(orientation);
        // Updated only after rotateViews has used the old value as the start angle.
        currentOrientation = orientation;
        lastOrientation = orientation;
    }

    private void rotateViews(int orientation) {
        for (int i = 0; i < rotatableViews.size(); i++) {
            // Every view animates for 300 ms from the old bucket to the new one.
            animateRotation(rotatableViews.get(i), 300, currentOrientation, orientation);
        }
    }

    /**
     * contentHeight and totalHeight feed the bottom padding that is applied when the text view
     * finishes a sideways animation.
     */
    public void setTextLayout(TextView textView, int contentHeight, int totalHeight) {
        this.textView = textView;
        this.contentHeight = contentHeight;
        this.totalHeight = totalHeight;
    }

    public void setOrientationListener(OnOrientationListener listener) {
        orientationListener = listener;
    }

    /**
     * 进行view的旋转
     */
    public void animateRotation(final View view, long time, int start, float end) {
        // The two 0/270 pairs are remapped so the view takes the 90-degree short way: 0→270
        // becomes 0→-90, and 270→0 becomes 270→360 instead of spinning back through 270 degrees.
        if (start == 0 && end == 270) {
            end = -90;
        } else if (start == 270 && end == 0) {
            end = 360;
        }
        // For the registered text view, the listed moves that end sideways animate and then set
        // the bottom padding to half of (totalHeight - contentHeight) plus 28dp. For example, 1000
        // and 600 give 200 px plus 28dp. Any other move resets the padding to 28dp at once and
        // falls through to the plain animation below.
        if (textView != null && textView == view) {
            if ((start == 0 && end == 90) || (start == 0 && end == -90)
                    || (start == 180 && end == 90) || (start == 180 && end == 270)
                    || (start == 90 && end == 270) || (start == 270 && end == 90)) {
                ObjectAnimator oa = ObjectAnimator.ofFloat(view, "rotation", start, end);
                oa.setDuration(time);
                oa.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        textView.setPadding(0, 0, 0, (totalHeight - contentHeight) / 2 + SizeUtils.dp2px(28));
                    }
                });
                oa.start();
                // Returning here stops the text view from also being animated by the plain
                // animator below.
                return;
            } else {
                textView.setPadding(0, 0, 0, SizeUtils.dp2px(28));
            }
        }
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "rotation", start, end);
        oa.setDuration(time);
        oa.start();
    }

    public void release() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        int orientation;
        // values[0]:X轴，values[1]：Y轴，values[2]：Z轴
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            long tempOrientation = -1;
            float X_lateral, Y_longitudinal, Z_vertical;
            X_lateral = values[0];
            Y_longitudinal = values[1];
            Z_vertical = values[2];
            // The angle is computed only when x²+y² is at least z²/4, meaning the X/Y acceleration
            // is at least half the Z magnitude. A device lying flat leaves tempOrientation at -1,
            // which matches no bucket.
            if ((X_lateral * X_lateral + Y_longitudinal * Y_longitudinal) * 4 >= Z_vertical * Z_vertical) {
                // 由X、Y轴加速度计算手机的旋转角度（度），并归一到0~360
                tempOrientation = Math.round(Math.atan2(-Y_longitudinal, X_lateral) * 57.29578F);
                // 57.29578 is 180/π, which converts radians to degrees. For example, held upright
                // with X≈0 and Y≈9.8, atan2(-9.8, 0) gives -90, which is adjusted to 270 and maps
                // to orientation 0.
                if (tempOrientation >= 360) tempOrientation -= 360;
                if (tempOrientation < 0) tempOrientation += 360;
            }
            // Every bucket is an open range, so the exact boundaries 0, 45, 135, 225 and 315 fall
            // to -1 and are ignored.
            if (tempOrientation > 225 && tempOrientation < 315) {
                orientation = 0;
            } else if (tempOrientation > 135 && tempOrientation < 225) {
                orientation = 270;
            } else if (tempOrientation > 45 && tempOrientation < 135) {
                orientation = 180;
            } else if ((tempOrientation > 315 && tempOrientation < 360) || (tempOrientation > 0 && tempOrientation < 45)) {
                orientation = 90;
            } else {
                orientation = -1;
            }
            switch (orientation) {
                case -1:
                    break;
                default:
                    setOrientation(orientation);
                    // Fires on every accepted reading, not only on changes, because
                    // setOrientation's early return does not skip this call; 0 and 180 count as
                    // portrait.
                    if (ObjectUtils.isNotEmpty(orientationListener)) {
                        orientationListener.onPortraitChanged(orientation == 0 || orientation == 180);
                    }
                    break;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface OnOrientationListener {
        void onPortraitChanged(boolean isPortrait);
    }
}
