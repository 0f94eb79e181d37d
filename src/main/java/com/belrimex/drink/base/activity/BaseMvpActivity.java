package com.belrimex.drink.base.activity;

import android.os.Bundle;

import com.belrimex.drink.base.presenter.IBasePresenter;

/**
 * Screen driven by a presenter. mPresenter is attached once the layout is bound, so it is ready
 * right after super.onCreate returns in subclasses.
 */
@SuppressWarnings("unchecked")
public abstract class BaseMvpActivity<P extends IBasePresenter> extends BaseActivity {
    protected P mPresenter;

    protected abstract P injectPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = injectPresenter();
        mPresenter.attach(this);
    }

    @Override
    protected void onDestroy() {
        mPresenter.detach();
        super.onDestroy();
    }
}
