/*
 * Changes the user's payment password through two server requests made one after the other. The
 * save button first checks the three fields locally. submitNewPassword then posts the old password
 * to a check endpoint. Only when that reply is status "200" with message "OK", and the new
 * password differs from the old one, does submitOldPassword post the repeated new password to a
 * set endpoint. Every failure, whether local, a server message or a network error, goes through
 * warnMessage and showWarnCountdown. Leaving through the back button, a key press, the forgot link
 * or a successful change sets result code 1 with a "clean" extra of "true".
 */
package com.belrimex.drink.core.mine.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiUrls;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.base.ApiError;
import com.belrimex.drink.core.mine.view.ChangePayPwdView;
import com.belrimex.drink.data.bean.MySetChangePwdName;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改交易密码
 */
@ContentView(R.layout.activity_change_paypwd)
public class ChangePayPwdActivity extends BaseActivity implements ChangePayPwdView {
    @Override
    public int setView() {
        return R.layout.activity_change_paypwd;
    }

    @ViewInject(R.id.titlebar_back)
    private ImageView backButton;
    @ViewInject(R.id.titlebar_name)
    private TextView titleText;
    @ViewInject(R.id.btn_login_reg)
    private TextView saveButton;
    @ViewInject(R.id.login_forgot_pay)
    private TextView forgotPayLink;
    @ViewInject(R.id.change_pwd_old)
    EditText oldPwdInput;
    @ViewInject(R.id.change_pwd_new)
    EditText newPwdInput;
    @ViewInject(R.id.change_pwd_new_again)
    EditText newPwdAgainInput;
    @ViewInject(R.id.change_paypwd_warn)
    LinearLayout warnLayout;
    @ViewInject(R.id.change_paypwd_warn_text)
    TextView warnText;
    @ViewInject(R.id.change_pwd_old_image)
    ImageView oldPwdEyeIcon;
    @ViewInject(R.id.change_pwd_new_image)
    ImageView newPwdEyeIcon;
    @ViewInject(R.id.change_pwd_new_again_image)
    ImageView newPwdAgainEyeIcon;

    /**
     * Only the parity of each counter matters. Even means the field is masked and the next tap
     * reveals it; odd means it is revealed and the next tap masks it again.
     */
    public int oldPwdToggleCount = 0;
    public int newPwdToggleCount = 0;
    public int newPwdAgainToggleCount = 0;
    /**
     * The handler reads this when a message is processed, not when it is posted, so assigning a
     * new message mid-countdown changes the text already on screen.
     */
    public String warnMessage;
    /**
     * Raised by each showWarnCountdown call and carried in each message's arg1, so only the newest
     * countdown can show or hide the warning.
     */
    private int warnGeneration;

