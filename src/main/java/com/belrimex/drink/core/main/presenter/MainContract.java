package com.belrimex.drink.core.main.presenter;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.base.presenter.IBasePresenter;
import com.belrimex.drink.data.bean.Awse;
import com.belrimex.drink.data.bean.FlipAd;
import com.belrimex.drink.data.bean.MainInfo;
import com.belrimex.drink.data.bean.User;
import com.belrimex.drink.data.bean.Version;

public class MainContract {
    public interface Presenter extends IBasePresenter<View> {
        void getProposal(User user,int caid);

        void getVersion();

        void awseItemClick(Awse.ListBean listBean);

        /**
         * lat and lng choose which flip ad the server returns. The view hears only about an
         * ad that should be shown.
         */
        void getFlipAd(String lat,String lng);
    }

    public interface View extends BaseView {



        void getProposalSuccess(MainInfo mainInfo);

        /**
         * Called with no details when either of the two combined requests fails.
         */
        void getProposalFail();

        void getVersionSuccess(Version version);

        void fail(BaseError e);

        void getFlipAd(FlipAd flipAd);
    }

}
