/*
 * Shows a pager of recharge amounts, loads the gift and discount details for whichever card is
 * selected, and on the recharge tap creates an order and runs online payment for it. Cards come
 * from one of two intent lists: "moneys" items are handled by setCurrentData and getDiscount,
 * otherwise "hdMoneys" items by setCurrentData2 and getHdDisCount, and onPageSelected and onClick
 * pick the branch by which list is non-empty. The selected card's state lives in shared fields
 * (mPorm, goodsType, totalMoney, payMoney, mRechargeDiscount, mRechargeDetailBean): the page
 * handlers reset these fields, and the asynchronous replies fill them in before onClick reads
 * them. The gift delivery address is held in caId, where 1 means none chosen, and is set by
 * showAddress. Payment results appear in a reused popup, and a success also posts a RechargeEvent.
 */
package com.belrimex.drink.core.mall.ui;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrimex.drink.R;
import com.belrimex.drink.activity.ChangeLocalActivity;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.base.activity.RxActivity;
import com.belrimex.drink.core.mall.adapter.CardFragmentPagerAdapter;
import com.belrimex.drink.core.mall.adapter.CardFragmentPagerAdapter2;
import com.belrimex.drink.core.mall.adapter.ShadowTransformer;
import com.belrimex.drink.core.mall.indicator.LinePageIndicator;
import com.belrimex.drink.core.order.ui.OrderActivity;
import com.belrimex.drink.core.web.WebActivity;
import com.belrimex.drink.data.bean.Address;
import com.belrimex.drink.data.bean.OrderIdBean;
import com.belrimex.drink.data.bean.PayMode;
import com.belrimex.drink.data.bean.Recharge;
import com.belrimex.drink.data.bean.RechargeDetailBean;
import com.belrimex.drink.data.bean.RechargeDiscount;
import com.belrimex.drink.data.bean.RechargeHdBean;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.error.ComException;
import com.belrimex.drink.event.RechargeEvent;
import com.belrimex.drink.util.DoubleUtil;
import com.belrimex.drink.util.ImageUtils;
import com.belrimex.drink.util.ListUtils;
import com.belrimex.drink.util.PixelMethod;
import com.belrimex.drink.util.ScreenUtils;
import com.belrimex.drink.util.glide.GlideApp;
import com.belrimex.drink.util.pay.RxPay;
import com.belrimex.drink.util.rx.CustomObserver;
import com.belrimex.drink.util.rx.RxUtils;
import com.belrimex.drink.widget.popupwindow.AlertPopup;
import com.belrimex.drink.widget.popupwindow.BasePopup;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RechargeDetailActivity extends RxActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.award_content)
    LinearLayout award_content;
    @BindView(R.id.tv_award_address)
    TextView tv_award_address;
    @BindView(R.id.ll_award_product)
    LinearLayout ll_award_product;
    @BindView(R.id.titlebar_back)
    ImageView titlebar_back;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.ll_recharge)
    LinearLayout ll_recharge;
    @BindView(R.id.tv_real_money)
    TextView tv_real_money;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.rg_pay_mode)
    RadioGroup rg_pay_mode;
    @BindView(R.id.tv_recharge)
    TextView tv_recharge;
    @BindView(R.id.tv_image_detail)
    TextView tv_image_detail;
    @BindView(R.id.titlebar_name)
    TextView titlebar_name;
    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.ll_free)
    LinearLayout ll_free;
    @BindView(R.id.indicator)
    LinePageIndicator mIndicator;

    /**
     * Result popup, built once by showPopup and then reused; closePopup only dismisses it and
     * keeps the instance.
     */
    private BasePopup mPopup;
    /**
     * Outcome of the latest showPopup call, read by the popup's single click listener to decide
     * whether to finish the activity.
     */
    private boolean mPopupSuccess;
    /**
     * Gift image popup; initImagePopup builds a new one on each tap, and closeCodePopup dismisses
     * it and sets this to null.
     */
    private BasePopup basePopup;
    /**
     * Detail for the selected "hdMoneys" card; getHdDisCount sets it to null when it starts a
     * request, and onClick treats null as no amount chosen.
     */
    private RechargeDetailBean mRechargeDetailBean;
    /**
     * Gift address id sent with the order; 1 is the value showAddress stores when there is no
     * address, and onClick refuses gift orders while it is still 1.
     */
    private int caId = 1;
    private Address mDefaultAddress;
    /**
     * Cards from the "moneys" extra; whether this list is empty decides which of the two card
     * branches the whole screen uses.
     */
    private List<Recharge.MoneyBean> moneyBeanList = new ArrayList<>();
    /**
     * Total amount posted in the RechargeEvent after a successful payment; each page handler
     * recomputes it from the selected card.
     */
    private float totalMoney = 0.0f;
    private List<RechargeHdBean> mRechargeHdBeanList = new ArrayList<>();
    private RechargeHdBean rechargeHdBean;

    /**
     * Payment helper, created in initView; payOnline turns an order id and channel into a result
     * code.
     */
    private RxPay mRxPing;
    /**
     * The selected "moneys" card's porm value; "6" and "0" choose how setCurrentData fills the
     * views and how onClick derives the order amount.
     */
    private String mPorm = "";
    /**
     * Goods type of the selected card; the values "18" and "19" hide the address section and skip
     * the address check in onClick.
     */
    private String goodsType = "";
    /**
     * Paid amount for a porm "0" card, set only by setCurrentData; onClick sends it as the order
     * amount for that porm.
     */
    private float payMoney = 0.0f;
    /**
     * Gift image URL from the latest gift reply, or empty when that reply has none; initImagePopup
     * loads it.
     */
    private String mImageUrl = "";
    /**
     * Discount reply for the selected "moneys" card, cleared on each page change; onClick needs it
     * non-null with a non-zero pid.
     */
    private RechargeDiscount mRechargeDiscount;
    /**
     * pid of the most recent getDiscount call, used to drop replies that belong to an earlier
     * page.
     */
    private int mDiscountPid;
    /**
     * id of the most recent getHdDisCount call, used to drop replies that belong to an earlier
     * page.
     */
    private String mDetailId;

    /**
     * Starts this screen with only the "hdMoneys" list. The list's runtime class must implement
     * Serializable, or the cast throws ClassCastException.
     */
    public static void startActivity(Activity activity, List<RechargeHdBean> rechargeHdBeans) {
        Intent intent = new Intent(activity, RechargeDetailActivity.class);
        intent.putExtra("hdMoneys", (Serializable) rechargeHdBeans);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so Address events reach
        // onChangeAddressEvent for the activity's whole life.
        EventBus.getDefault().register(this);
        initView();
        // initView runs first, so the selected card's gift request is already under way when
        // initData asks for the default address. Either reply may arrive first: if the address
        // comes before award_content is shown, it is only stored and is applied later by the gift
        // views.
        initData();
    }

    private void initView() {
        // Both extras are read. When "moneys" is empty the screen uses the "hdMoneys" cards, which
        // is the only list that startActivity puts in.
        mRechargeHdBeanList = (List<RechargeHdBean>) getIntent().getSerializableExtra("hdMoneys");
        moneyBeanList = (List<Recharge.MoneyBean>) getIntent().getSerializableExtra("moneys");

        // Animates ll_recharge while its children change size or visibility, as happens when the
        // gift section ll_free appears or hides.
        ll_recharge.setLayoutTransition(new LayoutTransition());
        ll_recharge.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        mRxPing = new RxPay(this);
        titlebar_back.setOnClickListener(this);
        titlebar_name.setText("充值");
        tv_recharge.setOnClickListener(this);
        tv_award_address.setOnClickListener(this);
        tv_image_detail.setOnClickListener(this);

        //初始化viewPager
        int widthPx = ScreenUtils.getWidth(getContext());
        // The pager spans the full screen width; its height comes from ImageUtils using the 765 by
        // 325 pair and that width.
        int height = ImageUtils.getImageHeight(765, 325, widthPx);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPx, height);
        mViewPager.setLayoutParams(layoutParams);

        if (!ListUtils.isEmpty(moneyBeanList)) {
            //item初始化
            CardFragmentPagerAdapter fragmentPagerAdapter = new CardFragmentPagerAdapter(getSupportFragmentManager(),
                    dpToPixels(0, this), moneyBeanList);
            ShadowTransformer fragmentCardShadowTransformer = new ShadowTransformer(mViewPager, fragmentPagerAdapter);
            fragmentCardShadowTransformer.enableScaling(true);
            mViewPager.setAdapter(fragmentPagerAdapter);
            mViewPager.addOnPageChangeListener(this);
            mViewPager.setPageTransformer(false, fragmentCardShadowTransformer);
            mIndicator.setViewPager(mViewPager);
            //初始化默认位置
            for (int i = 0; i < moneyBeanList.size(); i++) {
                Recharge.MoneyBean moneyBean = moneyBeanList.get(i);
                if (moneyBean.isChosen()) {
                    mViewPager.setCurrentItem(i);
                    setCurrentData(i);
                    break;
                }
            }
        } else {
            List<RechargeHdBean> filterMoneys = new ArrayList<>();
            for (int i = 0; i < mRechargeHdBeanList.size(); i++) {
                // Cards whose use value equals "1" are left out. Every other card, including one
                // with any other use value, is shown.
                if (!mRechargeHdBeanList.get(i).getUse().equals("1"))
                    filterMoneys.add(mRechargeHdBeanList.get(i));
            }
            // Pager positions index the shown (filtered) entries.
            mRechargeHdBeanList = filterMoneys;
            CardFragmentPagerAdapter2 fragmentPagerAdapter2 = new CardFragmentPagerAdapter2(getSupportFragmentManager(),
                    dpToPixels(0, this), filterMoneys);
            ShadowTransformer fragmentCardShadowTransformer2 = new ShadowTransformer(mViewPager, fragmentPagerAdapter2);
            fragmentCardShadowTransformer2.enableScaling(true);
            mViewPager.setAdapter(fragmentPagerAdapter2);
            mViewPager.addOnPageChangeListener(this);
            mViewPager.setPageTransformer(false, fragmentCardShadowTransformer2);
            mIndicator.setViewPager(mViewPager);

            //初始化默认位置
            for (int i = 0; i < mRechargeHdBeanList.size(); i++) {
                RechargeHdBean hdBean = mRechargeHdBeanList.get(i);
                if (hdBean.isChosen()) {
                    mViewPager.setCurrentItem(i);
                    setCurrentData2(i);
                    break;
                }
            }
        }
    }

    private void initData() {

        // WeChat is the default pay mode; onClick maps this radio button to pay mode index 2 and
        // any other choice to index 1.
        rg_pay_mode.check(R.id.rb_weChat);

        //关于协议
        String string = getString(R.string.profit_agreement);
        SpannableString spannableString = new SpannableString(string);
        // Colours characters 7 up to but not including 17 of the agreement text. The resource
        // string must be at least 17 characters long, or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)), 7, 17
                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(spannableString);
        tv_agreement.setOnClickListener(this);

        //如果是登陆状态则获取默认地址
        if (getApp().getUser_2().getData().isLogIn()) {
            getDefaultAddress();
        }
    }

    @Override
    public int setView() {
        return R.layout.activity_recharge_detail;
    }

    @Override
    public void onClick(View v) {
        // Routes taps from the agreement text, back button, address row, recharge button and gift
        // image link; each one registers this activity as its listener.
        switch (v.getId()) {
            case R.id.tv_agreement:
                Intent intent = new Intent();
                intent.setClass(getContext(), WebActivity.class);
                intent.putExtra("title", "充值优惠活动协议");
                intent.putExtra("url", "http://wechat.recharge.example/v1/vueactivity/explain/#/explainagreement");
                startActivity(intent);
                break;
            case R.id.titlebar_back:
                onBackPressed();
                break;
            // Opens address selection; the chosen address is applied only if an Address is posted
            // to onChangeAddressEvent.
            case R.id.tv_award_address:
                changeAddress();
                break;
            case R.id.tv_recharge://创建充值订单
                // The order flow runs when the user is logged in or when getActivity() is not a
                // BaseActivity. The else branch is reached only when the user is logged out and
                // getActivity() is a BaseActivity, so the cast there holds.
                if (MyApp.getInstance().getUser_2().getData().isLogIn() || !(getActivity() instanceof BaseActivity)) {
                    // "moneys" branch: the order uses the discount reply's pid and an amount
                    // derived from mPorm.
                    if (!ListUtils.isEmpty(moneyBeanList)) {
                        if (mRechargeDiscount == null || mRechargeDiscount.getPid() == 0) {
                            onTakeException(new ComException("请输入或选择金额"));
                            return;
                        }
                        // The address check applies only when the reply lists gifts and goodsType
                        // is empty or other than "18" and "19"; in that case caId 1 blocks the
                        // order.
                        if (!TextUtils.isEmpty(goodsType)) {
                            if (!goodsType.equals("18") && !goodsType.equals("19")) {
                                if (mRechargeDiscount.getGoodsList() != null && mRechargeDiscount.getGoodsList().size() != 0) {
                                    if (caId == 1) {
                                        onTakeException(new ComException("请选择赠品收货地址"));
                                        return;
                                    }
                                }
                            }
                        } else {
                            if (mRechargeDiscount.getGoodsList() != null && mRechargeDiscount.getGoodsList().size() != 0) {
                                if (caId == 1) {
                                    onTakeException(new ComException("请选择赠品收货地址"));
                                    return;
                                }
                            }
                        }

                        // For porm "6" the amount is payMoney minus discount. getDiscount stored
                        // payMoney as money + discount, so this gives back the card's money up to
                        // float rounding: money 100 with discount 5 gives payMoney 105, then 105 -
                        // 5 = 100. For a porm other than "6" or "0" the amount stays 0.
                        float mulMoney = 0;
                        if (mPorm.equals("6")) {
                            mulMoney = DoubleUtil.round(mRechargeDiscount.getPayMoney() - mRechargeDiscount.getDiscount());
                        } else if (mPorm.equals("0")) {
                            mulMoney = payMoney;
                        }
                        // The order serial number is the current local time to the second, so two
                        // orders started within one second share it.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                        String orderSn = dateFormat.format(System.currentTimeMillis());
                        PayMode payMode = rg_pay_mode.getCheckedRadioButtonId() == R.id.rb_weChat ?
                                ApiConfig.getPayModes().get(2) : ApiConfig.getPayModes().get(1);
                        // Creates the order, starts payOnline with the returned order id and the
                        // pay mode's channel, and maps the payment code to onNext or an error.
                        mDataManager.createNewOrder("1", "1", String.valueOf(mulMoney), String.valueOf(payMode.getPayId()),
                                "1", "1", "1", "0",
                                String.valueOf(MyApp.getInstance().getUser_2().getData().getId()),
                                String.valueOf(caId), orderSn, String.valueOf(mRechargeDiscount.getPid()), "", "")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(@NonNull Disposable disposable) throws Exception {

                                        tv_recharge.setEnabled(false);
                                        showLoad();
                                    }
                                }).flatMap(new Function<OrderIdBean, ObservableSource<Integer>>() {
                            @Override
                            public ObservableSource<Integer> apply(@NonNull OrderIdBean orderIdBean) throws Exception {

                                return mRxPing.payOnline(String.valueOf(orderIdBean.getOrder_id()),
                                        payMode.getPayChannel());
                            }
                        }).flatMap(new Function<Integer, ObservableSource<Integer>>() {
                            @Override
                            public ObservableSource<Integer> apply(@NonNull Integer integer) throws Exception {

                                // payOnline reports 1 for success, 0 for failure and -1 for
                                // cancel. Only SUCCESS reaches onNext, and every other code becomes a
                                // ComException.
                                switch (integer) {
                                    case RxPay.SUCCESS:
                                        return Observable.just(RxPay.SUCCESS);
                                    case RxPay.FAIL:
                                        return Observable.error(new ComException(0, "支付失败"));
                                    case RxPay.CANCEL:
                                        return Observable.error(new ComException(-1, "您取消了支付"));
                                    default:
                                        return Observable
                                                .error(new ComException(0, "支付失败,请稍后重试"));
                                }
                            }
                        }).doOnTerminate(new Action() {
                            @Override
                            public void run() throws Exception {

                                tv_recharge.setEnabled(true);
                                dismissLoad();
                            }
                        }).subscribe(new CustomObserver<Integer>(mCompositeDisposable, this) {
                            @Override
                            public void onNext(@NonNull Integer integer) {

                                updateInfo(integer == RxPay.SUCCESS, "充值成功");
                                // Posts the totalMoney of the card selected when the payment
                                // succeeds, so a swipe during payment changes the value posted.
                                EventBus.getDefault().post(new RechargeEvent(totalMoney));
                                tv_recharge.setEnabled(true);

                            }

                            @Override
                            public void handle(@NonNull ComException e) {
                                tv_recharge.setEnabled(true);
                                // Error code 1629 gets a dialog whose positive button opens
                                // OrderActivity with status 1; any other error goes to the result
                                // popup with its message.
                                if (e.getErrorCode() == 1629) {
                                    AlertPopup.Builder builder = new AlertPopup.Builder(getContext());
                                    builder
                                            .setTitle("温馨提示")
                                            .setMessage("您有一笔相同金额订单未支付")
                                            .setNegative("取消", null)
                                            .setPositive("去支付", new AlertPopup.OnClickListener() {
                                                @Override
                                                public void onClick(int which) {

                                                    Intent intent = new Intent(getActivity(), OrderActivity.class);
                                                    intent.putExtra("status", 1);
                                                    startActivity(intent);
                                                }
                                            })
                                            .build().show(titlebar_name);
                                } else {
                                    updateInfo(false, e.getMessage());
                                }
                            }
                        });
                    } else if (!ListUtils.isEmpty(mRechargeHdBeanList)) {
                        // The id "0" is rejected in the same way as a missing reply, so the user
                        // must wait for the detail of a valid card.
                        if (mRechargeDetailBean == null || mRechargeDetailBean.getId().equals("0")) {
                            onTakeException(new ComException("请输入或选择金额"));
                            return;
                        }
                        // Same gift-address rule as the "moneys" branch, here checked against the
                        // detail bean's goods list.
                        if (!TextUtils.isEmpty(goodsType)) {
                            if (!goodsType.equals("18") && !goodsType.equals("19")) {
                                if (mRechargeDetailBean.getGoods() != null && mRechargeDetailBean.getGoods().size() != 0) {
                                    if (caId == 1) {
                                        onTakeException(new ComException("请选择赠品收货地址"));
                                        return;
                                    }
                                }
                            }
                        } else {
                            if (mRechargeDetailBean.getGoods() != null && mRechargeDetailBean.getGoods().size() != 0) {
                                if (caId == 1) {
                                    onTakeException(new ComException("请选择赠品收货地址"));
                                    return;
                                }
                            }
                        }

                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                        String orderSn = dateFormat.format(System.currentTimeMillis());
                        // This path sends the detail bean's own money string as the amount, with
                        // no porm-based arithmetic.
                        String tcId = mRechargeDetailBean.getId();
                        PayMode payMode = rg_pay_mode.getCheckedRadioButtonId() == R.id.rb_weChat ?
                                ApiConfig.getPayModes().get(2) : ApiConfig.getPayModes().get(1);
                        mDataManager.createNewOrder("1", "1", mRechargeDetailBean.getMoney(), String.valueOf(payMode.getPayId()),
                                "1", "1", "1", "0",
                                String.valueOf(MyApp.getInstance().getUser_2().getData().getId()),
                                String.valueOf(caId), orderSn, tcId, "", "")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(@NonNull Disposable disposable) throws Exception {

                                        tv_recharge.setEnabled(false);
                                        showLoad();
                                    }
                                }).flatMap(new Function<OrderIdBean, ObservableSource<Integer>>() {
                            @Override
                            public ObservableSource<Integer> apply(@NonNull OrderIdBean orderIdBean) throws Exception {

                                return mRxPing.payOnline(String.valueOf(orderIdBean.getOrder_id()),
                                        payMode.getPayChannel());
                            }
                        }).flatMap(new Function<Integer, ObservableSource<Integer>>() {
                            @Override
                            public ObservableSource<Integer> apply(@NonNull Integer integer) throws Exception {

                                // Same mapping of payment codes as in the "moneys" branch: only
                                // SUCCESS reaches onNext.
                                switch (integer) {
                                    case RxPay.SUCCESS:
                                        return Observable.just(RxPay.SUCCESS);
                                    case RxPay.FAIL:
                                        return Observable.error(new ComException(0, "支付失败"));
                                    case RxPay.CANCEL:
                                        return Observable.error(new ComException(-1, "您取消了支付"));
                                    default:
                                        return Observable
                                                .error(new ComException(0, "支付失败,请稍后重试"));
                                }
                            }
                        }).doOnTerminate(new Action() {
                            @Override
                            public void run() throws Exception {

                                tv_recharge.setEnabled(true);
                                dismissLoad();
                            }
                        }).subscribe(new CustomObserver<Integer>(mCompositeDisposable, this) {
                            @Override
                            public void onNext(@NonNull Integer integer) {

                                updateInfo(integer == RxPay.SUCCESS, "充值成功");
                                EventBus.getDefault().post(new RechargeEvent(totalMoney));
                                tv_recharge.setEnabled(true);

                            }

                            @Override
                            public void handle(@NonNull ComException e) {
                                tv_recharge.setEnabled(true);
                                // Same handling of error code 1629 as in the "moneys" branch.
                                if (e.getErrorCode() == 1629) {
                                    AlertPopup.Builder builder = new AlertPopup.Builder(getContext());
                                    builder
                                            .setTitle("温馨提示")
                                            .setMessage("您有一笔相同金额订单未支付")
                                            .setNegative("取消", null)
                                            .setPositive("去支付", new AlertPopup.OnClickListener() {
                                                @Override
                                                public void onClick(int which) {

                                                    Intent intent = new Intent(getActivity(), OrderActivity.class);
                                                    intent.putExtra("status", 1);
                                                    startActivity(intent);
                                                }
                                            })
                                            .build().show(titlebar_name);
                                } else {
                                    updateInfo(false, e.getMessage());
                                }
                            }
                        });
                    }
                } else {
                    ((BaseActivity) getActivity()).goLogin();
                }
                break;
            case R.id.tv_image_detail:
                initImagePopup();
                break;
        }
    }

    /**
     * Shows the gift image in a top-anchored popup sized from the screen width. The image link is
     * visible only when a gift reply had a photo, so mImageUrl is normally non-empty here.
     */
    protected void initImagePopup() {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.popup_image_detail, null, false);
        basePopup = new BasePopup(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        basePopup.setAnimationStyle(android.R.style.Animation_Dialog);
        ImageView iv_image = (ImageView) contentView.findViewById(R.id.iv_image);
        ImageView iv_cancel = (ImageView) contentView.findViewById(R.id.iv_cancel);

        int screenWidth = PixelMethod.getScreenWidth(this);
        // The image is 640/750 of the screen width, using integer arithmetic: a 1080 px screen
        // gives 1080 × 640 = 691200, and 691200 / 750 = 921 px. Its height comes from ImageUtils
        // using the 640 by 910 pair and that width.
        int imageWidth = screenWidth * 640 / 750;
        int imageHeight = ImageUtils.getImageHeight(640, 910, imageWidth);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        iv_image.setLayoutParams(layoutParams);
        // The loaded drawable is set as the ImageView background, not its image, so fitCenter only
        // affects how Glide sizes the decoded drawable.
        GlideApp.with(this)
                .asDrawable()
                .fitCenter()
                .load(mImageUrl)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        iv_image.setBackground(resource);
                    }
                });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCodePopup();
            }
        });
        basePopup.showAtLocation(tv_image_detail, Gravity.TOP, 0, 0);
    }

    public void closeCodePopup() {
        // Does nothing if the popup was never shown or is already closed; setting the field to
        // null lets the next tap build a fresh popup.
        if (basePopup != null && basePopup.isShowing()) {
            basePopup.dismiss();
            basePopup = null;
        }
    }

    /**
     * 收货地址改变
     */
    private void changeAddress() {
        // Logged-in users get address selection with the current caId passed as "caidd".
        // Logged-out users go to login, but only when getActivity() is a BaseActivity.
        if (MyApp.getInstance().getUser_2().getData().isLogIn()) {
            Intent intent = new Intent(getActivity(), ChangeLocalActivity.class);
            intent.putExtra("caidd", String.valueOf(this.caId));
            intent.putExtra("key_all_address", true);
            startActivity(intent);
        } else {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).goLogin();
            }
        }
    }

    /**
     * Multiplies dp by the display density; for example, 8 dp at density 2.0 gives 16.0 px.
     */
    public static float dpToPixels(int dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (!ListUtils.isEmpty(moneyBeanList))
            setCurrentData(position);
        else if (!ListUtils.isEmpty(mRechargeHdBeanList))
            setCurrentData2(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /*设置当前位置的数据*/
    private void setCurrentData(int position) {
        // Resets the discount before any early exit, so onClick cannot send a pid from the
        // previous card.
        Recharge.MoneyBean moneyBean = moneyBeanList.get(position);
        mPorm = moneyBean.getPorm();
        goodsType = moneyBean.getGoodsType();
        // A new page starts without a discount; only this page's getDiscount reply fills it.
        mRechargeDiscount = null;
        mDiscountPid = 0;

        // For porm "6" the shown and posted total is pi_money itself, and the gift and discount
        // details come from getDiscount.
        if (mPorm.equals("6")) { //充值优惠
            if (!TextUtils.isEmpty(moneyBean.getPi_money())) {
                String buyMoney = "¥" + DoubleUtil.formatMoney(Float.parseFloat(moneyBean.getPi_money()), true);
                totalMoney = Float.parseFloat(moneyBean.getPi_money());
                tv_money.setText(buyMoney);
                tv_total_money.setText(buyMoney);
                // pi_id must parse as an integer, or Integer.valueOf throws NumberFormatException.
                getDiscount(Float.parseFloat(moneyBean.getPi_money()), Integer.valueOf(moneyBean.getPi_id()), false);
            }
            // setRemark also shows or hides the rl_yh row depending on the card's rate.
            tv_remark.setText(setRemark(moneyBean));
            // This runs only when pi_money is present, and then pi_money must parse as a number.
            // Rate is in tenths: pi_money 100 with rate 8 gives 100 × 0.8 = 80.
            if (!TextUtils.isEmpty(moneyBean.getPi_money())) {
                String realMoney = DoubleUtil.formatMoney((float) (Double.valueOf(moneyBean.getPi_money()) * ((0.1 * moneyBean.getRate()))), true);
                tv_real_money.setText("¥" + realMoney);
            }
        } else if (mPorm.equals("0")) { //充值有礼
            if (!TextUtils.isEmpty(moneyBean.getPi_money())) {
                String buyMoney = "¥" + DoubleUtil.formatMoney(Float.parseFloat(moneyBean.getPi_money()), true);
                payMoney = Float.parseFloat(moneyBean.getPi_money());
                totalMoney = Float.parseFloat(moneyBean.getPi_money()) + Float.parseFloat(moneyBean.getPi_discount());
                tv_money.setText(buyMoney);
                tv_real_money.setText(buyMoney);
                tv_total_money.setText("¥" + DoubleUtil.formatMoney(totalMoney, true));
                getDiscount(Float.parseFloat(moneyBean.getPi_money()), Integer.valueOf(moneyBean.getPi_id()), false);
            }

            //如果是负数，则算赠送金额
            String remark;
            // A leading minus is dropped for display only. "-20" becomes "20", so the remark reads
            // 20 either way, while totalMoney above still added the signed value. This branch
            // parses pi_discount even when pi_money is empty.
            if (moneyBean.getPi_discount().contains("-")) {
                remark = "赠送" + DoubleUtil.formatMoney(Float.parseFloat(moneyBean.getPi_discount().substring(1)), true) + "元";
            } else {
                remark = "赠送" + DoubleUtil.formatMoney(Float.parseFloat(moneyBean.getPi_discount()), true) + "元";
            }
            tv_remark.setText(remark);
        }
    }

    /*设置当前位置的数据*/
    private void setCurrentData2(int position) {
        // Stores the card so its fields stay available; the request below uses its id.
        rechargeHdBean = mRechargeHdBeanList.get(position);
        goodsType = rechargeHdBean.getGoodsType();

        // The money views are refreshed only when money_immediately is non-empty, yet they show
        // money, not money_immediately.
        if (!TextUtils.isEmpty(rechargeHdBean.getMoney_immediately())) {
            String buyMoney = "¥" + DoubleUtil.formatMoney(Float.parseFloat(rechargeHdBean.getMoney()), true);
            totalMoney = Float.parseFloat(rechargeHdBean.getMoney_total());
            tv_money.setText(buyMoney);
            tv_real_money.setText(buyMoney);
        }
        // The gift is money_total minus money: 120 and 100 give a gift of 20. Both values must
        // parse as numbers even when the block above was skipped.
        double giftmoney = Double.valueOf(rechargeHdBean.getMoney_total()) - Double.valueOf(rechargeHdBean.getMoney());
        tv_remark.setText("赠送" + DoubleUtil.formatMoney((float) giftmoney, true) + "元");
        tv_total_money.setText("¥" + DoubleUtil.formatMoney(Float.parseFloat(rechargeHdBean.getMoney_total()), true));

        getHdDisCount(rechargeHdBean.getId(), false);
    }

    /**
     * Rates are in tenths. A rate of 0 or less, or 10 or more, hides rl_yh and returns an empty
     * remark. Otherwise a whole rate loses its decimals and other rates keep them: 8.0 gives "8"
     * and 8.5 gives "8.5", filled into the discount template.
     */
    private String setRemark(Recharge.MoneyBean moneyBean) {
        String discountRate = "";
        if (moneyBean.getRate() <= 0d || moneyBean.getRate() >= 10d) {
            findViewById(R.id.rl_yh).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_yh).setVisibility(View.VISIBLE);
            String rate = moneyBean.getRate() % 1 == 0 ? String.valueOf((int) moneyBean.getRate()) :
                    String.valueOf(moneyBean.getRate());
            discountRate = String.format(Locale.getDefault(), "立享%s折", rate);
        }
        return discountRate;
    }

    /**
     * 展示赠品列表
     */
    private void showRechargeFreeGoods(RechargeDetailBean data) {
        // Clears the previous card's gift rows first, so an empty or missing goods list leaves no
        // stale gifts behind.
        ll_award_product.removeAllViews();
        if (data != null && data.getGoods() != null && data.getGoods().size() != 0) {
            List<RechargeDetailBean.RechargeGoods> goodsList = data.getGoods();
            //商品
            for (RechargeDetailBean.RechargeGoods item : goodsList) {
                View newLayout = LayoutInflater.from(getContext()).inflate(R.layout.viewholder_freegoods,
                        ll_award_product, false);
                ViewHolder viewHolder = new ViewHolder(newLayout);
                viewHolder.tv_name.setText(item.getName());
                viewHolder.tv_unit.setText(item.getAmount());
                ll_award_product.addView(viewHolder.view);
            }
            if (!TextUtils.isEmpty(data.getGoods_photo())) {
                tv_image_detail.setVisibility(View.VISIBLE);
                mImageUrl = data.getGoods_photo();
            } else {
                tv_image_detail.setVisibility(View.GONE);
                mImageUrl = "";
            }

            // When the address section is shown, showAddress(mDefaultAddress) runs again. This
            // resets caId to the default address id, or to 1 when there is none, so an address
            // picked earlier is replaced on each gift refresh.
            if (!TextUtils.isEmpty(goodsType)) {
                if (goodsType.equals("18") || goodsType.equals("19")) {
                    award_content.setVisibility(View.GONE);
                } else {
                    showAddress(mDefaultAddress);
                    award_content.setVisibility(View.VISIBLE);
                }
            } else {
                award_content.setVisibility(View.GONE);
            }

            ll_free.setVisibility(View.VISIBLE);
        } else {
            ll_free.setVisibility(View.GONE);
            award_content.setVisibility(View.GONE);
        }
    }

    /**
     * 展示赠品列表
     */
    private void showFreeGoods(RechargeDiscount data) {
        // Mirrors showRechargeFreeGoods for discount replies, reading gi_name, gi_amount and image
        // instead.
        ll_award_product.removeAllViews();
        if (data != null && data.getGoodsList() != null && data.getGoodsList().size() != 0) {
            List<RechargeDiscount.GoodsListBean> goodsList = data.getGoodsList();
            //商品
            for (RechargeDiscount.GoodsListBean item : goodsList) {
                View newLayout = LayoutInflater.from(getContext()).inflate(R.layout.viewholder_freegoods,
                        ll_award_product, false);
                ViewHolder viewHolder = new ViewHolder(newLayout);
                viewHolder.tv_name.setText(item.getGi_name());
                viewHolder.tv_unit.setText(item.getGi_amount());
                ll_award_product.addView(viewHolder.view);
            }
            if (!TextUtils.isEmpty(data.getImage())) {
                tv_image_detail.setVisibility(View.VISIBLE);
                mImageUrl = data.getImage();
            } else {
                tv_image_detail.setVisibility(View.GONE);
                mImageUrl = "";
            }

            // Same address rule as in showRechargeFreeGoods: goodsType "18" or "19", or an empty
            // goodsType, keeps the address section hidden.
            if (!TextUtils.isEmpty(goodsType)) {
                if (goodsType.equals("18") || goodsType.equals("19")) {
                    award_content.setVisibility(View.GONE);
                } else {
                    showAddress(mDefaultAddress);
                    award_content.setVisibility(View.VISIBLE);
                }
            } else {
                award_content.setVisibility(View.GONE);
            }

            ll_free.setVisibility(View.VISIBLE);
        } else {
            ll_free.setVisibility(View.GONE);
            award_content.setVisibility(View.GONE);
        }
    }

    /**
     * 显示地址
     */
    private void showAddress(Address addressBean) {

        // A non-null address sets caId from its caId string, which must parse as an integer. null
        // restores caId 1 and shows the add-address prompt.
        if (addressBean != null) {
            caId = Integer.parseInt(addressBean.getCaId());
            tv_award_address.setTextColor(ContextCompat.getColor(this, R.color.a919191));
            tv_award_address.setGravity(Gravity.START);
            String text = addressBean.getContacter()
                    + "  " + addressBean.getTel()
                    + "\n" + addressBean.getWholeAddress();

            tv_award_address.setText(text);
        } else {
            caId = 1;//未选择地址
            tv_award_address.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            tv_award_address.setGravity(Gravity.END);//无默认地址则靠右显示
            tv_award_address.setText("点击添加地址");
        }
    }

    private void getHdDisCount(String hdmonid, boolean isToast) {
        // Each page change starts a new request without cancelling earlier ones; only the
        // response for the latest requested id updates mRechargeDetailBean and the gift list.
        mDetailId = hdmonid;
        // Cleared before the request, so a recharge tap before the reply arrives is refused as no
        // amount chosen.
        mRechargeDetailBean = null;
        addDisposable(mDataManager.getRechargeDetail(hdmonid)
                .compose(RxUtils.<RechargeDetailBean>ioToMain(isToast ? RechargeDetailActivity.this : null))
                .subscribe(new Consumer<RechargeDetailBean>() {
                    @Override
                    public void accept(RechargeDetailBean result) throws Exception {
                        // hdmonid is captured by the callback, so a reply whose id is not the
                        // latest requested one is ignored.
                        if (!TextUtils.equals(hdmonid, mDetailId)) {
                            return;
                        }
                        mRechargeDetailBean = result;
                        showRechargeFreeGoods(result);
                    }
                }, new ComConsumer(this)));
    }

    /**
     * The first argument is always null here, and the user's stored longitude and latitude are
     * sent with the amount and pid.
     */
    private void getDiscount(float money, int pid, boolean isToast) {
        // Each page change starts a new request without cancelling earlier ones; only the
        // response for the latest requested pid updates mRechargeDiscount and the gift list.
        mDiscountPid = pid;
        mDataManager.rechargeDiscount(null,
                String.valueOf(MyApp.getInstance().getUser_2().getData().getLng()),
                String.valueOf(MyApp.getInstance().getUser_2().getData().getLat()),
                money, pid)
                .compose(RxUtils.<RechargeDiscount>ioToMain(isToast ? RechargeDetailActivity.this : null))
                .subscribe(new CustomObserver<RechargeDiscount>(mCompositeDisposable, this) {
                    @Override
                    public void onNext(@NonNull RechargeDiscount s) {
                        // Compares against the latest requested pid, so only the current card's
                        // reply is kept. Two cards with the same pid would both pass this check.
                        if (pid != mDiscountPid) {
                            return;
                        }
                        //优惠
                        // 计算应付款金额
                        mRechargeDiscount = s;
                        // Stores money + discount as the pay money; for example, 100 and 5 give
                        // 105. onClick subtracts the discount again for porm "6".
                        s.setPayMoney(money + s.getDiscount());
                        showFreeGoods(s);
                    }

                    @Override
                    public void handle(@NonNull ComException e) {
                        // After the default handling, a generic reload message is also shown, and
                        // mRechargeDiscount stays null, so the recharge tap is refused until
                        // another card loads.
                        super.handle(e);
                        onTakeException(new ComException("加载失败，请重新选择！"));
                    }
                });
    }

    private void getDefaultAddress() {
        // Loads the first page of up to 10 addresses and emits one by one each whose order equals
        // "0". If several match, the last one emitted becomes mDefaultAddress.
        mDataManager.getClientAddressList(0, 10, 1)
                .flatMap(new Function<List<Address>, ObservableSource<Address>>() {
                    @Override
                    public ObservableSource<Address> apply(@NonNull List<Address> addresses) throws Exception {

                        return Observable.fromIterable(addresses);
                    }
                })
                .filter(new Predicate<Address>() {
                    @Override
                    public boolean test(@NonNull Address s) throws Exception {

                        return s.getOrder().equals("0");
                    }
                })
                .compose(RxUtils.<Address>ioToMain())
                .subscribe(new CustomObserver<Address>(mCompositeDisposable, this) {
                    @Override
                    public void onNext(@NonNull Address select) {
                        mDefaultAddress = select;
                        // The address is applied on screen only while the gift address section is
                        // visible and no address is chosen. Otherwise it is only stored, and
                        // showFreeGoods or showRechargeFreeGoods applies it when they next show
                        // the section.
                        if (award_content.getVisibility() == View.VISIBLE && caId == 1) {
                            showAddress(select);
                        }
                    }

                    @Override
                    public void handle(@NonNull ComException e) {
                        super.handle(e);
                    }
                });
    }

    @Subscribe
    public void onChangeAddressEvent(Address se) {
        showAddress(se);
    }

    /**
     * Holds the views of one inflated gift row; the gift lists fill tv_name and tv_unit.
     */
    private class ViewHolder {
        View view;
        ImageView iv_produce;
        TextView tv_name;
        TextView tv_model;
        TextView tv_unit;
        TextView tv_price;

        public ViewHolder(View itemView) {
            view = itemView;
            iv_produce = (ImageView) itemView.findViewById(R.id.iv_produce);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_model = (TextView) itemView.findViewById(R.id.tv_model);
            tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * 显示充值结果
     */
    private void updateInfo(boolean isSuccess, String msg) {
        updateMoney(isSuccess, msg);
    }

    /**
     * 显示充值结果
     */
    public void updateMoney(boolean isSuccess, String msg) {
        // 显示支付信息
        showPopup(isSuccess, msg);
    }

    /**
     * 弹出充值提示
     */
    protected void showPopup(final boolean isSuccess, String msg) {

        // The click listener is attached only when the popup is first built, so it reads this
        // field rather than the isSuccess parameter. Capturing the parameter would keep the first
        // call's value forever.
        mPopupSuccess = isSuccess;
        if (mPopup == null) {
            mPopup = new BasePopup(this);
            View view = LayoutInflater.from(this).inflate(R.layout.popup_czk_fail, null, false);
            int width = ScreenUtils.getWidth(this);
            mPopup.setWidth((int) (width * 0.8));
            mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopup.setContentView(view);
            mPopup.setAnimationStyle(android.R.style.Animation_Dialog);
            TextView know = (TextView) view.findViewById(R.id.tv_know);
            know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopup();
                    // 弹窗会复用，按最近一次的结果判断
                    if (mPopupSuccess) {
                        finish();
                    }
                }
            });
        }
        ImageView iv = (ImageView) mPopup.getContentView().findViewById(R.id.czk_fail_image);
        TextView tvtitle = (TextView) mPopup.getContentView().findViewById(R.id.czk_fail_title);
        // On success msg is ignored and a fixed title is shown; on failure msg becomes the title.
        if (isSuccess) {
            tvtitle.setText("充值成功");
            iv.setImageResource(R.drawable.ic_vec_rechar_success);
        } else {
            tvtitle.setText(msg);
            iv.setImageResource(R.drawable.ic_vec_rechar_fail);
        }

        mPopup.showAtLocation(titlebar_back, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 关闭庆功或失败的弹窗
     */
    public void closePopup() {

        // Only dismisses; mPopup is kept so the next showPopup reuses it without building it
        // again.
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; without it EventBus would keep this activity
        // registered after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
