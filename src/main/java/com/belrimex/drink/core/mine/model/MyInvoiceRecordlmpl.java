/*
 * Loads one page of the client's invoice history and delivers the parsed MyInvoiceRecord to a
 * listener. getProducesType posts ak, sn, page, pageSize and type through xUtils. A body status of
 * 200 goes to success and any other status to fail. Every transport or HTTP error is reported to
 * fail with code 0. No view is involved.
 */
package com.belrimex.drink.core.mine.model;

import android.util.Log;

import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.data.bean.MyInvoiceRecord;
import com.belrimex.drink.data.bean.User;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public
class MyInvoiceRecordlmpl implements MyInvoiceRecordModel {

    /**
     * No view is passed in, so no error can lead to a reLogin call.
     */
    public MyInvoiceRecordlmpl() {
    }

    @Override
    public void getProducesType(User user, String page, String pageSize, String type, final Listener<MyInvoiceRecord> shoppingTitleListener) {
        RequestParams p = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Invoice.get_history));
        // Only ak and sn identify the session here; cId is not sent.
        p.addBodyParameter("ak", user.getData().getAk());
        p.addBodyParameter("sn", user.getData().getSn());
        // page and pageSize are passed as text. Numbering and limits are left to the server.
        p.addBodyParameter("page", page);
        p.addBodyParameter("pageSize", pageSize);
        p.addBodyParameter("type", type);
        x.http().post(p, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("onSuccess1",result);
                // The reply must parse into a MyInvoiceRecord before its status can be checked.
                MyInvoiceRecord myInvoiceRecord = gson.fromJson(result, MyInvoiceRecord.class);
                Log.v("onSuccess2",result);
                if (myInvoiceRecord.getStatus() == 200) {
                    Log.v("onSuccess3",result);

                    shoppingTitleListener.success(myInvoiceRecord);
                    Log.v("onSuccess4",result);

                } else {

                    shoppingTitleListener.fail(new BaseError(myInvoiceRecord.getStatus(), myInvoiceRecord.getMessage()));
                }
            }

            // No HttpException check is made, so any error, including HTTP 415, reaches fail as
            // code 0 with the exception's message.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Logs the error message with a "2" prefix under the same tag as the first success
                // log, so both paths appear under one tag.
                Log.v("onSuccess1","2"+ex.getMessage());
                shoppingTitleListener.fail(new BaseError(0, ex.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
