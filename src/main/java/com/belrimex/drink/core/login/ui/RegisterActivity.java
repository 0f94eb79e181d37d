/*
 * Registers a new account in three server steps: check that the phone number is free, request a
 * verification code by SMS or voice call, then post number, code, password and invite code. Clicks
 * validate input locally before any request; the code step runs through GetCodePresenter and
 * answers in getProducesTypeSuccess or getfail, while the check and register steps post directly
 * with xUtils. Every message the user sees goes through warn, a banner that hides itself after two
 * seconds.
 */
package com.belrimex.drink.core.login.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.login.presenter.GetCodePresenter;
import com.belrimex.drink.core.login.view.GetCodeView;
import com.belrimex.drink.core.web.WebActivity;
import com.belrimex.drink.data.bean.GetCode;
import com.belrimex.drink.data.bean.RegPro;
import com.belrimex.drink.event.LoginSuccessEvent;
import com.belrimex.drink.widget.popupwindow.BasePopup;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 注册：手机号 + 验证码 + 密码(+邀请码)。成功后保存登录信息，新人红包以粘性 RegPro 发给首页，再去完善资料。
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, GetCodeView {

    EditText et_reg_username, et_reg_code, et_reg_passward, register_request;
    TextView btn_reg_send, register_warn_text, register_web, titlebar_name;
    ImageView register_password, register_x, titlebar_back;
    LinearLayout register_warn;
    Button btn_login_reg;

    private GetCodePresenter getCodePresenter;
    private BasePopup codePopup;
    /**
     * phone is re-read on each click; smsType remembers the last chosen delivery, "1" for voice
     * and "0" for SMS, so the success message can match it.
     */
    private String phone, smsType = "0";
    private boolean pwdShown;
    private CountDownTimer resendTimer;

    /**
     * One shared instance, so warn can cancel a pending hide before scheduling a new one.
     */
    private final Runnable hideWarn = new Runnable() {
        @Override
        public void run() {
            register_warn.setVisibility(View.GONE);
        }
    };

    @Override
    public int setView() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCodePresenter = new GetCodePresenter(this);
        titlebar_name.setText("注册");
        // An invite code forwarded by the welcome page is filled in; with no such extra the field
        // stays empty.
        register_request.setText(getIntent().getStringExtra("inviteCode"));
        titlebar_back.setOnClickListener(this);
        register_x.setOnClickListener(this);
        register_password.setOnClickListener(this);
        register_web.setOnClickListener(this);
        btn_reg_send.setOnClickListener(this);
        btn_login_reg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read before the switch so the number check, the code request and registration all use
        // the field's current trimmed text.
        phone = et_reg_username.getText().toString().trim();
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.register_x:
                et_reg_username.setText("");
                break;
            case R.id.register_password:
                // Toggles between plain and masked password and swaps the eye icon to match.
                pwdShown = !pwdShown;
                et_reg_passward.setTransformationMethod(pwdShown ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                register_password.setImageResource(pwdShown ? R.drawable.ic_vec_look : R.drawable.ic_vec_look_un);
                break;
            case R.id.register_web:
                startActivity(new Intent(this, WebActivity.class).putExtra(WebActivity.TITLE, "服务协议")
                        .putExtra(WebActivity.URL, "http://h5.example/v1/vueactivity/explain/#/explainTip"));
                break;
            case R.id.btn_reg_send:
                // Only the length is checked here; whether the number is already taken is asked of
                // the server in checkPhone.
                if (phone.length() != 11) {
                    warn("手机号格式不对");
                } else {
                    checkPhone();
                }
                break;
            case R.id.btn_login_reg:
                String code = et_reg_code.getText().toString().trim();
                String pwd = et_reg_passward.getText().toString().trim();
                // Checks run in order and stop at the first failure: 11-character phone,
                // 6-character code, then a trimmed password of 6 to 20 characters, so "12345"
                // fails and "123456" passes.
                if (phone.length() != 11) {
                    warn("手机号格式不对");
                } else if (code.length() != 6) {
                    warn("验证码格式不对");
                } else if (pwd.length() < 6 || pwd.length() > 20) {
                    warn("密码长度为6-20位");
                } else {
                    register(code, pwd);
                }
                break;
        }
    }

    /**
     * 只有未注册的号码才弹出获取验证码方式
     */
    private void checkPhone() {
        // The progress dialog is dismissed in both onSuccess and onError, so every completed
        // request clears it.
        getDialog().show();
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Register.check_client_register));
        params.addBodyParameter("userName", phone);
        params.addBodyParameter("token", "4");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                getDialog().dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    // status is compared as a string; a non-"200" status shows the server message.
                    // Among status 200 replies, a data.id of "0" marks the number as unregistered
                    // and opens the code popup; any other id means already registered.
                    if (!object.getString("status").equals("200")) {
                        warn(object.getString("message"));
                    } else if (object.getJSONObject("data").getString("id").equals("0")) {
                        showCodePopup();
                    } else {
                        warn("该号码已注册");
                    }
                } catch (Exception e) {
                    // A malformed reply only prints its stack trace, with the dialog already
                    // dismissed and no warning shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                getDialog().dismiss();
                warn("网络异常，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void showCodePopup() {
        // A new popup is built on each call and replaces codePopup, which getProducesTypeSuccess
        // later dismisses.
        View view = getLayoutInflater().inflate(R.layout.activity_get_code, null, false);
        codePopup = new BasePopup(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // get_code_text only closes the popup; the other two buttons request a voice call ("1") or
        // an SMS ("0").
        view.findViewById(R.id.get_code_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codePopup.dismiss();
            }
        });
        view.findViewById(R.id.get_code_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode("1");
            }
        });
        view.findViewById(R.id.get_code_meaaage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode("0");
            }
        });
        codePopup.showAtLocation(et_reg_username, Gravity.BOTTOM, 0, 0);
    }

    private void getCode(String type) {
        smsType = type;
        getDialog().show();
        // The action argument is fixed to "0"; smsType is stored first so getProducesTypeSuccess
        // can word its message.
        getCodePresenter.getCode(getApp().getUser_2(), phone, "0", type);
    }

    @Override
    public void getProducesTypeSuccess(GetCode getCode) {
        getDialog().dismiss();
        codePopup.dismiss();
        // Locks the send button for 60 seconds and relabels it once per second. The label shows
        // whole seconds by integer division, so 45,300 ms left reads "重发45秒"; onFinish restores
        // text, colour, background and clicks.
        resendTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_reg_send.setClickable(false);
                btn_reg_send.setText("重发" + millisUntilFinished / 1000 + "秒");
                btn_reg_send.setTextColor(Color.parseColor("#cccccc"));
                btn_reg_send.setBackgroundResource(R.drawable.btn_bg_code);
            }

            @Override
            public void onFinish() {
                btn_reg_send.setClickable(true);
                btn_reg_send.setText("获取验证码");
                btn_reg_send.setTextColor(Color.parseColor("#38ADFF"));
                btn_reg_send.setBackgroundResource(R.drawable.btn_bg_trans_blue);
            }
        }.start();
        warn(smsType.equals("1") ? "亲 等待电话接听哦" : "亲 等待短信接收哦");
    }

    @Override
    public void getfail(BaseError baseError) {
        getDialog().dismiss();
        warn(baseError.getMessage());
    }

    private void register(String code, String pwd) {
        getDialog().show();
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl("r=register/client-register"));
        params.addBodyParameter("userName", phone);
        params.addBodyParameter("captcha", code);
        params.addBodyParameter("password", pwd);
        params.addBodyParameter("inviteCode", register_request.getText().toString().trim());
        // deliverId is sent only when the intent carries a non-empty one; the invite code is
        // always sent, empty if the field is empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("deliverId"))) {
            params.addBodyParameter("deliverId", getIntent().getStringExtra("deliverId"));
        }
        params.addBodyParameter("token", "4");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                getDialog().dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    // Success needs both status "200" and message "OK"; anything else shows the
                    // server message.
                    if (object.getString("status").equals("200") && object.getString("message").equals("OK")) {
                        JSONObject data = object.getJSONObject("data");
                        // The login is saved to the "loginUser" preferences and mirrored in the
                        // app's user object before either event is posted.
                        SharedPreferences.Editor editor = getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit();
                        editor.putString("id", data.getString("id"));
                        editor.putString("ak", data.getString("ak"));
                        editor.putString("sn", data.getString("sn"));
                        editor.putString("token", data.getString("token"));
                        editor.putString("username", phone);
                        editor.apply();
                        getApp().getUser_2().getData().setAk(data.getString("ak"));
                        getApp().getUser_2().getData().setSn(data.getString("sn"));
                        getApp().getUser_2().getData().setId(Integer.parseInt(data.getString("id")));
                        getApp().getUser_2().getData().setLogIn(true);
                        // The whole response is posted sticky as RegPro, so a subscriber that
                        // registers later still receives it; LoginSuccessEvent is a plain post.
                        EventBus.getDefault().postSticky(new Gson().fromJson(result, RegPro.class));
                        EventBus.getDefault().post(new LoginSuccessEvent());
                        startActivity(new Intent(RegisterActivity.this, InfoActivity.class));
                        finish();
                    } else {
                        warn(object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                getDialog().dismiss();
                warn("网络异常，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer touch the button once the activity is gone.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    private void warn(String text) {
        register_warn_text.setText(text);
        register_warn.setVisibility(View.VISIBLE);
        // Removing the pending hide first gives each warning a full 2 seconds: warnings at 0 s and
        // 1.5 s hide at 3.5 s, not at 2 s.
        register_warn.removeCallbacks(hideWarn);
        register_warn.postDelayed(hideWarn, 2000);
    }
}
