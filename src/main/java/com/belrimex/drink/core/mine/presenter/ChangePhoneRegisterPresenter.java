/*
 * Runs a registration check for a user name and token on behalf of a ChangePhoneRegisterView. The
 * constructor gives the same view to the model, so the model and this presenter both hold it. Each
 * call creates a new listener. On success the view gets the ChangePhoneRegister bean, and on
 * failure it gets the BaseError as it arrived.
 */
package com.belrimex.drink.core.mine.presenter;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mine.model.ChangePhoneRegisterImpl;
import com.belrimex.drink.core.mine.view.ChangePhoneRegisterView;
import com.belrimex.drink.data.bean.ChangePhoneRegister;
import com.belrimex.drink.data.bean.User;

/**
 * Forwards a user-name registration check to ChangePhoneRegisterImpl and reports the outcome to
 * ChangePhoneRegisterView.
 */
public class ChangePhoneRegisterPresenter {
    private ChangePhoneRegisterImpl shopModelImpl;
    private ChangePhoneRegisterView shopView;

    public ChangePhoneRegisterPresenter(ChangePhoneRegisterView shopView) {
        this.shopView = shopView;
        shopModelImpl = new ChangePhoneRegisterImpl(shopView);
    }

    public void getProducesType(User user, String userName, String token) {
        shopModelImpl.getProducesType(user, userName, token, new Listener<ChangePhoneRegister>() {

            @Override
            public void success(ChangePhoneRegister entity) {
                shopView.getProducesTypeSuccess(entity);
            }

            @Override
            public void fail(BaseError error) {
                shopView.getProducesTypeFail(error);
            }
        });
    }
}
