/*
 * Robolectric tests of the invoice flow: the apply form and its checks, the three-level region
 * picker, choosing a mailing address, and paying the freight. Before each test, OrderTest's login
 * logs in the demo account and fills the static auth that OrderTest.info needs. form fills every
 * field of a fresh apply screen and feeds the region back as if the picker had returned, so tests
 * vary only the amount and tax number. The freight tests read the order's status on the server,
 * first with no WeChat installed, then with a fake WeChat package installed and a WeChat answer
 * delivered through the SDK.
 */
package com.belrimex.drink.order;

import static com.belrimex.drink.order.OrderTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.belrimex.drink.AppTestBase;
import com.belrimex.drink.R;
import com.belrimex.drink.activity.ChangeLocalMineActivity;
import com.belrimex.drink.activity.InvoiceDetailActivity;
import com.belrimex.drink.activity.MyInvoiceActivity;
import com.belrimex.drink.activity.MyInvoiceApplyActivity;
import com.belrimex.drink.activity.MyInvoiceFreightActivity;
import com.belrimex.drink.activity.ThreeChangeActivity;
import com.belrimex.drink.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvoiceTest extends AppTestBase {

    @Before
    public void login() throws Exception {
        // This sets OrderTest's static auth; without it, the OrderTest.info lookups below would be
        // sent without this user's keys.
        new OrderTest().login();
    }

    /** Clears the field, then types key by key at the cursor. */
    static void type(Activity a, int id, String text) {
        // Unlike ProfileTest's helper, this one takes the activity and finds the field itself.
        EditText e = a.findViewById(id);
        e.getText().clear();
        // Characters are inserted one at a time at the cursor, so any text watcher on the field
        // sees each keystroke.
        for (char c : text.toCharArray()) e.getText().insert(e.getSelectionStart(), String.valueOf(c));
    }

    /** The apply form filled for an electronic invoice of the given amount, the region picked in ThreeChangeActivity. */
    static Activity form(String amount, String taxNo) throws Exception {
        Activity a = Robolectric.buildActivity(MyInvoiceApplyActivity.class).setup().get();
        TextView cap = a.findViewById(R.id.my_invoice_apply_amount);
        // The amount cap fills in asynchronously, and the form is filled only after it appears.
        waitUntil(() -> cap.getText().length() > 0);
        a.findViewById(R.id.my_invoice_apply_three).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(ThreeChangeActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is not run. Its answer, result code 1002 with the address, is fed back
        // directly, in the shape the regionPicker test shows it returning.
        shadowOf(a).receiveResult(pick, 1002, new Intent().putExtra("address", "江苏省 常州市 天宁区"));
        type(a, R.id.my_invoice_apply_num, amount);
        type(a, R.id.my_invoice_apply_taidou, "常州清泉科技有限公司");
        type(a, R.id.my_invoice_apply_shuihao, taxNo);
        type(a, R.id.my_invoice_name, "张三");
        type(a, R.id.my_invoice_tel, "13800000000");
        type(a, R.id.my_invoice_detail, "延陵西路99号");
        return a;
    }

    @Test
    public void applyListAndDetail() throws Exception {
        // The tax number is typed in mixed case on purpose, so the detail screen can be checked
        // for upper-casing.
        Activity a = form("500", "91320400mA1abcdef");
        a.findViewById(R.id.my_invoice_apply_add).performClick();
        // The freight screen starts only after the server accepts the application, so the test
        // waits for the started activity.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent freight = shadowOf(a).getNextStartedActivity();
        assertEquals(MyInvoiceFreightActivity.class.getName(), freight.getComponent().getClassName());
        // The freight screen receives the new invoice id under "id".
        String id = freight.getStringExtra("id");

        Activity list = Robolectric.buildActivity(MyInvoiceActivity.class).setup().get();
        ViewGroup rows = list.findViewById(R.id.my_invoicer);
        // Rows fill asynchronously, and the first row is then opened.
        waitUntil(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.ll_invoice_item).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(InvoiceDetailActivity.class.getName(), open.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(InvoiceDetailActivity.class, open).setup().get();
        waitUntil(() -> find(detail.getWindow().getDecorView(), "常州清泉科技有限公司") != null);
        // The detail shows the tax number upper-cased: 91320400mA1abcdef becomes
        // 91320400MA1ABCDEF.
        assertTrue(find(detail.getWindow().getDecorView(), "91320400MA1ABCDEF") != null);
        assertTrue(id.length() > 0);
    }

    @Test
    public void applyValidation() throws Exception {
        // The checks come in order: an empty amount gives one toast, a seven-character tax number
        // fails the fifteen-character minimum, and an amount of 300 is refused by the 500
        // threshold.
        Activity a = form("", "91320400mA1abcdef");
        a.findViewById(R.id.my_invoice_apply_add).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        type(a, R.id.my_invoice_apply_num, "500");
        type(a, R.id.my_invoice_apply_shuihao, "9132040");
        a.findViewById(R.id.my_invoice_apply_add).performClick();
        assertEquals("税号最少15位", ShadowToast.getTextOfLatestToast());
        type(a, R.id.my_invoice_apply_shuihao, "91320400mA1abcdef");
        type(a, R.id.my_invoice_apply_num, "300");
        a.findViewById(R.id.my_invoice_apply_add).performClick();
        // The under-500 notice is looked for in the view tree after the looper has run, not as a
        // toast. No freight screen may have been started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(find(a.getWindow().getDecorView(), "未满500，不予开票") != null);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    static void pick(Activity a, int list, String name) {
        ListView l = a.findViewById(list);
        // Every adapter item equal to name gets an item click, made with a freshly built row view
        // and with its position as the id. A name not in the list clicks nothing, and this helper
        // does not fail on it.
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (name.equals(l.getAdapter().getItem(i))) l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
    }

    @Test
    public void regionPicker() {
        Activity a = Robolectric.buildActivity(ThreeChangeActivity.class).setup().get();
        pick(a, R.id.conprovent_list, "江苏省");
        pick(a, R.id.city_list, "常州市");
        pick(a, R.id.country_list, "钟楼区");
        // Picking a district finishes the picker with result code 1002 and the three names joined
        // by single spaces.
        assertEquals(1002, shadowOf(a).getResultCode());
        assertEquals("江苏省 常州市 钟楼区", shadowOf(a).getResultIntent().getStringExtra("address"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void regionPickerStartsOverAfterGoingBack() {
        Activity a = Robolectric.buildActivity(ThreeChangeActivity.class).setup().get();
        pick(a, R.id.conprovent_list, "江苏省");
        pick(a, R.id.city_list, "常州市");
        // delete_city steps back. After a new province is picked, the city list must show and the
        // district list must be hidden, so nothing from the first choice carries over.
        a.findViewById(R.id.delete_city).performClick();
        pick(a, R.id.conprovent_list, "浙江省");
        assertTrue(a.findViewById(R.id.city_list).isShown() && !a.findViewById(R.id.country_list).isShown());
        pick(a, R.id.city_list, "杭州市");
        pick(a, R.id.country_list, "西湖区");
        assertEquals("浙江省 杭州市 西湖区", shadowOf(a).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void mailingAddressFromMyAddresses() throws Exception {
        Activity apply = Robolectric.buildActivity(MyInvoiceApplyActivity.class).setup().get();
        apply.findViewById(R.id.my_invoice_change_local).performClick();
        Intent i = shadowOf(apply).getNextStartedActivity();
        assertEquals(ChangeLocalMineActivity.class.getName(), i.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(ChangeLocalMineActivity.class, i).setup().get();
        View[] row = new View[1];
        // The one-element array lets the lambda hand out the view it found. find matches a
        // TextView whose whole trimmed text equals the given string.
        waitUntil(() -> (row[0] = find(a.findViewById(R.id.activity_myloacl_rec), "延陵西路")) != null);
        View v = row[0];
        while (v.getId() != R.id.my_local_change_item_linear) v = (View) v.getParent();
        v.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The picked address is handed back to the apply screen by the test itself, because the
        // two activities are built separately.
        shadowOf(apply).receiveResult(i, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        assertEquals("张三", ((TextView) apply.findViewById(R.id.my_invoice_name)).getText().toString());
        assertEquals("延陵西路99号", ((TextView) apply.findViewById(R.id.my_invoice_detail)).getText().toString());
        // The region field shows the three names joined with no spaces.
        assertEquals("江苏省常州市天宁区", ((TextView) apply.findViewById(R.id.my_invoice_apply_three)).getText().toString());
    }

    @Test
    public void freightByWeChatUnpaidCancelsOrder() throws Exception {
        MyInvoiceFreightActivity a = Robolectric.buildActivity(MyInvoiceFreightActivity.class,
                new Intent().putExtra("id", "77")).setup().get();
        a.findViewById(R.id.my_wallet_feight_wx).performClick();
        a.findViewById(R.id.my_invoice_freight_pay).performClick();
        // payid is set once the order is placed. With no WeChat package installed, the order ends
        // up cancelled ("0") on the server, its payId is "24", and the screen stays open.
        waitUntil(() -> a.payid != null && OrderTest.info(a.payid).getString("oStatus").equals("0"));
        assertEquals("24", OrderTest.info(a.payid).getString("payId"));
        assertTrue(!a.isFinishing());
    }

    /** With WeChat on the phone (its signature as the SDK checks it) the pay request goes to WeChat and the order waits for its answer. */
    @Test
    public void freightWeChatAnswerCancelsOrder() throws Exception {
        // The signature the SDK compares against is read by reflection, so the fake package passes
        // the SDK's signature check.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) sig.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.metaData = new Bundle();
        // The SDK reads this meta-data from the installed package to find the pay entry class.
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        MyInvoiceFreightActivity a = Robolectric.buildActivity(MyInvoiceFreightActivity.class,
                new Intent().putExtra("id", "77")).setup().get();
        a.findViewById(R.id.my_wallet_feight_wx).performClick();
        // Both answers -2 and -1 are tried. Each loop pays a new order and expects it to be
        // cancelled.
        for (int code : new int[]{-2, -1}) {
            a.findViewById(R.id.my_invoice_freight_pay).performClick();
            waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
            // The pay request now goes to the fake WeChat package instead of failing inside the
            // app.
            assertEquals("com.tencent.mm", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
            String oId = a.payid;
            // Status "1" shows the order is kept waiting while WeChat's answer is outstanding.
            assertEquals("1", OrderTest.info(oId).getString("oStatus"));
            // WeChat's answer as the SDK's channel carries it to the app's wxapi entry
            PayResp resp = new PayResp();
            resp.errCode = code;
            Bundle b = new Bundle();
            resp.toBundle(b);
            // The token marks the bundle as a message, the form the SDK passes on to the app's
            // wxapi entry.
            b.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = a.getPackageName();
            args.targetClassName = WXPayEntryActivity.class.getName();
            args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
            args.bundle = b;
            // send starts the entry activity, and the test replays the captured intent into
            // WXPayEntryActivity.
            assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
            Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
            // The entry screen finishes itself right after handling the answer; the cancellation
            // then shows up on the server.
            assertTrue(entry.isFinishing());
            waitUntil(() -> OrderTest.info(oId).getString("oStatus").equals("0"));
        }
    }
}
