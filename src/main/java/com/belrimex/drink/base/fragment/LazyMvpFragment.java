/*
 * Adds a presenter to LazyFragment. initPresenter creates it and onCreate attaches it, so it is
 * ready before onActivityCreated can trigger doFirstVisible. It is detached in onDestroy.
 */
package com.belrimex.drink.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belrimex.drink.base.presenter.IBasePresenter;

/**
 * Lazy page driven by a presenter, attached in onCreate.
 */
@SuppressWarnings("unchecked")
public abstract class LazyMvpFragment<P extends IBasePresenter> extends LazyFragment {
    protected P mPresenter;

    protected abstract P initPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        mPresenter.attach(this);
    }

    @Override
    public void onDestroy() {
        // This runs after onDestroyView, where LazyFragment and RxFragment have already reset
        // their own state.
        mPresenter.detach();
        super.onDestroy();
    }
}
