/*
 * Callbacks that hand a view either a ChangePhoneRegister result or a BaseError, on top of the
 * shared BaseView contract.
 */
package com.belrimex.drink.core.mine.view;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.bean.ChangePhoneRegister;

public interface ChangePhoneRegisterView extends BaseView{

    void getProducesTypeSuccess(ChangePhoneRegister changePhoneRegister);

    void getProducesTypeFail(BaseError baseError);

}
