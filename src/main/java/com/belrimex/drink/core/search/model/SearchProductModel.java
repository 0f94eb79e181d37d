/*
 * Search-side data access that adds to the product-fetching contract a call delivering a user's
 * suggested keywords to a listener.
 */
package com.belrimex.drink.core.search.model;

import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mall.model.ProductModel;
import com.belrimex.drink.data.bean.KeywordList;
import com.belrimex.drink.data.bean.User;

public interface SearchProductModel extends ProductModel {
    void getKeywordList(User user, Listener<KeywordList> listListener);
}
