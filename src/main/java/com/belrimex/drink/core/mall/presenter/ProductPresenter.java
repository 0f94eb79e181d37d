/*
 * Requests a page of products for a ProductView. getProducts passes g_tf_id, the price_s to
 * price_e bounds, l_name, g_name, pageNum and pageSize with a Listener to ProductModelImpl. The
 * ProductList then goes to getProducesSuccess, and any error goes to the view's fail.
 */
package com.belrimex.drink.core.mall.presenter;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mall.model.ProductModelImpl;
import com.belrimex.drink.core.mall.view.ProductView;
import com.belrimex.drink.data.bean.ProductList;
import com.belrimex.drink.data.bean.User;

public class ProductPresenter {
    private static final String TAG = "ProductPresenter";

    private ProductView productView;

    private ProductModelImpl productModel;
    public ProductPresenter(ProductView productView){
        this.productView = productView;
        // This model also receives the view, unlike ProductDetailPresenter's model.
        productModel = new ProductModelImpl(productView);
    }

    public void getProducts(User user,int g_tf_id, float price_s, float price_e, String l_name, String g_name, int pageNum,int pageSize){
        productModel.getProduces(user,g_tf_id, price_s, price_e, l_name, g_name, pageNum, pageSize, new Listener<ProductList>() {
            @Override
            public void success(ProductList o) {
                productView.getProducesSuccess(o);
            }

            @Override
            public void fail(BaseError error) {
                productView.fail(error);
            }
        });
    }
}
