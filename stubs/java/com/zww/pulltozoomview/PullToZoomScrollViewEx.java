// Stands in for com.zww.pulltozoomview.PullToZoomScrollViewEx: a scroll view with a header (zoom view
// behind the header view) above the content; pulling down at the top stretches the header, which
// springs back on release; with parallax the zoom view scrolls at half speed.
package com.zww.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class PullToZoomScrollViewEx extends ScrollView {
    private final LinearLayout root;
    private final FrameLayout header;
    private View zoomView, headerView, contentView;
    private boolean parallax = true, zoomEnabled = true;
    private float downY = -1;
    private int headerHeight;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        header = new FrameLayout(context);
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setZoomView(View view) {
        if (zoomView != null) header.removeView(zoomView);
        zoomView = view;
        header.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHeaderView(View view) {
        if (headerView != null) header.removeView(headerView);
        headerView = view;
        header.addView(view);
    }

    public void setScrollContentView(View view) {
        if (contentView != null) root.removeView(contentView);
        contentView = view;
        root.addView(view);
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        headerHeight = params.height;
        header.setLayoutParams(params);
    }

    public void setParallax(boolean parallax) {
        this.parallax = parallax;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (downY < 0 && getScrollY() == 0) {
                        downY = ev.getY();
                        if (headerHeight <= 0) headerHeight = header.getHeight();
                    }
                    if (downY >= 0 && ev.getY() > downY) {
                        header.getLayoutParams().height = headerHeight + (int) ((ev.getY() - downY) / 2);
                        header.requestLayout();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (downY >= 0) {
                        downY = -1;
                        header.getLayoutParams().height = headerHeight;
                        header.requestLayout();
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (parallax && zoomView != null) zoomView.setTranslationY(t / 2f);
    }
}
