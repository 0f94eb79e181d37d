package com.belrimex.drink.base.fragment;

import android.view.View;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment whose Rx subscriptions end with its view.
 */
public class RxFragment extends BaseFragment {
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    protected void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    /**
     * For a fragment laid over another screen: its root takes the touches so they do not reach
     * the views underneath.
     */
    protected void setTouchBack(View view) {
        view.setClickable(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCompositeDisposable.clear();
    }
}
