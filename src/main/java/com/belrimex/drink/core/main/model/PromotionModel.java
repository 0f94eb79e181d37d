/*
 * Contract for fetching promotions of one class near the user's stored position, reported through
 * a listener.
 */
package com.belrimex.drink.core.main.model;

import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.data.bean.PromotionList;
import com.belrimex.drink.data.bean.User;

public interface PromotionModel extends BaseModel {
    void getPromotion(User user,int promotionClass,Listener<PromotionList>listener);
}
