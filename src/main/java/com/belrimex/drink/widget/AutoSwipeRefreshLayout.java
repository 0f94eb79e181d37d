/*
 * Swipe-refresh layout with a fixed three-color spinner that lets callers request the refreshing
 * state before the view is laid out. A request made before the first measure is held in mRefresh
 * and replayed once measuring has happened, after which requests pass straight to the base class.
 */
package com.belrimex.drink.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.belrimex.drink.R;

public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {
    private static final String TAG = "SwipeRefresh";

    public AutoSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setColorSchemeResources(R.color.blue, R.color.mediumturquoise, R.color.firebrick);
    }

    private boolean mMeasured = false;

    private boolean mRefresh = false;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs once; because the flag is set first, the replayed setRefreshing call reaches super
        // instead of being stored again.
        if(!mMeasured) {
            mMeasured = true;
            setRefreshing(mRefresh);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if(mMeasured) {
            super.setRefreshing(refreshing);
        } else {
            mRefresh = refreshing;
        }
    }

}
