package com.belrimex.drink.core.mall.model;

import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.data.bean.ProductList;
import com.belrimex.drink.data.bean.User;

/**
 * Paged product list of one category, optionally filtered by name and price range.
 */
public interface ProductModel extends BaseModel {
    void getProduces(User user, int g_tf_id, float price_s, float price_e, String l_name,
                     String g_name, int pageNum, int pageSize, Listener<ProductList> producesListener);
}
