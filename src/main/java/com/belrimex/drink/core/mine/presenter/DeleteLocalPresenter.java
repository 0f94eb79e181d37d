package com.belrimex.drink.core.mine.presenter;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mine.model.DeleteLocalImpl;
import com.belrimex.drink.core.mine.view.DeleteLocalView;
import com.belrimex.drink.data.bean.DeleteLocal;
import com.belrimex.drink.data.bean.User;

/**
 * Forwards a modify-address request for address caId to DeleteLocalImpl.
 */
public class DeleteLocalPresenter {
    private DeleteLocalImpl shopModelImpl;
    private DeleteLocalView shopView;

    public DeleteLocalPresenter(DeleteLocalView shopView) {
        this.shopView = shopView;
        shopModelImpl = new DeleteLocalImpl(shopView);
    }

    /**
     * The values are strings and are passed as given, with no parsing or empty check here.
     */
    public void getProducesType(User user, String caId, String delete, String recovery) {
        shopModelImpl.getProducesType(user, caId, delete, recovery, new Listener<DeleteLocal>() {

            @Override
            public void success(DeleteLocal deleteLocal) {
                shopView.getProducesTypeSuccess(deleteLocal);
            }

            @Override
            public void fail(BaseError error) {
                // The view's failure callback is named fial, so renaming it means changing both
                // sides.
                shopView.fial(error);
            }
        });
    }
}
