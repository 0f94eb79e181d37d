/*
 * Two-panel container where a vertical drag swaps a detail panel (child 1) with a second panel
 * (child 0, held as wb) by translating both by the view height. An upward drag when the detail
 * panel cannot scroll further, or a downward drag when the second panel is at its top, is
 * intercepted. onTouchEvent then moves both children with the finger and, on release, animates
 * them to one of two resting layouts. downY from the intercepted ACTION_DOWN and mHeight from
 * onSizeChanged feed all of these steps, and LoadWeb.load() runs when the second panel finishes
 * sliding in.
 */
package com.belrimex.drink.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

public class DetailLayout extends RelativeLayout {

    private static final String TAG = "DetailLayout";

    /**
     * When false, onInterceptTouchEvent never claims moves, so children keep all drags and no
     * panel switch starts.
     */
    private boolean pull = true;
    /**
     * detailShow and wbShow record which resting layout was last animated to; the intercept and
     * move logic read them to decide which drag direction is allowed.
     */
    private boolean detailShow = true;
    private float downY;
    private View detailRl;
    private int mHeight;
    private View wb;
    private boolean wbShow;

    private LoadWeb loadWeb;

    private int maxVelocity;

    public void setLoadWeb(LoadWeb loadWeb) {
        this.loadWeb = loadWeb;
    }

    public void setPull(boolean pull) {
        this.pull = pull;
    }

    private VelocityTracker mVelocityTracker;

    //mPointerId始终执行的是第一个触碰屏幕的手指
    private int mPointerId;

    private float velocityY;

    public interface LoadWeb {

        void load();
    }

    public DetailLayout(Context context) {
        this(context, null);
    }

    public DetailLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration.get(context).getScaledTouchSlop();
        maxVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Needs at least two children from XML; getChildAt returns null otherwise and the calls
        // below fail.
        detailRl = getChildAt(1);

        detailRl.setOverScrollMode(OVER_SCROLL_NEVER);
        wb = getChildAt(0);
        wb.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int actionMasked = ev.getAction();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                ev.getX();
                // downY is recorded only here; onTouchEvent and isUp compare against it, so
                // direction is judged from where the touch began.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull) {
                    if (isUp(ev)) {
                        // View.canScrollVertically treats a direction of 0 like a positive one, so
                        // the drag is claimed only when the detail panel is scrolled to its end.
                        if (detailShow && !detailRl.canScrollVertically(0)) {
                            return true;
                        }
                    } else {
                        // The second panel is claimed on a downward drag only when it is scrolled
                        // to its top (direction -1).
                        if (wbShow && !wb.canScrollVertically(-1)) {
                            return true;
                        }
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        VelocityTracker velocityTracker = mVelocityTracker;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                velocityTracker.getXVelocity(mPointerId);
                velocityY = velocityTracker.getYVelocity(mPointerId);
                if (isUp(ev) && !wbShow) {
                    if (!detailRl.canScrollVertically(0)) {
                        // Detail follows the finger while wb stays exactly mHeight below it: a 100
                        // px upward drag gives -100 and mHeight-100.
                        detailRl.setTranslationY(ev.getY() - downY);
                        wb.setTranslationY((ev.getY() - downY) + mHeight);
                    }
                } else if (wbShow && !isUp(ev)) {
                    if (!wb.canScrollVertically(-1)) {
                        // Reverse case: wb follows the finger down from 0 and detail stays mHeight
                        // above, so a 100 px drag gives 100 and -mHeight+100.
                        detailRl.setTranslationY(-mHeight + ev.getY() - downY);
                        wb.setTranslationY(ev.getY() - downY);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                if (isUp(ev)) {
                    // Negative velocity means the finger was still moving up at the last move, so
                    // the swap completes; otherwise both panels snap back in 300 ms.
                    if (velocityY < 0) {
                        animator(detailRl, detailRl.getTranslationY(), -mHeight);
                        detailShow = false;
                        animator(wb, wb.getTranslationY(), 0);
                        // The flag set here is what the update listener checks, so load() runs
                        // when wb's animation reaches 0.
                        wbShow = true;
                    } else {
                        animator(detailRl, detailRl.getTranslationY(), 0, 300);
                        detailShow = true;
                        animator(wb, wb.getTranslationY(), mHeight, 300);
                        wbShow = false;
                    }
                } else {
                    // A downward release always returns to the detail layout over the default 500
                    // ms, and wbShow false keeps load() from firing.
                    animator(detailRl, detailRl.getTranslationY(), 0);
                    detailShow = true;
                    animator(wb, wb.getTranslationY(), mHeight);
                    wbShow = false;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void move(float y, float downY) {
        Log.d(TAG, "move: " + y);

    }

    private boolean isUp(MotionEvent ev) {
        // Screen Y grows downward, so a smaller Y than at touch-down means the finger moved up.
        return ev.getY() < downY;
    }

    private void animator(final View view, float dy, final float endY) {
        ValueAnimator animator = ValueAnimator.ofFloat(dy, endY);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                view.setTranslationY(animatedValue);
                if (animatedValue == endY && view == wb && wbShow) {
                    if (loadWeb != null)
                        loadWeb.load();
                }
            }
        });
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    private void animator(final View view, float dy, final float endY, int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(dy, endY);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                view.setTranslationY(animatedValue);
                if (animatedValue == endY && view == wb && wbShow) {
                    if (loadWeb != null)
                        loadWeb.load();
                }
            }
        });
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }
}
