/*
 * Saves a changed display name or photo URL for a user and reports the result to a
 * MySetChangeNameView, which the model also receives at construction. On success the
 * MySetChangeName bean goes to the view. On failure the loading indicator is closed and the
 * message is reported through onTakeException.
 */
package com.belrimex.drink.core.mine.presenter;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mine.model.MySetChangeNamempl;
import com.belrimex.drink.core.mine.view.MySetChangeNameView;
import com.belrimex.drink.data.bean.MySetChangeName;
import com.belrimex.drink.data.bean.User;
import com.belrimex.drink.error.ComException;

/**
 * Submits a new name or photo to MySetChangeNamempl.
 */
public class MySetChangeNamePresenter {
    private MySetChangeNamempl shopModelImpl;
    private MySetChangeNameView shopView;

    public MySetChangeNamePresenter(MySetChangeNameView shopView) {
        this.shopView = shopView;
        shopModelImpl = new MySetChangeNamempl(shopView);
    }

    /**
     * Neither sName nor photoUrl is checked here before the call.
     */
    public void getProducesType(User user, String sName, String photoUrl) {
        shopModelImpl.getProducesType(user, sName, photoUrl, new Listener<MySetChangeName>() {

            @Override
            public void success(MySetChangeName userBean) {
                shopView.getProducesTypeSuccess(userBean);
            }

            @Override
            public void fail(BaseError error) {
                // dismissLoad runs before onTakeException, so the indicator is gone before the
                // error is handled. The BaseError is reduced to its message.
                shopView.dismissLoad();
                shopView.onTakeException(new ComException(error.getMessage()));
            }
        });
    }
}
