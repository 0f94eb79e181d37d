/*
 * Binds a new phone number to the logged-in user in two rounds, and each round first checks that
 * the number is not yet registered. "Get code" sets type 1 and calls sendCaptcha. For an unused
 * number the registration reply opens a popup that requests the code by call or SMS and starts a
 * 60-second resend countdown. "Bind" sets type 2 and repeats the check. regUser then validates
 * both fields and verifies the code, and on success ChangePhonePresenter replaces the old saved
 * number with the new one. The new number is stored in "loginUser" and returned to
 * MySetBoundPhoneOkActivity with "clean"="true". Every failure goes through warn and startCounta,
 * which shows it in a bar for about two seconds.
 */
package com.belrimex.drink.core.mine.ui;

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
import com.belrimex.drink.core.mine.presenter.ChangePhonePresenter;
import com.belrimex.drink.core.mine.presenter.ChangePhoneRegisterPresenter;
import com.belrimex.drink.core.mine.presenter.VerifyCodePresenter;
import com.belrimex.drink.core.mine.view.ChangePhoneRegisterView;
import com.belrimex.drink.core.mine.view.ChangePhoneView;
import com.belrimex.drink.core.mine.view.VerifyCodeView;
import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.bean.ChangePhone;
import com.belrimex.drink.data.bean.ChangePhoneRegister;
import com.belrimex.drink.data.bean.GetCode;
import com.belrimex.drink.widget.popupwindow.BasePopup;

public class MySetBoundPhoneBdActivity extends BaseActivity implements View.OnClickListener, ChangePhoneView, ChangePhoneRegisterView, GetCodeView, VerifyCodeView {

    @BindView(R.id.titlebar_back)
    ImageView titlebar_back;
    @BindView(R.id.titlebar_name)
    TextView titlebar_name;

    @BindView(R.id.bound_phone_old)
    TextView bound_phone_old;
    @BindView(R.id.et_reg_username_bound_ok)
    EditText et_reg_username_bound_ok;
    @BindView(R.id.btn_reg_send_bound_ok)//获取验证码
            TextView btn_reg_send_bound_ok;

    @BindView(R.id.et_reg_code_bound_ok)//输入验证码
            EditText et_reg_code_bound_ok;

    @BindView(R.id.btn_login_reg_bound_ok)
    Button btn_login_reg_bound_ok;
    @BindView(R.id.bound_ok_warn)
    LinearLayout bound_ok_warn;
    @BindView(R.id.bound_ok_warn_text)
    TextView bound_ok_warn_text;

    @BindView(R.id.bound_ok_x)
    ImageView bound_ok_x;

    //手机号
    public String username;
    //验证码
    public String code;
    //md5
    public String md5;
    //密码
    public String pwd;
    /**
     * The text mHandlerd puts in the warning bar; it is set just before each startCounta call and
     * read when that call's messages arrive.
     */
    public String warn;
    //弹出框
    private BasePopup sharePopup;
    //获取是否存在
    private ChangePhoneRegisterPresenter myInvitationPresenter;
    //修改手机号
    private ChangePhonePresenter myInvitationPresenterc;
    //获取验证码
    private GetCodePresenter myInvitationPresenterd;
    //验证验证码
    private VerifyCodePresenter verifyCodePresenter;
    public int count=0;
    /**
     * gray and blue restyle the code button only when this is not "2"; when it is "2" they only
     * toggle the clear button.
     */
    public String countdown="1";
    //传入 是否电话
    public String styles="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    protected void initView() {
        //注册验证是否存在
        myInvitationPresenter = new ChangePhoneRegisterPresenter(this);
        myInvitationPresenterc = new ChangePhonePresenter(this);
        myInvitationPresenterd = new GetCodePresenter(this);
        bound_phone_old.setText("新手机");

        titlebar_name.setText("绑定手机");
        btn_login_reg_bound_ok.setText("绑  定");

