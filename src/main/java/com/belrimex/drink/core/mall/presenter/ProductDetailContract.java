package com.belrimex.drink.core.mall.presenter;

import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.base.presenter.IBasePresenter;
import com.belrimex.drink.data.bean.Product;

/**
 * Implementations receive these seven ints by position. Their own parameter names may differ.
 */
public class ProductDetailContract {

    public interface View extends BaseView{
        void getProductInfo(Product.DataBean dataBean);
    }
    public interface Presenter extends IBasePresenter<View> {
        void getProductInfo(int pid, int typeId, int loginStatus, int cityId,int areaId,int sort, int hot);
    }
}
