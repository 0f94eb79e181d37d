/*
 * Shows a splash ad for about four seconds and then opens the main screen. A locally cached ad and
 * the first ad from the network list are fetched at the same time. The network ad replaces the
 * shown one, and is saved for later launches, when its photo URL differs from the cached ad's. A
 * countdown label can be tapped to skip, and tapping the image of an ad with a jump URL opens that
 * URL in a web screen instead. Every exit goes through finish, which starts the next activity and
 * closes the host activity.
 */
package com.belrimex.drink.core.splash.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.fragment.RxFragment;
import com.belrimex.drink.core.MainActivity;
import com.belrimex.drink.core.web.WebActivity;
import com.belrimex.drink.data.bean.Ad;
import com.belrimex.drink.data.bean.Ads;
import com.belrimex.drink.error.ComException;
import com.belrimex.drink.util.XImageUtils;
import com.belrimex.drink.util.rx.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/*
 *闪屏广告fragment
 */
public class AdImageFragment extends RxFragment {
    /**
     * Error code for the expected early stop in the network ad chain. Its error subscriber
     * ignores it.
     */
    public static final int ERROR = -1000;
    private static final String TAG = "AdImageFragment";

    private ImageView ivAd;
    private TextView tvRun;
    private String photoUrl;
    /**
     * Becomes true once the cache query has emitted, failed or completed. After that, network ads
     * are applied as soon as they arrive.
     */
    private boolean cacheDelivered;
    /**
     * Holds the network ad while the cache query is still running, so onCacheDone can apply it
     * later.
     */
    private Ad networkAd;

    public static AdImageFragment newFragment() {
        return new AdImageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ad_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivAd = (ImageView) view.findViewById(R.id.iv_ad);
        tvRun = (TextView) view.findViewById(R.id.tv_run);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The cached ad and the network list are requested in parallel. A network ad that arrives
        // first waits in networkAd until the cache query has ended (onCacheDone), so a stale cached
        // ad cannot replace it. photoUrl is set only from the cached ad.
        super.onActivityCreated(savedInstanceState);
        //查询广告
        addDisposable(mDataManager.querySplashAd()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Ad>() {
                    @Override
                    public void accept(@NonNull Ad ad) throws Exception {
                        // Only the first cached emission is shown, because onCacheDone sets
                        // cacheDelivered right after it.
                        if (!cacheDelivered) {
                            showSplashPhoto(ad);
                            photoUrl = ad.getPhotoUrl();
                        }
                        // The first emission ends the wait at once, so a network ad that arrived
                        // earlier is applied straight after the cached one is shown.
                        onCacheDone();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        //忽略错误
                        onCacheDone();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Completion with no item, meaning an empty cache, also ends the wait, so
                        // a waiting network ad is still shown.
                        onCacheDone();
                    }
                }));
        //网络获取
        addDisposable(mDataManager.getAdList(4, 1).flatMap(new Function<Ads, ObservableSource<Ad>>() {
            @Override
            public ObservableSource<Ad> apply(@NonNull Ads ads) throws Exception {
                // A null or empty list ends the chain with the ERROR code, so the success consumer
                // never runs and the cached ad stays on screen.
                if (ads.getList() == null || ads.getList().size() < 1) {
                    return Observable.error(new ComException(ERROR, "没有首页广告"));
                } else {
                    // Only the first ad in the list is used.
                    return Observable.just(ads.getList().get(0));
                }
            }
        }).compose(RxUtils.ioToMain()).subscribe(new Consumer<Ad>() {
            @Override
            public void accept(@NonNull Ad ad) throws Exception {
                networkAd = ad;
                // If the cache query is still running, onCacheDone applies this ad later instead.
                if (cacheDelivered) {
                    applyNetworkAd(ad);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                //忽略错误
            }
        }));

        //计时器
        addDisposable(Observable.interval(1, TimeUnit.SECONDS).take(4).map(new Function<Long, Integer>() {
            @Override
            public Integer apply(@NonNull Long aLong) throws Exception {
                return (int) (3 - aLong);
            }
        }).compose(RxUtils.ioToMain()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer aLong) throws Exception {
                tvRun.setText(String.format(Locale.getDefault(), getString(R.string._s_finish), aLong));
                if (aLong == 0) {
                    // Reaching 0 leaves the splash on its own; the label's click listener below
                    // leaves earlier.
                    toMain();
                }
            }
        }));

        tvRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toMain();
            }
        });
    }

    /**
     * Later calls do nothing because cacheDelivered is already true. The first call applies a
     * network ad that arrived before the cache query ended.
     */
    private void onCacheDone() {
        if (!cacheDelivered) {
            cacheDelivered = true;
            if (networkAd != null) {
                applyNetworkAd(networkAd);
            }
        }
    }

    /**
     * With a cached URL "/a.jpg" and a network URL "/a.jpg" nothing happens. With "/b.jpg" the ad
     * is saved and shown. With no cached ad, photoUrl is null, so the network ad is always saved
     * and shown.
     */
    private void applyNetworkAd(Ad ad) {
        //更换过，不需再换
        if (photoUrl != null && ad.getPhotoUrl().equals(photoUrl)) {
            // A matching URL means the cached copy is already current.
            return;
        }
        //更换,保存
        // Stored for the cached query on the next launch, then shown now.
        Observable.just(ad).observeOn(Schedulers.io()).subscribe(new Consumer<Ad>() {
            @Override
            public void accept(@NonNull Ad a) throws Exception {
                mDataManager.insertSplashAd(a);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                //忽略错误
            }
        });
        showSplashPhoto(ad);
    }

    private void showSplashPhoto(final Ad ad) {
        if (ad.getPhotoUrl().contains("http://photo.cdn.example")) {
            XImageUtils.display(ivAd, ApiConfig.atHost(ad.getPhotoUrl()));
        } else {
            XImageUtils.display(ivAd, ApiConfig.atHost("http://photo.cdn.example" + ad.getPhotoUrl()));
        }
        // The image gets a click listener only when the ad has a non-empty jump URL.
        if (!TextUtils.isEmpty(ad.getJumpUrl())) {
            ivAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toWeb(ad);
                }
            });
        }
    }

    /**
     * Opens the ad's jump URL in WebActivity with its title and sharing on. Because the splash
     * activity is finished, going back does not return to it.
     */
    private void toWeb(Ad ad) {
        Intent i = new Intent();
        i.setClass(getContext(), WebActivity.class);
        i.putExtra("title", ad.getTitle());
        i.putExtra("url", ad.getJumpUrl());
        i.putExtra("share", true);
        finish(i);
    }

    private void toMain() {
        Intent i = new Intent();
        i.setClass(getContext(), MainActivity.class);
        finish(i);
    }

    /**
     * Starts the target screen, replaces the default transition with an alpha fade, and finishes
     * the host activity. The fade is set after startActivity so that it applies to this change of
     * screen.
     */
    private void finish(Intent i) {
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.popup_alpha_in, R.anim.popup_alpha_out);
        getActivity().finish();
    }
}
