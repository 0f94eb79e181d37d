/*
 * Callback contract a location screen implements to receive a device location fix, a location
 * lookup error, or position details queried from coordinates.
 */
package com.belrimex.drink.core.location.view;

import com.baidu.location.BDLocation;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.bean.PositionInfo;

public interface PositionInfoView extends BaseView {
    /**
     * 获取位置成功
     */
    void locationSuc(BDLocation location);

    /**
     * 获取位置失败
     */
    void locationFail(BaseError error);
    /**
     * 根据坐标点查询成功
     * */
    void  locationSuccess(PositionInfo positionInfo);

}
