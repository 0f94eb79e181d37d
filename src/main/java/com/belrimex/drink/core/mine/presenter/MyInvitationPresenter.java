/*
 * Loads a user's invitation data through MyInvitationImpl and shows it on a MyInvitationView,
 * which the model also holds. On success the MyInvitation bean goes straight to the view.
 */
package com.belrimex.drink.core.mine.presenter;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mine.model.MyInvitationImpl;
import com.belrimex.drink.core.mine.view.MyInvitationView;
import com.belrimex.drink.data.bean.MyInvitation;
import com.belrimex.drink.data.bean.User;
import com.belrimex.drink.error.ComException;

public class MyInvitationPresenter {
    private MyInvitationImpl shopModelImpl;
    private MyInvitationView shopView;

    public MyInvitationPresenter(MyInvitationView shopView) {
        this.shopView = shopView;
        shopModelImpl = new MyInvitationImpl(shopView);
    }

    public void getProducesType(User user) {
        shopModelImpl.getProducesType(user, new Listener<MyInvitation>() {

            @Override
            public void success(MyInvitation userBean) {
                shopView.getProducesTypeSuccess(userBean);
            }

            @Override
            public void fail(BaseError error) {
                // On failure the loading indicator is closed first. The error is then rewrapped as
                // a ComException for the view's exception handler, keeping only the message text
                // and not the BaseError itself.
                shopView.dismissLoad();
                shopView.onTakeException(new ComException(error.getMessage()));
            }
        });
    }
}
