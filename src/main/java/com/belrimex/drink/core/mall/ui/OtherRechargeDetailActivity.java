/*
 * Lets the user type a free recharge amount, prices it, and pays for it through a chosen online
 * channel. Each edit of the amount field clears the stored RechargeDiscount. For amounts of 100 or
 * more, an edit starts a discount request whose reply is kept only if no later edit has happened,
 * while smaller amounts are priced locally. updateDiscountUi is the single place that sets
 * mRechargeDiscount and totalMoney, and the recharge button turns these into an order, a payment
 * and a result popup. That popup is created on first use and reused for every later result.
 */
package com.belrimex.drink.core.mall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.base.activity.RxActivity;
import com.belrimex.drink.core.order.ui.OrderActivity;
import com.belrimex.drink.core.web.WebActivity;
import com.belrimex.drink.data.bean.OrderIdBean;
import com.belrimex.drink.data.bean.PayMode;
import com.belrimex.drink.data.bean.RechargeDiscount;
import com.belrimex.drink.error.ComException;
import com.belrimex.drink.event.RechargeEvent;
import com.belrimex.drink.util.DoubleUtil;
import com.belrimex.drink.util.EditUtils;
import com.belrimex.drink.util.ScreenUtils;
import com.belrimex.drink.util.pay.RxPay;
import com.belrimex.drink.util.rx.CustomObserver;
import com.belrimex.drink.util.rx.RxUtils;
import com.belrimex.drink.util.simple.SimpleTextWatcher;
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
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class OtherRechargeDetailActivity extends RxActivity implements View.OnClickListener {

    /**
     * Parsed to an int and used as the pid of amounts under 100, which are priced without a server
     * call.
     */
    public static final String OTHER_MONEY = "100000000";

    /**
     * Rounded paid amount last set by updateDiscountUi. It is the order amount sent to
     * createNewOrder and the value posted in RechargeEvent, and clearing the text does not reset
     * it.
     */
    private float totalMoney = 0;

    @BindView(R.id.titlebar_back)
    ImageView titlebar_back;

    @BindView(R.id.titlebar_name)
    TextView titlebar_name;

    @BindView(R.id.rg_pay_mode)
    RadioGroup rg_pay_mode;

    @BindView(R.id.tv_agreement)
    TextView tv_agreement;

    @BindView(R.id.tv_recharge)
    TextView tv_recharge;

    @BindView(R.id.tv_total_money)
    TextView tv_total_money;

    @BindView(R.id.tv_real_money)
    TextView tv_real_money;

    @BindView(R.id.et_money)
    EditText etOtherMoney;

    /**
     * Pricing of the current text. It is null while a request is pending, after a current failure,
     * or when the field is empty, and the recharge button refuses to order while it is null.
     */
    private RechargeDiscount mRechargeDiscount;

    /**
     * Built in initView and used once per recharge to pay for a created order id, emitting an
     * RxPay result code.
     */
    private RxPay mRxPing;

    /**
     * Counts amount changes so that a discount response for earlier text is ignored.
     */
    private int mDiscountSeq;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both helpers dereference the bound view fields, so the views must already be bound when
        // they run.
        initView();

        initData();
    }

    private void initView() {
        mRxPing = new RxPay(this);
        titlebar_back.setOnClickListener(this);
        titlebar_name.setText("充值");

        tv_recharge.setOnClickListener(this);
        EditUtils.CashierInputFilter filter = new EditUtils.CashierInputFilter(2.1474836E9F);
        etOtherMoney.setFilters(new InputFilter[]{filter});
        etOtherMoney.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each change makes discount responses for earlier text stale, and the stored discount
                // stays cleared until the current text is priced.
                mDiscountSeq++;
                mRechargeDiscount = null;
                // Empty text resets the two labels to zero.
                if (s.length() > 0) {
                    float discount;
                    try {
                        discount = Float.parseFloat(s.toString());
                    } catch (NumberFormatException e) {
                        onTakeException(new ComException(getString(R.string.money_error_again)));
                        // After a parse failure the amount falls back to 100, so a server pricing
                        // request is still made.
                        discount = 100;
                    }

                    // Example: typing 150 sends capital 150 to the server without a loading
                    // indicator, while typing 50 builds a local RechargeDiscount with payMoney 50
                    // and shows it at once.
                    if (discount >= 100) {
                        getDiscount(discount, false);
                    } else {
                        // This local shadows the field, and updateDiscountUi copies it into the
                        // field.
                        RechargeDiscount mRechargeDiscount = new RechargeDiscount();
                        mRechargeDiscount.setPid(Integer.parseInt(OTHER_MONEY));
                        mRechargeDiscount.setPayMoney(discount);
                        updateDiscountUi(mRechargeDiscount);
                    }
                } else {
                    // Only the labels reset here. totalMoney keeps its last value, and
                    // mRechargeDiscount is already null, so recharge will refuse to order.
                    tv_total_money.setText("¥ 0.00");
                    tv_real_money.setText("¥ 0.00");
                }
            }
        });
    }

    private void initData() {
        // The recharge handler maps this button to pay mode 2 and any other state to pay mode 1.
        rg_pay_mode.check(R.id.rb_weChat);

        String text = getString(R.string.profit_agreement);
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // 高亮协议文字中 [7,17) 区间
        spannableString.setSpan(foregroundColorSpan, 7, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(spannableString);
        tv_agreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_back:
                onBackPressed();
                break;
            case R.id.tv_agreement:
                // Opens WebActivity with a title and a fixed agreement page address passed as
                // extras.
                Intent intent = new Intent();
                intent.setClass(getContext(), WebActivity.class);
                intent.putExtra("title", "充值优惠活动协议");
                intent.putExtra("url", "http://app.example/v1/vueactivity/explain/#/explainagreement");
                startActivity(intent);
                break;
            case R.id.tv_recharge:
                // Goes ahead when the stored user is logged in or when getActivity() is not a
                // BaseActivity. Otherwise the else branch sends the user to log in.
                if (MyApp.getInstance().getUser_2().getData().isLogIn()||!(getActivity() instanceof BaseActivity) ){
                    // Empty text skips the minimum check and falls through to the missing-discount
                    // message below. A typed amount under 100 stops here even though the watcher
                    // priced it locally, so 50 gives the error, not an order.
                    if (!TextUtils.isEmpty(etOtherMoney.getText().toString())) {
                        if (Float.parseFloat(etOtherMoney.getText().toString()) < 100) {
                            onTakeException(new ComException("输入金额需大于等于100"));
                            return;
                        }

                    }
                    if (mRechargeDiscount != null) {
                        // A client timestamp in pattern yyyyMMddHHmmss, formatted with the China
                        // locale, is sent with the order.
                        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                        String time = timeFormat.format(System.currentTimeMillis());


                        final PayMode payMode;
                        // The chosen mode supplies both the pay id for the order and the channel
                        // for payment.
                        if (rg_pay_mode.getCheckedRadioButtonId() == R.id.rb_weChat) {
                            payMode = ApiConfig.getPayModes().get(2);
                        } else {
                            payMode = ApiConfig.getPayModes().get(1);
                        }

                        // The order amount is payMoney minus discount, as the rounded value shown in
                        // tv_total_money.
                        mDataManager.createNewOrder("1", "1", String.valueOf(totalMoney), String.valueOf(payMode.getPayId()), "1", "1", "1", "0", String.valueOf(MyApp.getInstance().getUser_2().getData().getId()), "1", time, String.valueOf(mRechargeDiscount.getPid()), "", "")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(@NonNull Disposable disposable) throws Exception {
                                        // The button stays disabled during the flow. It is
                                        // re-enabled when payment ends, and also in onNext and
                                        // handle.
                                        tv_recharge.setEnabled(false);
                                        // The loading indicator shown here is dismissed in
                                        // doOnTerminate.
                                        showLoad();
                                    }
                                })
                                .flatMap(new Function<OrderIdBean, ObservableSource<Integer>>() {
                                    @Override
                                    public ObservableSource<Integer> apply(@NonNull OrderIdBean orderIdBean) throws Exception {
                                        // The created order id goes to the payment wrapper
                                        // together with the mode's channel. If creating the order
                                        // fails, this step is skipped and the error goes straight
                                        // to handle().
                                        return mRxPing.payOnline(String.valueOf(orderIdBean.getOrder_id()), payMode.getPayChannel());
                                    }
                                })
                                .flatMap(new Function<Integer, ObservableSource<Integer>>() {
                                    @Override
                                    public ObservableSource<Integer> apply(@NonNull Integer integer) throws Exception {
                                        // Only SUCCESS continues. CANCEL, FAIL and any other code
                                        // become ComException errors that reach handle().
                                        switch (integer) {
                                            case RxPay.CANCEL:
                                                // Cancel is tagged -1 and the other failures 0.
                                                // Neither equals 1629, so all three end in the
                                                // failure popup with these messages.
                                                return Observable.error(new ComException(-1, "您取消了支付"));
                                            case RxPay.FAIL:
                                                return Observable.error(new ComException(0, "支付失败"));
                                            case RxPay.SUCCESS:
                                                return Observable.just(RxPay.SUCCESS);
                                            default:
                                                return Observable.error(new ComException(0, "支付失败,请稍后重试"));

                                        }
                                    }
                                }).doOnTerminate(new Action() {
                            // This sits after the flatMaps, so it fires once payment ends with
                            // success or an error.
                            @Override
                            public void run() throws Exception {
                                tv_recharge.setEnabled(true);
                                dismissLoad();
                            }
                        }).subscribe(new CustomObserver<Integer>(mCompositeDisposable, this) {
                            @Override
                            public void onNext(@NonNull Integer integer) {
                                // Only SUCCESS reaches onNext, so this always shows the success
                                // popup, whose button then finishes the activity.
                                updateInfo(integer == RxPay.SUCCESS, "充值成功");
                                // 通知其他界面充值完成
                                EventBus.getDefault().post(new RechargeEvent(totalMoney));
                                tv_recharge.setEnabled(true);
                            }

                            @Override
                            public void handle(@NonNull ComException e) {
                                tv_recharge.setEnabled(true);

                                // Error code 1629 shows an alert instead of the result popup, and
                                // its positive button opens OrderActivity with status 1. Every
                                // other error shows the failure popup with the exception message.
                                if (e.getErrorCode() == 1629) {
                                    new AlertPopup.Builder(getContext())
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
                                            .build()
                                            .show(titlebar_back);
                                } else {
                                    updateInfo(false, e.getMessage());
                                }
                            }
                        });
                    } else {
                        onTakeException(new ComException("请输入或选择金额"));
                    }
                } else {
                    ((BaseActivity) getActivity()).goLogin();
                }

                break;

        }
    }

    /**
     * Overload that passes bonusId 0.
     */
    private void getDiscount(float capital, boolean showLoading) {
        getDiscount(capital, 0, showLoading);
    }

    private void getDiscount(final float capital, int bonusId, boolean showLoading) {
        // Captures the edit counter at request time. Example: if the field changes from 150
        // (counter 3) to 1500 (counter 4) before the first reply arrives, that reply carries 3 and
        // is dropped.
        final int seq = mDiscountSeq;

        // Sends the user's stored longitude and latitude with the amount. When showLoading is
        // false, null is passed to ioToMain instead of this activity.
        mDataManager.rechargeDiscount(null, String.valueOf(MyApp.getInstance().getUser_2().getData().getLng()), String.valueOf(MyApp.getInstance().getUser_2().getData().getLat()), capital, bonusId)
                .compose(RxUtils.ioToMain(showLoading ? this : null))
                .subscribe(new CustomObserver<RechargeDiscount>(mCompositeDisposable, this) {
                    @Override
                    public void onNext(@NonNull RechargeDiscount mRechargeDiscount) {
                        if (seq != mDiscountSeq) {
                            return;
                        }
                        // The reply's discount is added to the typed amount to form payMoney.
                        // updateDiscountUi then subtracts it again, so capital 200 with discount
                        // 20 shows 200.00 paid and 220.00 credited.
                        mRechargeDiscount.setPayMoney(capital + mRechargeDiscount.getDiscount());
                        updateDiscountUi(mRechargeDiscount);
                    }

                    @Override
                    public void handle(@NonNull ComException e) {
                        // The error message appears for stale replies too. Only a current failure
                        // clears the stored discount, so a stale one leaves newer pricing in
                        // place.
                        super.handle(e);
                        onTakeException(new ComException("加载失败，请重新选择！"));
                        if (seq == mDiscountSeq) {
                            updateDiscountUi(null);
                        }
                    }
                });
    }

    /**
     * Stores its argument even when null, which blocks ordering. A null argument leaves both
     * labels and totalMoney unchanged.
     */
    private void updateDiscountUi(RechargeDiscount mRechargeDiscount) {
        this.mRechargeDiscount = mRechargeDiscount;
        if (mRechargeDiscount != null) {

            // Rounds through DoubleUtil.formatMoney and parses that text, so totalMoney equals the
            // amount displayed.
            String actualAmount = DoubleUtil.formatMoney(mRechargeDiscount.getPayMoney() - mRechargeDiscount.getDiscount(), true);
            totalMoney = Float.valueOf(actualAmount);
            String payMoney = DoubleUtil.formatMoney(mRechargeDiscount.getPayMoney(), true);
            tv_total_money.setText("¥ " + actualAmount);   //实付金额
            tv_real_money.setText("¥ " + payMoney); //充值金额
        }
    }

    private void updateInfo(boolean Status, String title) {
        updateMoney(Status, title);
    }

    private BasePopup mPopup;

    private boolean mPopupSuccess;

    public void updateMoney(final boolean success, String title) {
        showPopup(success, title);
    }

    protected void showPopup(final boolean success, String s) {

        // The popup and its button listener are built only once. Later calls swap the title, the
        // image and the success flag the listener reads.
        if (mPopup == null) {
            mPopup = new BasePopup(this);

            View popView2 = LayoutInflater.from(OtherRechargeDetailActivity.this).inflate(R.layout.popup_czk_fail, null, false);
            mPopup.setWidth((int) (ScreenUtils.getWidth(OtherRechargeDetailActivity.this) * 0.8));
            mPopup.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
            mPopup.setContentView(popView2);
            mPopup.setAnimationStyle(android.R.style.Animation_Dialog);

            TextView know = (TextView) popView2.findViewById(R.id.tv_know);
            know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopup();
                    // Reads the flag at click time, so it reflects the latest showPopup call
                    // rather than the one that built this listener.
                    if (mPopupSuccess){
                        finish();
                    }
                }
            });
        }

        // Set before showing, so the shared listener acts on this result.
        mPopupSuccess = success;
        ImageView czk_fail_image = (ImageView) mPopup.getContentView().findViewById(R.id.czk_fail_image);
        TextView czk_fail = (TextView) mPopup.getContentView().findViewById(R.id.czk_fail_title);
        // On success the passed text is ignored in favour of a fixed success title.
        if (success) {
            czk_fail.setText("充值成功");
            czk_fail_image.setImageResource(R.drawable.ic_vec_rechar_success);
        } else {
            czk_fail.setText(s);
            czk_fail_image.setImageResource(R.drawable.ic_vec_rechar_fail);
        }
        // Shown centred, using titlebar_back's window as the parent.
        mPopup.showAtLocation(titlebar_back, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    public void closePopup() {
        // Does nothing if the popup was never built or is already hidden.
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();

        }
    }

    @Override
    public int setView() {
        return R.layout.activity_other_recharge_detail;
    }
}
