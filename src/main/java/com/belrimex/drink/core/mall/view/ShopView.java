/*
 * Callbacks delivering the product category list, or a BaseError when fetching it fails, to a
 * screen.
 */
package com.belrimex.drink.core.mall.view;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.bean.ProductTypeList;

public interface ShopView extends BaseView {
    //获取商品分类成功
    void getProducesTypeSuccess(ProductTypeList bean);
    void getProTypeFail(BaseError error);
}
