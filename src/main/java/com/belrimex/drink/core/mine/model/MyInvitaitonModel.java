/*
 * Contract for fetching the client's own info with the invite code. The result arrives through the
 * listener as a MyInvitation.
 */
package com.belrimex.drink.core.mine.model;

import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.data.bean.MyInvitation;
import com.belrimex.drink.data.bean.User;

public
interface MyInvitaitonModel extends BaseModel {
    void getProducesType(User user, Listener<MyInvitation> shoppingTitleListener);


}
