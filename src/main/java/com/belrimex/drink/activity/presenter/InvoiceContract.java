/*
 * Pairs the invoice screen with its presenter: getInvoiceDetail takes an invoice id and answers
 * through the view's getInvoiceDetail with the loaded bean.
 */
package com.belrimex.drink.activity.presenter;

import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.base.presenter.IBasePresenter;
import com.belrimex.drink.data.bean.InvoiceDetailBean;

/**
 * Detail and express tracking of one invoice.
 */
public interface InvoiceContract {
    interface View extends BaseView {
        void getInvoiceDetail(InvoiceDetailBean data);
    }

    interface Presenter extends IBasePresenter<View> {
        void getInvoiceDetail(String invoiceId);
    }
}
