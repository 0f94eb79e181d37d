/*
 * Extends BaseView with one callback that hands the view a MyInvitation result.
 */
package com.belrimex.drink.core.mine.view;

import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.bean.MyInvitation;

public interface MyInvitationView extends BaseView {
	void getProducesTypeSuccess(MyInvitation myInvitation);	
}
