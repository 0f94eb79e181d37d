/*
 * Receives the outcome of loading promotions: the PromotionList on success, or a BaseError on
 * failure.
 */
package com.belrimex.drink.core.main.view;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.bean.PromotionList;

public interface PromotionView extends BaseView {

    void getPromotionSuccess(PromotionList promotionList);

    void getPromotionFail(BaseError baseError);
}
