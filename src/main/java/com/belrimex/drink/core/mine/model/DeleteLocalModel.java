package com.belrimex.drink.core.mine.model;

import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.data.bean.DeleteLocal;
import com.belrimex.drink.data.bean.User;

public
interface DeleteLocalModel extends BaseModel {
    /**
     * Changes address caId for the user according to the delete and recovery values. The outcome
     * goes to the listener.
     */
    void getProducesType(User user,String caId,String delete,String recovery, Listener<DeleteLocal> shoppingTitleListener);

}
