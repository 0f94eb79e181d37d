/*
 * Deletes or restores one of the client's saved addresses by posting caId with the delete and
 * recovery flags. getProducesType adds the session fields from the user and sends the request
 * through xUtils. It then parses the reply into a DeleteLocal and sends status 200 to success and
 * anything else to fail. HTTP 415 triggers the view's reLogin; other errors reach fail. The raw
 * reply is logged at several steps.
 */
package com.belrimex.drink.core.mine.model;

import android.util.Log;

import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mine.view.DeleteLocalView;
import com.belrimex.drink.data.bean.DeleteLocal;
import com.belrimex.drink.data.bean.User;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public
class DeleteLocalImpl implements DeleteLocalModel {
    /**
     * Receives reLogin on HTTP 415. It is set only by the constructor.
     */
    private DeleteLocalView mDeleteLocalView;

    public DeleteLocalImpl(DeleteLocalView mDeleteLocalView) {
        this.mDeleteLocalView = mDeleteLocalView;
    }

    @Override
    public void getProducesType(User user, String caId, String delete, String recovery, final Listener<DeleteLocal> shoppingTitleListener) {
        // The endpoint is the address modify call. The delete and recovery strings are passed
        // through unchanged, so the caller decides which action the request means.
        RequestParams p = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Address.modify_client_address));
        p.addBodyParameter("cId", String.valueOf(user.getData().getId()));
        p.addBodyParameter("ak", user.getData().getAk());
        p.addBodyParameter("sn", user.getData().getSn());
        p.addBodyParameter("caId", caId);
        p.addBodyParameter("delete", delete);
        p.addBodyParameter("recovery", recovery);


        x.http().post(p, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Logs the same raw body under tags onSuccess1 to onSuccess4. The last tag that
                // appears shows how far the handler got.
                Log.v("onSuccess1",result);
                DeleteLocal deleteLocal = gson.fromJson(result, DeleteLocal.class);
                Log.v("onSuccess2",result);
                if (deleteLocal.getStatus() == 200) {
                    Log.v("onSuccess3",result);
                    shoppingTitleListener.success(deleteLocal);
                    Log.v("onSuccess4",result);
                } else {
                    shoppingTitleListener.fail(new BaseError(deleteLocal.getStatus(), deleteLocal.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // HTTP 415 calls reLogin on the view. Other HTTP codes go to the listener's fail
                // with the HTTP code.
                if (ex instanceof HttpException) {
                    int code = ((HttpException) ex).getCode();
                    if (code == 415) {
                        mDeleteLocalView.reLogin();
                    } else {
                        // The message is the exception's own text, not a fixed string, so the
                        // listener may receive a null message.
                        shoppingTitleListener.fail(new BaseError(code, ex.getMessage()));
                    }
                } else {
                    // Non-HTTP failures are reported as code 0.
                    shoppingTitleListener.fail(new BaseError(0, ex.getMessage()));
                }
            }

            // Cancellation is not forwarded, so the listener gets no call if the request is
            // cancelled.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
