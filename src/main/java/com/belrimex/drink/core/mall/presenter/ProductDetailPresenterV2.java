package com.belrimex.drink.core.mall.presenter;

import com.belrimex.drink.base.presenter.RxPresenter;
import com.belrimex.drink.data.bean.Product;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.util.rx.RxUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Rx version of product detail loading. The request is tracked with addDisposable, and errors are
 * handled by ComConsumer.
 */
public class ProductDetailPresenterV2 extends RxPresenter<ProductDetailContract.View> implements ProductDetailContract.Presenter {
    @Override
    public void getProductInfo(int pid, int type, int moreBuy, int sortType, int hotBuy, int pageIndex, int pageSize) {
        // The seven ints go to getProductInfo in the order they arrive, whatever their names.
        addDisposable(mDataManager.getProductInfo(pid,type,moreBuy,sortType,hotBuy,pageIndex,pageSize)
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
