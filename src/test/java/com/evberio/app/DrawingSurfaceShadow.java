package com.evberio.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's display surface for a SurfaceView: Robolectric's holder hands out no canvas; this one
 * hands out a canvas on a bitmap the size of the view, and keeps the last frame posted.
 */
@Implements(SurfaceView.class)
public class DrawingSurfaceShadow extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    private final Holder holder = new Holder();

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    public class Holder extends FakeSurfaceHolder {
        private Bitmap frame;
        public Bitmap posted;

        @Override
        public Canvas lockCanvas() {
            frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            return new Canvas(frame);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            posted = frame;
        }
    }
}
