/*
 * Robolectric tests of the profile settings screens. Each test fills a form with the shared type
 * helper, then checks a toast, the result intent, local preferences or the server's record. Every
 * flow except the signature one runs as a freshly registered user, so it starts from a known
 * account; the signature is checked only in local storage. The pay-password and bound-phone flows
 * use two private helpers with a fixed order. Each helper opens the code popup, asks for an SMS
 * code there, waits until the test server holds a code for the number, then types it and submits.
 */
package com.belrimex.drink.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.api.ApiUrls;
import com.belrimex.drink.core.mine.ui.ChangePwdActivity;
import com.belrimex.drink.core.mine.ui.MySetBoundPhoneActivity;
import com.belrimex.drink.core.mine.ui.MySetBoundPhoneBdActivity;
import com.belrimex.drink.core.mine.ui.MySetBoundPhoneOkActivity;
import com.belrimex.drink.core.mine.ui.MySetChangeNameActivity;
import com.belrimex.drink.core.mine.ui.MySetForgotPaypwdActivity;
import com.belrimex.drink.core.mine.ui.MySetSignatureActivity;
import com.belrimex.drink.core.mine.ui.SetPayPwdActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends MineTestBase {

    @Test
    public void changeNickname() throws Exception {
        loginNew(newTel());
        Activity a = Robolectric.buildActivity(MySetChangeNameActivity.class,
                new Intent().putExtra("sname", "旧名")).setup().get();
        // The empty nickname is refused on the device with a toast. The assertion follows the
        // click with no wait.
        type(a.getWindow().getDecorView(), R.id.my_change_name_edit, "");
        a.findViewById(R.id.titlebar_right).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(a.getWindow().getDecorView(), R.id.my_change_name_edit, "新名字");
        a.findViewById(R.id.titlebar_right).performClick();
        waitUntil(a::isFinishing);
        // Both sides of the change are checked: the caller receives "clean" = "true", and the
        // server's client info holds the new name.
        assertEquals("true", shadowOf(a).getResultIntent().getStringExtra("clean"));
        assertEquals("新名字", asUser("r=client/get-client-info", "").getString("sName"));
    }

    @Test
    public void editSignature() throws Exception {
        Activity a = Robolectric.buildActivity(MySetSignatureActivity.class).setup().get();
        type(a.getWindow().getDecorView(), R.id.my_signature_edit, "多喝水");
        // The counter updates while typing, with no click needed; three characters leave it at 13.
        assertEquals("还可输入13个字", ((android.widget.TextView) a.findViewById(R.id.my_signature_text)).getText().toString());
        a.findViewById(R.id.titlebar_right).performClick();
        // Finishing is asserted at once, with no wait, and the text is then read back from the
        // "signa" preferences under the "signa" key.
        assertTrue(a.isFinishing());
        assertEquals("多喝水", a.getSharedPreferences("signa", 0).getString("signa", ""));
    }

    @Test
    public void changeLoginPassword() throws Exception {
        String tel = newTel();
        loginNew(tel);
        Activity a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(a.getWindow().getDecorView(), R.id.change_pwd_new, "654321");
        type(a.getWindow().getDecorView(), R.id.change_pwd_new_again, "654320");
        a.findViewById(R.id.titlebar_right).performClick();
        // Mismatched entries are caught before submission. Only the second field is retyped
        // afterwards; the first keeps "654321".
        assertEquals("输入新密码不一致", ShadowToast.getTextOfLatestToast());
        type(a.getWindow().getDecorView(), R.id.change_pwd_new_again, "654321");
        a.findViewById(R.id.titlebar_right).performClick();
        waitUntil(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password exercises the change on the server.
        post(ApiConfig.Login.lient_client_login, "userName=" + tel + "&password=654321&loginType=0&token=4");
    }

    /** The pay password is set, then reset, with the SMS code, which the server checks. */
    @Test
    public void setThenResetPayPasswordWithSmsCode() throws Exception {
        String tel = newTel();
        loginNew(tel);
        Activity set = Robolectric.buildActivity(SetPayPwdActivity.class).setup().get();
        enterPayPassword(set, tel, "135790");
        // The set step is taken as done once the popup's new_hb view is shown. The server check
        // that follows confirms the password itself.
        waitUntil(() -> popup() != null && popup().findViewById(R.id.new_hb).isShown());
        // A success of "1" for 135790 shows the new pay password reached the server.
        assertEquals("1", asUser(ApiUrls.ApiPath.CHECK_PAY_PWD, "pwd=135790").getString("success"));
        Activity reset = Robolectric.buildActivity(MySetForgotPaypwdActivity.class).setup().get();
        // The forgot screen is driven with the same helper and view ids, and a second code is
        // requested for the same number.
        enterPayPassword(reset, tel, "246800");
        waitUntil(reset::isFinishing);
        assertEquals("修改支付密码成功", ShadowToast.getTextOfLatestToast());
        // The reset password passes the same server check, so it replaced the first one.
        assertEquals("1", asUser(ApiUrls.ApiPath.CHECK_PAY_PWD, "pwd=246800").getString("success"));
    }

    /** Asks for an SMS code on a pay-password screen, types it and the password twice, and saves. */
    private static void enterPayPassword(Activity a, String tel, String pwd) throws Exception {
        // btn_reg_send only opens the popup; the code is asked for by clicking get_code_meaaage
        // inside it.
        a.findViewById(R.id.btn_reg_send).performClick();
        waitUntil(() -> popup() != null);
        popup().findViewById(R.id.get_code_meaaage).performClick();
        // The wait also requires the popup to be gone, so the typing below lands on the activity's
        // own fields.
        waitUntil(() -> smsCode(tel) != null && popup() == null);
        type(a.getWindow().getDecorView(), R.id.et_reg_code, smsCode(tel));
        type(a.getWindow().getDecorView(), R.id.et_reg_passward, pwd);
        // register_request is the field for the repeated password.
        type(a.getWindow().getDecorView(), R.id.register_request, pwd);
        a.findViewById(R.id.btn_login_reg).performClick();
    }

    @Test
    public void changeBoundPhone() throws Exception {
        String old = newTel();
        loginNew(old);
        Activity shown = Robolectric.buildActivity(MySetBoundPhoneActivity.class).setup().get();
        // The bound number is shown masked as its first three digits, four stars, then everything
        // from the eighth digit on. For example, 13812345678 shows as 138****5678.
        assertTrue(((android.widget.TextView) shown.findViewById(R.id.bound_phone_text)).getText().toString()
                .endsWith(old.substring(0, 3) + "****" + old.substring(7)));
        shown.findViewById(R.id.bound_phone_iamge).performClick();
        // The intent the screen started is replayed into MySetBoundPhoneOkActivity so that its
        // extras carry over.
        Intent next = shadowOf(shown).getNextStartedActivity();
        Activity ok = Robolectric.buildActivity(MySetBoundPhoneOkActivity.class, next).setup().get();
        // The old number is verified first. The binding screen starts only after the server
        // replies, so the test waits for a started activity.
        enterCode(ok, old);
        waitUntil(() -> shadowOf(ok).peekNextStartedActivity() != null);
        next = shadowOf(ok).getNextStartedActivity();
        assertEquals(MySetBoundPhoneBdActivity.class.getName(), next.getComponent().getClassName());
        Activity bd = Robolectric.buildActivity(MySetBoundPhoneBdActivity.class, next).setup().get();
        String tel = newTel();
        // The new number has to be typed before the code is requested, because the helper looks up
        // the SMS code sent to tel.
        type(bd.getWindow().getDecorView(), R.id.et_reg_username_bound_ok, tel);
        enterCode(bd, tel);
        waitUntil(bd::isFinishing);
        // The change must reach both the server's app_usr and the local "username" preference.
        assertEquals(tel, asUser("r=client/get-client-info", "").getString("app_usr"));
        assertEquals(tel, RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", 0).getString("username", ""));
    }

    /** Asks for an SMS code through the screen's popup, types it and confirms. */
    private static void enterCode(Activity a, String tel) throws Exception {
        a.findViewById(R.id.btn_reg_send_bound_ok).performClick();
        waitUntil(() -> popup() != null);
        popup().findViewById(R.id.get_code_meaaage).performClick();
        // Unlike enterPayPassword, this helper does not wait for the popup to close before typing.
        waitUntil(() -> smsCode(tel) != null);
        type(a.getWindow().getDecorView(), R.id.et_reg_code_bound_ok, smsCode(tel));
        a.findViewById(R.id.btn_login_reg_bound_ok).performClick();
    }
}
