/*
 * Keeps every request added through addDisposable in one CompositeDisposable and clears it in
 * detach, before the base detach runs.
 */
package com.belrimex.drink.base.presenter;

import com.belrimex.drink.base.BaseView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter whose requests are dropped when its view detaches.
 */
public class RxPresenter<V extends BaseView> extends BasePresenter<V> {
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    protected void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void detach() {
        // clear is used instead of dispose, so the container stays usable and a re-attached
        // presenter can add new requests.
        mCompositeDisposable.clear();
        super.detach();
    }
}
