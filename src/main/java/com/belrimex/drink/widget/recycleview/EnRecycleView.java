package com.belrimex.drink.widget.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that calls LoadMore.load() when scrolled to its end while loading is allowed
 * (setLoadF(true)); each call uses up the permission until it is given again.
 */
public class EnRecycleView extends RecyclerView {
    private LoadMore loadMore;
    private boolean loadF;

    public interface LoadMore {
        void load();
    }

    public EnRecycleView(Context context) {
        super(context);
    }

    public EnRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMore(LoadMore loadMore) {
        this.loadMore = loadMore;
    }

    public void setLoadF(boolean loadF) {
        this.loadF = loadF;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && loadF && loadMore != null && !canScrollVertically(1)) {
            loadF = false;
            loadMore.load();
        }
    }
}
