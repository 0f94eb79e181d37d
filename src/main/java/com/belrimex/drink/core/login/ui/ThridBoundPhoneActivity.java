/*
 * Binds a phone number to an account after a third-party sign-in. It checks the number through
 * ChangePhoneRegisterPresenter and then requests a voice or SMS code through GetCodePresenter. It
 * then posts the number, code and third-party openId, plus a password when required, to the
 * third_login endpoint. The phone check stores cId, and cId decides whether a password is needed,
 * so the send step must come before confirmation. Two main-thread handlers drive the 60-second
 * resend countdown and the short warning bar. A successful login writes the credentials to the
 * "loginUser" preferences and the app user, registers a push alias and posts login events.
 */
package com.belrimex.drink.core.login.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.login.presenter.GetCodePresenter;
import com.belrimex.drink.core.login.view.GetCodeView;
import com.belrimex.drink.core.mine.newhb.NewHbzsActivity;
import com.belrimex.drink.core.mine.presenter.ChangePhoneRegisterPresenter;
import com.belrimex.drink.core.mine.ui.MySetBoundPhoneOkActivity;
import com.belrimex.drink.core.mine.view.ChangePhoneRegisterView;
import com.belrimex.drink.core.mine.view.ChangePhoneView;
import com.belrimex.drink.data.bean.ChangePhone;
import com.belrimex.drink.data.bean.ChangePhoneRegister;
import com.belrimex.drink.data.bean.GetCode;
import com.belrimex.drink.data.bean.RegPro;
import com.belrimex.drink.event.LoginSuccessEvent;
import com.belrimex.drink.util.Md5Util;
import com.belrimex.drink.util.PreferencesUtils;
import com.belrimex.drink.util.jpush.JPushUtil;
import com.belrimex.drink.widget.popupwindow.BasePopup;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Set;

/**
 * Implements three presenter view interfaces. The result of each request comes back through the
 * getProducesTypeSuccess overload for its bean type (ChangePhone, ChangePhoneRegister or GetCode),
 * or through getProducesTypeFail or getfail.
 */
