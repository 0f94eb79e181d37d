/*
 * Links a PromotionView to a PromotionModelImpl and wraps each request in a loading indicator.
 * showLoad is called before the request. Success and failure each deliver the result and then
 * dismiss the indicator with a matching message. On an HTTP 415 the model calls reLogin instead of
 * this listener.
 */
package com.belrimex.drink.core.main.presenter;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.main.model.PromotionModelImpl;
import com.belrimex.drink.core.main.view.PromotionView;
import com.belrimex.drink.data.bean.PromotionList;
import com.belrimex.drink.data.bean.User;

public class PromotionPresenter {
    private PromotionView promotionView;
    private PromotionModelImpl promotionModel;

    public PromotionPresenter(PromotionView promotionView) {
        this.promotionView = promotionView;
        // The view is shared with the model so the model can trigger reLogin.
        promotionModel=new PromotionModelImpl(promotionView);
    }
    public void getPromotion(User user, int promotionClass){
        promotionView.showLoad();
        promotionModel.getPromotion(user, promotionClass, new Listener<PromotionList>() {
            @Override
            public void success(PromotionList promotionList) {
                promotionView.getPromotionSuccess(promotionList);
                // The result reaches the view before the indicator is dismissed. The first
                // argument is true on both paths.
                promotionView.dismissLoad(true,"加载成功！");
            }

            @Override
            public void fail(BaseError e) {
                promotionView.getPromotionFail(e);
                promotionView.dismissLoad(true,"加载失败！");
            }
        });
    }
}
