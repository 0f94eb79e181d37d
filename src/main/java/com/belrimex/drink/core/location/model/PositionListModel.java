/*
 * Model contract that loads the pinyin-grouped city list and reports it through a Listener.
 */
package com.belrimex.drink.core.location.model;

import android.content.Context;

import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.data.bean.CityByPinyin;

public interface PositionListModel extends BaseModel {

    void getList(Context context, Listener<CityByPinyin> pinyinListener);

}
