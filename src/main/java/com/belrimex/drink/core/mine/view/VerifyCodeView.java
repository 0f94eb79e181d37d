/*
 * View callbacks that receive a BaseEntity through verifyCodeSuccess, or a BaseError through
 * verifyCodeFail.
 */
package com.belrimex.drink.core.mine.view;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.bean.BaseEntity;

public interface VerifyCodeView extends BaseView{

	void verifyCodeSuccess(BaseEntity baseEntity);

	void verifyCodeFail(BaseError baseError);
}
