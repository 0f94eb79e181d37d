/*
 * Runs the phone login screen. The user types an 11-digit number and logs in with a password or
 * with a code sent by SMS or voice call, or signs in through QQ, WeChat or Weibo. Both phone paths
 * first post the number to the registration check. Only an id other than "0" goes on, either to
 * the code-channel popup or to login(). A successful login stores id, ak, sn, token and username
 * in the loginUser preferences, marks the shared app user as logged in, queues a JPush alias,
 * posts LoginSuccessEvent, then broadcasts to the login-success receiver or closes the top
 * activities. Errors appear in a banner timed by startCounta(), and a 60-second TimeCount locks
 * the resend button after a code is sent.
 */
package com.belrimex.drink.core.login.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.login.presenter.GetCodePresenter;
import com.belrimex.drink.core.login.view.GetCodeView;
import com.belrimex.drink.core.mine.newhb.NewHbzsActivity;
import com.belrimex.drink.data.bean.GetCode;
import com.belrimex.drink.event.LoginSuccessEvent;
import com.belrimex.drink.util.Md5Util;
import com.belrimex.drink.util.PreferencesUtils;
import com.belrimex.drink.util.jpush.JPushUtil;
import com.belrimex.drink.util.share.ShareCore;
import com.belrimex.drink.util.share.login.OnLoginListener;
import com.belrimex.drink.util.share.login.UserInfo;
import com.belrimex.drink.widget.popupwindow.BasePopup;

