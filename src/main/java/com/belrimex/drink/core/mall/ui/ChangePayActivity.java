/*
 * Lets the user choose how to pay for an order. It reads the total, the balance, the e-ticket list
 * and the allowed pay types from the intent, then enables or greys each payment row. A tap posts
 * the matching PayMode from ApiConfig.getPayModes() over EventBus and closes the screen. The
 * activity stays registered on EventBus from onCreate until onDestroy, so a RechargeEvent can
 * replace the balance and rerun initView.
 */
package com.belrimex.drink.core.mall.ui;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.data.bean.PayMode;
import com.belrimex.drink.event.RechargeEvent;
import com.belrimex.drink.util.DisplayUtil;
import com.belrimex.drink.util.ListUtils;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.Event;

/**
 * 更改支付方式
 */

public class ChangePayActivity extends BaseActivity {
    public static final String TOTAL_PRICE = "totalPrice";
    public static final String BALANCE = "balance";
    public static final String E_TICKET = "eTicket";
    private Toolbar mTb;
    private float totalPrice;
    private float balance;
    private List<String> myETicketTkList;
    public static final String TYPE = "type";
    /**
     * When the TYPE extra equals this value, initView disables the balance, e-ticket and
     * cash-on-delivery rows.
     */
    public static final int PROMOTION = 274;
    private List<String> payType;

