/*
 * Fetches site messages and sends message actions through mDataManager, then hands each result to
 * the attached view. Both calls run through RxUtils.ioToMain and send errors to ComConsumer. Each
 * subscription is registered with addDisposable so the base presenter can dispose it.
 */
package com.belrimex.drink.core.message.presenter;

import com.belrimex.drink.base.presenter.RxPresenter;
import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.bean.SiteMessage;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.util.rx.RxUtils;

import io.reactivex.functions.Consumer;

public class MessagePresenter extends RxPresenter<MessageContract.View> implements MessageContract.Presenter {
    @Override
    public void getClientSiteMessageList(int page) {
        addDisposable(mDataManager.getClientSiteMessageList(page)
                .compose(RxUtils.ioToMain(mView))
                .subscribe(new Consumer<SiteMessage>() {
                    @Override
                    public void accept(SiteMessage bean) throws Exception {
                        mView.getClientSiteMessageList(bean);
                    }
                }, new ComConsumer(mView)));
    }

    @Override
    public void actionSiteMsg(final int position, final String action, String messageId) {
        // The request path is always sitemessage/read, whatever action is passed; action and
        // position only travel back to the view. This call passes an extra true to ioToMain and
        // ComConsumer, which the list load does not.
        addDisposable(mDataManager.siteMessageAction("sitemessage/read", messageId)
                .compose(RxUtils.ioToMain(mView, true))
                .subscribe(new Consumer<BaseEntity>() {
                    @Override
                    public void accept(BaseEntity bean) throws Exception {
                        mView.actionSiteMsg(position, action, bean);
                    }
                }, new ComConsumer(mView, true)));
    }
}
