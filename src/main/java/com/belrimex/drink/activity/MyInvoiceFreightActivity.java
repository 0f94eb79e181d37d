/*
 * Lets the user choose one of two payment channels, creates an order for an invoice's delivery
 * fee, pays it, and reports the outcome to the calling screen. Tapping pay sends fixed order
 * values, the chosen channel code and the invoice id through SaveNewOrderPresenter. Its
 * successSaveNewOrder callback passes the new order id to OfficialPay. Success, whether it comes
 * from OfficialPay's callback or from a PayStateEvent on the EventBus, sets result 1 with address
 * "ok" and closes the screen; failure or cancellation posts a cancel-order request for that order
 * id. Leaving without paying sets result 1 with address "0".
 */
package com.belrimex.drink.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.mine.presenter.SaveNewOrderPresenter;
import com.belrimex.drink.core.mine.view.SaveNewOrderView;
import com.belrimex.drink.data.bean.SaveOrder;
import com.belrimex.drink.util.pay.OfficialPay;
import com.belrimex.drink.util.pay.PayStateEvent;
import com.belrimex.drink.widget.popupwindow.TimePopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 支付发票快递费
 */
public class MyInvoiceFreightActivity extends BaseActivity implements SaveNewOrderView {
    @BindView(R.id.titlebar_back)
    ImageView titlebar_back;
    @BindView(R.id.titlebar_name)
    TextView titlebar_name;
    @BindView(R.id.my_wallet_feight_wx)
    LinearLayout my_wallet_feight_wx;
    @BindView(R.id.my_wallet_feight_zfb)
    LinearLayout my_wallet_feight_zfb;
    @BindView(R.id.my_wallet_feight_zfb_image)
    ImageView my_wallet_feight_zfb_image;
    @BindView(R.id.my_wallet_feight_wx_image)
    ImageView my_wallet_feight_wx_image;