import java.util.HashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as the click listener for the views registered with this, as the GetCodeView that
 * receives code-request results from GetCodePresenter, and as the OnLoginListener that receives
 * third-party sign-in results from ShareCore.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, GetCodeView, OnLoginListener {
    private EditText login_username, et_login_code, login_passward;
    private Context context;
    private TextView login_forgot, login_code, btn_login_send;
    private ImageView register_password, login_x;
    /**
     * The parity of count tracks password visibility: 0 means the field is masked and the next
     * click reveals it. The parity of style tracks the login mode: 1 means code login is showing
     * and the next click switches to password. Each toggle flips its value between 0 and 1.
     */
    public int count = 0, style = 0;
    private static final String TAG = "LoginActivity";
    /**
     * loginstyle is sent as loginType, "0" for password and "1" for code. styles holds the last
     * code channel requested, "1" for voice and "0" for SMS. loginthirdstyle is "1", "2" or "3"
     * for QQ, WeChat or Weibo. random comes from a login response and is joined to the username to
     * build the push alias and its success flag key.
     */
    public String password, username, code, usernamediolog, phone, akThrid, snThrid, tokenThrid,
            idThrid, usernameThrid, md5, styles = "", loginstyle = "0", countdown = "1", loginthirdstyle = "", random = "";
    private GetCodePresenter myInvitationPresenter;
    private LinearLayout linear_code, linear_password, register_warn;
    public String warn;
    /**
     * Each startCounta() call raises this value. A banner message that carries an older value is
     * dropped, so only the latest warning sequence controls the banner.
     */
    private int warnGeneration;
    /**
     * Built on the main thread with the no-argument constructor, so it handles messages on the
     * main looper. That lets startCounta()'s worker thread change banner views safely. A message
     * with what 0 hides the banner. Any other value shows it with the warn text current at
     * handling time.
     */
    private Handler mHandlerd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 != warnGeneration) {
                return;
            }
            if (msg.what == 0) {
                register_warn.setVisibility(View.GONE);
            } else {
                register_warn.setVisibility(View.VISIBLE);
                login_warn_text.setText(warn);
            }
        }
    };
    private PreferencesUtils preUtil;
    /**
     * Read from the reLogin intent extra. When true, initView fills the number field with the last
     * saved loginUserName.
     */
    private boolean reLogin = false;
    /**
     * Keeps the running resend countdown so a new one can cancel it before starting, and so
     * onDestroy can stop it.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this activity as its GetCodeView, so code requests made from the
        // popup report back through getProducesTypeSuccess or getfail.
        myInvitationPresenter = new GetCodePresenter(this);
        initView();
    }

    protected void initView() {
        // Must be set before the reLogin branch below reads loginUserName, and before any login
        // response uses the alias flags.
        preUtil = PreferencesUtils.getInstance(getPackageName());
        context = this;
        setTitle("登录");
        shareCore = new ShareCore(context);
        // reLogin must be read here, before the prefill block further down checks it.
        reLogin = getIntent().getBooleanExtra("reLogin", false);
        login_forgot = (TextView) findViewById(R.id.login_forgot);
        login_code = (TextView) findViewById(R.id.login_code);
        login_x = (ImageView) findViewById(R.id.login_x);
        login_forgot.getPaint().setFlags(login_forgot.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);//下划线
        login_code.getPaint().setFlags(login_code.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        linear_code = (LinearLayout) findViewById(R.id.linear_code);
        linear_password = (LinearLayout) findViewById(R.id.linear_password);
        btn_login_send = (TextView) findViewById(R.id.btn_login_send);
        register_warn = (LinearLayout) findViewById(R.id.login_warn);
        login_warn_text = (TextView) findViewById(R.id.login_warn_text);
        register_password = (ImageView) findViewById(R.id.login_first_password);
        TextView tv_name = (TextView) findViewById(R.id.titlebar_name);
        TextView tv_register = (TextView) findViewById(R.id.titlebar_right);
        tv_register.setVisibility(View.VISIBLE);
        tv_name.setText("登录");
        tv_register.setText("注册");
        tv_register.setOnClickListener(new View.OnClickListener() {// 注册
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                finish();
            }
        });
        ImageView tv_back = (ImageView) findViewById(R.id.titlebar_back);
        login_username = (EditText) findViewById(R.id.login_username);
        login_passward = (EditText) findViewById(R.id.login_passward);
        et_login_code = (EditText) findViewById(R.id.et_login_code);
        // Usually empty at creation. Every action that uses username reads the field again before
        // sending it.
        username = login_username.getText().toString().trim();
        Button btn_login_code = (Button) findViewById(R.id.btn_login_code);
        Button btn_login_first = (Button) findViewById(R.id.btn_login_first);
        // Prefill order: the number saved in lastloginUser, then the number extra unless it is
        // "0", then the saved loginUserName for a re-login. Each later source overwrites text set
        // by an earlier one.
        SharedPreferences sharedPreferences = getSharedPreferences("lastloginUser", Context.MODE_PRIVATE);
        phone = sharedPreferences.getString("username", "");
        if (!phone.equals("")) {
            login_username.setText(phone);
            login_username.setSelection(phone.length());
            login_x.setVisibility(View.VISIBLE);
        }
        Intent intent = getIntent();
        usernamediolog = intent.getStringExtra("number");
        // The number extra must be present. The value "0" means there is no number to prefill.
        if (!usernamediolog.equals("0")) {
            login_username.setText(usernamediolog);
            login_username.setSelection(usernamediolog.length());
            // setText above already fires the text watcher. blue() then marks the code button
            // active without checking the number's length.
            blue();
        }
        if (reLogin) {
            String loginName = preUtil.getString("loginUserName", "");
            if (!TextUtils.isEmpty(loginName)) {
                login_username.setText(loginName);
                login_username.setSelection(loginName.length());
            }
        }
        // Same checks as btn_login_send in onClick: empty first, then any length other than 11,
        // each shown in the banner. A valid number goes to goToCheckPhonet(), which opens the
        // code-channel popup for a registered number.
        btn_login_code.setOnClickListener(new View.OnClickListener() {//获取验证码
                                              @Override
                                              public void onClick(View v) {
                                                  username = login_username.getText().toString();
                                                  if (username.equals("")) {
                                                      warn = "手机号不能为空";
                                                      startCounta();
                                                  } else if (username.length() != 11) {
                                                      warn = "手机号格式不对";
                                                      startCounta();
                                                  } else {
                                                      goToCheckPhonet();
                                                  }
                                              }
                                          }
        );

        btn_login_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a login that uses the credential for the current mode: the password field
                // in mode "0", the code field in mode "1".
                sendCaptcha();
            }
        });

        register_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with count 0, the password shows as plain text, the eye icon changes,
                // and count becomes 1. The next click masks the text again and sets count back to
                // 0.
                switch (count % 2) {
                    case 0:
                        login_passward.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        register_password.setImageResource(R.drawable.ic_vec_look);
                        count = 1;
                        break;
                    case 1:
                        login_passward.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        register_password.setImageResource(R.drawable.ic_vec_look_un);
                        count = 0;
                        break;
                }
            }
        });
        // Clicks on the mode switch, the send-code button, the three social icons and the forgot
        // link are handled by onClick(View) below.
        login_code.setOnClickListener(this);
        btn_login_send.setOnClickListener(this);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_login_qq).setOnClickListener(this);
        findViewById(R.id.iv_login_wechat).setOnClickListener(this);
        findViewById(R.id.iv_login_weibo).setOnClickListener(this);
        login_forgot.setOnClickListener(this);
        login_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the number also grays the code button, because an empty number cannot
                // request a code.
                login_username.setText("");
                login_x.setVisibility(View.GONE);
                gray();
            }
        });
        login_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recolors the code button only while it shows its idle label. During the resend
                // countdown the label is "重发N秒", so typing does not undo the locked look. Exactly
                // 11 characters counts as a valid number and turns it blue.
                if (btn_login_send.getText().toString().equals("获取验证码")) {
                    if (login_username.getText().toString().length() != 11) {
                        gray();
                    } else {
                        blue();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //默认验证码登录
        login_code.performClick();
    }

    /**
     * With countdown "2" only the clear icon is hidden. Otherwise the code button goes back to its
     * idle label with gray text and the inactive background, and the clear icon is hidden.
     */
    protected void gray() {
        if (countdown.equals("2")) {
            login_x.setVisibility(View.GONE);
        } else {
            login_x.setVisibility(View.GONE);
            btn_login_send.setText("获取验证码");
            btn_login_send.setTextColor(Color.parseColor("#cccccc"));
            btn_login_send.setBackgroundResource(R.drawable.btn_bg_code);
            login_x.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of gray(): with countdown "2" only the clear icon is shown. Otherwise the code button
     * shows its idle label in blue with the active background, and the clear icon is visible.
     */
    protected void blue() {
        if (countdown.equals("2")) {
            login_x.setVisibility(View.VISIBLE);
        } else {
            btn_login_send.setText("获取验证码");
            btn_login_send.setTextColor(Color.parseColor("#38ADFF"));
            btn_login_send.setBackgroundResource(R.drawable.btn_bg_trans_blue);
            login_x.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same validation as btn_login_code. A valid number also hides the soft keyboard
            // before the registration check starts.
            case R.id.btn_login_send:
                username = login_username.getText().toString();
                if (username.equals("")) {
                    warn = "手机号不能为空";
                    startCounta();
                } else if (username.length() != 11) {
                    warn = "手机号格式不对";
                    startCounta();
                } else {
                    ((InputMethodManager) login_username.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    goToCheckPhonet();
                }
                break;
            // Same visibility toggle as the listener set on register_password in initView, driven
            // by the same count field.
            case R.id.register_password:
                switch (count % 2) {
                    case 0:
                        login_passward.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        register_password.setImageResource(R.drawable.ic_vec_look);
                        count = 1;
                        break;
                    case 1:
                        login_passward.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        register_password.setImageResource(R.drawable.ic_vec_look_un);
                        count = 0;
                        break;
                }
                break;

            case R.id.login_code:
                // style 0 switches to code login. It hides the forgot link, shows the code row,
                // sets loginstyle "1", and colors the code button by the number's length. style 1
                // switches back to password login with loginstyle "0". initView clicks this once,
                // so the screen opens in code mode with style set to 1.
                switch (style % 2) {
                    case 0:
                        login_code.setText("密码登录");
                        login_forgot.setVisibility(View.GONE);
                        linear_code.setVisibility(View.VISIBLE);
                        linear_password.setVisibility(View.GONE);
                        loginstyle = "1";
                        if (login_username.getText().toString().length() == 11) {
                            blue();
                        } else {
                            gray();
                        }
                        style = 1;
                        break;
                    case 1:
                        login_code.setText("验证码登录");
                        login_forgot.setVisibility(View.VISIBLE);
                        linear_code.setVisibility(View.GONE);
                        linear_password.setVisibility(View.VISIBLE);
                        loginstyle = "0";
                        style = 0;
                        break;
                }
                break;
            case R.id.login_forgot:
                username = login_username.getText().toString();
                Intent intent = new Intent(this, ForgotPwdAcitivity.class);
                // An empty number is passed as "0", the same value initView treats as no number to
                // prefill.
                if (username.length() == 0) {
                    username = "0";
                }
                intent.putExtra("number", username);
                startActivity(intent);
                break;
            case R.id.iv_login_qq:
                // loginthirdstyle is set before authorizing so goToThrid can pass the chosen
                // platform on to the phone-binding screen.
                loginthirdstyle = "1";
                authorize(QQ.NAME);
                break;
            case R.id.iv_login_wechat:
                loginthirdstyle = "2";
                authorize(Wechat.NAME);
                break;
            case R.id.iv_login_weibo:
                loginthirdstyle = "3";
                authorize(SinaWeibo.NAME);
                break;
        }
    }

    private ShareCore shareCore;
    private TextView login_warn_text;

    private void authorize(String platName) {
        // Passes this activity as the OnLoginListener, so the sign-in result comes back through
        // onLogin, onRegister or onFailOrCancel.
        shareCore.shareLoad(platName, this);
    }

    @Override
    public boolean onLogin(String platform, HashMap<String, Object> res) {
        return true;
    }

    @Override
    public boolean onRegister(UserInfo userInfo) {
        // The platform openid and nickname go to goToThrid, which asks the server whether that
        // openid already has an account.
        goToThrid(userInfo.getOpenId(), userInfo.getNickName());
        return true;
    }

    @Override
    public void onFailOrCancel(String err) {
    }

    /**
     * Checks the inputs in this order: empty number, a length other than 11, then the field the
     * mode needs (password for "0", code for "1"). The first failure is shown and stops the flow.
     * Example: an 11-digit number in code mode with an empty code field shows 验证码不能为空, the
     * code-is-empty warning. Only when every check passes does the registration check run.
     */
    private void sendCaptcha() {
        username = login_username.getText().toString();
        password = login_passward.getText().toString().trim();
        code = et_login_code.getText().toString().trim();
        if (username.length() == 0) {
            warn = "手机号不能为空";
            startCounta();
        } else if (username.length() != 11) {
            warn = "手机号格式不对";
            startCounta();
        } else if (loginstyle.equals("0") && password.length() == 0) {
            warn = "密码不能为空";
            startCounta();
        } else if (loginstyle.equals("1") && code.length() == 0) {
            warn = "验证码不能为空";
            startCounta();
        } else {
            goToCheckPhoneIsExist();
        }
    }

    /**
     * Checks that the number is registered before logging in. The dialog shown here stays up into
     * login(), which dismisses it; an unregistered number, a refused check and errors other than
     * 415 dismiss it here.
     */
    private void goToCheckPhoneIsExist() {
        getDialog().show();
        // 验证手机号
        RequestParams params = new RequestParams(
                ApiConfig.getApiPostUrl(
                        ApiConfig.Register.check_client_register));
        params.addBodyParameter("userName", username);
        params.addBodyParameter("token", "4");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
//                        id ：0-不存在用户， >0 代表是否存在
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Success needs status "200" and message "OK" together. Any other reply closes
                    // the dialog and shows the server's message.
                    if (status.equals("200") && message.equals("OK")) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObjectD = new JSONObject(data);
                        String id = jsonObjectD.getString("id");
                        if (id.equals("0")) {
                            getDialog().dismiss();
                            warn = "该号码未注册";
                            startCounta();
                        } else {
                            login();
                        }
                    } else {
                        getDialog().dismiss();
                        warn = message;
                        startCounta();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // An HTTP 415 error calls reLogin() and leaves the dialog open. Other HTTP errors
                // and all other failures just close the dialog, with no banner.
                if (throwable instanceof HttpException) {
                    if (((HttpException) throwable).getCode() == 415) {
                        reLogin();
                    } else {
                        getDialog().dismiss();
                    }
                } else {
                    getDialog().dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Expects username, password and code to have been set by sendCaptcha(). It sends the password
     * or the code according to loginstyle. On success it saves the session and leaves the screen.
     * On a non-OK reply it shows the server message.
     */
    private void login() {
        // 登录
        RequestParams params = new RequestParams(
                ApiConfig.getApiPostUrl(
                        ApiConfig.Login.lient_client_login));
        params.addBodyParameter("userName", username);
        if (loginstyle.equals("0")) {
            params.addBodyParameter("password", password);
        } else if (loginstyle.equals("1")) {
            params.addBodyParameter("captcha", code);
        }
        params.addBodyParameter("loginType", loginstyle);//	0—密码登陆   1—验证码登陆
        params.addBodyParameter("token", "4");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The dialog is dismissed before parsing, so it closes even when the response
                    // body is not valid JSON.
                    getDialog().dismiss();
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("200") && message.equals("OK")) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObjectD = new JSONObject(data);
                        String id = jsonObjectD.getString("id");
                        String ak = jsonObjectD.getString("ak");
                        String sn = jsonObjectD.getString("sn");
                        random = jsonObjectD.getString("random");
                        String token = jsonObjectD.getString("token");
                        // The session is written with apply(), which returns before the disk write
                        // finishes. Later reads through this same preferences object still see the
                        // new values.
                        SharedPreferences sharedPreferences = getSharedPreferences(
                                "loginUser", Context.MODE_PRIVATE);
                        Editor editor = sharedPreferences.edit();
                        editor.putString("id", id);
                        editor.putString("ak", ak);
                        editor.putString("sn", sn);
                        editor.putString("token", token);
                        editor.putString("username", username);
                        editor.apply();
                        getApp().getUser_2().getData().setAk(ak);
                        getApp().getUser_2().getData().setSn(sn);
                        // id must parse as an integer. Otherwise the exception is caught after the
                        // preferences were saved, and every step below is skipped.
                        getApp().getUser_2().getData().setId(Integer.parseInt(id));
                        getApp().getUser_2().getData().setLogIn(true);
                        // The flag key joins the prefix, username and random. Example: username
                        // "u" and random "r" give "SET_ALIASur". So a new random from the server
                        // triggers a new alias registration even for the same number.
                        if (!preUtil.getBoolean(KEY_SET_ALIAS + username + random, false)) {
                            setAlias(Md5Util.md5(username + random));
                        }
                        // Push is resumed here if it was stopped, so the account logging in gets
                        // notifications again.
                        if (JPushInterface.isPushStopped(getApplicationContext())) {
                            JPushInterface.resumePush(getApplicationContext());
                        }
                        EventBus.getDefault().post(new LoginSuccessEvent());
                        // initView reads this value back when the screen is opened with reLogin
                        // set.
                        PreferencesUtils.getInstance(getPackageName()).putString
                                ("loginUserName", login_username.getText().toString().trim());
                        // isReLogin is used once: it is cleared, then the login-success receiver
                        // is broadcast by class name. Without it, the app object finishes the top
                        // activities with a count of 2.
                        if (preUtil.getBoolean("isReLogin", false)) {
                            preUtil.putBoolean("isReLogin", false);
                            Intent mIntent_loginSucess = new Intent();
                            mIntent_loginSucess.setClassName(getActivity().getPackageName(),
                                    "com.belrimex.drink.receiver.LoginSuccessReceiver");
                            sendBroadcast(mIntent_loginSucess);
                        } else {
                            getApp().finishTopActivitiesByNum(2);
                        }
                        if (preUtil.getBoolean("isNew", false)) {
                            preUtil.putBoolean("isNew", false);
                        }
                        SharedPreferences sh = getSharedPreferences("hbzs", Context.MODE_PRIVATE);
                        // An "hbzs" value of "1" is used once. commit() writes "0" synchronously,
                        // and result code 1 is set for the screen that started this one.
                        if (sh.getString("hbzs", "").equals("1")) {
                            SharedPreferences.Editor he = getSharedPreferences("hbzs", Context.MODE_PRIVATE).edit();
                            he.putString("hbzs", "0");
                            he.commit();
                            Intent intent = new Intent(LoginActivity.this, NewHbzsActivity.class);
                            setResult(1, intent);
                        }

                    } else {
                        // The dialog is already closed at this point. Only the server's message is
                        // shown.
                        warn = message;
                        startCounta();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (throwable instanceof HttpException) {
                    if (((HttpException) throwable).getCode() == 415) {
                        reLogin();
                    } else {
                        getDialog().dismiss();
                    }
                } else {
                    getDialog().dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void startCounta() {
        // Example: two calls half a second apart get generations 1 and 2. The first thread's later
        // messages carry arg1 1 and are dropped, so only the second sequence shows and hides the
        // banner.
        final int generation = ++warnGeneration;
        new Thread() {
            @Override
            public void run() {
                // Posts what = 2, 1, 0 one second apart, so the banner shows at about 0 s and 1 s
                // and hides at about 2 s. Each call starts its own thread, a newer countdown
                // supersedes older ones, whose messages are ignored, and warn is read only when
                // each message is handled.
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
        }.start();
    }

    /**
     * Countdown for btn_login_send after a code is sent. Each tick keeps the button unclickable
     * and shows the whole seconds left. Finishing restores the idle label and colors the button by
     * the current number length.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_login_send.setText("获取验证码");
            // Clicks come back only here. Each onTick disables them again, so the button stays
            // locked for the whole countdown.
            btn_login_send.setClickable(true);
            username = login_username.getText().toString();
            if (username.length() == 11) {
                btn_login_send.setTextColor(Color.parseColor("#38ADFF"));
                btn_login_send.setBackgroundResource(R.drawable.btn_bg_trans_blue);
            } else {
                btn_login_send.setTextColor(Color.parseColor("#cccccc"));
                btn_login_send.setBackgroundResource(R.drawable.btn_bg_code);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_login_send.setClickable(false);
            // The integer division drops the fraction. Example: 45300 ms left shows 重发45秒.
            btn_login_send.setText("重发" + millisUntilFinished / 1000 + "秒");
            btn_login_send.setTextColor(Color.parseColor("#cccccc"));
            btn_login_send.setBackgroundResource(R.drawable.btn_bg_code);
        }
    }

    /**
     * Opens a full-screen popup for choosing how the code is delivered. The voice row requests
     * type "1" and the message row type "0", both for the number currently in username. Tapping
     * the text closes the popup. styles records the choice so the success banner names the right
     * channel.
     */
    protected void initSharePopupGetCode() {
        View view = getLayoutInflater().inflate(R.layout.activity_get_code, null, false);
        sharePopup = new BasePopup(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView get_code_text = (TextView) view.findViewById(R.id.get_code_text);
        LinearLayout get_code_voice = (LinearLayout) view.findViewById(R.id.get_code_language);
        LinearLayout get_code_message = (LinearLayout) view.findViewById(R.id.get_code_meaaage);
        get_code_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShare();
            }
        });
        get_code_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                styles = "1";
                myInvitationPresenter.getCode(getApp().getUser_2(), username, "4", "1");
                // The progress dialog is shown after the request starts. Both
                // getProducesTypeSuccess and getfail dismiss it.
                getDialog().show();
            }
        });
        get_code_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                styles = "0";
                myInvitationPresenter.getCode(getApp().getUser_2(), username, "4", "0");
                getDialog().show();
            }
        });
        sharePopup.showAtLocation(login_username, Gravity.BOTTOM, 0, 0);
    }

    private BasePopup sharePopup;

    /**
     * sharePopup holds either the code-channel popup or the phone-binding popup. This dismisses it
     * and clears the reference, and does nothing unless one is showing.
     */
    public void closeShare() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }

    @Override
    public void getProducesTypeSuccess(GetCode getCode) {
        getDialog().dismiss();
        closeShare();
        // 60000 ms total with a 1000 ms tick.
        if (timeCount != null) {
            timeCount.cancel();
        }
        timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        timeCount.start();
        // A voice request ("1") shows the wait-for-the-call banner. Any other value shows the
        // wait-for-the-SMS banner.
        if (styles.equals("1")) {
            warn = "亲 等待电话接听哦";
        } else {
            warn = "亲 等待短信接收哦";
        }
        startCounta();
    }

    @Override
    public void getfail(BaseError error) {
        getDialog().dismiss();
        warn = error.getMessage();
        startCounta();
    }

    /**
     * Runs the same registration check as goToCheckPhoneIsExist, but closes the dialog as soon as
     * a reply arrives. For a registered number it opens the code-channel popup instead of logging
     * in. A reply without status "200" and message "OK" shows no banner.
     */
    private void goToCheckPhonet() {
        getDialog().show();
        // 验证手机号
        RequestParams params = new RequestParams(
                ApiConfig.getApiPostUrl(
                        ApiConfig.Register.check_client_register));
        params.addBodyParameter("userName", username);
        params.addBodyParameter("token", "4");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    getDialog().dismiss();
//                        id ：0-不存在用户， >0 代表是否存在
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("200") && message.equals("OK")) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObjectD = new JSONObject(data);
                        String id = jsonObjectD.getString("id");
                        if (id.equals("0")) {
                            warn = "该号码未注册";
                            startCounta();
                        } else {
                            initSharePopupGetCode();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (throwable instanceof HttpException) {
                    // A 415 error calls reLogin() without closing the dialog here. Every other
                    // failure closes it silently.
                    if (((HttpException) throwable).getCode() == 415) {
                        reLogin();
                    } else {
                        getDialog().dismiss();
                    }
                } else {
                    getDialog().dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Prefix of the preference key that records a successful alias registration. The username and
     * random are appended to it.
     */
    private static final String KEY_SET_ALIAS = "SET_ALIAS";
    /**
     * The what value for alias-registration messages sent to mHandler.
     */
    private final static int MSG_SET_ALIAS = 1001;

    /**
     * JPush calls this with the result of setAliasAndTags. On code 0 it stores the success flag
     * under the key built from the username and random fields as they are when the callback runs,
     * not when the call was queued.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i("jpush", "Set tag and alias success");
                    // 记录别名设置成功的状态
                    if (!preUtil.getBoolean(KEY_SET_ALIAS + username + random, false)) {
                        preUtil.putBoolean(KEY_SET_ALIAS + username + random, true);
                    }
                    break;
                // The same alias is queued again after 60000 ms. A retry that also gets 6002
                // schedules another, so retries continue until some other code comes back.
                case 6002:
                    Log.i("jpush", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(MSG_SET_ALIAS, alias),
                            1000 * 60);
                    break;
                default:
                    Log.e("jpush", "Failed with errorCode = " + code);
            }
        }
    };

    /**
     * Like mHandlerd, it is bound to the main looper. Each MSG_SET_ALIAS message registers msg.obj
     * as the alias, with no tags, and reports back to mAliasCallback.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d("jpush", "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i("jpush", "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Does nothing for an empty alias or one that JPushUtil.isValidTagAndAlias rejects. Otherwise
     * it queues the registration on mHandler instead of calling JPush directly.
     */
    private void setAlias(String alias) {
        //调用 Handler 来异步设置别名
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
     * Asks the server whether the third-party openid has an account. A positive id with a phone
     * number logs in directly through goTo(). A positive id with an empty phone opens the binding
     * prompt. Any other id opens ThridBoundPhoneActivity with loginor "2". The account values are
     * kept in the Thrid fields for goTo().
     */
    private void goToThrid(final String openId, final String nickName) {
        getDialog().show();
        // 第三方登录
        RequestParams params = new RequestParams(
                ApiConfig.getApiPostUrl(
                        ApiConfig.Login.check_third_register));
        params.addBodyParameter("openid", openId);
        params.addBodyParameter("token", "4");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    getDialog().dismiss();
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("200") && message.equals("OK")) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObjectD = new JSONObject(data);
                        akThrid = jsonObjectD.getString("ak");
                        snThrid = jsonObjectD.getString("sn");
                        tokenThrid = jsonObjectD.getString("token");
                        idThrid = jsonObjectD.getString("id");
                        usernameThrid = jsonObjectD.getString("tel");
                        random = jsonObjectD.getString("random");
                        // Integer.valueOf throws on a non-numeric id. The catch below then only
                        // prints the stack trace, and the user sees no banner.
                        if (Integer.valueOf(idThrid) > 0) {
                            if ((jsonObjectD.getString("tel")).equals("")) {
                                initloginor(openId, nickName);

                            } else {
                                goTo();
                            }
                        } else {
                            Intent intent = new Intent(LoginActivity.this, ThridBoundPhoneActivity.class);
                            intent.putExtra("openId", openId);
                            intent.putExtra("nickName", nickName);
                            intent.putExtra("plat_name", intent.getPackage());
                            intent.putExtra("gender", intent.getPackage());
                            intent.putExtra("loginthirdstyle", loginthirdstyle);
                            intent.putExtra("loginor", "2");
                            startActivity(intent);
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
            public void onError(Throwable throwable, boolean b) {
                if (throwable instanceof HttpException) {
                    if (((HttpException) throwable).getCode() == 415) {
                        reLogin();
                    } else {
                        getDialog().dismiss();
                    }
                } else {
                    getDialog().dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Completes a third-party login from the values saved by goToThrid. It follows the same steps
     * as login(): save the session, update the user, register the alias, resume push, and leave
     * the screen. Here LoginSuccessEvent is posted after leaving the screen, and loginUserName and
     * isNew are not touched.
     */
    private void goTo() {
        SharedPreferences sharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString("id", idThrid);
        editor.putString("ak", akThrid);
        editor.putString("sn", snThrid);
        editor.putString("token", tokenThrid);
        editor.putString("username", usernameThrid);
        editor.apply();
        getApp().getUser_2().getData().setAk(akThrid);
        getApp().getUser_2().getData().setSn(snThrid);
        // idThrid parses without error here, because goToThrid only reaches goTo() after
        // Integer.valueOf accepted the same value.
        getApp().getUser_2().getData().setId(Integer.parseInt(idThrid));
        getApp().getUser_2().getData().setLogIn(true);
        // username becomes the server's phone number before the alias check. The flag key and the
        // later mAliasCallback write then use that number.
        username = usernameThrid;
        if (!preUtil.getBoolean(KEY_SET_ALIAS + username + random, false)) {
            setAlias(Md5Util.md5(username + random));
        }
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            JPushInterface.resumePush(getApplicationContext());
        }
        if (preUtil.getBoolean("isReLogin", false)) {
            preUtil.putBoolean("isReLogin", false);
            Intent mIntent_loginSucess = new Intent();
            mIntent_loginSucess.setClassName(getActivity().getPackageName(),
                    "com.belrimex.drink.receiver.LoginSuccessReceiver");
            sendBroadcast(mIntent_loginSucess);
        } else {
            getApp().finishTopActivitiesByNum(2);
        }

        EventBus.getDefault().post(new LoginSuccessEvent());
        SharedPreferences sh = getSharedPreferences("hbzs", Context.MODE_PRIVATE);
        if (sh.getString("hbzs", "").equals("1")) {
            SharedPreferences.Editor he = getSharedPreferences("hbzs", Context.MODE_PRIVATE).edit();
            he.putString("hbzs", "0");
            he.commit();
            Intent intent = new Intent(LoginActivity.this, NewHbzsActivity.class);
            setResult(1, intent);

        }

    }

    /**
     * Binding prompt for an account that has no phone number. "No" logs in anyway through goTo().
     * "OK" opens ThridBoundPhoneActivity with loginor "1". Both buttons close the popup. The popup
     * replaces whatever reference sharePopup held.
     */
    protected void initloginor(final String openId, final String nickName) {
        View view = getLayoutInflater().inflate(R.layout.popup_diolog, null, false);
        sharePopup = new BasePopup(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharePopup.setAnimationStyle(R.style.popwin_anim_style_alpha);
        TextView popu_diolog_deter = (TextView) view.findViewById(R.id.diolog_text);
        TextView popu_no = (TextView) view.findViewById(R.id.diolog_no);
        TextView popu_ok = (TextView) view.findViewById(R.id.diolog_ok);
        ImageView popu_call = (ImageView) view.findViewById(R.id.popu_diolog_phone1);
        // The call icon in the shared dialog layout is not needed for this prompt.
        popu_call.setVisibility(View.GONE);
        popu_ok.setText("确定");
        popu_diolog_deter.setText("是否绑定手机号");
        popu_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo();
                closeShare();
            }
        });
        popu_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ThridBoundPhoneActivity.class);
                intent.putExtra("openId", openId);
                intent.putExtra("nickName", nickName);
                intent.putExtra("plat_name", intent.getPackage());
                intent.putExtra("gender", intent.getPackage());
                intent.putExtra("loginthirdstyle", loginthirdstyle);
                intent.putExtra("loginor", "1");
                startActivity(intent);
                closeShare();

            }
        });

        sharePopup.showAtLocation(login_username, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onDestroy() {
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        super.onDestroy();
    }

    @Override
    public int setView() {
        return R.layout.activity_login;
    }


}
