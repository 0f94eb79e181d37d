/*
 * Contract for uploading one local file for the signed-in user. The parsed reply arrives through
 * the listener as a MySetGetPhotoName.
 */
package com.belrimex.drink.core.mine.model;

import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.data.bean.MySetGetPhotoName;
import com.belrimex.drink.data.bean.User;

import java.io.File;

public
interface MySetGetPhotoModel extends BaseModel {
    void getProducesType(User user, File file, Listener<MySetGetPhotoName> shoppingTitleListener);

}
