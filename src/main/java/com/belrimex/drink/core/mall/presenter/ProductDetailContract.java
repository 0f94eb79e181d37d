package com.belrimex.drink.core.mall.presenter;

import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.base.presenter.IBasePresenter;
import com.belrimex.drink.data.bean.Product;

/**
 * The seven ints are sent, in this order, as the product-info fields of the same names.
 */
public class ProductDetailContract {

    public interface View extends BaseView{
        void getProductInfo(Product.DataBean dataBean);
    }
    public interface Presenter extends IBasePresenter<View> {
        void getProductInfo(int gId, int base, int pk, int tk,int photo,int promotion, int rate);
    }
}
