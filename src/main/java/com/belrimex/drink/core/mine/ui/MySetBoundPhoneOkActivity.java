/*
 * Runs a security check on the phone number stored at login: it shows that number masked, lets the
 * user request a code by voice call or SMS, and checks the six-digit code before opening
 * MySetBoundPhoneBdActivity. A send click first checks the account through
 * ChangePhoneRegisterPresenter; a nonzero id opens a bottom popup whose two options call
 * GetCodePresenter, and a successful send starts a 60-second TimeCount that locks the send button.
 * The finish button runs local checks in regUser and then VerifyCodePresenter, and the "clean"
 * value the next screen returns is passed back to this screen's caller. Short messages go through
 * warn and startCounta, a background thread that posts to mHandlerd, where warnGeneration lets
 * only the newest message drive the banner.
 */
package com.belrimex.drink.core.mine.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.login.presenter.GetCodePresenter;
import com.belrimex.drink.core.login.view.GetCodeView;
import com.belrimex.drink.core.mine.presenter.ChangePhoneRegisterPresenter;
import com.belrimex.drink.core.mine.presenter.VerifyCodePresenter;
import com.belrimex.drink.core.mine.view.ChangePhoneRegisterView;
import com.belrimex.drink.core.mine.view.VerifyCodeView;
import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.bean.ChangePhoneRegister;
import com.belrimex.drink.data.bean.GetCode;
import com.belrimex.drink.widget.popupwindow.BasePopup;

/**
 * 描述    安全验证
 */
