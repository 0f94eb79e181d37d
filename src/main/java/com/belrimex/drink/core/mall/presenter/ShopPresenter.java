/*
 * Loads product types for a ShopView. getProducesType hands the user and a Listener to
 * ShopModelImpl, which is built with the same view. A ProductTypeList goes on to
 * getProducesTypeSuccess, and an error goes to getProTypeFail.
 */
package com.belrimex.drink.core.mall.presenter;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mall.model.ShopModelImpl;
import com.belrimex.drink.core.mall.view.ShopView;
import com.belrimex.drink.data.bean.ProductTypeList;
import com.belrimex.drink.data.bean.User;

public class ShopPresenter {
    private ShopModelImpl shopModelImpl;
    private ShopView shopView;
    public ShopPresenter(ShopView shopView){
        this.shopView = shopView;
        shopModelImpl = new ShopModelImpl(shopView);
    }

    public void getProducesType(User user){
        shopModelImpl.getProducesType(user, new Listener<ProductTypeList>() {
            @Override
            public void success(ProductTypeList o) {
                shopView.getProducesTypeSuccess(o);
            }

            @Override
            public void fail(BaseError error) {
                shopView.getProTypeFail(error);
            }
        });
    }
}
