/*
 * ImageView that, after start(), scales itself from 1 to 1.15 and back every 800 ms without end.
 * It cancels and drops the animator when it leaves the window.
 */
package com.belrimex.drink.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image that beats like a heart (grows and shrinks) after start(), until it leaves the window.
 */
public class HeatsImageView extends ImageView {
    private ObjectAnimator animator;

    public HeatsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // A second call while the animation runs does nothing.
        if (animator != null) return;
        // Both axes use the same keyframes, so the image grows by 15% around its pivot and shrinks
        // back.
        animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.15f, 1f),
                PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.15f, 1f));
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            // Clearing the field lets start() run again after the view is attached once more.
            animator = null;
        }
    }
}
