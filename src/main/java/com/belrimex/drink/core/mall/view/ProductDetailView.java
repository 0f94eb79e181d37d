/*
 * Callbacks a screen implements to receive a product's detail, client info, or a BaseError when a
 * request fails.
 */
package com.belrimex.drink.core.mall.view;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.data.bean.ClientInfo;
import com.belrimex.drink.data.bean.Product;

public interface ProductDetailView {
    //获取商品信息成功
    void getProductDetailSuccess(Product.DataBean bean);

    //获取商品信息
    void getProductDetailFail(BaseError error);

    //获取客户信息
    void successClientInfo(ClientInfo bean);

    void fail(BaseError error);
}
