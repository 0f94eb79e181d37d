/*
 * Loads client info and product details for a product-detail view through callbacks rather than
 * Rx. Each method passes its arguments and an anonymous Listener to a ProductDetailModelImpl, and
 * the listener routes success and fail to the ProductDetailView. Each presenter creates its own
 * model in the constructor, and the caller supplies the view.
 */
package com.belrimex.drink.core.mall.presenter;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mall.model.ProductDetailModelImpl;
import com.belrimex.drink.core.mall.view.ProductDetailView;
import com.belrimex.drink.data.bean.ClientInfo;
import com.belrimex.drink.data.bean.Product;
import com.belrimex.drink.data.bean.User;

public class ProductDetailPresenter {
    private ProductDetailModelImpl productDetailModelImpl;
    private ProductDetailView productDetailView;

    /**
     * The view is kept for the presenter's lifetime and, unlike in the other listener-based
     * presenters here, is not handed to the model.
     */
    public ProductDetailPresenter(ProductDetailView productDetailView) {
        this.productDetailView = productDetailView;
        productDetailModelImpl = new ProductDetailModelImpl();
    }

    public void getClientInfo(User user,int base, int balance, int order,int address,int inviteCode) {
        productDetailModelImpl.getClientInfo(user,base, balance, order,address, inviteCode,new Listener<ClientInfo>() {
            @Override
            public void success(ClientInfo clientInfo) {
                productDetailView.successClientInfo(clientInfo);
            }

            @Override
            public void fail(BaseError error) {
                productDetailView.fail(error);
            }
        });
    }

    public void getProductDetail(User user, int gId, int base, int pk, int tk, int photo, int promotion, int rate) {
        productDetailModelImpl.getProductDetail(user, gId, base, pk, tk, photo, promotion, rate, new Listener<Product>() {
            @Override
            public void success(Product product) {
                // Only the product's data part reaches the view. A failure goes to
                // getProductDetailFail, not to the generic fail used for client info.
                productDetailView.getProductDetailSuccess(product.getData());
            }

            @Override
            public void fail(BaseError error) {
                productDetailView.getProductDetailFail(error);
            }
        });
    }
}
