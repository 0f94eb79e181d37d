package com.belrimex.drink.core.mine.presenter;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mine.model.SaveNewOrderImpl;
import com.belrimex.drink.core.mine.view.SaveNewOrderView;
import com.belrimex.drink.data.bean.SaveOrder;
import com.belrimex.drink.data.bean.User;

/**
 * Sends a new order built from the order form through SaveNewOrderImpl.
 */
public class SaveNewOrderPresenter {
    private SaveNewOrderImpl fastModel;
    private SaveNewOrderView fastView;

    public SaveNewOrderPresenter(SaveNewOrderView fastView) {
        this.fastView = fastView;
        fastModel = new SaveNewOrderImpl(fastView);
    }

    /**
     * The model call is positional, with many ints and floats side by side. Swapping two
     * same-typed arguments still compiles but silently sends wrong values, so keep the order in
     * step with the model's signature. Success goes to successSaveNewOrder and failure to fail.
     */
    public void saveNewOrder(User user, int orderType, int showType, int deliveryType, int shopUserId, int deliveryUserId,
                             String coordStr, String amStartTime, String amEndTime, float amLatitude, float amLongitude, float recoveryFee,
                             int userGoodsId, int deliveryNum, int goodsLicense, float goodsLitre, int containerCount, String uuid, int isCallBottle, int deliveryCouponId) {
        // coordStr is accepted but not forwarded to the model
        fastModel.saveNewOrder(user, orderType, showType, deliveryType, shopUserId, deliveryUserId, amStartTime, amEndTime,
                amLatitude, amLongitude, recoveryFee, userGoodsId, deliveryNum, goodsLicense, goodsLitre, containerCount, uuid,
                isCallBottle, deliveryCouponId, new Listener<SaveOrder>() {

            @Override
            public void success(SaveOrder baseEntity) {
                fastView.successSaveNewOrder(baseEntity);
            }

            @Override
            public void fail(BaseError error) {
                fastView.fail(error);
            }
        });
    }
}
