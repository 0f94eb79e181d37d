/*
 * Fetches one invoice's detail by id and passes the bean to the attached InvoiceContract view.
 * Failures go to ComConsumer. RxPresenter holds the subscription, and detach clears it.
 */
package com.belrimex.drink.activity.presenter;

import com.belrimex.drink.base.presenter.RxPresenter;
import com.belrimex.drink.data.bean.InvoiceDetailBean;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.util.rx.RxUtils;

import io.reactivex.functions.Consumer;

public class InvoiceDetailPresenter extends RxPresenter<InvoiceContract.View> implements InvoiceContract.Presenter {
    @Override
    public void getInvoiceDetail(String invoiceId) {
        // Here ioToMain receives mView, whereas the red-packet goods presenter calls it without a
        // view.
        addDisposable(mDataManager.getInvoiceDetail(invoiceId)
                .compose(RxUtils.<InvoiceDetailBean>ioToMain(mView))
                .subscribe(new Consumer<InvoiceDetailBean>() {
                    @Override
                    public void accept(InvoiceDetailBean data) throws Exception {
                        // This runs only while the subscription is live.
                        mView.getInvoiceDetail(data);
                    }
                }, new ComConsumer(mView)));
    }
}
