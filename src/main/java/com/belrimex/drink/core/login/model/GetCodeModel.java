/*
 * Model contract for requesting an SMS code; the outcome arrives later through the listener, not
 * as a return value.
 */
package com.belrimex.drink.core.login.model;

import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.data.bean.GetCode;
import com.belrimex.drink.data.bean.User;

public interface GetCodeModel extends BaseModel {
    void getCode(User user, String tel, String action, String smsType, Listener<GetCode> getCodeListener);
}
