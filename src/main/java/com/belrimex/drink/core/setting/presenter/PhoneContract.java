/*
 * Declares an empty view and presenter pair for a phone settings screen.
 */
package com.belrimex.drink.core.setting.presenter;

import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.base.presenter.IBasePresenter;

public interface PhoneContract {

    interface View extends BaseView {

    }

    interface Presenter extends IBasePresenter<View> {

    }

}
