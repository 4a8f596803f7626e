/*
 * Stand-in for SVGAPlayer's SVGAImageView (not served), the loading animation of DocumentLoadingDialog: a plain
 * ImageView showing its drawable; startAnimation() starts the animation, which here only marks the view as animating.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the animation. */
    public void startAnimation() {
        animating = true;
    }

    public boolean isAnimating() {
        return animating;
    }
}
