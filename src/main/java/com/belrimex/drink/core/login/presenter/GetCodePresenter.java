/*
 * Connects a code-request screen to GetCodeModelImpl: getCode forwards the user, phone number,
 * action and SMS type, then sends the listener's outcome to the view's success or failure method.
 * The same view is also handed to the model, which calls it directly to force a new login on HTTP
 * 415.
 */
package com.belrimex.drink.core.login.presenter;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.login.model.GetCodeModelImpl;
import com.belrimex.drink.core.login.view.GetCodeView;
import com.belrimex.drink.data.bean.GetCode;
import com.belrimex.drink.data.bean.User;

public class GetCodePresenter {
    private GetCodeView shopView;
    private GetCodeModelImpl shopModelImpl;

    public GetCodePresenter(GetCodeView shopView) {
        this.shopView = shopView;
        shopModelImpl = new GetCodeModelImpl(shopView);
    }

    public void getCode(User user, String tel, String action, String smsType) {
        shopModelImpl.getCode(user, tel, action, smsType, new Listener<GetCode>() {
            @Override
            public void success(GetCode data) {
                shopView.getProducesTypeSuccess(data);
            }

            @Override
            public void fail(BaseError error) {
                shopView.getfail(error);
            }
        });
    }

}
