/*
 * Shows the wallet's coupon count, water count and balance, fetched from the ticket_index
 * endpoint, with links to recharge and to MyWalletSpActivity in two modes. initView wires the
 * clicks and starts the fetch. The fetch runs again when MyWalletSpActivity returns the extra
 * "clean" equal to "1". A RechargeEvent from the EventBus rewrites only the balance text. On a
 * window focus change, flags in the "HB" preferences decide whether a full-screen popup opens the
 * type "1" list, at most once per activity instance.
 */
package com.belrimex.drink.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.mall.ui.RechargeActivity;
import com.belrimex.drink.event.RechargeEvent;
import com.belrimex.drink.util.DoubleUtil;
import com.belrimex.drink.util.XImageUtils;
import com.belrimex.drink.widget.popupwindow.BasePopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的钱包
 */


public class MyWalletActivity extends BaseActivity {
    private TextView my_wallet_hb_count;
    private TextView my_wallet_sp_count;
    private TextView my_wallet_ye_count;
    private Context context;
    private BasePopup sharePopup;
    /**
     * Becomes true once the popup has been shown, which stops onWindowFocusChanged from showing it
     * again in this instance.
     */
    public boolean view = false;

    @Override
    public int setView() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
        // Registered after initView, so the TextViews that onRechargeEvent writes to already
        // exist.
        EventBus.getDefault().register(this);
    }
    /**
     * Raw balance string from the last successful ticket_index response; a RechargeEvent does not
     * update it.
     */
    public String balance;
    protected void initView() {
        ImageView titlebar_back = (ImageView) this.findViewById(R.id.titlebar_back);
        TextView titlebar_name = (TextView) this.findViewById(R.id.titlebar_name);
        titlebar_name.setText("我的钱包");
        my_wallet_hb_count = (TextView) this.findViewById(R.id.my_wallet_hb_count);
        my_wallet_sp_count = (TextView) this.findViewById(R.id.my_wallet_sp_count);
        my_wallet_ye_count = (TextView) this.findViewById(R.id.my_wallet_ye_count);

        TextView recharge = (TextView)findViewById(R.id.my_wallet_recharge);
        RelativeLayout my_wallet_hb = (RelativeLayout) findViewById(R.id.my_wallet_hb);
        LinearLayout my_wallet_dzsp = (LinearLayout) findViewById(R.id.my_wallet_dzsp);

        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletActivity.this,RechargeActivity.class);
                startActivity(intent);
            }
        });

        my_wallet_hb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletActivity.this, MyWalletSpActivity.class);
                // Type "1" is used for the hb row and "0" for the dzsp row below; request code 1
                // is the only code onActivityResult reacts to.
                intent.putExtra("type", "1");
                startActivityForResult(intent, 1);
            }
        });
        my_wallet_dzsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletActivity.this, MyWalletSpActivity.class);
                intent.putExtra("type", "0");
                startActivityForResult(intent, 1);
            }
        });
        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        goToCheckPhoneIsExist();
    }

    /**
     * Shows the loading state, then posts ak and sn from the "loginUser" preferences. The counts
     * are filled only when status is "200" and message is "OK"; any other reply shows message in a
     * toast. JSON errors are caught and printed.
     */
    private void goToCheckPhoneIsExist() {
        showLoad();
        SharedPreferences sp = getSharedPreferences("loginUser", MODE_PRIVATE);
        String ak = sp.getString("ak", "");
        String sn = sp.getString("sn", "");
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Ticket.ticket_index));
        params.addBodyParameter("ak", ak);
        params.addBodyParameter("sn", sn);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    dismissLoad();
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    if (status.equals("200") && message.equals("OK")) {
                        // getString on a nested object returns its JSON text, so re-parsing works
                        // whether "data" arrives as an object or as a JSON string.
                        String data = object.getString("data");
                        JSONObject dataone = new JSONObject(data);
                        balance = dataone.getString("balance");
                        // Server values are shown as they are, with 张 appended to the counts and 元
                        // to the balance.
                        my_wallet_hb_count.setText(dataone.getString("couponCount") + "张");
                        my_wallet_sp_count.setText(dataone.getString("waterCount") + "张");
                        my_wallet_ye_count.setText(dataone.getString("balance") + "元");
                    }else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    int CODE = ((HttpException) ex).getCode();
                    // A 415 HTTP status sends the user to reLogin. Every failure dismisses the
                    // loading dialog.
                    getDialog().dismiss();
                    if (CODE == 415) {
                        reLogin();
                    } else {
                        Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    getDialog().dismiss();
                }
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Refreshes only when the child screen returned the extra "clean" with the value "1";
            // a null intent or empty extras leaves the counts unchanged.
            if (data != null && data.getExtras() != null && data.getExtras().getString("clean").equals("1")) {
                goToCheckPhoneIsExist();
            }
        }
    }

    @Subscribe
    public void onRechargeEvent(RechargeEvent rechargeEvent){
        // DoubleUtil.formatMoney formats the event amount, then 元 is appended; only the text
        // changes, not the balance field.
        my_wallet_ye_count.setText(DoubleUtil.formatMoney(rechargeEvent.getMoney())+"元");
    }

    //红包提示弹窗，点击进入红包列表
    protected void initSharePopupGetCode() {
        // Inflated with no parent; the popup then fills the window through MATCH_PARENT width and
        // height.
        final View popView = getLayoutInflater().inflate(R.layout.popup_diolog_hbyd, null, false);
        sharePopup = new BasePopup(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharePopup.setAnimationStyle(R.style.popwin_anim_style_alpha);
        final ImageView hbyd_diolog_img = (ImageView) popView.findViewById(R.id.hbyd_diolog_img);
        XImageUtils.display(hbyd_diolog_img, R.drawable.r3);
        hbyd_diolog_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the image's background before opening the list; closeShare then dismisses
                // the popup.
                hbyd_diolog_img.setBackgroundResource(0);
                Intent intent = new Intent(MyWalletActivity.this,MyWalletSpActivity.class);
                intent.putExtra("type","1");
                startActivityForResult(intent,1);
                closeShare();
            }
        });
        // 80 is Gravity.BOTTOM; anchoring to any view only gives the popup a window token.
        sharePopup.showAtLocation(my_wallet_hb_count, 80, 0, 0);
    }

    public void closeShare() {
        // Does nothing if the popup is absent or already hidden; otherwise it dismisses the popup
        // and drops the reference so a later call is a no-op.
        if (null != sharePopup&&sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on both focus gain and focus loss until shown. Missing keys default to "", so a
        // fresh "HB" file passes the check ("" differs from "0") and shows the popup. If HBnum is
        // "0", or HBxy holds any value, the popup is skipped.
        if (!view) {
            SharedPreferences sp = getSharedPreferences("HB", 0);
            String HBxy = sp.getString("HBxy", "");
            String HBnum = sp.getString("HBnum", "");
            if (HBxy.equals("") && !HBnum.equals("0")) {
                initSharePopupGetCode();
                view = !view;
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so RechargeEvent is no longer delivered to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }



}
