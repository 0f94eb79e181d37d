/*
 * Updates the client's profile name and photo URL on the server and reports the outcome to a
 * listener. getProducesType adds the cId, ak and sn from the user to sName and photoUrl, then
 * posts through xUtils. The reply is parsed into a MySetChangeName; status 200 means success and
 * any other status means fail. HTTP 415 goes to the view's reLogin instead of the listener.
 */
package com.belrimex.drink.core.mine.model;

import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mine.view.MySetChangeNameView;
import com.belrimex.drink.data.bean.MySetChangeName;
import com.belrimex.drink.data.bean.User;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public
class MySetChangeNamempl implements MySetChangeNameModel {
    /**
     * Receives reLogin on HTTP 415. It is set once in the constructor.
     */
    private MySetChangeNameView mySetChangeNameView;

    public MySetChangeNamempl(MySetChangeNameView mySetChangeNameView) {
        this.mySetChangeNameView = mySetChangeNameView;
    }

    @Override
    public void getProducesType(User user, String sName,String photoUrl,final Listener<MySetChangeName> shoppingTitleListener) {
        // The endpoint is modify_client_info, with the session fields taken from user.getData().
        RequestParams p = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Client.modify_client_info));
        p.addBodyParameter("cId", String.valueOf(user.getData().getId()));
        p.addBodyParameter(User.AK, user.getData().getAk());
        p.addBodyParameter(User.SN, user.getData().getSn());
        // inviteCode is always "1", whatever the arguments are.
        p.addBodyParameter("inviteCode", "1");
        // sName and photoUrl are sent as given, and both are sent together on every call.
        p.addBodyParameter("sName", sName);
        p.addBodyParameter("photoUrl", photoUrl);
        x.http().post(p, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MySetChangeName shoppingCarTicket = gson.fromJson(result, MySetChangeName.class);
                // A body status of exactly 200 leads to success; anything else goes to fail with
                // the server's status and message.
                if (shoppingCarTicket.getStatus() == 200) {
                    shoppingTitleListener.success(shoppingCarTicket);
                } else {
                    shoppingTitleListener.fail(new BaseError(shoppingCarTicket.getStatus(), shoppingCarTicket.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // HTTP 415 calls reLogin on the view. Other HTTP codes go to fail on the
                // listener with the HTTP code.
                if (ex instanceof HttpException) {
                    int code = ((HttpException) ex).getCode();
                    if (code == 415) {
                        mySetChangeNameView.reLogin();
                    } else {
                        shoppingTitleListener.fail(new BaseError(code, ex.getMessage()));
                    }
                } else {
                    // Non-HTTP failures, including errors thrown inside onSuccess, reach fail as
                    // code 0.
                    shoppingTitleListener.fail(new BaseError(0, ex.getMessage()));
                }
            }

            // Cancellation is not forwarded, so the listener gets no call.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
