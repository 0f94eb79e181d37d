/*
 * Extends BaseView with one callback that hands the view a MySetGetPhotoName result.
 */
package com.belrimex.drink.core.mine.view;

import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.bean.MySetGetPhotoName;

public interface MySetGetPhotoView extends BaseView{
	void getProducesTypeSuccess(MySetGetPhotoName mySetGetPhotoName);
}
