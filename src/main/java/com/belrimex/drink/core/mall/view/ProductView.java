/*
 * Callbacks through which a product list, or a BaseError on failure, reaches a screen.
 */
package com.belrimex.drink.core.mall.view;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.bean.ProductList;

public interface ProductView extends BaseView {
    //获取商品列表成功
    void getProducesSuccess(ProductList bean);
    void fail(BaseError error);
}