public class ThridBoundPhoneActivity extends BaseActivity implements View.OnClickListener, ChangePhoneView, ChangePhoneRegisterView, GetCodeView {
    @BindView(R.id.bound_phone_old)
    TextView bound_phone_old;
    @BindView(R.id.titlebar_back)
    ImageView titlebar_back;
    @BindView(R.id.btn_reg_send_bound_ok)
    TextView btn_reg_send_bound_ok;
    @BindView(R.id.btn_login_reg_bound_ok)
    Button btn_login_reg_bound_ok;
    @BindView(R.id.et_reg_username_bound_ok)
    EditText et_reg_username_bound_ok;
    @BindView(R.id.et_reg_code_bound_ok)
    EditText et_reg_code_bound_ok;
    @BindView(R.id.et_reg_code_bound_ok_pass)
    EditText et_reg_code_bound_ok_pass;
    @BindView(R.id.bound_ok_x)
    ImageView bound_ok_x;
    @BindView(R.id.titlebar_name)
    TextView titlebar_name;
    public String pwd;
    @BindView(R.id.bound_ok_warn)
    LinearLayout bound_ok_warn;
    @BindView(R.id.third_bd)
    LinearLayout third_bd;
    @BindView(R.id.third_name)
    TextView third_name;
    @BindView(R.id.register_passwordd)
    ImageView register_passwordd;
    @BindView(R.id.bound_ok_warn_text)
    TextView bound_ok_warn_text;
    @BindView(R.id.bound_phone_ok_new)
    LinearLayout bound_phone_ok_new;
    public String username;
    public String loginor;
    public String code;
    /**
     * Only 0 or 1 is stored here: 0 means the password is masked, 1 means it is shown. The
     * register_passwordd click switches on this value.
     */
    public int count = 0;
    /**
     * Used by sendCaptcha to check the entered number; its answer sets cId in the
     * ChangePhoneRegister callback.
     */
    private ChangePhoneRegisterPresenter myInvitationPresenter;
    /**
     * Requests the verification code once the user picks voice or SMS in the code popup.
     */
    private GetCodePresenter myInvitationPresenterd;
    public String warn;
    /**
     * Raised by each startCounta call and stamped into that call's messages as arg1, so mHandlerd
     * can ignore bars from earlier warnings.
     */
    private int warnGeneration;
    /**
     * "2" while resend ticks arrive and "1" otherwise; gray() and blue() read it to avoid
     * overwriting the countdown label.
     */
    public String countdown = "1";
    /**
     * "1" for a voice-call code and "0" for SMS; set when a popup option is tapped and read when
     * the code arrives to pick the wait message.
     */
    public String styles = "";
    public String openId;
    public String nickName;
    public String plat_name;
    public String gender;
    public String loginthirdstyle;
    public String md5;
    /**
     * String form of the id returned by the phone check; "0" makes the password field mandatory
     * and adds it to the bind request.
     */
    public String cId;
    /**
     * Holds whichever popup is open, from initSharePopupGetCode or initSharePopupkf; closeShare
     * dismisses it and nulls it.
     */
    private BasePopup sharePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    /**
     * Reads the third-party identity from the launching intent, builds both presenters and wires
     * the buttons and the two text watchers that recolour the buttons as the user types.
     */
    protected void initView() {
        third_bd.setVisibility(View.VISIBLE);
        myInvitationPresenter = new ChangePhoneRegisterPresenter(this);
        myInvitationPresenterd = new GetCodePresenter(this);
        Intent intent = getIntent();
        openId = intent.getStringExtra("openId");
        nickName = intent.getStringExtra("nickName");
        plat_name = intent.getStringExtra("plat_name");
        gender = intent.getStringExtra("gender");
        loginor = intent.getStringExtra("loginor");
        loginthirdstyle = intent.getStringExtra("loginthirdstyle");
        // Each of the three known style codes gets its own greeting prefix before the nickname;
        // any other value leaves third_name untouched.
        if (loginthirdstyle.equals("1")) {
            third_name.setText("尊敬的腾讯用户:" + nickName);
        } else if (loginthirdstyle.equals("2")) {
            third_name.setText("尊敬的微信用户:" + nickName);
        } else if (loginthirdstyle.equals("3")) {
            third_name.setText("尊敬的微博用户:" + nickName);
        }
        register_passwordd.setOnClickListener(this);

        bound_phone_old.setText("手机号");
        titlebar_name.setText("绑定手机");
        btn_login_reg_bound_ok.setText("确认绑定");
        btn_reg_send_bound_ok.setOnClickListener(this);
        btn_login_reg_bound_ok.setOnClickListener(this);
        titlebar_back.setOnClickListener(this);
        // The clear icon empties the phone field, hides itself and greys the send button,
        // returning the row to its empty-input look.
        bound_ok_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_reg_username_bound_ok.setText("");
                bound_ok_x.setVisibility(View.GONE);
                gray();
            }
        });
        et_reg_code_bound_ok.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an exact length of 6 turns the confirm button blue: 5 or 7 characters both
                // leave it grey.
                if (et_reg_code_bound_ok.getText().length() == 6) {
                    btn_login_reg_bound_ok.setBackgroundResource(R.drawable.ripple_bg_blue);
                } else {
                    btn_login_reg_bound_ok.setBackgroundResource(R.drawable.btn_bg_hs);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_reg_username_bound_ok.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An 11-character number enables the send button through blue(); every other
                // length, including 0 after clearing, calls gray().
                if (et_reg_username_bound_ok.getText().toString().length() != 11) {
                    gray();
                } else {
                    blue();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * During a countdown (countdown "2") only the clear icon is hidden, so the "重发(n)" label keeps
     * ticking; otherwise the send button is reset to its disabled grey look.
     */
    protected void gray() {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                // Drops queued countdown, warning-free alias and tick messages on this handler
                // before leaving the screen.
                mHandler.removeCallbacksAndMessages(null);
                finish();
                break;
            case R.id.btn_reg_send_bound_ok:
                username = et_reg_username_bound_ok.getText().toString();
                // An empty field and a wrong length give different warnings; only exactly 11
                // characters reach sendCaptcha.
                if (username.equals("")) {
                    warn = "手机号不能为空";
                    startCounta();
                } else if (username.length() != 11) {
                    warn = "手机号格式不对";
                    startCounta();
                } else {
                    sendCaptcha();
                }
                break;
            case R.id.btn_login_reg_bound_ok:
                regUser();
                break;
            case R.id.register_passwordd:
                // Each tap flips between plain and masked text on the password field and swaps the
                // eye icon to match.
                switch (count % 2) {
                    case 0:
                        et_reg_code_bound_ok_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        register_passwordd.setImageResource(R.drawable.ic_vec_look);
                        count = 1;
                        break;
                    case 1:
                        et_reg_code_bound_ok_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        register_passwordd.setImageResource(R.drawable.ic_vec_look_un);
                        count = 0;
                        break;
                }
                break;
        }
    }

    /**
     * Validates the form and submits the binding. cId is assigned only in the ChangePhoneRegister
     * callback; before the phone check has returned it is null, and the binding goes without a
     * password.
     */
    private void regUser() {
        username = et_reg_username_bound_ok.getText().toString();
        code = et_reg_code_bound_ok.getText().toString();
        if (username.length() == 0) {
            warn = "手机号不能为空";
            startCounta();
        } else if (code.length() == 0) {
            warn = "验证码不能为空";
            startCounta();
        } else if (code.length() != 6) {
            warn = "验证码格式不对";
            startCounta();
        } else if ("0".equals(cId)) {
            if (et_reg_code_bound_ok_pass.getText().toString().equals("")) {
                warn = "请输入密码";
                startCounta();
            } else if (et_reg_code_bound_ok_pass.getText().length() < 6) {
                warn = "请输入6位以上密码";
                startCounta();
            } else {
                goToThrid(openId);
            }
        } else {
            goToThrid(openId);
        }
    }

    /**
     * Mirror of gray(): mid-countdown it only shows the clear icon, otherwise it styles the send
     * button as active blue.
     */
    protected void blue() {
        if (countdown.equals("2")) {
            bound_ok_x.setVisibility(View.VISIBLE);
        } else {
            btn_reg_send_bound_ok.setText("获取验证码");
            btn_reg_send_bound_ok.setTextColor(Color.parseColor("#38ADFF"));
            btn_reg_send_bound_ok.setBackgroundResource(R.drawable.btn_bg_trans_blue);
            bound_ok_x.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Background thread sending one tick per second: what runs 59, 58 … 0 and then -1, 61 messages
     * over about 60 seconds, so the label reads 重发(59) first and resets one second after 重发(0).
     */
    private void startCount() {
        new Thread() {
            public void run() {
                for (int i = 59; i >= -1; i--) {
                    Message msg = new Message();
                    msg.what = i;
                    mHandler.sendEmptyMessage(msg.what);
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            ;
        }.start();
    }

    /**
     * Applies countdown ticks on the main thread, and hands MSG_SET_ALIAS to JPush. While ticks
     * arrive, countdown is "2" and the send button gets a no-op listener, so a new code cannot be
     * requested mid-countdown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // MSG_SET_ALIAS (1001) lies outside the tick range -1..59, so alias requests and
            // countdown ticks can share this handler without clashing.
            if (msg.what == MSG_SET_ALIAS) {
                JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, new TagAliasCallback() {
                    @Override
                    public void gotResult(int code, String alias, Set<String> tags) {
                        Log.i("jpush", "Set alias result: " + code);
                    }
                });
            } else if (msg.what != -1) {
                countdown = "2";
                btn_reg_send_bound_ok.setText("重发(" + msg.what + ")");
                btn_reg_send_bound_ok.setTextColor(Color.parseColor("#cccccc"));
                btn_reg_send_bound_ok.setBackgroundResource(R.drawable.btn_bg_code);
                btn_reg_send_bound_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                countdown = "1";
                btn_reg_send_bound_ok.setText("获取验证码");
                // On the final -1 tick the send button's colour is chosen from the phone field as
                // it is now, since the user may have edited it during the countdown.
                username = et_reg_username_bound_ok.getText().toString();
                if (username.length() == 11) {
                    btn_reg_send_bound_ok.setTextColor(Color.parseColor("#38ADFF"));
                    btn_reg_send_bound_ok.setBackgroundResource(R.drawable.btn_bg_trans_blue);
                } else {
                    btn_reg_send_bound_ok.setTextColor(Color.parseColor("#cccccc"));
                    btn_reg_send_bound_ok.setBackgroundResource(R.drawable.btn_bg_code);
                }
                // The restored listener goes straight to sendCaptcha rather than through onClick,
                // so only the empty-number check runs on later sends.
                btn_reg_send_bound_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendCaptcha();
                    }
                });
            }
        }
    };

    @Override
    public void onDestroy() {
        // Clears pending messages so ticks and warnings are not applied to views of a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press, not only back, clears this handler's queue before the default key
        // handling runs.
        mHandler.removeCallbacksAndMessages(null);
        return super.onKeyDown(keyCode, event);
    }

    private void sendCaptcha() {
        username = et_reg_username_bound_ok.getText().toString();
        if (username.length() == 0) {
            warn = "手机号不能为空";
            startCounta();
        } else {
            // Checks the number with the current app user and request type "4"; the reply arrives
            // asynchronously in a success or fail callback.
            myInvitationPresenter.getProducesType(getApp().getUser_2(), username, "4");
        }

    }

    @Override
    public void getProducesTypeSuccess(ChangePhone myInvitationbeanss) {
        if (myInvitationbeanss.getData().getSuccess() == 1) {
            //将id,ak,sn装入自己的local
            SharedPreferences preferences = getSharedPreferences("loginUser", 0);
            // The stored id, ak, sn and token are read and written back unchanged, so only
            // "username" gains a new value; keys that were absent are written as empty strings.
            String id = preferences.getString("id", "");
            String ak = preferences.getString("ak", "");
            String sn = preferences.getString("sn", "");
            String token = preferences.getString("token", "");
            SharedPreferences.Editor editor = getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit();
            editor.putString("id", id);
            editor.putString("ak", ak);
            editor.putString("sn", sn);
            editor.putString("token", token);
            editor.putString("username", et_reg_username_bound_ok.getText().toString());
            editor.commit();
            Intent intent = new Intent(this, MySetBoundPhoneOkActivity.class);
            intent.putExtra("clean", "true");
            setResult(1, intent);
            finish();
        } else {
            warn = "绑定失败";
            startCounta();
        }
    }

    @Override
    public void getProducesTypeSuccess(ChangePhoneRegister myInvitationbeanss) {
        System.out.print("shoppingTitle---------------" + myInvitationbeanss);

        // Storing cId here is what later makes regUser and goToThrid require and send a password
        // when it is "0".
        cId = String.valueOf(myInvitationbeanss.getData().getId());
        if (cId.equals("0")) {
            warn = "请输输入账号密码";
            startCounta();
            bound_phone_ok_new.setVisibility(View.VISIBLE);
            initSharePopupGetCode();
        } else {
            // With loginor "1" a non-zero id only shows a toast and the code popup is not opened,
            // so no code can be requested for that number.
            if (loginor.equals("1")) {
                Toast.makeText(this, "请绑定未注册过的手机号", Toast.LENGTH_SHORT).show();
            } else {
                bound_phone_ok_new.setVisibility(View.GONE);
                initSharePopupGetCode();
            }
        }
    }

    @Override
    public void getProducesTypeFail(BaseError errorr) {
        // Presenter errors reuse the warning bar with the server's message text.
        warn = errorr.getMessage();
        startCounta();
    }

    /**
     * Shows the warn message for about two seconds. It posts 2, 1 and 0 one second apart, and 0
     * hides the bar. warn is read when each message is handled, so a newer warning replaces the
     * text of one still showing. A newer countdown supersedes older ones, whose messages are
     * ignored.
     */
    private void startCounta() {
        // Pre-increment makes the first warning generation 1, so messages from any earlier call
        // carry a smaller arg1.
        final int generation = ++warnGeneration;
        new Thread() {
            public void run() {
                for (int i = 2; i >= 0; i--) {
                    Message msg = new Message();
                    msg.what = i;
                    msg.arg1 = generation;
                    mHandlerd.sendMessage(msg);
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            ;
        }.start();
    }

    private Handler mHandlerd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: warning A (generation 1) shows at t=0 and warning B (generation 2) starts
            // at t=0.5s. A's later 1 and 0 messages are dropped, so B stays visible until its own
            // 0 arrives at about t=2.5s.
            if (msg.arg1 != warnGeneration) {
                return;
            }
            // what 2 and 1 show the bar with the current warn text; 0 hides it.
            if (msg.what != 0) {
                bound_ok_warn.setVisibility(View.VISIBLE);
                bound_ok_warn_text.setText(warn);
            } else {
                bound_ok_warn.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Hides the keyboard and opens a full-screen bottom popup with a cancel option and two code
     * delivery choices, voice or SMS.
     */
    protected void initSharePopupGetCode() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_reg_code_bound_ok.getWindowToken(), 0);   //强制隐藏键盘
        View contentView = getLayoutInflater().inflate(R.layout.activity_get_code, null, false);
        sharePopup = new BasePopup(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView get_code_text = (TextView) contentView.findViewById(R.id.get_code_text);
        LinearLayout get_code_language = (LinearLayout) contentView.findViewById(R.id.get_code_language);
        LinearLayout get_code_meaaage = (LinearLayout) contentView.findViewById(R.id.get_code_meaaage);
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
                // Requests a voice-call code with type "3"/"1" and shows the loading dialog, which
                // getProducesTypeSuccess(GetCode) or getfail dismisses.
                myInvitationPresenterd.getCode(getApp().getUser_2(), username, "3", "1");
                getDialog().show();
            }
        });
        get_code_meaaage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                styles = "0";
                // Same request with "0" for an SMS code.
                myInvitationPresenterd.getCode(getApp().getUser_2(), username, "3", "0");
                getDialog().show();
            }
        });
        sharePopup.showAtLocation(et_reg_username_bound_ok, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Nulls the reference after dismissing, so repeated calls after the popup is gone do nothing.
     */
    public void closeShare() {
        if (null != sharePopup && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }


    /**
     * Message code posted to mHandler by setAlias; kept apart from the countdown tick values.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /*********************************************JPUSH******************************************/
    private static final String KEY_SET_ALIAS = "SET_ALIAS";

    @Override
    public void getProducesTypeSuccess(GetCode myInvitationbeanss) {
        getDialog().dismiss();
        closeShare();
        startCount();
        System.out.print(myInvitationbeanss);
        if (styles.equals("1")) {
            warn = "亲 等待电话接听哦";
        } else {
            warn = "亲 等待短信接收哦";
        }
        startCounta();
    }

    @Override
    public void getfail(BaseError errorr) {
        getDialog().dismiss();
        warn = errorr.getMessage();
        startCounta();
    }

    @Override
    public int setView() {
        return R.layout.activity_bound_phone_ok;
    }

    /**
     * Sends the bind/login request with xUtils, showing the loading dialog until a response or
     * error handler dismisses it.
     */
    private void goToThrid(String openid) {
        getDialog().show();
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Login.third_login));
        params.addBodyParameter("openid", openid);
        // The token body field is always the constant "4", not the stored token value.
        params.addBodyParameter("token", "4");
        params.addBodyParameter("cId", cId);
        params.addBodyParameter("tel", et_reg_username_bound_ok.getText().toString());
        params.addBodyParameter("captcha", code);
        // The password field is added only when cId is "0", matching the check in regUser.
        if ("0".equals(cId)) {
            params.addBodyParameter("password", et_reg_code_bound_ok_pass.getText().toString());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                try {
                    // The dialog is dismissed before parsing, so it still closes if the JSON is
                    // malformed and the catch block below runs.
                    getDialog().dismiss();
                    JSONObject jsonObjectaa = new JSONObject(res);
                    String status = jsonObjectaa.getString("status");
                    String message = jsonObjectaa.getString("message");
                    // Both status "200" and message "OK" are needed; otherwise the server message
                    // is shown in the warning bar.
                    if (status.equals("200") && message.equals("OK")) {
                        String data = jsonObjectaa.getString("data");
                        JSONObject jsobdata = new JSONObject(data);
                        String id = jsobdata.getString("id");
                        String ak = jsobdata.getString("ak");
                        String sn = jsobdata.getString("sn");
                        String token = jsobdata.getString("token");
                        String random = jsobdata.getString("random");
                        SharedPreferences.Editor editor = getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit();
                        editor.putString("id", id);
                        editor.putString("ak", ak);
                        editor.putString("sn", sn);
                        editor.putString("token", token);
                        editor.putString("username", et_reg_username_bound_ok.getText().toString());
                        editor.commit();
                        //存储user_bean
                        getApp().getUser_2().getData().setAk(ak);
                        getApp().getUser_2().getData().setSn(sn);
                        getApp().getUser_2().getData().setId(Integer.parseInt(id));
                        getApp().getUser_2().getData().setLogIn(true);
                        EventBus.getDefault().post(new LoginSuccessEvent());
                        // The alias is the MD5 of username + random and is set only when the
                        // matching "SET_ALIAS…" flag is not already true.
                        if (!PreferencesUtils.getInstance(getPackageName()).getBoolean(KEY_SET_ALIAS + username + random, false)) {
                            setAlias(Md5Util.md5(username + random));
                        }
                        // Push delivery is resumed if it had been stopped.
                        if (JPushInterface.isPushStopped(getApplicationContext())) {
                            JPushInterface.resumePush(getApplicationContext());
                        }
                        RegPro regpro = new Gson().fromJson(res, RegPro.class);
                        // Posted sticky, so subscribers registered later still receive the full
                        // login response.
                        EventBus.getDefault().postSticky(regpro);
                        // When the isReLogin flag is set it is cleared and a broadcast is sent to
                        // LoginSuccessReceiver by class name; otherwise
                        // finishTopActivitiesByNum(3) is called.
                        if (PreferencesUtils.getInstance(getPackageName()).getBoolean("isReLogin", false)) {
                            PreferencesUtils.getInstance(getPackageName()).putBoolean("isReLogin", false);
                            Intent intent = new Intent();
                            intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LoginSuccessReceiver");
                            sendBroadcast(intent);
                        } else {
                            getApp().finishTopActivitiesByNum(3);
                        }
                        // A pending "hbzs" flag of "1" is reset to "0" and result 1 is set with an
                        // intent naming NewHbzsActivity.
                        if (getSharedPreferences("hbzs", 0).getString("hbzs", "").equals("1")) {
                            SharedPreferences.Editor editor1 = getSharedPreferences("hbzs", Context.MODE_PRIVATE).edit();
                            editor1.putString("hbzs", "0");
                            editor1.commit();
                            Intent intent = new Intent(ThridBoundPhoneActivity.this, NewHbzsActivity.class);
                            setResult(1, intent);
                        }
                    } else {
                        warn = message;
                        startCounta();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only HTTP 415 triggers reLogin. Any other error dismisses the dialog and warns.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 415) {
                        reLogin();
                    } else {
                        getDialog().dismiss();
                        warn = "网络异常，请稍后重试";
                        startCounta();
                    }
                } else {
                    getDialog().dismiss();
                    warn = "网络异常，请稍后重试";
                    startCounta();
                }
            }

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Skips empty aliases and those JPushUtil rejects; valid ones go to mHandler, which calls
     * JPush on the main thread and logs the result code.
     */
    private void setAlias(String alias) {
        Log.d("jpush", "setAlias: " + alias);
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        if (!JPushUtil.isValidTagAndAlias(alias)) {
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * Full-screen confirmation popup with fixed text; both of its buttons only close it.
     */
    protected void initSharePopupkf() {
        View contentView = getLayoutInflater().inflate(R.layout.popup_diolog, null, false);
        sharePopup = new BasePopup(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharePopup.setAnimationStyle(R.style.popwin_anim_style_alpha);
        TextView dioLogText = (TextView) contentView.findViewById(R.id.diolog_text);
        TextView diologNo = (TextView) contentView.findViewById(R.id.diolog_no);
        TextView dioLogOk = (TextView) contentView.findViewById(R.id.diolog_ok);
        dioLogText.setText("手机号已绑定过该第三方，是确认解绑");
        diologNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShare();
            }
        });
        dioLogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShare();
            }
        });
        sharePopup.showAtLocation(et_reg_username_bound_ok, Gravity.BOTTOM, 0, 0);
    }

}
