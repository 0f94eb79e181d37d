/*
 * Home screen as a lazily loaded MVP fragment. On first visibility it asks MainPresenter for the
 * proposal content, a flip ad and version info, and the presenter's callbacks render them as a
 * list, a centred popup and an update dialog. Item clicks from MainRecyAdapter go to LinkOperator,
 * ArticleActivity, ProductDetailActivity or back to the presenter. The fragment is registered on
 * EventBus from onCreate until onDestroy. A MessageEvent reloads the content and ad, and a sticky
 * RegPro is stored and shown as a MainRedFragment on the next onStart. Banner autoplay follows the
 * fragment's visibility.
 */
package com.belrimex.drink.core.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.fragment.LazyMvpFragment;
import com.belrimex.drink.core.main.adapter.MainRecyAdapter;
import com.belrimex.drink.core.main.presenter.MainContract;
import com.belrimex.drink.core.main.presenter.MainPresenter;
import com.belrimex.drink.core.mall.ui.ProductDetailActivity;
import com.belrimex.drink.data.bean.Awse;
import com.belrimex.drink.data.bean.FlipAd;
import com.belrimex.drink.data.bean.MainInfo;
import com.belrimex.drink.data.bean.NewBanner;
import com.belrimex.drink.data.bean.ProductList;
import com.belrimex.drink.data.bean.RegPro;
import com.belrimex.drink.data.bean.Version;
import com.belrimex.drink.event.MessageEvent;
import com.belrimex.drink.server.UpdateServer;
import com.belrimex.drink.util.ScreenUtils;
import com.belrimex.drink.util.glide.GlideApp;
import com.belrimex.drink.util.link.LinkOperator;
import com.belrimex.drink.widget.AutoSwipeRefreshLayout;
import com.belrimex.drink.widget.popupwindow.BasePopup;
import com.belrimex.drink.widget.recycleview.EnRecycleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends LazyMvpFragment<MainPresenter>
        implements MainContract.View, SwipeRefreshLayout.OnRefreshListener,
        MainRecyAdapter.OnItemClickListener {

    private static final String TAG = "MainFragment";
    /**
     * Sent with every proposal request; nothing in this class assigns it, so it holds its default
     * 0.
     */
    private int caId;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Promotion payload from the sticky event, waiting to be shown once by onStart.
     */
    private RegPro regPro;
    /**
     * Created on the first banner or ad click and reused afterwards.
     */
    private LinkOperator mOperator;
    private MainRecyAdapter mainRecyAdapter;
    private AutoSwipeRefreshLayout sr;
    private EnRecycleView rv;

    public static MainFragment getInstance() {
        return new MainFragment();
    }

    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here means a sticky RegPro already posted is delivered right away, before
        // the view exists; it is only stored, so this is harmless.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is shown only for a non-empty promotion list, and regPro is cleared so a
        // later onStart does not show it again.
        if (regPro != null && regPro.getData().getPromotion().size() > 0) {
            MainRedFragment
                    .newInstance(regPro.getData().getPromotion())
                    .show(getChildFragmentManager(), null);
            regPro = null;
        }
    }

    private void initView(View view) {
        sr = view.findViewById(R.id.sr);
        rv = view.findViewById(R.id.rv);
        sr.setOnRefreshListener(this);
    }

    @Override
    protected void doFirstVisible() {
        Log.d(TAG, "doFirstVisible: ");
        // Created before the requests because getProposalSuccess sets it on rv for every result.
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mPresenter.getProposal(getApp().getUser_2(), caId);
        // Latitude and longitude from the current user's data are passed as strings.
        mPresenter.getFlipAd(String.valueOf(getApp().getUser_2().getData().getLat()), String.valueOf(getApp().getUser_2().getData().getLng()));
        // 进入界面获取版本更新数据
        mPresenter.getVersion();
    }

    @Override
    public void onRefresh() {
        mPresenter.getProposal(getApp().getUser_2(), caId);
    }

    @Override
    protected void doVisible() {
        // The adapter is null until the first proposal result, so early visibility changes are
        // ignored.
        if (null != mainRecyAdapter) mainRecyAdapter.bannerPlay(true);
    }

    @Override
    protected void doInVisible() {
        if (null != mainRecyAdapter) mainRecyAdapter.bannerPlay(false);
    }

    @Override
    public void getProposalSuccess(MainInfo proposalInfo) {
        sr.setRefreshing(false);
        // A new adapter is built for every result, including refreshes and MessageEvent reloads;
        // the divider is added once.
        mainRecyAdapter = new MainRecyAdapter(proposalInfo, getContext());
        rv.setAdapter(mainRecyAdapter);
        if (rv.getItemDecorationCount() == 0)
            rv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rv.setLayoutManager(mLinearLayoutManager);
        mainRecyAdapter.setOnItemClickListener(this);
    }

    @Override
    public void getProposalFail() {
        sr.setRefreshing(false);
    }

    @Override
    public void getVersionSuccess(final Version version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // When sv_update is "1" the dialog cannot be cancelled and has only a confirm button. Its
        // click listener is replaced after show(), which is needed because getButton has no button
        // before the dialog is shown. With this listener a tap starts the update without closing
        // the dialog.
        if (version.getSv_update().equals("1")) {
            builder.setTitle("新版本提示")
                    .setMessage(version.getSv_text())
                    .setPositiveButton("确定", null)
                    .setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateServer.startService(getActivity(), version);
                }
            });
        } else {
            // Any other value gives an optional prompt: cancel just closes it, and confirm starts
            // the update service and closes it.
            builder.setTitle("新版本提示")
                    .setMessage(version.getSv_text())
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UpdateServer.startService(getActivity(), version);
                        }
                    });
            builder.create().show();
        }
    }

    @Override
    public void getFlipAd(final FlipAd flipAd) {
        // No popup is shown when the ad's title equals "更新提示".
        if (!flipAd.getTitle().equals("更新提示")) {
            final BasePopup popup = new BasePopup(getContext());
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setAnimationStyle(android.R.style.Animation_Dialog);
            // The popup takes two thirds of the screen width and half its height, for example 720
            // x 960 on a 1080 x 1920 screen.
            popup.setWidth(ScreenUtils.getWidth(getContext()) * 2 / 3);
            popup.setHeight(ScreenUtils.getHeight(getContext()) / 2);
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_flipad, null, false);
            view.findViewById(R.id.iv_x).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty ca_url a tap does nothing and the popup stays open; only the
                    // iv_x button closes it.
                    if (!TextUtils.isEmpty(flipAd.getCa_url())) {
                        popup.dismiss();
                        if (null == mOperator) mOperator = new LinkOperator();
                        // The ad is wrapped in the same ListBean shape as banner clicks so that
                        // LinkOperator handles both the same way.
                        Awse.ListBean listBean = new Awse.ListBean();
                        listBean.setSe_jump_type(flipAd.getUrl_type());
                        listBean.setSe_jump_detail(flipAd.getCa_url());
                        listBean.setSe_title(flipAd.getTitle());
                        mOperator.linkTo(getContext(), listBean);
                    }
                }
            });
            // The image loads asynchronously into the view's background, so the popup may appear
            // before its picture does.
            GlideApp.with(view).asDrawable()
                    .dontAnimate()
                    .load(ApiConfig.jointPhotoUrl(flipAd.getPic(), 480))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            view.setBackground(resource);
                        }
                    });
            popup.setContentView(view);
            // Anchored to sr, so the fragment's view must already exist when an ad result arrives.
            popup.showAtLocation(sr, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onStop() {
        // Clears every sticky event on the default bus, not only RegPro, so none of them is
        // replayed to a later registration.
        EventBus.getDefault().removeAllStickyEvents();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void bannerItemClick(NewBanner banner) {
        if (null == mOperator) mOperator = new LinkOperator();
        // 发送跳转
        Awse.ListBean listBean = new Awse.ListBean();
        listBean.setSe_jump_type(banner.getAdType());
        listBean.setSe_jump_detail(banner.getClickUrl());
        listBean.setSe_title(banner.getAlTitle());
        mOperator.linkTo(getContext(), listBean);
    }

    @Override
    public void awseItemClick(Awse.ListBean awse) {
        mPresenter.awseItemClick(awse);
    }

    @Override
    public void fail(BaseError baseError) {
    }

    @Override
    public void articleItemClick() {
        Intent it=new Intent();
        it.setClass(getContext(), ArticleActivity.class);
        startActivity(it);
    }

    @Override
    public void productItemClick(ProductList.DataBean product) {
        Intent intent = new Intent(getContext(), ProductDetailActivity.class);
        intent.putExtra("gId", product.getGId());
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Reloads the content and ad but not the version check.
        mPresenter.getProposal(getApp().getUser_2(), caId);
        mPresenter.getFlipAd(String.valueOf(getApp().getUser_2().getData().getLat()), String.valueOf(getApp().getUser_2().getData().getLng()));
    }

    @Subscribe(sticky = true)
    public void onRegEvent(RegPro regPro) {
        Log.d(TAG, "onRegEvent: " + regPro.toString());
        // Stores the event only when its promotion list is non-null; onStart then also requires
        // that list to be non-empty.
        if (regPro.getData().getPromotion() != null) {
            this.regPro = regPro;
        }
    }
}
