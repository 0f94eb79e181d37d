/*
 * Submits a new order for a user and reports either the saved SaveOrder or the error to a
 * SaveNewOrderView. The presenter holds the view and a SaveNewOrderImpl built from it, and copies
 * the order fields from its own parameters into a single model call.
 */
package com.belrimex.drink.core.mine.presenter;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mine.model.SaveNewOrderImpl;
import com.belrimex.drink.core.mine.view.SaveNewOrderView;
import com.belrimex.drink.data.bean.SaveOrder;
import com.belrimex.drink.data.bean.User;

public class SaveNewOrderPresenter {
    private SaveNewOrderImpl fastModel;
    private SaveNewOrderView fastView;

    public SaveNewOrderPresenter(SaveNewOrderView fastView) {
        this.fastView = fastView;
        fastModel = new SaveNewOrderImpl(fastView);
    }

    /**
     * Every other argument reaches the model in its declared position. A new order field therefore
     * has to be placed at the matching position in both parameter lists, or values of the same
     * type will silently shift.
     */
    public void saveNewOrder(User user, int pId, int fId, int eId, int caId, int payId,
                             String coordStr, String date, String memo, float totalPrice, float freight, float dicPrice,
                             int rows, int gId, int gAmount, float gPrice, int couponRows, String gTypecode, int gPid, int tkId) {
        // coordStr is accepted but not forwarded to the model
        fastModel.saveNewOrder(user, pId, fId, eId, caId, payId, date, memo,
                totalPrice, freight, dicPrice, rows, gId, gAmount, gPrice, couponRows, gTypecode,
                gPid, tkId, new Listener<SaveOrder>() {

            @Override
            public void success(SaveOrder baseEntity) {
                fastView.successSaveNewOrder(baseEntity);
            }

            @Override
            public void fail(BaseError error) {
                // The BaseError reaches the view unchanged.
                fastView.fail(error);
            }
        });
    }
}
