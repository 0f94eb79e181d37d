/*
 * Declares the one model call that loads the product category list for a user and hands the result
 * or error to a Listener.
 */
package com.belrimex.drink.core.mall.model;

import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.data.bean.ProductTypeList;
import com.belrimex.drink.data.bean.User;

/**
 * 商城model层: product categories.
 */
public interface ShopModel extends BaseModel {
    void getProducesType(User user, Listener<ProductTypeList> listener);
}