    /**
     * Created on the main thread while the activity is constructed, so messages posted from the
     * countdown thread are handled on the UI thread, where the views may be changed.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: a warning at 0 s posts generation 1, and a second warning at 1.5 s makes it
            // 2. Generation 1's hide message at 2 s is then dropped, so the second warning stays
            // until its own 0 arrives at about 3.5 s.
            if(msg.arg1 != warnGeneration){
                return;
            }
            // what is 2 or 1 while counting down, which shows the warning and refreshes its text,
            // and 0 at the end, which hides it.
            if(msg.what == 0){
                warnLayout.setVisibility(View.GONE);
            }else{
                warnLayout.setVisibility(View.VISIBLE);
                warnText.setText(warnMessage);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    protected void initViews() {
        // setFlags replaces all of the paint's flags, so the underline flag is added to the
        // existing ones.
        forgotPayLink.getPaint().setFlags(forgotPayLink.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Sets the same result the back button sets before opening the forgot-password screen, so
        // the calling screen sees this exit like any other.
        forgotPayLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangePayPwdActivity.this, MySetBoundPhoneOkActivity.class);
                intent.putExtra("clean", "true");
                setResult(1, intent);
                Intent intent2 = new Intent(ChangePayPwdActivity.this, MySetForgotPaypwdActivity.class);
                startActivity(intent2);
                finish();
            }
        });

        // The title bar's text button is reused here as the save action.
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText("保存");
        titleText.setText("修改支付密码");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangePayPwdActivity.this, MySetBoundPhoneOkActivity.class);
                intent.putExtra("clean", "true");
                setResult(1, intent);
                finish();
            }
        });
        oldPwdInput.setHint("请输入原支付密码");
        // The checks run in order: old, new, repeated, then match. The first failure sets the
        // message and stops, so only one warning shows at a time. Example: new "123456" and
        // repeated "123465" give the mismatch warning. Only emptiness and equality are checked
        // here.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oldPwdInput.getText().toString().equals("")) {
                    warnMessage = "请输入原支付密码";
                    showWarnCountdown();
                }else if (newPwdInput.getText().toString().equals("")) {
                    warnMessage = "请输入新密码";
                    showWarnCountdown();
                }else if (newPwdAgainInput.getText().toString().equals("")) {
                    warnMessage = "请再次输入新密码";
                    showWarnCountdown();
                }else if(!newPwdAgainInput.getText().toString().equals(newPwdInput.getText().toString())) {
                    warnMessage = "输入新密码不一致";
                    showWarnCountdown();
                }else {
                    submitNewPassword();
                }
            }
        });
        oldPwdEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Case 0 shows plain text with the open-eye icon, and case 1 restores masking with
                // the closed-eye icon. Both cases increment the counter, so each tap flips the
                // state.
                switch (oldPwdToggleCount%2){
                    case 0:
                        oldPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        oldPwdEyeIcon.setImageResource(R.drawable.ic_vec_look);
                        oldPwdToggleCount++;
                        break;
                    case 1:
                        oldPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        oldPwdEyeIcon.setImageResource(R.drawable.ic_vec_look_un);
                        oldPwdToggleCount++;
                        break;
                }
            }
        });
        // Same toggle as the old-password field, with its own counter, so each field's visibility
        // is independent.
        newPwdEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (newPwdToggleCount%2){
                    case 0:
                        newPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        newPwdEyeIcon.setImageResource(R.drawable.ic_vec_look);
                        newPwdToggleCount++;
                        break;
                    case 1:
                        newPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        newPwdEyeIcon.setImageResource(R.drawable.ic_vec_look_un);
                        newPwdToggleCount++;
                        break;
                }
            }
        });
        // Same toggle again, for the repeated new-password field.
        newPwdAgainEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (newPwdAgainToggleCount%2){
                    case 0:
                        newPwdAgainInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        newPwdAgainEyeIcon.setImageResource(R.drawable.ic_vec_look);
                        newPwdAgainToggleCount++;
                        break;
                    case 1:
                        newPwdAgainInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        newPwdAgainEyeIcon.setImageResource(R.drawable.ic_vec_look_un);
                        newPwdAgainToggleCount++;
                        break;
                }
            }
        });
    }

    @Override
    public void onPwdNameLoaded(MySetChangePwdName pwdName) {

    }

    @Override
    public void onResponseMessage(ApiError error) {
        // String.valueOf turns a null message into the text "null" instead of throwing.
        warnMessage = String.valueOf(error.getMessage());
        showWarnCountdown();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for every key, not just back, and sets result 1 with the "clean" extra before the
        // default key handling, which for back finishes the screen.
        Intent intent = new Intent(ChangePayPwdActivity.this, MySetBoundPhoneOkActivity.class);
        intent.putExtra("clean", "true");
        setResult(1, intent);
        return super.onKeyDown(keyCode, event);
    }

    protected void submitNewPassword() {
        // First step: posts the account's ak and sn, the old password and action "1" to the
        // CHECK_PAY_PWD path.
        RequestParams params = new RequestParams(ApiUrls.buildUrl(ApiUrls.ApiPath.CHECK_PAY_PWD));
        params.addBodyParameter("ak",getApp().getUser_2().getData().getAk());
        params.addBodyParameter("sn",getApp().getUser_2().getData().getSn());
        params.addBodyParameter("pwd", oldPwdInput.getText().toString());
        params.addBodyParameter("action","1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    getDialog().dismiss();
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Both status "200" and message "OK" are required. The old-equals-new check
                    // runs only after the server accepts the old password. Example: old and new
                    // both "111111" cost one check request and then show the warning, with no set
                    // request.
                    if (status.equals("200") && message.equals("OK")) {
                        if(newPwdInput.getText().toString().equals(oldPwdInput.getText().toString())) {
                            warnMessage = "新支付密码不可与原来保持一致";
                            showWarnCountdown();
                        }else {
                            submitOldPassword();
                        }
                    } else {
                        // Any other reply shows the server's own message text.
                        warnMessage = message;
                        showWarnCountdown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request shows a generic retry-later message instead of server text.
                getDialog().dismiss();
                warnMessage = "网络异常，请稍后重试";
                showWarnCountdown();
            }
            // Cancellation and completion need no handling; each outcome is handled in onSuccess
            // or onError.
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    protected void submitOldPassword() {
        // Second step: sends the repeated entry, which validation already made equal to the
        // new-password field, to the SET_PAY_PWD path.
        RequestParams params = new RequestParams(ApiUrls.buildUrl(ApiUrls.ApiPath.SET_PAY_PWD));
        params.addBodyParameter("ak",getApp().getUser_2().getData().getAk());
        params.addBodyParameter("sn",getApp().getUser_2().getData().getSn());
        params.addBodyParameter("pwd", newPwdAgainInput.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    getDialog().dismiss();
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("200") && message.equals("OK")) {
                        // "data" is read as a string and parsed again as its own JSON object, and
                        // its "success" field must be the string "1".
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String success = jsonObject1.getString("success");
                        // Any other "success" value leaves the screen unchanged, with no warning.
                        if(success.equals("1")) {
                            Toast.makeText(ChangePayPwdActivity.this, "修改支付密码成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ChangePayPwdActivity.this, MySetBoundPhoneOkActivity.class);
                            intent.putExtra("clean", "true");
                            setResult(1, intent);
                            finish();
                        }
                    } else {
                        // Any non-OK status shows the server's message.
                        warnMessage = message;
                        showWarnCountdown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failure on the set step gives the same retry message as on the check
                // step.
                getDialog().dismiss();
                warnMessage = "网络异常，请稍后重试";
                showWarnCountdown();
            }
            // Nothing to do on cancellation or completion.
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Shows the warning for about two seconds. A worker thread posts 2, 1 and 0 one second apart,
     * and the handler shows the warning for any nonzero value and hides it on 0. Each call starts
     * its own thread, and a newer countdown supersedes older ones, whose messages are ignored.
     */
    private void showWarnCountdown(){
        /*开启定时器隐藏错误提示*/
        final int generation = ++warnGeneration;
        // Anonymous Thread, so the inherited sleep pauses this worker thread and never the UI
        // thread.
        Thread thread = new Thread(){
            public void run(){
                // It also sleeps after posting 0, so the thread ends about a second after the
                // warning hides. An interrupted sleep is printed and the loop goes on with a
                // shorter gap.
                for (int i = 2; i >= 0; i--){
                    Message message = new Message();
                    message.what =i;
                    message.arg1 = generation;
                    messageHandler.sendMessage(message);
                    try {
                        sleep(1000);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };
        // Threads of older countdowns keep running their whole loop; only their messages are
        // ignored.
        thread.start();
    }
}
