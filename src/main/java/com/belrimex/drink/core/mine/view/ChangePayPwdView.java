package com.belrimex.drink.core.mine.view;

import com.belrimex.drink.base.ApiError;
import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.bean.MySetChangePwdName;

/**
 * Callbacks for the pay-password change: the loaded result, or the error message to show.
 */
public interface ChangePayPwdView extends BaseView {
    void onPwdNameLoaded(MySetChangePwdName pwdName);

    void onResponseMessage(ApiError error);
}