    @BindView(R.id.my_invoice_freight_pay)
    TextView my_invoice_freight_pay;
    private TimePopup timePopup;//时间选择控件
    private OfficialPay pingPay;//官方支付类
    /**
     * Channel code that drives both the order request and the payment type: the zfb row sets "22",
     * which successSaveNewOrder maps to "alipay", and the wx row sets "24", which maps to "wx".
     */
    public String moneytryle = "22";//支付方式
    /**
     * Overwritten in initView by the "id" extra; getStringExtra gives null when the caller omitted
     * it, so the empty default does not survive.
     */
    private String invoiceId = "";
    private SaveNewOrderPresenter myInvitationPresenter;
    /**
     * Order id as text, set in successSaveNewOrder before payment starts so the OfficialPay
     * callbacks and onEventBusCome can cancel the same order; it stays null until an order has
     * been created.
     */
    public String payid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pingPay = new OfficialPay(this);
        // Created before initView because the pay click reads timePopup.getTime() for the order's
        // time value.
        timePopup = new TimePopup(this);
        // Needed so onEventBusCome receives PayStateEvent; onDestroy unregisters this instance.
        EventBus.getDefault().register(this);
        initView();
    }

    protected void initView() {
        invoiceId = getIntent().getStringExtra("id");
        titlebar_name.setText("支付快递费");
        myInvitationPresenter = new SaveNewOrderPresenter(this);
        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyInvoiceFreightActivity.this, MyInvoiceApplyActivity.class);
                intent.putExtra("address", "0");
                // The paid path also uses result code 1, so MyInvoiceApplyActivity can only tell
                // the outcomes apart by the "address" extra ("0" here, "ok" after payment).
                setResult(1, intent);
                finish();
            }
        });
        my_wallet_feight_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                my_wallet_feight_zfb_image.setImageResource(R.drawable.ic_vec_selected);
                my_wallet_feight_wx_image.setImageResource(R.drawable.ic_vec_unselect);
                moneytryle = "22";
            }
        });
        my_wallet_feight_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                my_wallet_feight_zfb_image.setImageResource(R.drawable.ic_vec_unselect);
                my_wallet_feight_wx_image.setImageResource(R.drawable.ic_vec_selected);
                moneytryle = "24";
            }
        });
        my_invoice_freight_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Integer.valueOf turns the channel code into an int (for example "24" becomes
                // 24); every other argument except the user, the time and invoiceId is a literal,
                // so each freight order is built the same way.
                myInvitationPresenter.saveNewOrder(getApp().getUser_2(), 1, 1, 1, 0, Integer.valueOf(moneytryle), "1",
                        timePopup.getTime().getApiTime(), invoiceId, 10f, 0f, 0f, 1, 2, 1, 10f, 0, "A01", 0, 0);
            }
        });
    }

    @Override
    public void successSaveNewOrder(SaveOrder saveOrder) {
        // Stored as text for the cancel request body, while the raw id goes to pay below.
        payid = String.valueOf(saveOrder.getData().getOId());
        String price = "";
        String payType = "";
        // Only "22" selects "alipay"; any other code, including "24", falls through to "wx".
        if (moneytryle.equals("22")) {
            payType = "alipay";
        } else {
            payType = "wx";
        }
        pingPay.pay(getApp().getUser_2(), payType, price, saveOrder.getData().getOId(),
                new OfficialPay.OnPaySuccess() {
                    @Override
                    public void success() {
                        Intent intent = new Intent(MyInvoiceFreightActivity.this, MyInvoiceApplyActivity.class);
                        intent.putExtra("address", "ok");
                        setResult(1, intent);
                        finish();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // Payment failed, so the order created above is cancelled through
                        // goToDelete using payid.
                        goToDelete(payid);
                    }

                    @Override
                    public void cancel() {
                        goToDelete(payid);
                    }
                });
    }

    /**
     * Posts ak and sn from the "loginUser" preferences plus the order id to the cancel_order
     * endpoint. The success body is ignored. An HTTP 415 calls reLogin, other HTTP codes do
     * nothing, and non-HTTP errors dismiss the dialog from getDialog().
     */
    private void goToDelete(String payid) {
        SharedPreferences sp = getSharedPreferences("loginUser", 0);
        String ak = sp.getString("ak", "");
        String sn = sp.getString("sn", "");
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Order.cancel_order));
        params.addBodyParameter("ak", ak);
        params.addBodyParameter("sn", sn);
        params.addBodyParameter("oId", payid);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    int CODE = ((HttpException) ex).getCode();
                    if (CODE == 415) {
                        reLogin();
                    } else {
                    }
                } else
                    getDialog().dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent = new Intent(MyInvoiceFreightActivity.this, MyInvoiceApplyActivity.class);
        intent.putExtra("address", "0");
        setResult(1, intent);
        // Runs for every key. The result is set first so that, when super finishes the activity on
        // back, the caller receives address "0"; for other keys the activity stays open and a
        // later setResult replaces this one.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * MAIN delivery keeps setResult and finish on the UI thread. A null event is ignored, and
     * codes other than 0, -1 and -2 fall to default and do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(PayStateEvent payStateEvent) {
        if (payStateEvent != null) {
            switch (payStateEvent.getPayStateCode()) {
                case 0://支付成功
                    Intent intent = new Intent(MyInvoiceFreightActivity.this, MyInvoiceApplyActivity.class);
                    intent.putExtra("address", "ok");
                    setResult(1, intent);
                    finish();
                    break;
                case -1://支付失败
                    //取消订单
                    goToDelete(payid);
                    break;
                case -2://取消
                    //取消订单
                    goToDelete(payid);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus no longer holds this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void dismissLoad(boolean success, String msg) {

    }

    @Override
    public void fail(BaseError error) {

    }

    @Override
    public int setView() {
        return R.layout.activity_my_invoice_freight;
    }

    @Override
    public void showLoad() {

    }
}
