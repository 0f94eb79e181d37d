/*
 * Holds a presenter's view between attach and detach, and takes the shared DataManager from the
 * application singleton each time it attaches.
 */
package com.belrimex.drink.base.presenter;

import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.DataManager;

public class BasePresenter<V extends BaseView> implements IBasePresenter<V> {

    protected DataManager mDataManager;
    protected V mView;

    @Override
    public void attach(V view) {
        mView = view;
        mDataManager = MyApp.getInstance().getDataManager();
    }

    @Override
    public void detach() {
        // After detach, getView returns null, but mDataManager stays set.
        mView = null;
    }

    @SuppressWarnings("unused")
    public V getView() {
        return mView;
    }
}
