/*
 * Fetches a page of a user's invoice records by page, pageSize and type, and gives the
 * MyInvoiceRecord result to a MyInvoiceRecordView through getProducesSuccess.
 */
package com.belrimex.drink.core.mine.presenter;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mine.model.MyInvoiceRecordlmpl;
import com.belrimex.drink.core.mine.view.MyInvoiceRecordView;
import com.belrimex.drink.data.bean.MyInvoiceRecord;
import com.belrimex.drink.data.bean.User;

public class MyInvoiceRecordPresenter {
    private MyInvoiceRecordlmpl shopModelImpl;
    private MyInvoiceRecordView shopView;

    public MyInvoiceRecordPresenter(MyInvoiceRecordView shopView) {
        this.shopView = shopView;
        // Unlike the other presenters here, the model is built without the view, so results reach
        // the view through the listener below.
        shopModelImpl = new MyInvoiceRecordlmpl();
    }

    /**
     * page and pageSize stay strings and are passed unparsed. Formatting them as numbers is the
     * caller's job.
     */
    public void getProducesType(User user, String page, String pageSize, String type) {
        shopModelImpl.getProducesType(user, page, pageSize, type, new Listener<MyInvoiceRecord>() {

            @Override
            public void success(MyInvoiceRecord userBean) {
                shopView.getProducesSuccess(userBean);
            }

            @Override
            public void fail(BaseError error) {
                // The BaseError goes to fail unchanged, and no loading indicator is dismissed
                // here.
                shopView.fail(error);
            }
        });
    }
}
