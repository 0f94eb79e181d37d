/*
 * Gets the weekly-benefits list from mDataManager, runs it through RxUtils.ioToMain, and hands the
 * result to the view; errors go to a ComConsumer built on the same view.
 */
package com.belrimex.drink.core.mall.presenter;

import com.belrimex.drink.base.presenter.RxPresenter;
import com.belrimex.drink.data.bean.WeeklyBenefitInfoBean;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.util.rx.RxUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

public class WeeklyBenefitsPresenter extends RxPresenter<WeeklyBenefitsContract.View> implements WeeklyBenefitsContract.Presenter {
    @Override
    public void getWeeklyBenefitsList() {
        // The subscription is stored through addDisposable so the RxPresenter base keeps track of
        // it; the list reaches the view unchanged.
        addDisposable(mDataManager.getWeeklyBenefitsList()
                .compose(RxUtils.ioToMain(mView))
                .subscribe(new Consumer<List<WeeklyBenefitInfoBean>>() {
                    @Override
                    public void accept(List<WeeklyBenefitInfoBean> list) throws Exception {
                        mView.getWeeklyBenefitsList(list);
                    }
                },new ComConsumer(mView)

        ));
    }
}
