/*
 * Uploads a photo File for a user through MySetGetPhotoNamempl and returns the resulting
 * MySetGetPhotoName to a MySetGetPhotoView. The view is shared with the model from construction.
 */
package com.belrimex.drink.core.mine.presenter;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mine.model.MySetGetPhotoNamempl;
import com.belrimex.drink.core.mine.view.MySetGetPhotoView;
import com.belrimex.drink.data.bean.MySetGetPhotoName;
import com.belrimex.drink.data.bean.User;
import com.belrimex.drink.error.ComException;

import java.io.File;

public class MySetGetPhotoPresenter {
    private MySetGetPhotoNamempl mySetGetPhotoNamempl;
    private MySetGetPhotoView shopView;

    public MySetGetPhotoPresenter(MySetGetPhotoView shopView) {
        this.shopView = shopView;
        mySetGetPhotoNamempl = new MySetGetPhotoNamempl(shopView);
    }

    public void getProducesType(User user, File file) {
        // The File is passed as given. Whether it exists or can be read is not checked here.
        mySetGetPhotoNamempl.getProducesType(user, file, new Listener<MySetGetPhotoName>() {

            @Override
            public void success(MySetGetPhotoName userBean) {
                shopView.getProducesTypeSuccess(userBean);
            }

            @Override
            public void fail(BaseError error) {
                // The load indicator is closed first, and then only the error message is carried
                // on in a new ComException.
                shopView.dismissLoad();
                shopView.onTakeException(new ComException(error.getMessage()));
            }
        });
    }
}
