/*
 * View callbacks that receive a SaveOrder through successSaveNewOrder, or a BaseError through
 * fail.
 */
package com.belrimex.drink.core.mine.view;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.bean.SaveOrder;

public interface SaveNewOrderView extends BaseView {

    void successSaveNewOrder(SaveOrder order);
    void fail(final BaseError error);
}
