/*
 * make finds the window's content frame from any view and builds a bottom DefaultSnackLayout with
 * its action button hidden. show adds that layout and starts the enter animation. The static
 * current field keeps one snackbar at a time. The shared main-looper handler runs both the timed
 * hide and the delayed removal, so both always run on the main thread.
 */
package com.renvevex.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A short message with an optional action at the bottom of the window's content. One snackbar is
 * shown at a time; a new one replaces the old.
 */
public class Snackbar {
    /**
     * These are codes, not milliseconds. show maps LENGTH_SHORT to 1500 ms, and every other value
     * except LENGTH_INDEFINITE, LENGTH_LONG included, to 2750 ms.
     */
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;
    private static final int ANIMATION_DURATION = 250;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Snackbar current;

    private final ViewGroup parent;
    private final DefaultSnackLayout layout;
    private final int duration;
    /**
     * One instance per snackbar, so dismiss cancels only this snackbar's pending timeout.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * Base of the layouts a Snackbar shows; they animate their children in and out.
     */
    public abstract static class SnackbarLayoutBase extends FrameLayout {
        public SnackbarLayoutBase(Context context, AttributeSet attrs) {
            super(context, attrs);
            setBackgroundColor(Color.parseColor("#323232"));
        }

        protected abstract void animateChildrenIn(int delay, int duration);

        protected abstract void animateChildrenOut(int delay, int duration);
    }

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        layout = new DefaultSnackLayout(parent.getContext(), Gravity.BOTTOM);
        layout.getTvText().setText(text);
        layout.getBtAction().setVisibility(View.GONE);
    }

    /**
     * duration: LENGTH_SHORT, LENGTH_LONG or LENGTH_INDEFINITE.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        View content = view.getRootView().findViewById(android.R.id.content);
        // Falls back to the root view when there is no content frame; the cast needs that root to
        // be a ViewGroup.
        return new Snackbar((ViewGroup) (content != null ? content : view.getRootView()), text, duration);
    }

    /**
     * The action runs the listener, then hides the snackbar.
     */
    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        layout.getBtAction().setText(text);
        layout.getBtAction().setVisibility(View.VISIBLE);
        layout.getBtAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    public void show() {
        // Dismissing the previous snackbar also cancels its pending timeout.
        if (current != null) current.dismiss();
        current = this;
        parent.addView(layout);
        layout.animateChildrenIn(0, ANIMATION_DURATION);
        if (duration != LENGTH_INDEFINITE) {
            HANDLER.postDelayed(hideRunnable, duration == LENGTH_SHORT ? 1500 : 2750);
        }
    }

    public void dismiss() {
        HANDLER.removeCallbacks(hideRunnable);
        // Clears current only while it still points here, so an older snackbar's dismissal never
        // drops a newer one.
        if (current == this) current = null;
        // A snackbar that was never shown, or has already been removed, returns here without
        // animating.
        if (layout.getParent() == null) return;
        layout.animateChildrenOut(0, ANIMATION_DURATION);
        // The view is removed only after the 250 ms exit animation, so the animation can be seen.
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(layout);
            }
        }, ANIMATION_DURATION);
    }
}
