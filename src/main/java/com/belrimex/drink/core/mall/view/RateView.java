/*
 * Callbacks delivering a GoodsRateList, or a BaseError when loading it fails, to a screen.
 */
package com.belrimex.drink.core.mall.view;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.bean.GoodsRateList;

public interface RateView extends BaseView {
    void getRateSuccess(GoodsRateList bean);

    void getRateFail(BaseError error);
}
