/*
 * Screen for resetting the signed-in user's payment password. It shows the stored phone number
 * masked and lets the user request a verification code by voice call or SMS through CodeRequester.
 * It then posts the new password and the code to the server. The value returned in onCodeSent is
 * kept in codetext, and setPassword submits only when CodeEncryptor.encrypt of the typed code
 * equals it. A background thread drives the resend countdown through handler, and the status field
 * ("1" idle, "2" counting) stops the send-button styling methods from overwriting the countdown
 * text. Warnings go through the shared warningtext field and showWarning.
 */
package com.belrimex.drink.core.mine.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiUrls;
import com.belrimex.drink.base.ApiError;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.login.callback.LoginCallback;
import com.belrimex.drink.core.login.request.CodeRequester;
import com.belrimex.drink.data.bean.GetCode;
import com.belrimex.drink.util.CodeEncryptor;
import com.belrimex.drink.widget.popup.CodePopupWindow;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 设置支付密码
 */
@ContentView(R.layout.activity_forget_paypwd)
public class MySetForgotPaypwdActivity extends BaseActivity implements
        View.OnClickListener, LoginCallback {
    @Override
    public int setView() {
        return R.layout.activity_forget_paypwd;
    }
    @ViewInject(R.id.titlebar_back)
    private ImageView imgBack;//返回
    @ViewInject(R.id.titlebar_name)
    private TextView tvTitlename;//标题
    @ViewInject(R.id.et_reg_username)
    private EditText etPhone;// 手机号
    @ViewInject(R.id.et_reg_code)
    private EditText etCode;// 验证码
    @ViewInject(R.id.et_reg_passward)
    private EditText etPwd;// 密码
    @ViewInject(R.id.register_request)
    private EditText etInputPwd;// 二次输入密码
    @ViewInject(R.id.register_x)
    private ImageView imgX;
    @ViewInject(R.id.btn_reg_send)
    private TextView btnSend;//获取验证码
    @ViewInject(R.id.btn_login_reg)
    private TextView btnReg;//提交
    @ViewInject(R.id.register_password)
    private ImageView imageBoolean;
    @ViewInject(R.id.register_request_img)
    private ImageView imgPwdBoolean;
    /**
     * The countdown thread is kept here so that onDestroy can interrupt it.
     */
    private Thread thread;
    /**
     * 0 means the password field is masked and 1 means it is shown in plain text; the
     * register_password eye icon switches between them. confirmFlag does the same for the
     * confirmation field.
     */
    public int flag = 0;
    private int confirmFlag = 0;
    private CodeRequester codeRequester;
    private Context context;
    /**
     * The unmasked number read from preferences; both validations check this value, not the masked
     * text in etPhone.
     */
    public String phone;
    public String code;
    public String pwd;
    /**
     * Filled from the server response in onCodeSent. It stays null until a code arrives, so
     * submitting before then always ends in 验证码错误.
     */
    public String codetext;
    public String encryptedCode;
    /**
     * warningHandler reads this each time it runs, so the banner shows whatever was assigned last.
     */
    public String warningtext;
    @ViewInject(R.id.set_paypwd_warn)
    LinearLayout paypwdWarn;
    @ViewInject(R.id.set_paypwd_warn_text)
    TextView paypwdWarnText;
    /**
     * "1" while the send button is usable, "2" while the resend countdown is running.
     */
    public String status = "1";
    public CodePopupWindow popupwind;
    /**
     * Set to "1" for voice or "0" for SMS before requestCode is called, so onCodeSent can pick the
     * matching hint.
     */
    public String SEND_TYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }


    protected void initView() {
        SharedPreferences login = this.getSharedPreferences("loginUser", 0);
        phone = login.getString("username", "");
        // 显示时隐藏手机号中间四位
        String maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        etPhone.setText(maskedPhone);
        context = this;
        codeRequester = new CodeRequester(this);
        tvTitlename.setText("找回支付密码");
        btnSend.setOnClickListener(this);
        imageBoolean.setOnClickListener(this);
        btnReg.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgPwdBoolean.setOnClickListener(this);
        imgX.setVisibility(View.GONE);
        // The watcher is added after setText, so filling in the masked number does not fire it;
        // only later edits re-style the button, and only a length of exactly 11 enables it.
        etPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                switch (etPhone.getText().toString().length()) {
                    case 11:
                        enableSendButton();
                        break;

                    default:
                        resetSendButton();
                        break;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Applies the enabled style at start, since status is still "1" here.
        enableSendButton();
    }


    protected void resetSendButton() {
        // While a countdown runs (status "2"), the button text and colours are left alone so the
        // "重发(n)" label is not replaced.
        if (status.equals("2")) {
            imgX.setVisibility(View.GONE);
        } else {
            imgX.setVisibility(View.GONE);
            btnSend.setText("获取验证码");
            btnSend.setTextColor(Color.parseColor("#cccccc"));
            btnSend.setBackgroundResource(R.drawable.btn_bg_code);
            imgX.setVisibility(View.GONE);

        }
    }


    protected void enableSendButton() {

        if (status.equals("2")) {
            imgX.setVisibility(View.GONE);
        } else {
            btnSend.setText("获取验证码");
            btnSend.setTextColor(Color.parseColor("#38ADFF"));
            btnSend.setBackgroundResource(R.drawable.btn_bg_trans_blue);
            imgX.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_reg:
                setPassword();
                break;
            case R.id.btn_reg_send:
                sendCode();
                break;
            case R.id.register_password:
                // flag is only ever 0 or 1, so the modulo just selects the current state; state 0
                // reveals the text and swaps in the open-eye icon.
                switch (flag % 2) {
                    case 0:
                        etPwd.setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());
                        imageBoolean.setImageResource(R.drawable.ic_vec_look);
                        flag = 1;
                        break;
                    case 1:
                        etPwd.setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
                        imageBoolean.setImageResource(R.drawable.ic_vec_look_un);
                        flag = 0;
                        break;
                }
                break;
            case R.id.register_request_img:
                switch (confirmFlag % 2) {
                    case 0:
                        etInputPwd.setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());
                        imgPwdBoolean.setImageResource(R.drawable.ic_vec_look);
                        confirmFlag = 1;
                        break;
                    case 1:
                        etInputPwd.setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
                        imgPwdBoolean.setImageResource(R.drawable.ic_vec_look_un);
                        confirmFlag = 0;
                        break;
                }
                break;
            case R.id.titlebar_back:
                // Drops queued countdown ticks before finishing so that none of them re-styles the
                // button after the screen closes.
                handler.removeCallbacksAndMessages(null);
                finish();
                break;
        }
    }

    private void setPassword() {
        code = etCode.getText().toString().trim();
        pwd = etPwd.getText().toString().trim();
        // 1.先在本地判断
        if (phone.length() == 0) {
            warningtext = "手机号不能为空";
            showWarning();
        } else if (phone.length() != 11) {
            warningtext = "手机号格式不对";
            showWarning();
        } else if (code.length() != 6) {
            warningtext = "验证码格式不对";
            showWarning();
        } else if (pwd.length() < 6) {
            warningtext = "密码长度为6位";
            showWarning();
        } else if (etInputPwd.getText().toString().length() < 6) {
            warningtext = "确认密码长度为6位";
            showWarning();
        } else if (!etInputPwd.getText().toString().equals(pwd)) {
            warningtext = "2次输入密码不一致";
            showWarning();
        } else {
            // 1.验证码对比
            encryptedCode = CodeEncryptor.encrypt(code);
            if (encryptedCode.equals(codetext)) {
                // 2.服务器提交
                getDialog().show();
                setPaypwd();
            } else {
                warningtext = "验证码错误";
                showWarning();
            }

        }
    }

    /**
     * 服务器，提交找回支付密码
     */
    protected void setPaypwd() {
        RequestParams entity = new RequestParams(ApiUrls.buildUrl(ApiUrls.ApiPath.FORGET_PAY_PWD));
        // ak and sn come from the current user object held by the application, so a user must be
        // loaded before submitting.
        entity.addBodyParameter("ak", getApp().getUser_2().getData().getAk());
        entity.addBodyParameter("sn", getApp().getUser_2().getData().getSn());
        entity.addBodyParameter("pwd", pwd);
        entity.addBodyParameter("captcha", code);
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String arg0) {
                try {
                    // Dismissing before parsing means the dialog also closes when the JSON turns
                    // out to be malformed.
                    getDialog().dismiss();
                    JSONObject obj = new JSONObject(arg0);
                    // This local status shadows the field, so the send-button state is not changed
                    // by the response.
                    String status = obj.getString("status");
                    String message = obj.getString("message");
                    if (status.equals("200") && message.equals("OK")) {
                        // data holds a JSON object as a string and is parsed a second time. Only
                        // success "1" counts as a change; it shows a toast and closes the screen.
                        String data = obj.getString("data");
                        JSONObject jo = new JSONObject(data);
                        String success = jo.getString("success");
                        if (success.equals("1")) {
                            Toast.makeText(context, "修改支付密码成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            warningtext = "修改支付密码失败";
                            showWarning();
                        }
                    } else {
                        warningtext = message;
                        showWarning();
                    }
                } catch (Exception e) {
                    // Any parse failure, such as a missing key, falls back to the generic failure
                    // warning.
                    e.printStackTrace();
                    warningtext = "修改支付密码失败";
                    showWarning();
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Network failures close the dialog and show a retry hint; the typed values stay
                // in place.
                getDialog().dismiss();
                warningtext = "网络异常，请稍后重试";
                showWarning();
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取验证码
     */
    private void sendCode() {
        // Validates the stored phone number before offering the voice/SMS chooser.
        if (phone.length() == 0) {
            warningtext = "手机号不能为空";
            showWarning();
        } else if (phone.length() != 11) {
            warningtext = "手机号格式不对";
            showWarning();
        } else {
            showCodeChooser();
        }
    }

    /**
     * 发送验证码选择--语言or信息
     */
    protected void showCodeChooser() {
        View viewpop = getLayoutInflater().inflate(R.layout.activity_get_code, null, false);
        popupwind = new CodePopupWindow(viewpop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView codeText = (TextView) viewpop.findViewById(R.id.get_code_text);
        LinearLayout codeLang = (LinearLayout) viewpop.findViewById(R.id.get_code_language);
        LinearLayout codeMsg = (LinearLayout) viewpop.findViewById(R.id.get_code_meaaage);
//		设置popview的关闭
        codeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCodePopup();
            }
        });
//		设置popview语音点击
        codeLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SEND_TYPE must be assigned before the request, because onCodeSent reads it to
                // choose its message.
                SEND_TYPE = "1";
                codeRequester.requestCode(getApp().getUser_2(), phone, "3", "1");
                getDialog().show();
            }
        });
