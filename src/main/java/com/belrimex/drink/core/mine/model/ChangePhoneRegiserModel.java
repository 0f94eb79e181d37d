/*
 * Contract for checking a user name with a token. The outcome arrives through the listener as a
 * ChangePhoneRegister.
 */
package com.belrimex.drink.core.mine.model;

import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.data.bean.ChangePhoneRegister;
import com.belrimex.drink.data.bean.User;

public
interface ChangePhoneRegiserModel  extends BaseModel{
    void getProducesType(User user,String usrName, String token, Listener<ChangePhoneRegister> shoppingTitleListener);


}
