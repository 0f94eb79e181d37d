/*
 * Rx-based product detail loader for the ProductDetailContract view. getProductInfo forwards its
 * seven ints to the data manager and composes the result through RxUtils.ioToMain with the view.
 * It passes the Product.DataBean to the view's getProductInfo, sends errors to ComConsumer, and
 * registers the subscription through addDisposable.
 */
package com.belrimex.drink.core.mall.presenter;

import com.belrimex.drink.base.presenter.RxPresenter;
import com.belrimex.drink.data.bean.Product;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.util.rx.RxUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class ProductDetailPresenterV2 extends RxPresenter<ProductDetailContract.View> implements ProductDetailContract.Presenter {
    @Override
    public void getProductInfo(int gId, int base, int pk, int tk, int photo, int promotion, int rate) {
        addDisposable(mDataManager.getProductInfo(gId,base,pk,tk,photo,promotion,rate)
                .compose(RxUtils.<Product.DataBean>ioToMain(mView))
                .subscribe(new Consumer<Product.DataBean>() {
                    @Override
                    public void accept(@NonNull Product.DataBean dataBean) throws Exception {
                        mView.getProductInfo(dataBean);
                    }
                },new ComConsumer(mView))
        );
    }
}
