/*
 * Sends a password change for a user to MySetChangePwdmpl and reports the result to a
 * ChangePwdView. The model also receives that view when it is built. Each call passes a new
 * listener that maps success to getProducesTypeSuccess and failure to getFail.
 */
package com.belrimex.drink.core.mine.presenter;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mine.model.MySetChangePwdmpl;
import com.belrimex.drink.core.mine.view.ChangePwdView;
import com.belrimex.drink.data.bean.MySetChangePwdName;
import com.belrimex.drink.data.bean.User;

public class ChangePwdPresenter {
    private MySetChangePwdmpl shopModelImpl;
    private ChangePwdView shopView;

    public ChangePwdPresenter(ChangePwdView shopView) {
        this.shopView = shopView;
        shopModelImpl = new MySetChangePwdmpl(shopView);
    }

    /**
     * Nothing is checked here. All four values reach the model unchanged.
     */
    public void getProducesType(User user, String userName, String type, String newPwd, String oldPwd) {
        shopModelImpl.getProducesType(user, userName, type, newPwd, oldPwd, new Listener<MySetChangePwdName>() {

            @Override
            public void success(MySetChangePwdName userBean) {
                shopView.getProducesTypeSuccess(userBean);
            }

            @Override
            public void fail(BaseError error) {
                // Failures go to getFail, not to a method named after getProducesType, so the view
                // must implement both.
                shopView.getFail(error);
            }
        });
    }
}
