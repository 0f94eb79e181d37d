/*
 * View callbacks that receive a MySetChangePwdName result on success, or a BaseError through
 * getFail.
 */
package com.belrimex.drink.core.mine.view;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.bean.MySetChangePwdName;

public interface ChangePwdView extends BaseView{
    void getProducesTypeSuccess(MySetChangePwdName changePwdList);
    void getFail(BaseError baseError);
}
