/*
 * Sends one order to the save-client-new-order endpoint as a form POST through xUtils and reports
 * the parsed answer. The user's session values ak and sn, plus the client id, come from
 * user.getData(). The remaining fields come from the arguments, with one goods row sent under
 * index 0. The JSON reply is parsed with the gson that BaseModel supplies. Status 200 goes to
 * listener.success, and any other status goes to listener.fail. An HTTP 415 error asks the view to
 * log in again instead of calling the listener.
 */
package com.belrimex.drink.core.mine.model;

import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mine.view.SaveNewOrderView;
import com.belrimex.drink.data.bean.SaveOrder;
import com.belrimex.drink.data.bean.User;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Saves a one-line order (e.g. the invoice freight). The arguments fill the save-client-new-order
 * fields by position, in the order SureModelImpl sends them.
 */
public class SaveNewOrderImpl implements BaseModel {

    /**
     * Used only to trigger re-login when the server answers HTTP 415.
     */
    private SaveNewOrderView view;

    public SaveNewOrderImpl(SaveNewOrderView view) {
        this.view = view;
    }

    public void saveNewOrder(User user, int pId, int fId, int eId, int caId, int payId, String date, String memo,
                             float totalPrice, float freight, float dicPrice, int rows, int gId, int gAmount, float gPrice,
                             int couponRows, String gTypecode, int gPid, int tkId, final Listener<SaveOrder> listener) {
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Order.save_client_new_order));
        // user and user.getData() must be non-null, or this throws before any request is sent.
        params.addBodyParameter("ak", user.getData().getAk());
        params.addBodyParameter("sn", user.getData().getSn());
        params.addBodyParameter("pId", String.valueOf(pId));
        params.addBodyParameter("fId", String.valueOf(fId));
        params.addBodyParameter("eId", String.valueOf(eId));
        // The client id comes from the logged-in user, not from an argument.
        params.addBodyParameter("cId", String.valueOf(user.getData().getId()));
        params.addBodyParameter("caId", String.valueOf(caId));
        params.addBodyParameter("payId", String.valueOf(payId));
        params.addBodyParameter("date", date);
        params.addBodyParameter("memo", memo);
        // Floats become text through String.valueOf, so 12.5f is sent as "12.5" and 10f as "10.0".
        params.addBodyParameter("totalPrice", String.valueOf(totalPrice));
        params.addBodyParameter("freight", String.valueOf(freight));
        params.addBodyParameter("dicPrice", String.valueOf(dicPrice));
        params.addBodyParameter("rows", String.valueOf(rows));
        // Only a goods row with index 0 is built, whatever value rows carries.
        params.addBodyParameter("gId0", String.valueOf(gId));
        params.addBodyParameter("gAmount0", String.valueOf(gAmount));
        params.addBodyParameter("gPrice0", String.valueOf(gPrice));
        params.addBodyParameter("gTypecode0", gTypecode);
        params.addBodyParameter("gPid0", String.valueOf(gPid));
        params.addBodyParameter("tkId0", String.valueOf(tkId));
        params.addBodyParameter("couponRows", String.valueOf(couponRows));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // A reply that is not valid JSON makes Gson throw here, and neither listener
                // method is then called.
                SaveOrder saveOrder = gson.fromJson(s, SaveOrder.class);
                if (saveOrder.getStatus() == 200)
                    listener.success(saveOrder);
                else
                    listener.fail(new BaseError(saveOrder.getStatus(), saveOrder.getMessage()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // For a 415, the listener gets no callback. Every other failure reaches it as a
                // BaseError with code 0 and the exception's message.
                if (ex instanceof HttpException && ((HttpException) ex).getCode() == 415) {
                    view.reLogin();
                } else {
                    listener.fail(new BaseError(0, ex.getMessage()));
                }
            }

            // Cancel and finish do nothing, so a cancelled request notifies no one.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
