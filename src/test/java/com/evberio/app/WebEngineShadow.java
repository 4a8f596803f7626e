package com.evberio.app;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The web engine's layout of a WebView: Robolectric's has no engine, which leaves every WebView 0 x 0.
 * This one takes the size and place it is given, and for an unbounded side reports the page as large as
 * the view is shown (its content has no size of its own here).
 */
@Implements(WebView.class)
public class WebEngineShadow extends ShadowWebView {
    @RealObject
    private WebView view;

    @Implementation
    protected void onMeasure(int widthSpec, int heightSpec) {
        reflector(ViewReflector.class, view).setMeasuredDimension(size(widthSpec, view.getWidth()), size(heightSpec, view.getHeight()));
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(ViewReflector.class, view).setFrame(left, top, right, bottom);
    }

    private static int size(int spec, int shown) {
        return View.MeasureSpec.getMode(spec) == View.MeasureSpec.UNSPECIFIED ? shown : View.MeasureSpec.getSize(spec);
    }

    @ForType(View.class)
    interface ViewReflector {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);

        @Direct
        void setMeasuredDimension(int width, int height);
    }
}
