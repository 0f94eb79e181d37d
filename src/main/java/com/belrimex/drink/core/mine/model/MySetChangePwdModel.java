/*
 * Contract for changing a password by user name, with type, new and old password. The outcome
 * arrives through the listener as a MySetChangePwdName.
 */
package com.belrimex.drink.core.mine.model;

import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.data.bean.MySetChangePwdName;
import com.belrimex.drink.data.bean.User;

public interface MySetChangePwdModel extends BaseModel {
    void getProducesType(User user, String userName, String type, String newPwd, String oldPwd, Listener<MySetChangePwdName> shoppingTitleListener);

}
