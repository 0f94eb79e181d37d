/*
 * Base observer that adds each subscription to the caller's CompositeDisposable, so clearing that
 * container cancels work still in flight. Every error becomes a ComException through
 * ComConsumer.toComException and then goes to handle. Subclasses supply onNext and may override
 * handle or onComplete.
 */
package com.belrimex.drink.util.rx;

import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.error.ComException;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Observer kept in a CompositeDisposable; errors go through handle like ComConsumer.
 */
public abstract class CustomObserver<T> implements Observer<T> {
    private final CompositeDisposable mDisposables;
    private final BaseView mView;
    private final boolean mShowTip;

    public CustomObserver(CompositeDisposable disposables, BaseView view) {
        this(disposables, view, false);
    }

    public CustomObserver(CompositeDisposable disposables, BaseView view, boolean showTip) {
        mDisposables = disposables;
        mView = view;
        mShowTip = showTip;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposables.add(d);
    }

    @Override
    public void onError(Throwable e) {
        handle(ComConsumer.toComException(e, mView));
    }

    @Override
    public void onComplete() {
    }

    public void handle(ComException e) {
        // With a null view, errors are dropped silently unless a subclass overrides handle.
        // mShowTip is passed along so the view decides whether to show a tip.
        if (mView != null) mView.onTakeException(mShowTip, e);
    }
}
