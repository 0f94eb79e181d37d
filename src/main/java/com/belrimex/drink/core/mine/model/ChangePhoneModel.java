/*
 * Contract for the account change call. The result comes back through the listener rather than a
 * return value.
 */
package com.belrimex.drink.core.mine.model;

import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.data.bean.ChangePhone;
import com.belrimex.drink.data.bean.User;

public interface ChangePhoneModel extends BaseModel {
    void getProducesType(User user, String oldUser,String newUser,String regType, Listener<ChangePhone> shoppingTitleListener);
}