    @BindView(R.id.tv_total_price)
    TextView tv_total_money;
    @BindView(R.id.ll_pay_yu)
    LinearLayout ll_pay_yu;
    @BindView(R.id.iv_pay_yu)
    ImageView iv_pay_yu;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_eTicket_count)
    TextView tv_eTicket_count;
    @BindView(R.id.ll_pay_eTicket)
    LinearLayout ll_pay_eTicket;
    @BindView(R.id.ll_pay_huo)
    LinearLayout ll_pay_huo;
    @BindView(R.id.tv_pay_huo)
    TextView tv_pay_huo;

    public static final String PAY_MODE_POS = "position";
    public static final String PAY_TYPE = "payType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before initView so a RechargeEvent can reach this screen while it
        // is open; onDestroy removes it.
        EventBus.getDefault().register(this);
        initData();
        initView();

    }

    private void initData() {
        // Missing extras become 0, so with no price or balance the check balance >= totalPrice
        // passes (0 >= 0).
        totalPrice = getIntent().getFloatExtra(ChangePayActivity.TOTAL_PRICE, 0f);
        balance = getIntent().getFloatExtra(ChangePayActivity.BALANCE, 0f);
        myETicketTkList = getIntent().getStringArrayListExtra(ChangePayActivity.E_TICKET);
        // payType holds PayMode codes as strings; a null or empty list means no restriction in the
        // checks below.
        payType = getIntent().getStringArrayListExtra(PAY_TYPE);
    }

    @Override
    public int setView() {
        return R.layout.activity_change_pay;
    }

    protected void initView() {
        mTb = ((Toolbar) findViewById(R.id.tb));
        mTb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePayActivity.this.finish();
            }
        });


        tv_total_money.setText(String.format(Locale.getDefault(), "%.2f", totalPrice));
        // Example: balance 20 and total 35 gives the shortage prefix followed by "20.00"; balance
        // 50 gives just "50.00".
        String balanceStr = balance >= totalPrice ? String.format(Locale.CHINA, "%.2f", balance) : "余额不足，还剩" + String.format(Locale.CHINA, "%.2f", balance);
        // Here payType is non-empty and lacks PAY_YU, so b is always false and the balance row
        // shows the not-supported text.
        if (!ListUtils.isEmpty(payType) && !payType.contains(String.valueOf(PayMode.PAY_YU))) {
            boolean b = balance >= totalPrice && payType.contains(String.valueOf(PayMode.PAY_YU));
            isSupport(b, ll_pay_yu, R.mipmap.ic_yue, tv_balance, "该产品不支持余额付款");
        } else {
            // With no restriction, or with PAY_YU allowed, the balance row is enabled only when
            // the balance covers the total.
            boolean b = balance >= totalPrice;
            isSupport(b, ll_pay_yu, R.mipmap.ic_yue, tv_balance, balanceStr);
        }
        isSupport(myETicketTkList.size() > 0, ll_pay_eTicket, R.mipmap.ic_shuipiao, tv_eTicket_count, myETicketTkList.size() > 0 ? "您有" + myETicketTkList.size() + "张水票可用" : "您暂无水票可用");
        // The promotion check runs after the balance and e-ticket setup and overwrites them;
        // isSupport removes each row's earlier tagged view, so the new state replaces the old one.
        if (getIntent().getIntExtra(ChangePayActivity.TYPE, 0) == ChangePayActivity.PROMOTION) {
            //说明只能使用微信或者支付宝支付
            isSupport(false, ll_pay_yu, R.mipmap.ic_yue, tv_balance, "套餐只支持微信或支付宝");
            isSupport(false, ll_pay_eTicket, R.mipmap.ic_shuipiao, tv_eTicket_count, "套餐只支持微信或支付宝");
            isSupport(false, ll_pay_huo, R.mipmap.ic_xianxia, tv_pay_huo, "套餐只支持微信或支付宝");
        }
        // Cash on delivery is disabled only by a non-empty list that lacks PAY_OUTLINE; otherwise
        // the row keeps its earlier state.
        if (!ListUtils.isEmpty(payType) && !payType.contains(String.valueOf(PayMode.PAY_OUTLINE))) {
            isSupport(false, ll_pay_huo, R.mipmap.ic_xianxia, tv_pay_huo, "不支持货到付款");
        }
    }

    /**
     * On false, the icon is greyed, the text is set, a view tagged "textView" is appended and the
     * row is made unclickable. Each call first removes a previously appended view, and on true the
     * icon and clickability are restored. Only the balance row gets the
     * "充值" label, and only if payType is empty or allows balance while funds are short.
     */
    private void isSupport(boolean isEnough, LinearLayout ll_pay_item, int mipmapId, TextView tv_content, String content) {
        // The row's first child must be the icon ImageView.
        ImageView imageView = (ImageView) ll_pay_item.getChildAt(0);
        imageView.setImageResource(mipmapId);
        tv_content.setText(content);
        View oldTextView = ll_pay_item.findViewWithTag("textView");
        if (oldTextView != null) {
            ll_pay_item.removeView(oldTextView);
        }
        if (!isEnough) {
            //不足
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 turns the icon grey.
            cm.setSaturation(0);
            ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);
            imageView.setColorFilter(grayColorFilter);
            TextView textView = new TextView(ChangePayActivity.this);
            textView.setTag("textView");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            if (ll_pay_item.getId() == R.id.ll_pay_yu && ll_pay_item.findViewWithTag("textView") == null && (ListUtils.isEmpty(payType) || balance < totalPrice && !ListUtils.isEmpty(payType) && payType.contains(String.valueOf(PayMode.PAY_YU)))) {
                textView.setText("充值");
                textView.setTextColor(ContextCompat.getColor(ChangePayActivity.this, R.color.colorPrimary));
                textView.setPadding(DisplayUtil.dp2px(ChangePayActivity.this, 20), DisplayUtil.dp2px(ChangePayActivity.this, 6), DisplayUtil.dp2px(ChangePayActivity.this, 20), DisplayUtil.dp2px(ChangePayActivity.this, 6));
                textView.setBackgroundResource(R.drawable.rectangle_white_blueline_15dp);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent rechargeIntent = new Intent(ChangePayActivity.this, RechargeActivity.class);
                        ChangePayActivity.this.startActivity(rechargeIntent);
                    }
                });
            }
            // The tagged TextView is added even when it has no recharge text, so the next
            // isSupport call on this row can find and remove it.
            ll_pay_item.addView(textView);
            ll_pay_item.setClickable(false);
        } else {
            imageView.clearColorFilter();
            ll_pay_item.setClickable(true);
        }
    }


    /**
     * Index mapping: balance 0, Alipay 1, WeChat 2, e-ticket 3, cash on delivery 4. The listener
     * receives the PayMode object at that index of ApiConfig.getPayModes().
     */
    @Event(value = {R.id.ll_pay_yu, R.id.ll_pay_wx, R.id.ll_pay_ali, R.id.ll_pay_eTicket, R.id.ll_pay_huo})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_pay_yu:
                //余额
                EventBus.getDefault().post(ApiConfig.getPayModes().get(0));
                break;
            case R.id.ll_pay_wx:
                //微信
                EventBus.getDefault().post(ApiConfig.getPayModes().get(2));
                break;
            case R.id.ll_pay_ali:
                //支付宝
                EventBus.getDefault().post(ApiConfig.getPayModes().get(1));
                break;
            case R.id.ll_pay_eTicket:
                //电子水票
                EventBus.getDefault().post(ApiConfig.getPayModes().get(3));
                break;
            case R.id.ll_pay_huo:
                //货到付款
                EventBus.getDefault().post(ApiConfig.getPayModes().get(4));
                break;
        }
        // The screen closes after any click handled here, once the choice has been posted.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * After a recharge, the new money value replaces the balance and initView rebuilds every row
     * from the intent data with that balance.
     */
    @Subscribe
    public void onRechargeEvent(RechargeEvent event) {
        balance = event.getMoney();
        initView();
    }
}
