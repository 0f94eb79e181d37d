/*
 * Empty presenter for the phone contract, using the behaviour it gets from RxPresenter.
 */
package com.belrimex.drink.core.setting.presenter;

import com.belrimex.drink.base.presenter.RxPresenter;

public class PhonePresenter extends RxPresenter<PhoneContract.View> implements PhoneContract.Presenter {
}
