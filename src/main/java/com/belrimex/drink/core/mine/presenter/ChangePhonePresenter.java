/*
 * Starts a phone-number change for a user and sends the result to a ChangePhoneView. The view is
 * also passed to ChangePhoneImpl when the presenter is built. Each request goes straight to the
 * model with a listener that routes success and failure to separate view methods.
 */
package com.belrimex.drink.core.mine.presenter;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mine.model.ChangePhoneImpl;
import com.belrimex.drink.core.mine.view.ChangePhoneView;
import com.belrimex.drink.data.bean.ChangePhone;
import com.belrimex.drink.data.bean.User;

public class ChangePhonePresenter {
    private ChangePhoneImpl shopModelImpl;
    private ChangePhoneView shopView;

    public ChangePhonePresenter(ChangePhoneView shopView) {
        this.shopView = shopView;
        shopModelImpl = new ChangePhoneImpl(shopView);
    }

    /**
     * user, oldUser, newUser and regType reach the model unchanged and in this order, with no
     * check here.
     */
    public void getProducesType(User user, String oldUser, String newUser, String regType) {
        shopModelImpl.getProducesType(user, oldUser, newUser, regType, new Listener<ChangePhone>() {

            @Override
            public void success(ChangePhone changePhone) {
                shopView.getProducesTypeSuccess(changePhone);
            }

            @Override
            public void fail(BaseError error) {
                shopView.getProducesTypeFail(error);
            }
        });
    }
}
