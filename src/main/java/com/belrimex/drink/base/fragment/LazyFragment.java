package com.belrimex.drink.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Loads on first sight: doFirstVisible runs once, when the view exists and the page is shown to
 * the user (ViewPager pages follow the user-visible hint); later showings call doVisible, hiding
 * calls doInVisible.
 */
public abstract class LazyFragment extends RxFragment {
    private boolean mViewReady;
    private boolean mFirstVisible = true;

    protected abstract void doFirstVisible();

    protected abstract void doVisible();

    protected abstract void doInVisible();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewReady = true;
        if (getUserVisibleHint()) visibleChanged(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mViewReady) visibleChanged(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        mViewReady = false;
        mFirstVisible = true;
        super.onDestroyView();
    }

    private void visibleChanged(boolean visible) {
        if (!visible) {
            doInVisible();
        } else if (mFirstVisible) {
            mFirstVisible = false;
            doFirstVisible();
        } else {
            doVisible();
        }
    }
}