public class MySetBoundPhoneOkActivity extends BaseActivity
        implements View.OnClickListener, ChangePhoneRegisterView, GetCodeView, VerifyCodeView {


    @BindView(R.id.et_reg_username_bound_ok) EditText et_reg_username_bound_ok;//账号
    @BindView(R.id.et_reg_code_bound_ok) EditText et_reg_code_bound_ok;//验证码
    @BindView(R.id.btn_reg_send_bound_ok) TextView btn_reg_send_bound_ok;//发送验证码
    @BindView(R.id.bound_ok_warn_text) TextView bound_ok_warn_text;//操作提示
    @BindView(R.id.bound_ok_x) ImageView bound_ok_x;//X号
    @BindView(R.id.btn_login_reg_bound_ok) Button btn_login_reg_bound_ok;//完成
    @BindView(R.id.bound_ok_warn) LinearLayout bound_ok_warn;//弹窗提示
    @BindView(R.id.titlebar_name) TextView titlebar_name;//标题
    @BindView(R.id.titlebar_back) ImageView titlebar_back;//返回
    public int count = 0;
    public String username;//账号
    public String code;//验证码
    public String pwd;//密码
    /**
     * gray and blue leave the send button's text and colours alone only while this equals "2".
     */
    public String countdown="1";
    /**
     * Read by mHandlerd when each message arrives, so the banner shows the latest value assigned,
     * not the one current when startCounta was called.
     */
    public String warn;//弹窗
    public String md5;
    /**
     * Created by initSharePopupGetCode; closeShare dismisses it and clears it, but only while it
     * is showing.
     */
    private BasePopup sharePopup;
    /**
     * At most one countdown runs: each start first cancels the previous timer, and onDestroy
     * cancels the last one.
     */
    private TimeCount timeCount;
    /**
     * Raised by every startCounta call; messages carrying an older value are ignored by mHandlerd.
     */
    private int warnGeneration;
    /**
     * "1" after choosing voice and "0" after choosing SMS; it picks the wait message after a code
     * is sent.
     */
    public String styles="";
    /**
     * The stored login phone number. All checks and requests use it, not the masked text shown in
     * the field.
     */
    public String userName;

    @Override
    public int setView() {
        return R.layout.activity_bound_phone_ok;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating the send button after the activity is
        // destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    private VerifyCodePresenter verifyCodePresenter;
    /**
     * A new instance is made on every send click, while GetCodePresenter is made once in initView.
     */
    private ChangePhoneRegisterPresenter myInvitationPresenter;
    private GetCodePresenter myInvitationPresenterd;
    protected void initView() {
        myInvitationPresenterd = new GetCodePresenter(this);
        SharedPreferences share1=getSharedPreferences("loginUser",Activity.MODE_PRIVATE);
        // Falls back to "" when nothing is stored, which makes the send and finish checks report
        // an empty number.
        userName=share1.getString("username","");
        titlebar_name.setText("安全验证");
        btn_reg_send_bound_ok.setOnClickListener(this);
        btn_login_reg_bound_ok.setOnClickListener(this);
        titlebar_back.setOnClickListener(this);
        // Clears the number and greys the send button; the username watcher below also sees the
        // change.
        bound_ok_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_reg_username_bound_ok.setText("");
                bound_ok_x.setVisibility(View.GONE);
                gray();
            }
        });
        // Starts the send button in its blue state, because the stored number is filled in and not
        // typed.
        blue();
        if (!userName.equals("")) {
            // Keeps the first three characters and everything from index 7 on, so 13812345678
            // becomes 138****5678, still 11 characters long. The number must have at least seven
            // characters.
            String phone=userName.substring(0, 3) + "****" + userName.substring(7, userName.length());
            // Set before the username watcher is attached, so this text does not trigger gray or
            // blue.
            et_reg_username_bound_ok.setText(phone);
        }
        // The field is read-only, and the X that blue() just showed is hidden again below.
        et_reg_username_bound_ok.setEnabled(false);
        bound_ok_x.setVisibility(View.GONE);
        et_reg_code_bound_ok.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background changes: exactly 6 characters shows blue, anything else
                // grey. The button stays clickable either way, and regUser checks the length
                // again.
                if (et_reg_code_bound_ok.getText().length() == 6) {
                    btn_login_reg_bound_ok.setBackgroundResource(R.drawable.ripple_bg_blue);
                } else {
                    btn_login_reg_bound_ok.setBackgroundResource(R.drawable.btn_bg_hs);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        et_reg_username_bound_ok.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String check = btn_reg_send_bound_ok.getText().toString();
                // Acts only while the button shows its default label, so a running "重发N秒"
                // countdown is never recoloured.
                if (check.equals("获取验证码")) {
                    if (et_reg_username_bound_ok.getText().toString().length() !=11) {
                        gray();
                    } else {
                        blue();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }
    //设置灰色的发送验证码
    protected void gray() {
        // Both branches hide the X; only the second also resets the send button's label and
        // colours.
        if (countdown.equals("2")) {
            bound_ok_x.setVisibility(View.GONE);
        } else {
            bound_ok_x.setVisibility(View.GONE);
            btn_reg_send_bound_ok.setText("获取验证码");
            btn_reg_send_bound_ok.setTextColor(Color.parseColor("#cccccc"));
            btn_reg_send_bound_ok.setBackgroundResource(R.drawable.btn_bg_code);
            bound_ok_x.setVisibility(View.GONE);
        }
    }
    //设置蓝色的发送验证码
    protected void blue() {
        // Both branches show the X; only the second also resets the send button's label and
        // colours.
        if (countdown.equals("2")) {
            bound_ok_x.setVisibility(View.VISIBLE);
        } else {
            btn_reg_send_bound_ok.setText("获取验证码");
            btn_reg_send_bound_ok.setTextColor(Color.parseColor("#38ADFF"));
            btn_reg_send_bound_ok.setBackgroundResource(R.drawable.btn_bg_trans_blue);
            bound_ok_x.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                // Reports "false" with result code 1, the same result onKeyDown sets.
                Intent intents=new Intent(MySetBoundPhoneOkActivity.this ,MySetBoundPhoneActivity.class);
                intents.putExtra("clean","false");
                setResult(1, intents);
                finish();
                break;
            case R.id.btn_reg_send_bound_ok://点击发送验证码
                // Checks the stored number, not the masked field text, so the field's contents
                // never affect this check.
                if (userName.length() == 0) {
                    warn = "手机号不能为空";
                    startCounta();
                    return;
                }
                if (userName.length() != 11) {
                    warn = "手机号号格式不对";
                    startCounta();
                    return;
                }
                // Removing the listener blocks repeat requests. getProducesTypeFail, a zero id, or
                // closeShare closing the popup put it back.
                btn_reg_send_bound_ok.setOnClickListener(null);//防止重复点击
                myInvitationPresenter = new ChangePhoneRegisterPresenter(this);
                myInvitationPresenter.getProducesType(getApp().getUser_2(), userName, "4");//验证账号
                break;

            case R.id.btn_login_reg_bound_ok://完成
                regUser();//完成
                break;
        }
    }

    //验证账号成功
    @Override
    public void getProducesTypeSuccess(ChangePhoneRegister usernameBean) {
        // Only a nonzero id opens the popup for choosing voice or SMS. With id 0, or on failure,
        // no popup appears and the send listener is restored.
        if (usernameBean.getData().getId()!=0) {
        initSharePopupGetCode();//选择验证方式
        } else {
            btn_reg_send_bound_ok.setOnClickListener(this);
        }
    }

    //验证账号失败
    @Override
    public void getProducesTypeFail(BaseError e) {
        // The listener is restored before the message is shown, so the user can try again at once.
        btn_reg_send_bound_ok.setOnClickListener(this);
        warn = e.getMessage();
        startCounta();
    }

    //判断注册信息
    private void regUser() {
        // Checks run in order: phone empty, phone length, code empty, code length; the first
        // failure shows its message and stops. For example, code "12345" yields "验证码格式不对".
        code = et_reg_code_bound_ok.getText().toString().trim();//验证码
        if (userName.length() == 0) {
            warn = "手机号不能为空";
            startCounta();
            return;
        }
        if (userName.length() != 11) {
            warn = "手机号格式不对";
            startCounta();
            return;
        }
        if (code.length() == 0) {
            warn = "验证码不能为空";
            startCounta();
            return;
        }
        if (code.length() != 6) {
            warn = "验证码格式不对";
            startCounta();
            return;
        }
        verifyCodePresenter = new VerifyCodePresenter(this);//验证验证码
        verifyCodePresenter.verifyCode(userName, et_reg_code_bound_ok.getText().toString().trim());
    }
    //验证验证码成功
    @Override
    public void verifyCodeSuccess(BaseEntity baseEntity) {

        // Only status 200 moves on; any other status shows the server's message in the banner.
        int status=baseEntity.getStatus();
        switch (status) {
            case 200:
                // The result returns through onActivityResult, which does not check the request
                // code.
                startActivityForResult(new Intent(this, MySetBoundPhoneBdActivity.class), 1);
                break;
            default:
                warn =baseEntity.getMessage();
                startCounta();
                break;
        }
    }

    //验证验证码失败
    @Override
    public void verifyCodeFail(BaseError e) {
        warn = e.getMessage();
        startCounta();
    }



    //验证码回调
    @Override
    public void getProducesTypeSuccess(GetCode getCode) {
        // Dismisses the progress dialog shown by the popup option, then closes the popup, which
        // also restores the send listener.
        getDialog().dismiss();
        closeShare();
        if (timeCount != null) {
            timeCount.cancel();
        }
        // Counts 60 seconds in 1-second ticks; a running count is cancelled first so only one
        // drives the button.
        timeCount = new TimeCount(60000, 1000);
        timeCount.start();
        if (styles.equals("1")) {
            warn = "亲 等待电话接听咯";
        } else {
            warn = "亲 等待短信接收咯";
        }
        startCounta();
    }

    @Override
    public void getfail(BaseError e) {
        // The popup is left open, so the user can pick the other delivery method right away.
        getDialog().dismiss();
        warn = e.getMessage();
        startCounta();
    }
    //接受回调传输进来的值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // A result without extras, or "clean" with the text "null", keeps this screen as it is.
       // "true" or "false" is passed back to the caller and closes this screen. Any other value
       // restarts the 60 s countdown.
       if (data == null || data.getExtras() == null) {
           return;
       }
       String clean = data.getExtras().getString("clean");  //获取Bundle中的数据，注意类型和key
       if (clean.equals("null")) {
           return;
       }
       // "true" and "false" are passed back to the caller unchanged with result code 1, and this
       // screen then closes.
       if (clean.equals("true")||clean.equals("false")){
           if(clean.equals("true")){
               Intent intents=new Intent(MySetBoundPhoneOkActivity.this ,MySetBoundPhoneActivity.class);
               intents.putExtra("clean","true");
               setResult(1, intents);
           } else {
               Intent intents=new Intent(MySetBoundPhoneOkActivity.this ,MySetBoundPhoneActivity.class);
               intents.putExtra("clean","false");
               setResult(1, intents);
           }

           finish();
       }  else {
           if (timeCount != null) {
               timeCount.cancel();
           }
           timeCount = new TimeCount(60000, 1000);
           timeCount.start();//倒计时
       }
    }

    //监听手机返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the "false" result on every key press, not only Back; super then handles the key,
        // and for Back it finishes with that result.
        Intent intents=new Intent(MySetBoundPhoneOkActivity.this ,MySetBoundPhoneActivity.class);
        intents.putExtra("clean","false");
        setResult(1, intents);
        return super.onKeyDown(keyCode, event);
    }

    //提示框
    private void startCounta() {
        // Each call posts 2, 1 and 0 one second apart, so the banner shows for about two seconds
        // and hides on 0. A newer call supersedes older ones, whose messages are ignored.
        final int generation = ++warnGeneration;
        // The thread only sleeps and posts; mHandlerd does all view work on the thread its Looper
        // belongs to.
        new Thread() {
            @Override
            public void run() {
                // A call at 0 s shows the banner at 0 s and 1 s and hides it at 2 s. A second call
                // at 1.5 s makes the first call's hide at 2 s stale, so the banner hides at 3.5 s.
                for (int i = 2; i >= 0; i--) {
                    Message message = new Message();
                    message.what = i;
                    message.arg1 = generation;
                    mHandlerd.sendMessage(message);
                    try {
                        sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Made while the activity is constructed, so the no-argument Handler uses that thread's Looper
     * and handles messages there.
     */
    private Handler mHandlerd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops messages from an earlier startCounta call so they cannot hide or relabel a
            // newer message.
            if (msg.arg1 != warnGeneration) {
                return;
            }
            if (msg.what != 0) {
                bound_ok_warn.setVisibility(View.VISIBLE);
                bound_ok_warn_text.setText(warn);
            } else {
                bound_ok_warn.setVisibility(View.GONE);
            }
        }
    };

    //发送验证码后倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // Restores the label and clickability that onTick took away.
            btn_reg_send_bound_ok.setText("获取验证码");
            btn_reg_send_bound_ok.setClickable(true);
            username = et_reg_username_bound_ok.getText().toString();//手机号码
            // The field holds the masked number, which stays 11 characters long, so an 11-digit
            // stored number ends blue.
            if (username.length() == 11) {
                btn_reg_send_bound_ok.setTextColor(Color.parseColor("#38ADFF"));
                btn_reg_send_bound_ok.setBackgroundResource(R.drawable.btn_bg_trans_blue);
            } else {
                btn_reg_send_bound_ok.setTextColor(Color.parseColor("#cccccc"));
                btn_reg_send_bound_ok.setBackgroundResource(R.drawable.btn_bg_code);
            }
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling clicks here, not only in onFinish, keeps the button locked for every
            // second of the count.
            btn_reg_send_bound_ok.setClickable(false);
            // Integer division shows whole seconds, for example 42500 ms left gives "重发42秒".
            btn_reg_send_bound_ok.setText("重发"+millisUntilFinished / 1000 + "秒");
            btn_reg_send_bound_ok.setTextColor(Color.parseColor("#cccccc"));
            btn_reg_send_bound_ok.setBackgroundResource(R.drawable.btn_bg_code);
        }
    }

    //获得验证方式
    protected void initSharePopupGetCode() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard so it does not cover the popup.
        imm.hideSoftInputFromWindow(et_reg_code_bound_ok.getWindowToken(), 0);


        View contentView = getLayoutInflater().inflate(R.layout.activity_get_code, null, false);
        // The popup fills the screen, so the cancel text or an option closes or acts on it.
        sharePopup = new BasePopup(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView get_code_text = (TextView) contentView.findViewById(R.id.get_code_text);//取消
        LinearLayout get_code_language = (LinearLayout) contentView.findViewById(R.id.get_code_language);//语音
        LinearLayout get_code_meaaage = (LinearLayout) contentView.findViewById(R.id.get_code_meaaage);//短信
        get_code_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShare();
            }
        });
        get_code_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                styles = "1";
                // The last argument matches styles: "1" for voice here, "0" for SMS below.
                myInvitationPresenterd.getCode(getApp().getUser_2(), userName, "5", "1");
                // The progress dialog is dismissed in getProducesTypeSuccess(GetCode) or getfail.
                getDialog().show();
            }
        });
        get_code_meaaage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                styles = "0";
                myInvitationPresenterd.getCode(getApp().getUser_2(), userName, "5", "0");
                getDialog().show();
            }
        });
        // Anchored to the finish button and placed at the bottom of the window.
        sharePopup.showAtLocation(btn_login_reg_bound_ok, Gravity.BOTTOM, 0, 0);
    }

    public void closeShare() {
        // The send listener comes back only when a showing popup is dismissed here; if the popup
        // is already hidden, nothing changes.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
            btn_reg_send_bound_ok.setOnClickListener(this);
        }
    }
}
