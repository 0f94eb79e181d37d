/*
 * Callback contract delivering a city list grouped by pinyin, or the error that stopped it
 * loading.
 */
package com.belrimex.drink.core.location.view;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.data.bean.CityByPinyin;

public interface PositionListView {

    void getListSuccess(CityByPinyin cityByPinyin);
    void getListFail(BaseError error);

}
