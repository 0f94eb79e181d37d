/*
 * End-to-end login and registration flows driven through the app's screens: password login from
 * the welcome screen, SMS-code login opened by a broadcast, and third-party sign-in that binds a
 * new phone. It also covers the input checks on the login and register screens, registration with
 * a code, and password reset. Each flow takes a fresh number from newPhone and registers it
 * through the server routes when it needs an existing account. It then types and taps through the
 * screens, reading SMS codes with code(tel). The results are checked on the app's user data, the
 * "loginUser" preferences and which screens finish. "13800000000" is used as a number that is
 * already registered.
 */
package com.belrimex.drink.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.core.login.ui.ForgotPwdAcitivity;
import com.belrimex.drink.core.login.ui.InfoActivity;
import com.belrimex.drink.core.login.ui.LoginActivity;
import com.belrimex.drink.core.login.ui.RegisterActivity;
import com.belrimex.drink.core.login.ui.ThridBoundPhoneActivity;
import com.belrimex.drink.core.login.ui.WelcomeActivity;
import com.belrimex.drink.core.setting.SettingActivity;
import com.belrimex.drink.data.bean.RegPro;
import com.belrimex.drink.receiver.LoginSuccessReceiver;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends LoginBase {

    /**
     * The preferences that loginAs and the login screens write the account into.
     */
    private static SharedPreferences loginPrefs() {
        return app().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
    }

    @Test
    public void passwordLoginFromWelcomeClosesBoth() throws Exception {
        String tel = newPhone();
        // The account exists before any screen opens, and its id is compared with the logged-in
        // user later.
        JSONObject account = register(tel, "abc123");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(welcome, R.id.btn_welcome_login);
        LoginActivity login = next(welcome, LoginActivity.class);
        click(login, R.id.login_code); // code login is the default: switch to password
        type(login, R.id.login_username, tel);
        type(login, R.id.login_passward, "abc123");
        click(login, R.id.btn_login_first);
        // Login finishes asynchronously, so the test waits for the logged-in flag before checking
        // anything.
        waitUntil(() -> app().getUser_2().getData().isLogIn());
        assertEquals(account.getInt("id"), app().getUser_2().getData().getId());
        assertEquals(tel, loginPrefs().getString("username", ""));
        // The ak saved in the preferences must match the one held in the user data.
        assertEquals(app().getUser_2().getData().getAk(), loginPrefs().getString("ak", ""));
        // A successful login must finish the login screen and also the welcome screen that opened
        // it.
        assertTrue(login.isFinishing() && welcome.isFinishing());
    }

    @Test
    public void smsCodeReLoginAnswersLoginSuccessReceiver() throws Exception {
        String tel = newPhone();
        register(tel, "abc123");
        // The broadcast is addressed by class name to the receiver. The screen it opens is then
        // read from the application's queue, not from an activity's.
        app().sendBroadcast(new Intent().setClassName(app().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver"));
        waitUntil(() -> true);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        type(login, R.id.login_username, tel);
        click(login, R.id.btn_login_send);
        // The send button opens the code-channel popup, and get_code_meaaage picks SMS from it.
        popupClick(R.id.get_code_meaaage);
        // Waits until the send button shows "重发" before reading the code.
        waitText(login, R.id.btn_login_send, "重发");
        type(login, R.id.et_login_code, code(tel));
        click(login, R.id.btn_login_first);
        waitUntil(() -> app().getUser_2().getData().isLogIn());
        assertEquals(tel, loginPrefs().getString("username", ""));
        boolean answered = false;
        // Every broadcast sent so far is scanned, and the check passes if any one was addressed by
        // component to LoginSuccessReceiver.
        for (Intent i : shadowOf(app()).getBroadcastIntents())
            answered |= i.getComponent() != null && LoginSuccessReceiver.class.getName().equals(i.getComponent().getClassName());
        assertTrue(answered);
        waitUntil(() -> login.isFinishing());
    }

    /** Mine tab, not logged in: the avatar opens the login screen. */
    private static LoginActivity loginFromMine(Activity main) throws Exception {
        click(main, R.id.mine_touxiang);
        // next does not wait, so the test first waits until a started screen is queued.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return next(main, LoginActivity.class);
    }

    @Test
    public void qqSignInBindsNewPhoneThenLogsStraightIn() throws Exception {
        String tel = newPhone();
        Activity main = startMain();
        click(main, R.id.rb_mine);
        LoginActivity login = loginFromMine(main);
        click(login, R.id.iv_login_qq);
        // The third-party sign-in starts the bind screen asynchronously.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        ThridBoundPhoneActivity bind = next(login, ThridBoundPhoneActivity.class);
        type(bind, R.id.et_reg_username_bound_ok, tel);
        // Shown as "confirmed before the phone check", the password field is still empty at this
        // tap, so the password-length message is expected.
        type(bind, R.id.et_reg_code_bound_ok, "123456"); // confirmed before the phone check: the server answers
        click(bind, R.id.btn_login_reg_bound_ok);
        waitText(bind, R.id.bound_ok_warn_text, "密码长度不能少于6位");
        click(bind, R.id.btn_reg_send_bound_ok);
        // The password field appears only for a number that has no account yet.
        waitUntil(() -> bind.findViewById(R.id.bound_phone_ok_new).isShown()); // a new number: set a password
        popupClick(R.id.get_code_meaaage);
        waitText(bind, R.id.bound_ok_warn_text, "亲 等待短信接收哦"); // the screen has the send's answer
        String code = code(tel);
        // The wrong code always differs from the real one: "111111" when the real code is
        // "000000", otherwise "000000".
        type(bind, R.id.et_reg_code_bound_ok, code.equals("000000") ? "111111" : "000000");
        type(bind, R.id.et_reg_code_bound_ok_pass, "abc123");
        click(bind, R.id.btn_login_reg_bound_ok);
        waitText(bind, R.id.bound_ok_warn_text, "验证码错误");
        type(bind, R.id.et_reg_code_bound_ok, code);
        click(bind, R.id.btn_login_reg_bound_ok);
        waitUntil(() -> app().getUser_2().getData().isLogIn());
        assertFalse(text(bind, R.id.btn_reg_send_bound_ok).contains("1001")); // the JPush alias is no countdown tick
        // The default name is "用户" plus the digits after index 7; for 13967890123, substring(7)
        // gives "0123".
        waitUntil(() -> text(main, R.id.mine_name).equals("用户" + tel.substring(7)));
        // The id is kept to prove that the later sign-in reaches the same account.
        int id = app().getUser_2().getData().getId();
        assertTrue(bind.isFinishing() && login.isFinishing());
        // log out in the settings, then QQ logs the bound account straight in
        click(main, R.id.mine_touxiang);
        SettingActivity set = next(main, SettingActivity.class);
        // When logged in, the avatar opens settings. my_set_close raises a dialog whose positive
        // button confirms the logout.
        click(set, R.id.my_set_close);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !app().getUser_2().getData().isLogIn());
        LoginActivity again = loginFromMine(main);
        click(again, R.id.iv_login_qq);
        // With the phone already bound, the second sign-in logs in without any bind screen.
        waitUntil(() -> app().getUser_2().getData().isLogIn());
        assertEquals(id, app().getUser_2().getData().getId());
        assertEquals(tel, loginPrefs().getString("username", ""));
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginScreenRefusesBadInput() throws Exception {
        // Each step below fixes one input and expects the next message, so the order of the checks
        // matters.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("number", "0")).setup().get();
        click(login, R.id.btn_login_first);
        waitText(login, R.id.login_warn_text, "手机号不能为空");
        // Seven digits fail the format check, and it is the send button that triggers that check.
        type(login, R.id.login_username, "1380000");
        click(login, R.id.btn_login_send);
        waitText(login, R.id.login_warn_text, "手机号格式不对");
        type(login, R.id.login_username, "13800000000");
        click(login, R.id.btn_login_first);
        waitText(login, R.id.login_warn_text, "验证码不能为空");
        type(login, R.id.et_login_code, "000000");
        click(login, R.id.btn_login_first);
        waitText(login, R.id.login_warn_text, "验证码错误");
        // login_code switches to password mode; a wrong password for the registered number is
        // refused, and then an unregistered fresh number is refused.
        click(login, R.id.login_code);
        type(login, R.id.login_passward, "wrong1");
        click(login, R.id.btn_login_first);
        waitText(login, R.id.login_warn_text, "账号或密码错误");
        type(login, R.id.login_username, newPhone());
        click(login, R.id.btn_login_first);
        waitText(login, R.id.login_warn_text, "该号码未注册");
        // None of the refused attempts may leave the user logged in.
        assertTrue(!app().getUser_2().getData().isLogIn());
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        String tel = newPhone();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent().putExtra("inviteCode", "INV1")).setup().get();
        click(welcome, R.id.btn_welcome_register);
        RegisterActivity reg = next(welcome, RegisterActivity.class);
        // The "inviteCode" extra given to the welcome screen must reach the register screen's
        // register_request field.
        assertEquals("INV1", text(reg, R.id.register_request));
        type(reg, R.id.et_reg_username, tel);
        click(reg, R.id.btn_reg_send);
        popupClick(R.id.get_code_meaaage);
        waitText(reg, R.id.btn_reg_send, "重发");
        type(reg, R.id.et_reg_code, code(tel));
        type(reg, R.id.et_reg_passward, "pass99");
        click(reg, R.id.btn_login_reg);
        // Registration closes the register screen, leaves the user logged in and starts
        // InfoActivity.
        waitUntil(() -> reg.isFinishing());
        assertTrue(app().getUser_2().getData().isLogIn());
        assertEquals(InfoActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        // Registration must have posted a sticky RegPro event on the default EventBus.
        RegPro pro = EventBus.getDefault().getStickyEvent(RegPro.class);
        assertTrue(pro != null);
        // A direct login with the chosen password proves the server stored it.
        ok(post(ApiConfig.Login.lient_client_login, "userName=" + tel + "&password=pass99&loginType=0&token=4"));
    }

    @Test
    public void registerRefusesBadInput() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_reg_username, "13800000000");
        click(reg, R.id.btn_reg_send);
        // The number already registered is refused as soon as a code is requested.
        waitText(reg, R.id.register_warn_text, "该号码已注册");
        type(reg, R.id.et_reg_username, newPhone());
        // A three-digit code fails the format check. The next steps go through a five-character
        // password to a well-formed code that is simply wrong.
        type(reg, R.id.et_reg_code, "123");
        click(reg, R.id.btn_login_reg);
        waitText(reg, R.id.register_warn_text, "验证码格式不对");
        type(reg, R.id.et_reg_code, "123456");
        type(reg, R.id.et_reg_passward, "12345");
        click(reg, R.id.btn_login_reg);
        waitText(reg, R.id.register_warn_text, "密码长度为6-20位");
        type(reg, R.id.et_reg_passward, "123456");
        click(reg, R.id.btn_login_reg);
        waitText(reg, R.id.register_warn_text, "验证码错误");
    }

    @Test
    public void forgotPasswordResetsWithSmsCode() throws Exception {
        String tel = newPhone();
        register(tel, "old123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("number", "0")).setup().get();
        type(login, R.id.login_username, tel);
        // Switches to password mode before login_forgot is tapped.
        click(login, R.id.login_code);
        click(login, R.id.login_forgot);
        ForgotPwdAcitivity forgot = next(login, ForgotPwdAcitivity.class);
        // The typed number is carried over to the reset screen.
        assertEquals(tel, text(forgot, R.id.login_username));
        click(forgot, R.id.btn_login_send);
        popupClick(R.id.get_code_meaaage);
        waitText(forgot, R.id.btn_login_send, "重发");
        type(forgot, R.id.et_login_code, code(tel));
        type(forgot, R.id.forgot_edt_password, "new456");
        click(forgot, R.id.btn_login_first);
        waitUntil(() -> forgot.isFinishing());
        assertEquals(tel, loginPrefs().getString("username", ""));
        // A login with the new password must succeed on the server.
        ok(post(ApiConfig.Login.lient_client_login, "userName=" + tel + "&password=new456&loginType=0&token=4"));
    }
}
