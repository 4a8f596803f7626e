/*
 * A floating image button added directly to the activity's window manager as its own non-focusable
 * overlay window, anchored top-right and starting hidden. show loads an image from a URL and sets
 * a click action that opens a web page for a non-empty event or else runs the JumpBean. Touches
 * that move beyond a threshold turn into a drag that repositions the window, and releasing a drag
 * snaps it to the nearer horizontal edge. Callers must call remove to take the window off the
 * window manager.
 */
package com.core.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.core.bean.JumpBean;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.fendarel.Router;

public class CustomDragView extends RelativeLayout {

    /**
     * SIDE_TOP and SIDE_BOTTOM are handled in moveToSide, but snapToEdge only chooses left or
     * right.
     */
    private final static int SIDE_LEFT = 0;
    private final static int SIDE_RIGHT = 1;
    private final static int SIDE_TOP = 3;
    private final static int SIDE_BOTTOM = 4;

    private int screenWidth;
    private int screenHeight;
    /**
     * Pixel size picked from screen density; it drives the snap offset and the drag threshold.
     */
    private int iconSize;

    /**
     * Touch point inside the view at ACTION_DOWN, used so the view keeps its offset under the
     * finger while dragging.
     */
    private float downX;
    private float downY;

    private float touchRawX;
    private float touchRawY;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ImageView imageView;

    /**
     * True once a move passes the threshold; it makes ACTION_UP snap and consume the event instead
     * of letting it become a click.
     */
    private boolean dragging;

    public CustomDragView(Activity context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        iconSize = getIconSizeForDensity(displayMetrics.densityDpi);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        layoutParams = new WindowManager.LayoutParams();
        // With TOP|RIGHT gravity, x is the distance from the right edge and y the distance from
        // the top.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Vertically centres the icon, e.g. (1920 - 108) >> 1 = 906.
        layoutParams.y = (screenHeight - iconSize) >> 1;
        windowManager.addView(this, layoutParams);
        // Added to the window manager but hidden until show is called.
        hide();
    }

    private void snapToEdge() {
        int[] posLocation = new int[2];
        getLocationOnScreen(posLocation);
        int x = posLocation[0];

        // Compares the view's left edge with screenWidth/2 - width/2, which means its centre
        // against the screen centre; on a 1080-wide screen with a 108-wide view the threshold is
        // 486.
        if (x < screenWidth / 2 - getWidth() / 2) {
            moveToSide(SIDE_LEFT);
        } else {
            moveToSide(SIDE_RIGHT);
        }
    }

    private int getIconSizeForDensity(int densityDpi) {
        // Buckets at or below each standard density, e.g. 480 dpi is above XHIGH (320) and gets
        // 108.
        if (densityDpi <= DisplayMetrics.DENSITY_LOW) {
            return 36;
        } else if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return 48;
        } else if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            return 72;
        } else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            return 96;
        } else {
            return 108;
        }
    }

    private void updatePosition() {
        // Converts the finger position to a right-edge offset: the view's right edge is rawX -
        // downX + width, so x = screenWidth minus that. y also subtracts a twenty-fifth of the
        // screen height.
        layoutParams.x = (int) (screenWidth - touchRawX + downX - getWidth());
        layoutParams.y = (int) (touchRawY - downY - screenHeight / 25);
        windowManager.updateViewLayout(this, layoutParams);
    }

    private void moveToSide(int side) {
        switch (side) {
            case SIDE_LEFT:
                // Because x is measured from the right, screenWidth - iconSize places the icon at
                // the left edge, and 0 places it at the right edge.
                layoutParams.x = screenWidth - iconSize;
                break;
            case SIDE_RIGHT:
                layoutParams.x = 0;
                break;
            case SIDE_TOP:
                layoutParams.y = 0;
                break;
            case SIDE_BOTTOM:
                layoutParams.y = screenHeight - iconSize;
                break;
        }
        windowManager.updateViewLayout(this, layoutParams);
    }

    public void remove() {
        hide();
        // Removes the window at once; the view is no longer attached after this.
        windowManager.removeViewImmediate(this);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show(String url, String event, JumpBean jumpBean) {
        // A visible view ignores further show calls, so neither the image nor the click action is
        // replaced until hide.
        if (isShown()) {
            return;
        }

        setVisibility(VISIBLE);

        CoreImageLoader.getAppRequestManager().asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed load hides the view instead of showing an empty icon.
                hide();
            }
        });

        setOnClickListener(v -> {
            // A non-empty event takes priority and is opened as the url of the web route; the
            // JumpBean is used only when there is no event.
            if (StringUtils.isNotEmpty(event)) {
                Router.createPostcard("/app/common_web")
                        .withString("url", event)
                        .navigation();
                return;
            }

            if (ObjectUtils.isNotEmpty(jumpBean)) {
                jumpBean.jump();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are cached on every event for updatePosition.
        touchRawX = event.getRawX();
        touchRawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A finished drag snaps and returns true before super, so releasing a drag does
                // not also trigger the click listener.
                if (dragging) {
                    snapToEdge();
                    dragging = false;
                    downX = 0;
                    downY = 0;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updatePosition();
                    dragging = true;
                } else if (Math.abs(downX - event.getX()) > iconSize / 3 ||
                        Math.abs(downY - event.getY()) > iconSize / 3) {
                    updatePosition();
                    dragging = true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }


}