        btn_reg_send_bound_ok.setOnClickListener(this);
        btn_login_reg_bound_ok.setOnClickListener(this);
        titlebar_back.setOnClickListener(this);

        bound_ok_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the number watcher, which calls gray again while
                // the button still reads "获取验证码".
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

                // Only the background reflects a complete 6-character code; the bind button stays
                // clickable either way, and regUser does the real length check.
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
                //如果获取验证码
                if (btn_reg_send_bound_ok.getText().toString().equals("获取验证码")) {
                    // Exactly 11 characters gives the active style and shows the clear button; any
                    // other length gives the inactive style.
                    if (et_reg_username_bound_ok.getText().toString().length() != 11) {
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
    }

    protected void gray(){
        // With countdown "2" only the clear button is hidden; otherwise the code button is also
        // reset to its "get code" text and inactive style.
        if(countdown.equals("2")){
            bound_ok_x.setVisibility(View.GONE);
        }else{
            bound_ok_x.setVisibility(View.GONE);
            btn_reg_send_bound_ok.setText("获取验证码");
            btn_reg_send_bound_ok.setTextColor(Color.parseColor("#cccccc"));
            btn_reg_send_bound_ok.setBackgroundResource(R.drawable.btn_bg_code);
            bound_ok_x.setVisibility(View.GONE);
        }
    }

    protected void  blue(){
        if(countdown.equals("2")){
            bound_ok_x.setVisibility(View.VISIBLE);
        }else {
            btn_reg_send_bound_ok.setText("获取验证码");
            btn_reg_send_bound_ok.setTextColor(Color.parseColor("#38ADFF"));
            btn_reg_send_bound_ok.setBackgroundResource(R.drawable.btn_bg_trans_blue);
            bound_ok_x.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int setView() {
        return R.layout.activity_bound_phone_ok;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reg_send_bound_ok://获取验证码
                // type tells getProducesTypeSuccess(ChangePhoneRegister) which step to continue
                // with once the registration check answers: 1 opens the code popup, 2 goes to
                // regUser.
                type=1;
                sendCaptcha();
                break;
            case R.id.btn_login_reg_bound_ok:
                type=2;
                sendCaptcha();
                break;
            case R.id.titlebar_back:
                // "clean"="false" tells the caller that no new number was saved.
                Intent intent=new Intent(this,MySetBoundPhoneOkActivity.class);
                intent.putExtra("clean", "false");
                setResult(1,intent);
                finish();
                break;
        }
    }

    /**
     * Checks in a fixed order: empty number, number not 11 characters, empty code, code not 6
     * characters. The first failure shows its warning and stops, e.g. number "123" with any code
     * stops at "手机号格式不对".
     */
    private void regUser() {
        username = et_reg_username_bound_ok.getText().toString();
        code = et_reg_code_bound_ok.getText().toString();
        if (username.length() == 0) {
            warn = "手机号不能为空";
            startCounta();
            return;
        }
        if (username.length() != 11) {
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

         // A new presenter is made on each call; its answer arrives in verifyCodeSuccess or
         // verifyCodeFail.
         verifyCodePresenter = new VerifyCodePresenter(this);
         verifyCodePresenter.verifyCode(username,code);

    }
    //接收传递
    @Override
    public void verifyCodeSuccess(BaseEntity baseEntity) {
        // Status 200 counts as a verified code; any other status shows the server's message.
        if(baseEntity.getStatus()==200){
            // The local username is the old saved number, while this.username is the new number
            // typed in; both are sent, with flag "1" passed as is.
            String  username = getSharedPreferences("loginUser", 0).getString("username","");
            String flag="1";
            myInvitationPresenterc.getProducesType(getApp().getUser_2(),username,this.username,flag);
        }else{
            //提示验证失败
            warn=baseEntity.getMessage();
            startCounta();
        }

    }

    //接收传递
    @Override
    public void verifyCodeFail(BaseError e) {
        //提示验证失败
        warn = e.getMessage();
        startCounta();
    }


    @Override
    public void getProducesTypeSuccess(ChangePhone changePhone) {
        // Only getSuccess() == 1 counts as bound; any other value shows "绑定失败".
        if (changePhone.getData().getSuccess()==1) {
            //保存手机号到本地
            SharedPreferences sp = getSharedPreferences("loginUser", 0);
            // id, ak, sn and token are read and written back unchanged next to the new username.
            String id = sp.getString("id", "");
            String ak = sp.getString("ak", "");
            String sn = sp.getString("sn", "");
            String token = sp.getString("token", "");
            SharedPreferences.Editor editor = getSharedPreferences("loginUser", 0).edit();
            editor.putString("id", id);
            editor.putString("ak", ak);
            editor.putString("sn", sn);
            editor.putString("token", token);
            editor.putString("username", username);
            // commit writes synchronously, so the new number is in the preferences before this
            // activity finishes.
            editor.commit();
            //保存完毕
            Intent intent=new Intent(this,MySetBoundPhoneOkActivity.class);
            intent.putExtra("clean", "true");
            setResult(1, intent);
            finish();
        }else {
            warn = "绑定失败";
            startCounta();
        }
    }


    //接收传递
    @Override
    public void getProducesTypeFail(BaseError e) {
        warn = e.getMessage();
        startCounta();
    }

    /**
     * Validates only the number, with the same two checks as regUser, then asks whether it is
     * already registered; "4" is passed as is.
     */
    private void sendCaptcha() {
        username = et_reg_username_bound_ok.getText().toString();
        if (username.length() == 0) {
            warn = "手机号不能为空";
            startCounta();
            return;
        }
        if (username.length() != 11) {
            warn = "手机号格式不对";
            startCounta();
            return;
        }

        myInvitationPresenter.getProducesType(getApp().getUser_2(), username, "4");
    }
    //用于存放类型
    private int type = 0;
    /**
     * The resend countdown now running; it is replaced each time a code is sent and cancelled in
     * onDestroy.
     */
    private TimeCount timer;
    /**
     * Raised by every startCounta call and carried in arg1 of its messages, so mHandlerd can drop
     * messages from older calls.
     */
    private int warnGeneration;

    @Override
    public void getProducesTypeSuccess(ChangePhoneRegister changePhoneRegister) {
        // An id of 0 means the number is not registered yet, so the chosen step can go on.
        if (changePhoneRegister.getData().getId() == 0) {
            if (type == 1) {
                initSharePopupGetCode();
            } else if (type == 2) {
                regUser();
            }

        } else {
            //提示已经存在
            warn = "该手机号码已注册";
            startCounta();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent=new Intent(this,MySetBoundPhoneOkActivity.class);
        intent.putExtra("clean", "false");
        setResult(1,intent);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the views after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 提示定时器
     */
    private void startCounta() {
        // Shows warn for about two seconds by posting 2, 1 and 0 one second apart. 2 and 1 show
        // the bar and 0 hides it. A newer call supersedes older ones, whose messages are ignored,
        // so an earlier thread's 0 cannot hide a newer warning.
        final int generation = ++warnGeneration;
        // The thread only sleeps and posts, and all view changes happen in mHandlerd. For example,
        // call A (generation 1) posts 2, 1, 0 at 0, 1 and 2 s, and call B at 1.5 s makes the
        // generation 2. A's 0 at 2 s is then dropped, and B's 0 hides the bar at 3.5 s.
        new Thread() {
            @Override
            public void run() {
                int index = 2;
                for (int i = index; i >= 0; i--) {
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
     * Made with no looper argument during construction of the activity, so it handles messages on
     * the thread that created the activity.
     */
    private android.os.Handler mHandlerd = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 != warnGeneration) {
                return;
            }
            if (msg.what == 0) {
                bound_ok_warn.setVisibility(View.GONE);
            } else {
                bound_ok_warn.setVisibility(View.VISIBLE);
                bound_ok_warn_text.setText(warn);
            }
        }
    };

    /**
     * 底部弹出框 用于选择是否接收短信还是电话验证码
     */
    protected void initSharePopupGetCode() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_reg_code_bound_ok.getWindowToken(), 0);
        View sharePopupView = getLayoutInflater().inflate(R.layout.activity_get_code, null, false);
        // The popup fills the screen and is anchored at the bottom of the number field's window.
        this.sharePopup = new BasePopup(sharePopupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView get_code_text = (TextView) sharePopupView.findViewById(R.id.get_code_text);
        LinearLayout get_code_language = (LinearLayout) sharePopupView.findViewById(R.id.get_code_language);
        LinearLayout get_code_meaaage = (LinearLayout) sharePopupView.findViewById(R.id.get_code_meaaage);
        //隐藏布局
        get_code_text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeShare();
            }
        });
        //接受电话
        get_code_language.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                styles="1";
                // The last argument selects call ("1") or SMS ("0"); the loading dialog stays up
                // until getProducesTypeSuccess(GetCode) or getfail dismisses it.
                myInvitationPresenterd.getCode(getApp().getUser_2(),username,"5","1");
                getDialog().show();

            }
        });
        //接受信息
        get_code_meaaage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                styles="0";
                myInvitationPresenterd.getCode(getApp().getUser_2(),username,"5","0");
                getDialog().show();
            }
        });


        sharePopup.showAtLocation(et_reg_username_bound_ok, Gravity.BOTTOM, 0, 0);
    }

    //关闭弹出框
    public void closeShare() {
        // sharePopup is nulled after dismissing, so later calls do nothing until a new popup is
        // made; the bind button's click handler is set to this again.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
            btn_login_reg_bound_ok.setOnClickListener(this);
        }
    }

    @Override
    public void getProducesTypeSuccess(GetCode getCode) {
        // On a sent code the dialog and popup close and any running countdown is replaced, so only
        // one timer updates the button.
        getDialog().dismiss();
        closeShare();
        if (timer != null) {
            timer.cancel();
        }
        // Runs 60000 ms and ticks every 1000 ms; the button shows whole seconds left, e.g. 42500
        // ms remaining shows "重发42秒".
        timer = new TimeCount(60000,1000);//60s倒数
        timer.start();
        if(styles.equals("1")){
            warn = "亲 等待电话接听呦";
        }else{
            warn = "亲 等待短信接收呦";
        }
        startCounta();
    }

    @Override
    public void getfail(BaseError e) {
        getDialog().dismiss();
        warn = e.getMessage();
        startCounta();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Making the button unclickable on every tick blocks new code requests until onFinish
            // makes it clickable again.
            btn_reg_send_bound_ok.setClickable(false);//防止重复
            btn_reg_send_bound_ok.setText("重发" + millisUntilFinished / 1000 + "秒");
            btn_reg_send_bound_ok.setTextColor(Color.parseColor("#cccccc"));
            btn_reg_send_bound_ok.setBackgroundResource(R.drawable.btn_bg_code);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_reg_send_bound_ok.setText("获取验证码");
            btn_reg_send_bound_ok.setClickable(true);
            // Also refreshes the username field from the input, and the number's length then picks
            // the active or inactive style.
            username = et_reg_username_bound_ok.getText().toString();//绑定用的手机号
            if (username.length()==11){
                btn_reg_send_bound_ok.setTextColor(Color.parseColor("#38ADFF"));
                btn_reg_send_bound_ok.setBackgroundResource(R.drawable.btn_bg_trans_blue);
            }else {
                btn_reg_send_bound_ok.setTextColor(Color.parseColor("#cccccc"));
                btn_reg_send_bound_ok.setBackgroundResource(R.drawable.btn_bg_code);
            }
        }
    }

}
