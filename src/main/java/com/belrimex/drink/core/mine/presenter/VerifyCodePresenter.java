/*
 * Checks a verification code for a phone number and tells a VerifyCodeView whether it passed. The
 * view is given to VerifyCodeIml when the presenter is built. Here it receives verifyCodeSuccess
 * with the BaseEntity, or verifyCodeFail with the BaseError.
 */
package com.belrimex.drink.core.mine.presenter;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mine.model.VerifyCodeIml;
import com.belrimex.drink.core.mine.view.VerifyCodeView;
import com.belrimex.drink.data.bean.BaseEntity;

public class VerifyCodePresenter {

    private VerifyCodeIml verifyCodeIml;
    private VerifyCodeView verifyCodeView;

    public VerifyCodePresenter(VerifyCodeView verifyCodeView) {
        this.verifyCodeView = verifyCodeView;
        verifyCodeIml = new VerifyCodeIml(verifyCodeView);
    }

    /**
     * phone and code are forwarded without any format or empty check.
     */
    public void verifyCode(String phone, String code) {
        verifyCodeIml.verifyCode(phone, code, new Listener<BaseEntity>() {

            @Override
            public void success(BaseEntity userBean) {
                verifyCodeView.verifyCodeSuccess(userBean);
            }

            @Override
            public void fail(BaseError error) {
                verifyCodeView.verifyCodeFail(error);
            }
        });
    }
}
