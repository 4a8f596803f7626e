/*
 * Stacks three top-centred image views, with the two back layers pulsing outward as rings behind
 * the top one. Each ring repeatedly scales from 1 to 1.7 while fading from 0.5 to 0 alpha over 2.5
 * seconds. The second ring is offset by half a cycle, so a new ring starts every 1.25 seconds. The
 * animator sets are kept in a list so that attach and detach can restart and cancel them.
 */
package com.evberio.app.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 呼吸灯效果
 */
public class RippleEffectView extends FrameLayout {
    public RippleEffectView(@NonNull Context context) {
        super(context);
        // Assigned before init(), which builds the child views with this context.
        mContext = context;
        init();
    }
    private  Context mContext;

    /**
     * Field initializers run after super() and before the constructor body, so this list exists by
     * the time init() fills it.
     */
    private final List<AnimatorSet> mAnimatorSets = new ArrayList<>();

    public RippleEffectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public RippleEffectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }
    private void init(){
        ImageView ripple1 = new ImageView(mContext);
        ImageView ripple2 = new ImageView(mContext);
        ImageView main = new ImageView(mContext);
        ripple1.setScaleType(ImageView.ScaleType.CENTER);
        ripple2.setScaleType(ImageView.ScaleType.CENTER);
        main.setScaleType(ImageView.ScaleType.CENTER);

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // All three children share this one params object, so they overlap at the top edge with
        // their centres aligned horizontally.
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        //main要放在上面
        addView(ripple1, layoutParams);
        addView(ripple2, layoutParams);
        // Children are drawn in insertion order, so main, added last, sits above both rings.
        addView(main, layoutParams);

        setAnimator(ripple1,2500,0);
        // A delay of half the duration (1250 ms) makes the two rings alternate instead of pulsing
        // together.
        setAnimator(ripple2,2500,2500/2);

    }

    /**
     *
     *  animation
     *
     * */
    private void setAnimator(ImageView target, int duration, int startDelay){
        ValueAnimator ring_scale_x = ObjectAnimator.ofFloat(target, "scaleX", 1, 1.7f);
        ValueAnimator ring_scale_y = ObjectAnimator.ofFloat(target,"scaleY", 1, 1.7f);
        ValueAnimator ring_alpha = ObjectAnimator.ofFloat(target, "alpha", 0.5f, 0);
        // Repeating is set on each child animator because the set has no repeat count of its own.
        // RESTART makes each cycle jump back to scale 1 and alpha 0.5.
        ring_scale_x.setRepeatCount(ValueAnimator.INFINITE);
        ring_scale_y.setRepeatCount(ValueAnimator.INFINITE);
        ring_alpha.setRepeatCount(ValueAnimator.INFINITE);
        ring_scale_x.setRepeatMode(ValueAnimator.RESTART);
        ring_scale_y.setRepeatMode(ValueAnimator.RESTART);
        ring_alpha.setRepeatMode(ValueAnimator.RESTART);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ring_scale_x, ring_scale_y, ring_alpha);
        // The set's duration overrides each child's, so all three run for 2500 ms, and the linear
        // interpolator keeps the growth and fading steady.
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);
        animatorSet.setInterpolator(new LinearInterpolator());
        // Starts at construction. Cancelled on detach and restarted on attach.
        mAnimatorSets.add(animatorSet);
        animatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (AnimatorSet set : mAnimatorSets) {
            // isStarted is also true during the start delay, so only sets cancelled on detach are
            // started again, and each restart applies its start delay again.
            if (!set.isStarted()) {
                set.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (AnimatorSet set : mAnimatorSets) {
            set.cancel();
        }
        super.onDetachedFromWindow();
    }
}
