/*
 * Shows the signed-in user's account balance and any frozen amount. onCreate wires the title bar
 * and recharge button in initView, then initData posts the stored ak and sn values to the ticket
 * index endpoint. The response fills the balance text and shows or hides the frozen-money row.
 * Clicks lead back, to the wallet detail screen (only when logged in, otherwise to the login
 * broadcast), or to the recharge screen.
 */
package com.belrimex.drink.core.mine.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.mall.ui.RechargeActivity;
import com.belrimex.drink.util.DoubleUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyBalanceActivity extends BaseActivity implements View.OnClickListener {


      private ImageView titlebar_back;
      /**
       * Each view is assigned in initView; the request callback later writes the balance and
       * frozen amounts into tv_yu_e and tv_freeze_money.
       */
      private TextView titlebar_name,titlebar_right,tv_yu_e,tv_freeze_money,tv_recharge;
      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // initView must run before initData, because the response handler writes into views
            // that stay null until findViewById assigns them.
            initView();
            initData();
      }


      private void initView() {
            titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
            titlebar_name = (TextView) findViewById(R.id.titlebar_name);
            titlebar_right = (TextView) findViewById(R.id.titlebar_right);
            tv_yu_e = (TextView) findViewById(R.id.tv_yu_e);
            tv_freeze_money = (TextView) findViewById(R.id.tv_freeze_money);
            tv_recharge = (TextView) findViewById(R.id.tv_recharge);

            tv_recharge.setOnClickListener(this);
            titlebar_back.setOnClickListener(this);
            titlebar_name.setText("我的余额");
            titlebar_right.setOnClickListener(this);
            titlebar_right.setVisibility(View.VISIBLE);
            titlebar_right.setText("明细");
            titlebar_right.setTextColor(ContextCompat.getColor(MyBalanceActivity.this, R.color.black));
      }

      private void initData(){
            goToCheckPhoneIsExist();
      }


      @Override
      public int setView() {
            // Supplies the layout whose ids initView looks up.
            return R.layout.activity_my_balance;
      }

      @Override
      public void onClick(View v) {
            switch (v.getId()) {
                  case R.id.titlebar_back:
                        onBackPressed();
                        break;
                  case R.id.titlebar_right:
                        // The detail screen opens only for a logged-in user; anyone else is sent
                        // through goLogin instead.
                        if (getApp().getUser_2().getData().isLogIn()) {
                              Intent intent = new Intent(new Intent(this, MyWalletDetailActivity.class));
                              startActivity(intent);
                        } else {
                              goLogin();
                        }
                        break;
                  case R.id.tv_recharge:
                        Intent intent = new Intent(this, RechargeActivity.class);
                        startActivity(intent);
                        break;
            }
      }

      @Override
      public void goLogin() {
            // Re-checks login state through the MyApp singleton. A logged-out user triggers the
            // login broadcast; a logged-in user only gets a message.
            if (!MyApp.getInstance().getUser_2().getData().isLogIn()) {
                  Intent intent = new Intent();
                  // The intent names the receiver class inside this app's own package, so the
                  // broadcast is addressed to that one component.
                  intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                  sendBroadcast(intent);
            } else toastMsg("您已登录，可再退出账户，重新登录！");
      }

      private void goToCheckPhoneIsExist() {
            // The loader shown here is hidden first thing in onSuccess and in onError, so a reply
            // of either kind clears it.
            showLoad();
            // The ak and sn values come from the private "loginUser" preferences file. Mode 0 is
            // Context.MODE_PRIVATE.
            SharedPreferences shared = getActivity().getSharedPreferences("loginUser", 0);
            String ak = shared.getString("ak", "");
            String sn = shared.getString("sn", "");

            String url = ApiConfig.getApiPostUrl(ApiConfig.Ticket.ticket_index);
            RequestParams params_phone = new RequestParams(url);
            params_phone.addBodyParameter("ak",ak);
            params_phone.addBodyParameter("sn",sn);
            x.http().post(params_phone, new Callback.CommonCallback<String>() {
                  @Override
                  public void onSuccess(String result) {
                        try {
                              // The loader is dismissed before parsing, so it is hidden even when
                              // the JSON handling below throws.
                              dismissLoad();
                              JSONObject obj = new JSONObject(result);
                              String status = obj.getString("status");
                              String message = obj.getString("message");
                              // Both fields must match exactly. Any other reply shows the server's
                              // own message as a short toast.
                              if (status.equals("200") && message.equals("OK")) {
                                    String data = obj.getString("data");
                                    JSONObject jsonData = new JSONObject(data);
                                    String balance = jsonData.getString("balance");
                                    // The balance arrives as a string and is parsed with
                                    // Float.valueOf. A non-numeric value throws
                                    // NumberFormatException, which the catch below turns into the
                                    // generic error toast.
                                    tv_yu_e.setText("¥" + DoubleUtil.formatMoney(Float.valueOf(balance), true));
                                    float block = (float) jsonData.getDouble("block");
                                    // The frozen row appears only for a non-zero amount. For
                                    // example, block 0 hides ll_block, while block 3.5 shows it
                                    // with "¥" followed by the formatted amount.
                                    if (block == 0){
                                          findViewById(R.id.ll_block).setVisibility(View.GONE);
                                    }else{
                                          findViewById(R.id.ll_block).setVisibility(View.VISIBLE);
                                          tv_freeze_money.setText("¥" + DoubleUtil.formatMoney(block, true));
                                    }
                              } else  Toast.makeText(MyBalanceActivity.this.getActivity(), message, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                              // This catch covers missing JSON keys, malformed JSON and unparsable
                              // numbers. The user sees one generic retry message for all of them.
                              e.printStackTrace();
                              toastMsg("数据异常，请稍后重试");
                        }
                  }
                  @Override
                  public void onError(Throwable ex, boolean isOnCallback) {
                        dismissLoad();
                        // An HTTP 415 calls reLogin. Every other error shows a message to the user.
                        if (ex instanceof HttpException) {
                              if (((HttpException) ex).getCode() == 415) {
                                    reLogin();
                                    return;
                              }
                        }
                        toastMsg("网络异常，请稍后重试");
                  }

                  @Override
                  public void onCancelled(CancelledException cex) {
                  }

                  @Override
                  public void onFinished() {
                  }
            });
      }

}
