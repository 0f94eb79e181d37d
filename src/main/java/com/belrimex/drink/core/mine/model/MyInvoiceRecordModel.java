/*
 * Contract for paging through invoice history. page, pageSize and type are strings that go into
 * the request body as given.
 */
package com.belrimex.drink.core.mine.model;

import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.data.bean.MyInvoiceRecord;
import com.belrimex.drink.data.bean.User;

public
interface MyInvoiceRecordModel extends BaseModel {
    void getProducesType(User user, String page, String pageSize, String type, Listener<MyInvoiceRecord> shoppingTitleListener);

}
