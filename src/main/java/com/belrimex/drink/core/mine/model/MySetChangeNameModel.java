/*
 * Contract for updating the client's display name and photo URL. The result comes back through the
 * listener as a MySetChangeName.
 */
package com.belrimex.drink.core.mine.model;

import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.data.bean.MySetChangeName;
import com.belrimex.drink.data.bean.User;

public
interface MySetChangeNameModel extends BaseModel {
    void getProducesType(User user,String sName,String photoUrl,Listener<MySetChangeName> shoppingTitleListener);

}
