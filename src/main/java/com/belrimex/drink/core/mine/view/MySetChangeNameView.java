/*
 * Extends BaseView with one callback that hands the view a MySetChangeName result.
 */
package com.belrimex.drink.core.mine.view;

import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.bean.MySetChangeName;

public interface MySetChangeNameView  extends BaseView {
	void getProducesTypeSuccess(MySetChangeName mySetChangeName);
}
