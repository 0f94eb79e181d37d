/*
 * Presenter for the main screen, built on RxPresenter's data manager, view and disposable
 * tracking. attach() must run before awseItemClick because it creates the link operator.
 * getProposal pairs the recommendation data with the Awse list and shows both together. getVersion
 * compares the installed version code with the server's version string. getFlipAd picks the first
 * flip ad and uses a stored ad id so each new ad is shown once. Its "nothing to show" errors are
 * swallowed.
 */
package com.belrimex.drink.core.main.presenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belrimex.drink.R;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.presenter.RxPresenter;
import com.belrimex.drink.data.bean.Awse;
import com.belrimex.drink.data.bean.FlipAd;
import com.belrimex.drink.data.bean.MainInfo;
import com.belrimex.drink.data.bean.User;
import com.belrimex.drink.data.bean.Version;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.error.ComException;
import com.belrimex.drink.util.link.LinkOperator;
import com.belrimex.drink.util.rx.CustomObserver;
import com.belrimex.drink.util.rx.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class MainPresenter extends RxPresenter<MainContract.View> implements MainContract.Presenter {
    /**
     * Created on each attach. It is null until then.
     */
    private LinkOperator mOperater;

    @Override
    public void attach(MainContract.View view) {
        super.attach(view);
        mOperater = new LinkOperator();
    }

    @Override
    public void getProposal(User user, int caid) {
        // Longitude is passed before latitude, matching the parameter order of getClientProposal.
        mDataManager
                .getClientProposal(String.valueOf(user.getData().getLng()), String.valueOf(user.getData().getLat()), caid)
                //合并推荐数据与Awse列表
                .zipWith(mDataManager.getAwseList(), new BiFunction<MainInfo, Awse, MainInfo>() {
                    @Override
                    public MainInfo apply(@NonNull MainInfo mainInfo, @NonNull Awse awse) throws Exception {
                        mainInfo.setAwse(awse);
                        return mainInfo;
                    }
                })
                .compose(RxUtils.<MainInfo>ioToMain(mView))
                .subscribe(new CustomObserver<MainInfo>(mCompositeDisposable, mView) {
                    @Override
                    public void onNext(@NonNull MainInfo mainInfo) {
                        mView.getProposalSuccess(mainInfo);
                    }

                    @Override
                    public void handle(@NonNull ComException e) {
                        // The view only learns that the call failed. The ComException is not
                        // passed on.
                        mView.getProposalFail();
                    }

                });
    }

    @Override
    public void getVersion() {
        // Stays 0 if the package lookup fails, so any server version above 0 will be offered.
        int version = 0;
        PackageManager manager = MyApp.getInstance().getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(MyApp.getInstance().getPackageName(), 0);
            version = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Observable.just emits once, so combineLatest yields one result for each version the data
        // manager emits.
        addDisposable(Observable.combineLatest(Observable.just(version), mDataManager.getVersion(), new BiFunction<Integer, Version, Version>() {
            @Override
            public Version apply(@NonNull Integer integer, @NonNull Version version) throws Exception {
                // The server version string times 10 is compared with versionCode. For example
                // "2.5" gives 25, which is greater than 24, so it is shown. With versionCode 25 it
                // is not shown. A string that is not a number throws, and the error goes to
                // ComConsumer.
                if (Float.parseFloat(version.getSv_vno()) * 10 > integer) {
                    // A newer version is also saved locally. That insert runs as its own
                    // subscription outside the disposable set.
                    mDataManager.insertVersion(version).subscribe();
                    version.setShow(true);
                    return version;
                } else {
                    version.setShow(false);
                    return version;
                }
            }
        }).compose(RxUtils.<Version>ioToMain())
                .subscribe(new Consumer<Version>() {
                    @Override
                    public void accept(@NonNull Version version) throws Exception {
                        // Versions that are not newer reach no view callback.
                        if (version.isShow()) {
                            mView.getVersionSuccess(version);
                        }
                    }
                }, new ComConsumer(mView)));
    }

    @Override
    public void awseItemClick(Awse.ListBean item) {
        // Uses the view's context, so the view must still be attached.
        mOperater.linkTo(mView.getContext(), item);
    }

    @Override
    public void getFlipAd(String lat, String lng) {
        // The disposable is tracked so it can be disposed together with the presenter's other
        // subscriptions.
        addDisposable(mDataManager.getFlipAd(lat, lng)
                .flatMap(new Function<List<FlipAd>, ObservableSource<FlipAd>>() {
                    @Override
                    public ObservableSource<FlipAd> apply(List<FlipAd> flipAds) throws Exception {
                        if (flipAds != null) {
                            if (flipAds.size() > 0) {

                                // Only the first ad in the list is checked. An is_show of "0" is
                                // shown on every call and does not change the stored id.
                                if (flipAds.get(0).getIs_show().equals("0")) {
                                    return Observable.just(flipAds.get(0));
                                } else if (mDataManager.getFlipAdId() == null || !mDataManager.getFlipAdId().equals(flipAds.get(0).getId())) {
                                    mDataManager.setFlipAdId(flipAds.get(0).getId());
                                    return Observable.just(flipAds.get(0));
                                }else {
                                    return Observable.error(new ComException(MyApp.getInstance().getString(R.string.showed_no_need)));
                                }
                            } else {
                                return Observable.error(new ComException(MyApp.getInstance().getString(R.string.no_flipad)));
                            }
                        }
                        // A null list is treated the same as an empty one.
                        return Observable.error(new ComException(MyApp.getInstance().getString(R.string.no_flipad)));
                    }
                })
                .compose(RxUtils.<FlipAd>ioToMain())
                .subscribe(new Consumer<FlipAd>() {
                               @Override
                               public void accept(FlipAd flipAd) throws Exception {
                                   mView.getFlipAd(flipAd);
                               }
                           }
                        , new ComConsumer(mView) {
                            // Overriding handle drops the "already shown" and "no ad" errors, so
                            // the view hears nothing when no ad should appear.
                            @Override
                            public void handle(ComException e) {
                                //不显示广告时忽略错误
                            }
                        }));
    }
}
