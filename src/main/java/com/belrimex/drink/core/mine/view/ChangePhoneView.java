/*
 * View callbacks that receive either a ChangePhone result or a BaseError, extending BaseView.
 */
package com.belrimex.drink.core.mine.view;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.bean.ChangePhone;

public interface ChangePhoneView extends BaseView{
    void getProducesTypeSuccess(ChangePhone changePhone);
    void getProducesTypeFail(BaseError baseError);
}
