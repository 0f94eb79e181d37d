/*
 * Fetches the rebate list for a location and shows it on the RechargeHdContract view.
 * getRebateList is the only request. Like the other RxPresenter subclasses, it registers its
 * subscription through addDisposable, and the list reaches the view unchanged, empty or not.
 */
package com.belrimex.drink.core.mall.presenter;

import com.belrimex.drink.base.presenter.RxPresenter;
import com.belrimex.drink.data.bean.RechargeHdBean;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.util.rx.RxUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

public class RechargeHdPresenter extends RxPresenter<RechargeHdContract.View> implements RechargeHdContract.Presenter {
    @Override
    public void getRebateList(String lat, String lng) {
        // lat and lng are forwarded unchanged. The list reaches the view after
        // RxUtils.ioToMain, and errors go to ComConsumer.
        addDisposable(mDataManager.rebateList(lat, lng)
                .compose(RxUtils.<List<RechargeHdBean>>ioToMain(mView))
                .subscribe(new Consumer<List<RechargeHdBean>>() {
                    @Override
                    public void accept(List<RechargeHdBean> RechargeHdBeen) throws Exception {
                        mView.getRebateList(RechargeHdBeen);
                    }
                },new ComConsumer(mView)));
    }
}
