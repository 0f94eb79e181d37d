/*
 * Runs a recharge screen: it loads recharge tiers from the data manager, turns each into a radio
 * button plus a trailing "other" button that reveals a free-amount field, and asks the server for
 * the discount on whichever amount is picked or typed. Each discount answer is stored in
 * mRechargeDiscount and rendered into the amount labels and the pay button. When the answer marks
 * a first recharge with gifts, it also shows a gift list with a delivery address. Tapping the pay
 * button checks that state, saves a recharge order, runs online payment through RxPay, reports the
 * result to a ProfitActivity host and reloads the tiers. mDiscountSeq orders the asynchronous
 * discount replies so only the newest one is shown, and EventBus delivers address changes and
 * login success between onCreate and onDestroy.
 */
package com.belrimex.drink.core.mall.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.activity.ChangeLocalActivity;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.base.fragment.RxFragment;
import com.belrimex.drink.core.order.ui.OrderActivity;
import com.belrimex.drink.core.web.WebActivity;
import com.belrimex.drink.data.bean.Address;
import com.belrimex.drink.data.bean.Oid;
import com.belrimex.drink.data.bean.PayMode;
import com.belrimex.drink.data.bean.Recharge;
import com.belrimex.drink.data.bean.RechargeDiscount;
import com.belrimex.drink.error.ComException;
import com.belrimex.drink.event.LoginSuccessEvent;
import com.belrimex.drink.util.DisplayUtil;
import com.belrimex.drink.util.DoubleUtil;
import com.belrimex.drink.util.EditUtils;
import com.belrimex.drink.util.XImageUtils;
import com.belrimex.drink.util.pay.RxPay;
import com.belrimex.drink.util.rx.CustomObserver;
import com.belrimex.drink.util.rx.RxUtils;
import com.belrimex.drink.util.simple.SimpleTextWatcher;
import com.belrimex.drink.widget.popupwindow.AlertPopup;
import com.warm.library.FlowRadioGroup;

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

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProfitMoneyFragment extends RxFragment implements View.OnClickListener {
    private static final String TAG = "ProfitMoneyFragment";
    /**
     * Used both as the view id of the "other" radio button and as the pid of a typed amount below
     * 100, so it is parsed to the int 100000000 wherever an id is compared.
     */
    public static final String OTHER_MONEY = "100000000";
    /**
     * Built in onActivityCreated from the host activity; the pay flow calls payOnline on it, so a
     * tap before that point has no payer.
     */
    private RxPay mRxPing;

    private FlowRadioGroup rg_money;
    private TextView tv_recharge_money;
    private TextView tv_recharge;
    private TextView tv_award_address;
    private TextView tv_agreement;
    private RadioGroup rg_pay_mode;
    private TextView down;
    private LinearLayout award_content;
    private LinearLayout ll_award_product;
    /**
     * Current discount state that the pay button validates and sends; null until the first update,
     * and replaced by an empty object when "other" is chosen or its field is cleared.
     */
    private RechargeDiscount mRechargeDiscount;
    private EditText etOtherMoney;
    private LinearLayout ll_other_money;
    private TextView show_money_recharge;
    /**
     * Set when the user leaves for the order list from the duplicate-order popup, so the next
     * onResume reloads the tiers once.
     */
    private boolean fromBill;
    /**
     * Address id sent with the order; 0 means no gift address, which blocks payment when the
     * discount carries gifts.
     */
    private int caId;
    /**
     * Filled in the background by getDefaultAddress and only shown once showFreeGoods runs, so it
     * may still be null the first time gifts appear.
     */
    private Address mDefaultAddress;
    /**
     * Sequence counter: each discount request captures the value after incrementing it, and any
     * later request or direct UI update bumps it again, which makes older replies drop themselves.
     */
    private int mDiscountSeq;


    public static ProfitMoneyFragment newInstance() {

        Bundle args = new Bundle();

        ProfitMoneyFragment fragment = new ProfitMoneyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the return from the order list triggers a reload; ordinary resumes keep the current
        // selection.
        if (fromBill) {
            refreshUi();
            fromBill = false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; both subscriber methods below depend on this
        // registration.
        EventBus.getDefault().register(this);
    }

    private void refreshUi() {
        getRechargeList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profit_money, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the host is an AppCompatActivity; the cast fails otherwise.
        mRxPing = new RxPay((AppCompatActivity) getActivity());
        // Guests get the tier list but no default address; a later LoginSuccessEvent fetches the
        // address instead.
        if (getApp().getUser_2().getData().isLogIn()) {
            getDefaultAddress();
        }
        getRechargeList();
    }

    private void getDefaultAddress() {
        // Fetches one page of the client's addresses, flattens it into single items and keeps
        // those whose order field is "0"; if several match, each onNext overwrites the field, so
        // the last one wins.
        mDataManager.getClientAddressList(0, 10, 1)
                .flatMap(new Function<List<Address>, ObservableSource<Address>>() {
                    @Override
                    public ObservableSource<Address> apply(@NonNull List<Address> addresses) throws Exception {
                        return Observable.fromIterable(addresses);
                    }
                })
                .filter(new Predicate<Address>() {
                    @Override
                    public boolean test(@NonNull Address address) throws Exception {
                        return address.getOrder().equals("0");
                    }
                })
                .compose(RxUtils.ioToMain())
                .subscribe(new CustomObserver<Address>(mCompositeDisposable, this) {
                    @Override
                    public void onNext(@NonNull Address address) {
                        // Only stores the address; the label is updated the next time
                        // showFreeGoods runs.
                        mDefaultAddress = address;
                    }

                    @Override
                    public void handle(@NonNull ComException e) {
                        super.handle(e);
                    }
                });
    }

    //充值列表
    private void getRechargeList() {
        // On a reload, the old buttons are removed and the listener is detached before clearing
        // the check, so the old listener, which still holds the previous tier list, does not fire
        // for the clear.
        if (rg_money.getChildCount() != 0) {
            rg_money.removeAllViews();
            rg_money.setOnCheckedChangeListener(null);
            cleanCheck();
        }
        // Tiers depend on the user's stored longitude and latitude, sent as strings.
        mDataManager.getRechargeList(null, String.valueOf(MyApp.getInstance().getUser_2().getData().getLng()), String.valueOf(MyApp.getInstance().getUser_2().getData().getLat()))
                .compose(RxUtils.ioToMain(this))
                .subscribe(new CustomObserver<List<Recharge.MoneyBean>>(mCompositeDisposable, this) {

                    @Override
                    public void onNext(@NonNull final List<Recharge.MoneyBean> moneys) {
                        // Each tier's pi_id becomes its button id, so checkedId in the listener
                        // maps straight back to a tier.
                        for (int i = 0; i < moneys.size(); i++) {
                            RadioButton radioButton = buildRadioButton(moneys.get(i));
                            rg_money.addView(radioButton);
                        }
                        // The extra "other" entry has only its pi_id set, which makes
                        // buildRadioButton give it the plain background and the "other" label.
                        Recharge.MoneyBean other = new Recharge.MoneyBean();
                        other.setPi_id(OTHER_MONEY);
                        RadioButton radioButton = buildRadioButton(other);
                        rg_money.addView(radioButton);
                        rg_money.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                                // Choosing "other" installs an empty discount, so the pay button
                                // refuses until a valid amount is typed into the revealed field.
                                if (checkedId == Integer.parseInt(OTHER_MONEY)) {
                                    ll_other_money.setVisibility(View.VISIBLE);
                                    RechargeDiscount rechargeDiscount = new RechargeDiscount();
                                    updateDiscountUi(rechargeDiscount);
                                } else {
                                    // The row is hidden before the text is cleared so the
                                    // resulting afterTextChanged sees a gone row and does not
                                    // install an empty discount over the tier request below.
                                    ll_other_money.setVisibility(View.GONE);
                                    etOtherMoney.setText("");
                                    // clearCheck reports -1; no request is made then, and the
                                    // previous discount stays in place.
                                    if (checkedId != -1) {
                                        getDiscount(getMoney(moneys, checkedId), checkedId, true);
                                    }
                                }
                            }
                        });
                        // Selecting the first tier fires the listener, which starts its discount
                        // request; an empty list leaves only "other" and nothing checked.
                        if (moneys.size() != 0) {
                            rg_money.check((int) Float.parseFloat(moneys.get(0).getPi_id()));
                        }
                    }
                });
    }

    /**
     * Linear search of the tier list by button id, returning that tier's pi_money as a float, or 0
     * when no tier has that id.
     */
    private float getMoney(List<Recharge.MoneyBean> moneys, int checkedId) {
        for (int i = 0; i < moneys.size(); i++) {
            if (Integer.parseInt(moneys.get(i).getPi_id()) == checkedId) {
                return Float.parseFloat(moneys.get(i).getPi_money());
            }
        }
        return 0;
    }

    @NonNull
    private RadioButton buildRadioButton(Recharge.MoneyBean moneyBean) {
        RadioButton radioButton = new RadioButton(getContext());
        // The button id is the integer value of pi_id, which is how getMoney and the check
        // listener find the tier again.
        radioButton.setId(Integer.parseInt(moneyBean.getPi_id()));
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setTextSize(16);
        radioButton.setButtonDrawable(new ColorDrawable(getColor(R.color.transparent)));
        radioButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.text_profit));

        // Tiers with first == 1 get a separate background from other tiers.
        if (!moneyBean.getPi_id().equals(OTHER_MONEY)) {
            if (moneyBean.getFirst() == 1) {
                radioButton.setBackgroundResource(R.drawable.bg_profit_rg_first);
            } else {
                radioButton.setBackgroundResource(R.drawable.bg_profit_rg);
            }
            // A rate outside the open range 0 to 10 shows only the amount; inside it, a second
            // line shows the rate, e.g. rate 9.0 prints as "9" and 8.5 as "8.5".
            if (moneyBean.getRate() <= 0.d || moneyBean.getRate() >= 10.d) {
                radioButton.setText(String.format(Locale.getDefault(), "%s元", DoubleUtil.formatMoney(Float.parseFloat(moneyBean.getPi_money()))));
            } else {
                String discount = moneyBean.getRate() % 1.0 == 0 ? String.valueOf((int) moneyBean.getRate()) : String.valueOf(moneyBean.getRate());
                String text = String.format(Locale.getDefault(), "%s元\n立享%s折", DoubleUtil.formatMoney(Float.parseFloat(moneyBean.getPi_money())), discount);
                SpannableString spannableString = new SpannableString(text);
                // Everything from the first "立" to the end, i.e. the whole second line, is drawn
                // at 12dp.
                int index = text.indexOf("立");
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(sizeSpan, index, text.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                radioButton.setText(spannableString);
            }
        } else {
            radioButton.setBackgroundResource(R.drawable.bg_profit_rg);
            radioButton.setText(R.string.other);
        }
        // Every button is fixed at 96 by 56 dp, converted to pixels for the FlowRadioGroup layout.
        radioButton.setLayoutParams(new RadioGroup.LayoutParams(DisplayUtil.dp2px(getContext(), 96), DisplayUtil.dp2px(getContext(), 56)));
        return radioButton;
    }


    /**
     * Overload for typed amounts; passes type 0.
     */
    private void getDiscount(final float amount, boolean isShow) {
        getDiscount(amount, 0, isShow);
    }

    //type 为选中档位的 id，手动输入时为 0
    private void getDiscount(final float amount, int type, boolean isShow) {
        // The captured seq lets onNext tell whether a newer request or a direct UI update has
        // happened since this one was sent.
        final int seq = ++mDiscountSeq;
        mDataManager.rechargeDiscount(null, String.valueOf(MyApp.getInstance().getUser_2().getData().getLng()), String.valueOf(MyApp.getInstance().getUser_2().getData().getLat()), amount, type)
                .compose(RxUtils.ioToMain(isShow ? this : null))
                .subscribe(new CustomObserver<RechargeDiscount>(mCompositeDisposable, this) {


                    @Override
                    public void onNext(@NonNull RechargeDiscount rechargeDiscount) {
                        // A stale reply is dropped, e.g. seq 3 arriving after the user typed again
                        // and raised mDiscountSeq to 4.
                        if (seq != mDiscountSeq) {
                            return;
                        }
                        // payMoney becomes the requested amount plus the returned discount; with
                        // amount 200 and discount -20 it is 180, and updateDiscountUi recovers 200
                        // as payMoney minus discount.
                        rechargeDiscount.setPayMoney(amount + rechargeDiscount.getDiscount());
                        updateDiscountUi(rechargeDiscount);
                    }

                    @Override
                    public void handle(@NonNull ComException e) {
                        super.handle(e);
                        // After the standard handling, a reload message is shown and the selection
                        // cleared, which fires the check listener with -1.
                        onTakeException(new ComException("加载失败，请重新选择！"));
                        cleanCheck();
                    }

                });
    }

    private void cleanCheck() {
        rg_money.clearCheck();
    }

    /**
     * Renders one discount state into every amount label and the gift list; also bumps
     * mDiscountSeq so that a direct update overrides any reply still in flight.
     */
    private void updateDiscountUi(RechargeDiscount rechargeDiscount) {
        mRechargeDiscount = rechargeDiscount;
        mDiscountSeq++;
        if (rechargeDiscount != null) {
            // account is the amount credited (payMoney minus discount) and present is payMoney,
            // both run through formatMoney.
            String account = DoubleUtil.formatMoney(rechargeDiscount.getPayMoney() - rechargeDiscount.getDiscount(), true);
            String present = DoubleUtil.formatMoney(rechargeDiscount.getPayMoney(), true);

            String money = String.format(Locale.getDefault(), "余额到账%s元 实付%s元", account, present);
            SpannableString spannableString = new SpannableString(money);
            // Colours present red by starting right after the first "付" in the formatted line and
            // spanning its length.
            spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.red)), money.indexOf("付") + 1, money.indexOf("付") + 1 + present.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            show_money_recharge.setText(spannableString);

            SpannableStringBuilder accountSpan = new SpannableStringBuilder(getString(R.string.receive_account_));
            accountSpan.append(account).append(getString(R.string.yuan));
            // The red span covers the text from offset 5 up to, but not including, the last
            // character.
            accountSpan.setSpan(new ForegroundColorSpan(getColor(R.color.red)), 5, accountSpan.length() - 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_recharge_money.setText(accountSpan);

            SpannableStringBuilder presentSpan = new SpannableStringBuilder(getString(R.string.confirm_pay));
            presentSpan.append(present).append(getString(R.string.yuan)).append(getString(R.string.right_brackets));
            // From offset 4 to the end, the text is sized 14dp.
            presentSpan.setSpan(new AbsoluteSizeSpan(14, true), 4, presentSpan.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_recharge.setText(presentSpan);
            showFreeGoods(rechargeDiscount);
        }
    }

    /**
     * Rebuilds the gift rows from scratch each time, so an answer without gifts leaves the list
     * empty as well as hidden.
     */
    private void showFreeGoods(RechargeDiscount rechargeDiscount) {
        ll_award_product.removeAllViews();
        // The gift block appears only for a first recharge with a non-empty goods list; any other
        // state hides both the toggle and the content.
        if (rechargeDiscount == null || rechargeDiscount.getFirst() != 1 || rechargeDiscount.getGoodsList() == null || rechargeDiscount.getGoodsList().size() == 0) {
            down.setVisibility(View.GONE);
            award_content.setVisibility(View.GONE);
            return;
        }
        down.setVisibility(View.VISIBLE);
        award_content.setVisibility(View.VISIBLE);
        for (RechargeDiscount.GoodsListBean goodsListBean : rechargeDiscount.getGoodsList()) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.viewholder_profit, ll_award_product, false);
            ViewHolder viewHolder = new ViewHolder(view);
            XImageUtils.display(viewHolder.iv_produce, ApiConfig.jointPhotoUrl(goodsListBean.getGi_photo(), 200));
            viewHolder.tv_name.setText(goodsListBean.getGi_name());
            viewHolder.tv_model.setText(R.string.model_);
            viewHolder.tv_model.append(goodsListBean.getGi_model());
            viewHolder.tv_unit.setText(R.string.amount_);
            viewHolder.tv_unit.append(goodsListBean.getGi_amount() + goodsListBean.getGi_unit());
            viewHolder.tv_price.setText(R.string.rmb);
            viewHolder.tv_price.append(goodsListBean.getGi_price());
            ll_award_product.addView(viewHolder.view);
        }
        // The address line is refreshed whenever gifts are shown, which also sets caId for the pay
        // check.
        showAddress(mDefaultAddress);
    }

    /**
     * Sets caId and the label from an address, or resets caId to 0 and shows an add-address prompt
     * when given null.
     */
    private void showAddress(Address address) {
        if (address != null) {
            // The address id arrives as a string and must parse as an int.
            caId = Integer.parseInt(address.getCaId());
            tv_award_address.setTextColor(getColor(R.color.text_dark));
            tv_award_address.setGravity(Gravity.START);
            String add = address.getContacter() + address.getTel() + "\n" + address.getWholeAddress();
            tv_award_address.setText(add);
        } else {
            caId = 0;
            tv_award_address.setTextColor(getColor(R.color.colorPrimary));
            tv_award_address.setGravity(Gravity.END);
            tv_award_address.setText("点击添加地址");
        }
    }

    /**
     * Opens the product detail screen with the goods id under the "gId" extra.
     */
    private void goProductDetail(int gId) {
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtra("gId", gId);
        startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.down:
                // Toggles the gift content; the toggle is selected while the content is collapsed.
                if (!award_content.isShown()) {
                    down.setSelected(false);
                    award_content.setVisibility(View.VISIBLE);
                } else {
                    down.setSelected(true);
                    award_content.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_agreement:
                Intent intent = new Intent();
                intent.setClass(getContext(), WebActivity.class);
                intent.putExtra("title", "充值优惠活动协议");
                intent.putExtra("url", "http://wechat.shop.example/v1/vueactivity/explain/#/explainagreement");
                startActivity(intent);
                break;
            case R.id.tv_award_address:
                changeAddress();
                break;
            case R.id.tv_recharge:
                // Guests are sent to login only when the host is a BaseActivity; any other host
                // falls through to the checks below.
                if (!MyApp.getInstance().getUser_2().getData().isLogIn() && getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).goLogin();
                    return;
                }
                // A typed amount below 100, e.g. "50", is refused here even though its discount
                // object has a non-zero pid.
                if (!TextUtils.isEmpty(etOtherMoney.getText().toString()) && Float.parseFloat(etOtherMoney.getText().toString()) < 100) {
                    onTakeException(new ComException("充值金额不能少于100"));
                    return;
                }
                // Catches both no selection and the empty discount installed for "other" or a
                // cleared field.
                if (mRechargeDiscount == null || mRechargeDiscount.getPid() == 0) {
                    onTakeException(new ComException("请输入或选择金额"));
                    return;
                }
                // Gifts need a delivery address, and caId 0 means none has been shown or picked.
                if (mRechargeDiscount.getGoodsList() != null && mRechargeDiscount.getGoodsList().size() != 0 && caId == 0) {
                    onTakeException(new ComException("请选择赠品收货地址"));
                    return;
                }
                final PayMode payMode;
                // Pay mode index 1 is used when rb_aliPay is checked, and index 2 for any other
                // choice.
                if (rg_pay_mode.getCheckedRadioButtonId() == R.id.rb_aliPay) {
                    payMode = ApiConfig.getPayModes().get(1);
                } else {
                    payMode = ApiConfig.getPayModes().get(2);
                }

                // The order amount sent is payMoney minus discount rounded, i.e. the credited
                // amount; the returned order id then drives payOnline on the main thread.
                mDataManager.saveRechargeOrder(mRechargeDiscount.getPid(), caId, payMode.getPayId(), DoubleUtil.round(mRechargeDiscount.getPayMoney() - mRechargeDiscount.getDiscount()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(@NonNull Disposable disposable) throws Exception {
                                // The button stays disabled from subscription until payment ends, or
                                // until onNext or handle re-enables it, which prevents duplicate
                                // orders from repeated taps.
                                tv_recharge.setEnabled(false);
                                showLoad();
                            }
                        })
                        .flatMap(new Function<Oid, ObservableSource<Integer>>() {
                            @Override
                            public ObservableSource<Integer> apply(@NonNull Oid oid) throws Exception {
                                // The order id is passed to the payer as a string together with
                                // the chosen channel.
                                return mRxPing.payOnline(String.valueOf(oid.getOId()), payMode.getPayChannel());
                            }
                        })
                        .flatMap(new Function<Integer, ObservableSource<Integer>>() {
                            @Override
                            public ObservableSource<Integer> apply(@NonNull Integer integer) throws Exception {
                                // -1 取消支付，0 支付失败，1 支付成功
                                switch (integer) {
                                    case RxPay.CANCEL:
                                        return Observable.error(new ComException(-1, "您取消了支付"));
                                    case RxPay.FAIL:
                                        return Observable.error(new ComException(0, "支付失败"));
                                    case RxPay.SUCCESS:
                                        return Observable.just(RxPay.SUCCESS);
                                    default:
                                        // Any other code is treated as a failure.
                                        return Observable.error(new ComException(0, "支付失败,请稍后重试"));
                                }
                            }
                        })
                        .doOnTerminate(new Action() {
                            @Override
                            public void run() throws Exception {
                                // Runs on both success and error, so the button and loader are
                                // restored however the chain ends.
                                tv_recharge.setEnabled(true);
                                dismissLoad();
                            }
                        })
                        .subscribe(new CustomObserver<Integer>(mCompositeDisposable, this) {
                            @Override
                            public void onNext(@NonNull Integer i) {
                                // Only SUCCESS reaches onNext, so the host is told of a successful
                                // recharge, and the tiers then reload.
                                updateInfo(i == RxPay.SUCCESS, "充值成功");
                                refreshUi();
                                tv_recharge.setEnabled(true);
                            }

                            @Override
                            public void handle(@NonNull ComException e) {
                                // Every failure, including cancel, reloads the tiers before
                                // reporting.
                                refreshUi();
                                tv_recharge.setEnabled(true);
                                // Error code 1629 opens a popup about an unpaid order of the same
                                // amount instead of the plain message.
                                if (e.getErrorCode() == 1629) {
                                    new AlertPopup.Builder(getContext())
                                            .setTitle("温馨提示")
                                            .setMessage("您有一笔相同金额订单未支付")
                                            .setNegative("取消", null)
                                            .setPositive("去支付", new AlertPopup.OnClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    // Marks the trip so onResume reloads the tiers when
                                                    // the user comes back from the order list.
                                                    fromBill = true;
                                                    Intent intent = new Intent(getActivity(), OrderActivity.class);
                                                    intent.putExtra("status", 1);
                                                    startActivity(intent);
                                                }
                                            })
                                            .build().show(rg_money);
                                } else {
                                    updateInfo(false, e.getMessage());
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Guests go to login when possible; otherwise the address picker opens with the current caId,
     * which is "0" when no address is set.
     */
    private void changeAddress() {
        if (!MyApp.getInstance().getUser_2().getData().isLogIn()) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).goLogin();
            }
            return;
        }
        Intent intent = new Intent(getActivity(), ChangeLocalActivity.class);
        intent.putExtra("caidd", String.valueOf(caId));
        intent.putExtra("key_all_address", true);
        startActivity(intent);
    }

    /**
     * Reports the outcome only to a ProfitActivity host; on any other host the result is dropped.
     */
    private void updateInfo(boolean result, String msg) {
        if (getActivity() instanceof ProfitActivity) {
            ((ProfitActivity) getActivity()).updateMoney(result, msg);
        }
    }

    /**
     * Receives any Address posted on the default bus, e.g. from the picker, and makes it the gift
     * address and caId.
     */
    @Subscribe
    public void onChangeAddressEvent(Address changeAddressEvent) {
        showAddress(changeAddressEvent);
    }

    @Override
    public void onTakeException(@android.support.annotation.NonNull ComException e) {
        super.onTakeException(e);
    }

    /**
     * A login while the screen is open fetches the default address that onActivityCreated skipped
     * for guests.
     */
    @Subscribe
    public void onLoginSuccessEvent(LoginSuccessEvent loginSuccessEvent) {
        if (getApp().getUser_2().getData().isLogIn()) {
            getDefaultAddress();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only at destruction, so events still arrive while the view is gone or the
        // fragment is stopped.
        EventBus.getDefault().unregister(this);
    }

    private void initUi(View view) {
        etOtherMoney = (EditText) view.findViewById(R.id.recharge_money);
        // The filter is built with Integer.MAX_VALUE as its argument.
        EditUtils.CashierInputFilter inputFilter = new EditUtils.CashierInputFilter(2147483647);
        etOtherMoney.setFilters(new InputFilter[]{inputFilter});
        etOtherMoney.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field in the shown "other" row installs an empty discount, which the
                // recharge button refuses, like picking "other" without typing.
                if (s.length() > 0) {
                    // 100 is the fallback when the text does not parse, so after the error message
                    // a discount for 100 is still requested.
                    float money = 100;
                    try {
                        money = Float.parseFloat(s.toString());
                    } catch (NumberFormatException e) {
                        onTakeException(new ComException(getString(R.string.money_error_again)));
                    }
                    // Amounts of 100 or more ask the server; smaller ones get a local discount
                    // with the "other" pid and payMoney set to the typed value, which the pay
                    // button rejects by the 100 check.
                    if (money >= 100) {
                        getDiscount(money, false);
                    } else {
                        RechargeDiscount rechargeDiscount = new RechargeDiscount();
                        rechargeDiscount.setPid(Integer.parseInt(OTHER_MONEY));
                        rechargeDiscount.setPayMoney(money);
                        updateDiscountUi(rechargeDiscount);
                    }
                } else if (ll_other_money.getVisibility() == View.VISIBLE) {
                    updateDiscountUi(new RechargeDiscount());
                }
            }
        });
        ll_other_money = (LinearLayout) view.findViewById(R.id.ll_other_money);
        rg_money = (FlowRadioGroup) view.findViewById(R.id.rg_money);
        award_content = (LinearLayout) view.findViewById(R.id.award_content);
        ll_award_product = (LinearLayout) view.findViewById(R.id.ll_award_product);

        tv_recharge_money = (TextView) view.findViewById(R.id.tv_recharge_money);

        tv_recharge = (TextView) view.findViewById(R.id.tv_recharge);
        show_money_recharge = (TextView) view.findViewById(R.id.show_money_recharge);
        tv_recharge.setOnClickListener(this);

        tv_award_address = (TextView) view.findViewById(R.id.tv_award_address);
        tv_award_address.setOnClickListener(this);

        tv_agreement = (TextView) view.findViewById(R.id.tv_agreement);
        String agreement = getString(R.string.profit_agreement);
        SpannableString spannableString = new SpannableString(agreement);
        // The agreement text is coloured from offset 7 up to offset 17 of the string resource.
        int start = 7;
        int end = 17;
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)), start,
                end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(spannableString);
        tv_agreement.setOnClickListener(this);

        rg_pay_mode = (RadioGroup) view.findViewById(R.id.rg_pay_mode);
        // rb_aliPay is checked by default, so the pay mode is never left without a choice.
        rg_pay_mode.check(R.id.rb_aliPay);

        down = (TextView) view.findViewById(R.id.down);
        down.setOnClickListener(this);
    }

    /**
     * Holds the views of one inflated gift row; the root view is what gets added to
     * ll_award_product.
     */
    private class ViewHolder {
        private View view;
        public ImageView iv_produce;
        public TextView tv_name;
        public TextView tv_model;
        public TextView tv_unit;
        public TextView tv_price;

        public ViewHolder(View view) {
            this.view = view;
            iv_produce = (ImageView) view.findViewById(R.id.iv_produce);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_model = (TextView) view.findViewById(R.id.tv_model);
            tv_unit = (TextView) view.findViewById(R.id.tv_unit);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
        }
    }
}
