/*
 * A scroll event calls the listener only when all four hold: the content moved down (dy > 0),
 * loading is armed, a listener is set, and the view can scroll no further down. Loading starts
 * unarmed, so nothing fires until the owner first calls setLoadMoreAble(true).
 */
package com.belrimex.drink.widget.recycleview2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that asks for the next page when scrolled to its end. After asking it stays quiet
 * until setLoadMoreAble(true) is called again.
 */
public class LoadRecycleView extends RecyclerView {
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreAble;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public LoadRecycleView(Context context) {
        super(context);
    }

    public LoadRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoadMoreAble(boolean loadMoreAble) {
        this.loadMoreAble = loadMoreAble;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && loadMoreAble && onLoadMoreListener != null && !canScrollVertically(1)) {
            // Disarmed before the callback, so further scroll events in the same fling cannot
            // request the page a second time.
            loadMoreAble = false;
            onLoadMoreListener.onLoadMore();
        }
    }
}
