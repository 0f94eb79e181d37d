/*
 * Loads the products that one red packet can be used on, filtered by keyword, and hands the list
 * to the attached view. The request comes from the data manager and goes through RxUtils.ioToMain.
 * Failures go to a ComConsumer built with the view. The subscription is registered with
 * addDisposable, so RxPresenter.detach clears it.
 */
package com.belrimex.drink.activity.presenter;

import com.belrimex.drink.base.presenter.RxPresenter;
import com.belrimex.drink.data.bean.ProductList;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.util.rx.RxUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

public class GoodsListByRedPacketPresenter extends RxPresenter<GoodsListByRedPacketContract.View> implements GoodsListByRedPacketContract.Presenter {
    @Override
    public void getGoodsListByRedPacket(String tkId, String keyword) {
        // The screen shows its own refresh spinner, so no loading dialog here.
        addDisposable(mDataManager.getGoodsListByRedPacket(tkId, keyword)
                .compose(RxUtils.<List<ProductList.DataBean>>ioToMain())
                .subscribe(new Consumer<List<ProductList.DataBean>>() {
                    @Override
                    public void accept(List<ProductList.DataBean> list) throws Exception {
                        // Once detach has cleared the subscription, this callback no longer runs,
                        // so a detached view is not called.
                        mView.getGoodsListByRedPacket(list);
                    }
                }, new ComConsumer(mView)));
    }
}
