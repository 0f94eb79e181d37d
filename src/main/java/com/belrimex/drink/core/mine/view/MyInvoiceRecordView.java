/*
 * Callbacks for a MyInvoiceRecord result or a BaseError; unlike its siblings, it does not extend
 * BaseView.
 */
package com.belrimex.drink.core.mine.view;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.data.bean.MyInvoiceRecord;

public interface MyInvoiceRecordView {
	void getProducesSuccess(MyInvoiceRecord myInvoiceRecord);
	void fail(BaseError baseError);
}
