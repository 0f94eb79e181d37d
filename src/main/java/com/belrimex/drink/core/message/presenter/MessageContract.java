/*
 * Pairs the message-list view and presenter interfaces. The presenter loads a page of site
 * messages or runs an action on one message, and answers through the View method of the same name.
 */
package com.belrimex.drink.core.message.presenter;

import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.base.presenter.IBasePresenter;
import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.bean.SiteMessage;

public class MessageContract {
    public interface View extends BaseView {
        void getClientSiteMessageList(SiteMessage bean);

        void actionSiteMsg(int position, String action, BaseEntity bean);
    }

    public interface Presenter extends IBasePresenter<View> {
        void getClientSiteMessageList(int page);

        /**
         * Position and action are not sent anywhere; they come back unchanged in
         * View.actionSiteMsg.
         */
        void actionSiteMsg(int position, String action, String messageId);
    }
}
