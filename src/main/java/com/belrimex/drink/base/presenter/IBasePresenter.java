/*
 * Defines the lifecycle a presenter follows: attach to a view, then detach from it.
 */
package com.belrimex.drink.base.presenter;

import com.belrimex.drink.base.BaseView;

public interface IBasePresenter<V extends BaseView> {

    /**
     * 绑定View
     * @param view Presenter对应的View
     */
    void attach(V view);

    /**
     * 解除绑定View
     */
    void detach();

}