//		设置popview短信点击
        codeMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SEND_TYPE = "0";
                codeRequester.requestCode(getApp().getUser_2(), phone, "3", "0");
                getDialog().show();
            }
        });
        // The popup is full-screen and shown at the bottom, with imgX used only as the anchor
        // view.
        popupwind.showAtLocation(imgX, Gravity.BOTTOM, 0, 0);
    }

    public void dismissCodePopup() {
        // Clearing the reference after dismissing makes repeated calls, for example from
        // onCodeSent, do nothing.
        if (popupwind != null && popupwind.isShowing()) {
            popupwind.dismiss();
            popupwind = null;
        }
    }


    private void startCountdown() {
        thread = new Thread() {
            @Override
            public void run() {
                // Sends 59, 58, …, 0 and then -1, one per second: 61 messages over about a minute.
                // The button shows 重发(59) down to 重发(0), and -1 restores it.
                int i = 59;
                while (i >= -1) { // 倒计时
                    Message msg = new Message();
                    msg.what = i;
                    handler.sendEmptyMessage(msg.what);
                    i--;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt from onDestroy lands in sleep and ends the loop, so no
                        // further ticks are posted.
                        break;
                    }
                }
            }
        };
        thread.start();
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The final tick (-1) returns status to "1" and chooses the enabled or greyed style by
            // the stored number's length.
            if (msg.what == -1) {
                status = "1";
                btnSend.setText("获取验证码");
                if (phone.length() == 11) {
                    btnSend.setTextColor(Color.parseColor("#38ADFF"));
                    btnSend.setBackgroundResource(R.drawable.btn_bg_trans_blue);
                } else {
                    btnSend.setTextColor(Color.parseColor("#cccccc"));
                    btnSend.setBackgroundResource(R.drawable.btn_bg_code);
                }
                // Installs a listener that calls sendCode directly in place of the activity's
                // onClick, so resending goes through the same phone checks.
                btnSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendCode();
                    }
                });
            } else {
                status = "2";
                btnSend.setText("重发(" + msg.what + ")");
                btnSend.setTextColor(Color.parseColor("#cccccc"));
                btnSend.setBackgroundResource(R.drawable.btn_bg_code);
                // During the countdown, the send button gets a listener that does nothing, so taps
                // are ignored until the -1 tick.
                btnSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }

    };

    @Override
    public void onDestroy() {
        // Removes queued countdown ticks and interrupts the thread, so no tick reaches the views
        // of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (thread != null) {
            thread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * 提示警告
     */
    private void showWarning() {
        Thread warningThread = new Thread() {
            @Override
            public void run() {
                // Posts 2, 1 and 0 one second apart. The banner is visible on 2 and 1 and hidden
                // on 0, so each warning stays up for about two seconds.
                int i = 2;
                while (i >= 0) { // 倒计时
                    Message msg = new Message();
                    msg.what = i;
                    warningHandler.sendEmptyMessage(msg.what);
                    i--;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        warningThread.start();
    }

    private Handler warningHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 hides the banner; any other value shows it with the current warningtext.
            if (msg.what == 0) {
                paypwdWarn.setVisibility(View.GONE);
            } else {
                paypwdWarn.setVisibility(View.VISIBLE);
                paypwdWarnText.setText(warningtext);
            }
        }
    };

    @Override
    public void onCodeSent(GetCode codeBean) {
        getDialog().dismiss();
        dismissCodePopup();
        // Starts the resend countdown only after a code was actually sent; the response code is
        // stored for the comparison in setPassword.
        startCountdown();
        codetext = codeBean.getData().getCode();
        if (SEND_TYPE.equals("1")) {
            warningtext = "亲 等待电话接听呦";
            showWarning();
        } else {
            warningtext = "亲 等待短信接收呦";
            showWarning();
        }
    }

    @Override
    public void onCodeFailed(ApiError error) {
        getDialog().dismiss();
        // No countdown is started on failure, so the send button stays usable for another try.
        warningtext = error.getErrorMessage();
        showWarning();
    }

}
