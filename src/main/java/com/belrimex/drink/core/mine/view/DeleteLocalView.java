/*
 * View callbacks that receive a DeleteLocal result, or a BaseError through fial.
 */
package com.belrimex.drink.core.mine.view;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.bean.DeleteLocal;

public interface DeleteLocalView extends BaseView {
	void getProducesTypeSuccess(DeleteLocal deleteLocal);
	void fial(BaseError baseError);
}
