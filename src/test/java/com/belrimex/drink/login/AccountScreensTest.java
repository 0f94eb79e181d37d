/*
 * Exercises account screens against the backend using newly registered users: the message centre,
 * settings with logout, the register screen's agreement link, back handling on the phone-binding
 * screen, profile completion, and the invite page's script bridge. Direct backend calls, signed
 * with the query pairs that auth builds, set up data before a screen opens and check what it saved
 * afterwards. reachable and whole check that a text view can be scrolled into full view and is not
 * clipped or squeezed on the small configured screen.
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
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.activity.LocationActivity;
import com.belrimex.drink.core.MainActivity;
import com.belrimex.drink.core.login.ui.InfoActivity;
import com.belrimex.drink.core.login.ui.RegisterActivity;
import com.belrimex.drink.core.login.ui.WelcomeActivity;
import com.belrimex.drink.core.message.ui.MessageActivity;
import com.belrimex.drink.activity.MyWalletSpActivity;
import com.belrimex.drink.core.setting.PhoneActivity;
import com.belrimex.drink.core.setting.SettingActivity;
import com.belrimex.drink.core.web.WebActivity;
import com.belrimex.drink.jsbridge.DWebActivity;
import com.belrimex.drink.widget.TopToolbar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountScreensTest extends LoginBase {

    /**
     * Builds the session query pairs from a login answer: ak, sn, and id sent as cId.
     */
    static String auth(JSONObject d) throws Exception {
        return "ak=" + d.getString("ak") + "&sn=" + d.getString("sn") + "&cId=" + d.getString("id");
    }

    /** Scrolls the text into the screen as far as its scrolling parents let it; true when it then shows whole. */
    static boolean reachable(TextView v) {
        // Passing true asks scrolling parents to jump without animating, so whole can measure
        // right away.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        return whole(v);
    }

    /** The text shows whole on the (320x470 dp) screen: not cut by the window or a parent, nor squeezed. */
    static boolean whole(TextView v) {
        // Idles the main looper so pending layout and scroll work has run before anything is
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        Rect r = new Rect();
        // A visible rectangle as wide and as tall as the view means nothing clips it. The last
        // condition requires the height to hold the laid-out text plus padding; for example, 40 px
        // of text with 8 px top and bottom padding needs at least 56 px.
        return v.isShown() && v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight()
                && v.getHeight() >= v.getLayout().getHeight() + v.getTotalPaddingTop() + v.getTotalPaddingBottom();
    }

    static int unread(JSONObject d) throws Exception {
        // Reads unread_amount from the first page of ten messages for this account.
        return ok(post("r=sitemessage/clientlist", auth(d) + "&page=1&page_size=10&platform=4"))
                .getJSONObject("data").getInt("unread_amount");
    }

    @Test
    public void messageCentreReadsMessageAndFollowsItsLink() throws Exception {
        String tel = newPhone();
        register(tel, "abc123");
        JSONObject d = loginAs(tel, "abc123");
        int before = unread(d);
        MessageActivity msg = Robolectric.buildActivity(MessageActivity.class).setup().get();
        clickText(msg, "欢迎使用清泉送水");
        waitText(msg, R.id.titlebar_name, msg.getString(R.string.msg_detail));
        assertTrue(findText(msg.getWindow().getDecorView(), "新用户注册即送新人红包") != null);
        // Opening the message must mark it read, so the unread count drops by exactly one.
        assertEquals(before - 1, unread(d));
        msg.findViewById(R.id.click_url).performClick();
        Intent link = shadowOf(msg).getNextStartedActivity();
        assertEquals(MyWalletSpActivity.class.getName(), link.getComponent().getClassName());
        // Back from the detail view returns to the list, which the title switching back shows.
        msg.onBackPressed();
        waitText(msg, R.id.titlebar_name, msg.getString(R.string.my_msg));
    }

    @Test
    public void settingsShowProfileAndLogOut() throws Exception {
        String tel = newPhone();
        register(tel, "abc123");
        JSONObject d = loginAs(tel, "abc123");
        // Sets the profile name through the backend before the settings screen loads, so the
        // screen has a name to show.
        ok(post("r=client/modify-client-info", auth(d) + "&sName=小明&photoUrl="));
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitText(set, R.id.my_self_name, "小明");
        // The phone is masked as its first three digits, four stars and the digits from index 7;
        // for example, 13912345678 shows as 139****5678.
        assertEquals(tel.substring(0, 3) + "****" + tel.substring(7), text(set, R.id.my_self_phone));
        assertTrue(reachable(set.findViewById(R.id.my_set_close)));
        click(set, R.id.my_set_close);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout is confirmed through the dialog's positive button. Afterwards the id is 0 and the
        // session ak is removed, but the username is kept in lastloginUser.
        waitUntil(() -> !app().getUser_2().getData().isLogIn());
        assertEquals(0, app().getUser_2().getData().getId());
        assertEquals(null, app().getSharedPreferences("loginUser", Context.MODE_PRIVATE).getString("ak", null));
        assertEquals(tel, app().getSharedPreferences("lastloginUser", Context.MODE_PRIVATE).getString("username", ""));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertTrue(set.isFinishing());
    }

    @Test
    public void registerScreenOpensServiceAgreement() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(welcome, R.id.btn_welcome_register);
        RegisterActivity reg = next(welcome, RegisterActivity.class);
        click(reg, R.id.btn_reg_send);
        // Sending a code with an empty number shows the format warning; the agreement link must
        // still be reachable after that.
        waitText(reg, R.id.register_warn_text, "手机号格式不对");
        assertTrue(reachable(reg.findViewById(R.id.register_web)));
        click(reg, R.id.register_web);
        Intent web = shadowOf(reg).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("服务协议", web.getStringExtra(WebActivity.TITLE));
    }

    @Test
    public void phoneScreenBackReturnsToPreviousFragmentAndTitle() {
        PhoneActivity a = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        TextView title = ((TopToolbar) a.findViewById(R.id.top)).getTitleView();
        assertEquals(a.getString(R.string.bind_phone), title.getText().toString());
        // A second fragment replaces the title. The first back pops that fragment and restores the
        // binding title without finishing, and the second back finishes the activity.
        a.addFragmentToActivity(new android.support.v4.app.Fragment(), "第二页");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第二页", title.getText().toString());
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.bind_phone), title.getText().toString());
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void profileCompletionSavesNameAndDefaultAddress() throws Exception {
        String tel = newPhone();
        register(tel, "abc123");
        JSONObject d = loginAs(tel, "abc123");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        type(info, R.id.login_code_name, "小红");
        // Pressing go with only a name precedes opening the location picker; the address fields
        // are then filled from the picker's result.
        click(info, R.id.login_code_go);
        click(info, R.id.login_code_lo);
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), pick.getComponent().getClassName());
        // Feeds the picker's result straight in. The district later read back is province, city
        // and county joined together.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("longitude", "119.9755")
                .putExtra("latitude", "31.8265").putExtra("detailAdd", "汉江中路中华恐龙园").putExtra("province", "江苏省")
                .putExtra("city", "常州市").putExtra("country", "新北区"));
        type(info, R.id.login_code_detal, "3号楼201");
        click(info, R.id.login_code_go);
        waitUntil(() -> info.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        JSONObject me = ok(post("r=client/get-client-info", auth(d) + "&inviteCode=1")).getJSONObject("data");
        assertEquals("小红", me.getString("sName"));
        JSONArray list = ok(post("r=address/get-client-address-list", auth(d) + "&pageNum=0&pageSize=10&status=1"))
                .getJSONArray("data");
        // The registered account had no address before, so exactly one saved address is expected.
        assertEquals(1, list.length());
        assertEquals("3号楼201", list.getJSONObject(0).getString("address"));
        assertEquals("江苏省常州市新北区", list.getJSONObject(0).getString("district"));
    }

    @Test
    public void invitePageBridgeAnswersSessionAndSharesInvite() throws Exception {
        String tel = newPhone();
        register(tel, "abc123");
        JSONObject d = loginAs(tel, "abc123");
        ok(post("r=client/modify-client-info", auth(d) + "&sName=邀请人&photoUrl="));
        DWebActivity web = Robolectric.buildActivity(DWebActivity.class, new Intent()
                .putExtra(DWebActivity.TITLE, "我的邀请").putExtra(DWebActivity.URL, "http://h5.example/invite")).setup().get();
        WebView view = web.findViewById(R.id.web);
        assertEquals("http://h5.example/invite", shadowOf(view).getLastLoadedUrl());
        // Calls the bridge object registered as _dsbridge reflectively, the way page script would,
        // with cb1 as the callback stub name.
        Object bridge = shadowOf(view).getJavascriptInterface("_dsbridge");
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "getclientinfo",
                "{\"data\":null,\"_dscbstub\":\"cb1\"}");
        // The answer arrives as script evaluated in the view that starts with the callback name,
        // and it must carry the session ak.
        waitUntil(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).startsWith("cb1("));
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains(d.getString("ak")));
        // A fixed pause followed by a wait that passes at once gives pending work time before the
        // share menu is used.
        Thread.sleep(300);
        waitUntil(() -> true);
        ((Toolbar) web.findViewById(R.id.tb)).getMenu().performIdentifierAction(R.id.menu_share, 0);
        // Picks the QR code option. The popup showing afterwards must carry the profile name set
        // earlier.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_qr_code).performClick();
        assertEquals("邀请人", ((android.widget.TextView) shadowOf(app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.qr_code_name)).getText().toString());
    }
}
