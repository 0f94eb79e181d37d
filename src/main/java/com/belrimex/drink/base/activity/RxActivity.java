/*
 * Collects the screen's Rx subscriptions in one CompositeDisposable and disposes all of them in
 * onDestroy, before the base class tears down.
 */
package com.belrimex.drink.base.activity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Screen whose Rx subscriptions end with it.
 */
public abstract class RxActivity extends BaseActivity {
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    protected void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // The container is disposed rather than cleared, so any add after this point is disposed
        // at once.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}
