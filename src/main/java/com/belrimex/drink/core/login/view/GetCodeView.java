/*
 * Callbacks a view receives with either a BaseError failure or a GetCode success result.
 */
package com.belrimex.drink.core.login.view;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.bean.GetCode;

public interface GetCodeView extends BaseView {

    void getfail(BaseError baseError);

    void getProducesTypeSuccess(GetCode getCode);

}
