/*
 * Robolectric tests for the recharge flows: cash tiers, a typed amount, a prepaid card and a
 * campaign with a gift. Screens are driven by clicks and text input, and each payment attempt ends
 * with the cancelled-payment message, so orders stay unpaid. Each order-creating test then reads
 * the order back from the backend with takeUnpaid. takeUnpaid also cancels that order, so a later
 * test does not meet the same-amount refusal. Balances are read through MallFlows before and after
 * to show what changed.
 */
package com.belrimex.drink.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrimex.drink.AppTestBase;
import com.belrimex.drink.R;
import com.belrimex.drink.activity.ChangeLocalActivity;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.core.mall.ui.OtherRechargeDetailActivity;
import com.belrimex.drink.core.mall.ui.RechargeActivity;
import com.belrimex.drink.core.mall.ui.RechargeDetailActivity;
import com.belrimex.drink.core.mall.ui.RechargeHdActivity;

import host.Launch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeTest extends AppTestBase {

    /**
     * All visible texts in the activity's whole window, not just its content view.
     */
    static List<String> texts(Activity a) {
        return Launch.visibleTexts(a.getWindow().getDecorView());
    }

    /**
     * Messages may appear in a popup. When the newest popup is missing or dismissed, this falls
     * back to the activity's content view, so a wait on it matches either place.
     */
    static List<String> popupTexts(Activity a) {
        PopupWindow p = shadowOf(a.getApplication()).getLatestPopupWindow();
        return Launch.visibleTexts(p == null || !p.isShowing() ? a.findViewById(android.R.id.content) : p.getContentView());
    }

    /** The newest unpaid order of the account, cancelled again so no unpaid recharge stays behind. */
    static JSONObject takeUnpaid(MyApp app) throws Exception {
        // Lists orders with status=1, page 0, at most 10, and treats element 0 as the newest.
        // getJSONObject(0) throws when the list is empty, failing the test.
        JSONArray l = new JSONObject(post("r=order/get-client-order-list", MallFlows.auth(app)
                + "&status=1&pageNum=0&pageSize=10")).getJSONArray("data");
        JSONObject o = l.getJSONObject(0);
        // Cancelled straight away so no unpaid order stays behind for the same-amount check. The
        // returned object is the copy read before the cancel.
        post("r=order/cancel-order", MallFlows.auth(app) + "&oId=" + o.getString("oId"));
        return o;
    }

    @Test
    public void cashTierOrderStaysUnpaidAndSameAmountIsRefused() throws Exception {
        MyApp app = MallFlows.login();
        double balance = MallFlows.balance(app);
        RechargeActivity hub = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RecyclerView rv = hub.findViewById(R.id.rv_money);
        // Waits for three tier rows and for the balance with two decimals, e.g. a balance of 12.5
        // must show as ¥12.50.
        waitUntil(() -> rv.getChildCount() == 3 && texts(hub).contains("¥" + String.format("%.2f", balance)));
        assertTrue(texts(hub).toString(), texts(hub).contains("现金充值") && texts(hub).contains("充值卡"));
        // The second tier is expected to show 220.00 and 200.00, and its order total is 200.00.
        rv.getChildAt(1).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(RechargeDetailActivity.class.getName(), next.getComponent().getClassName());

        RechargeDetailActivity a = Robolectric.buildActivity(RechargeDetailActivity.class, next).setup().get();
        waitUntil(() -> texts(a).contains("¥220.00") && texts(a).contains("¥200.00"));
        a.findViewById(R.id.rb_aliPay).performClick();
        // The first attempt with the aliPay option ends in the cancelled-payment message but
        // leaves an unpaid order.
        a.findViewById(R.id.tv_recharge).performClick();
        waitUntil(() -> popupTexts(a).contains("您取消了支付"));
        // A second attempt at the same amount must be refused while that unpaid order exists.
        a.findViewById(R.id.tv_recharge).performClick();
        waitUntil(() -> popupTexts(a).contains("您有一笔相同金额订单未支付"));
        JSONObject o = takeUnpaid(app);
        assertEquals("200.00", o.getString("totalPrice"));
        // Nothing was paid, so the balance is unchanged; the 0.001 delta absorbs double rounding.
        assertEquals(balance, MallFlows.balance(app), 0.001);
    }

    @Test
    public void typedAmountMustReachHundredThenOrders() throws Exception {
        MyApp app = MallFlows.login();
        OtherRechargeDetailActivity a = Robolectric.buildActivity(OtherRechargeDetailActivity.class).setup().get();
        EditText et = a.findViewById(R.id.et_money);
        // 50 is below the minimum of 100, so the click must show the minimum-amount message.
        et.setText("50");
        a.findViewById(R.id.tv_recharge).performClick();
        waitUntil(() -> texts(a).contains("输入金额需大于等于100"));
        et.setText("");
        et.setText("321");
        // The typed 321 is echoed with two decimals and a space after the currency sign.
        waitUntil(() -> texts(a).contains("¥ 321.00"));
        a.findViewById(R.id.rb_aliPay).performClick();
        a.findViewById(R.id.tv_recharge).performClick();
        waitUntil(() -> popupTexts(a).contains("您取消了支付"));
        JSONObject o = takeUnpaid(app);
        assertEquals("321.00", o.getString("totalPrice"));
        // Checks the recorded payment id as well as the amount.
        assertEquals("22", o.getString("payId"));
        // Snapshot of the unpaid list taken after the cancel, so the empty-field click below can
        // be shown to create no order.
        String unpaid = post("r=order/get-client-order-list", MallFlows.auth(app) + "&status=1&pageNum=0&pageSize=10");
        et.setText("");
        a.findViewById(R.id.tv_recharge).performClick();
        waitUntil(() -> texts(a).contains("请输入或选择金额"));
        // Compares raw response bodies, so any new unpaid order would make them differ.
        assertEquals(unpaid, post("r=order/get-client-order-list", MallFlows.auth(app) + "&status=1&pageNum=0&pageSize=10"));
    }

    @Test
    public void prepaidCardRaisesBalanceOnce() throws Exception {
        MyApp app = MallFlows.login();
        double before = MallFlows.balance(app);
        RechargeActivity hub = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        ((ViewPager) hub.findViewById(R.id.vp)).setCurrentItem(1);
        // Page 1 of the pager holds the card form, and the card field is used only once it is
        // shown.
        waitUntil(() -> hub.findViewById(R.id.ed_card_code) != null && hub.findViewById(R.id.ed_card_code).isShown()
                && texts(hub).contains("¥" + String.format("%.2f", before)));
        EditText code = hub.findViewById(R.id.ed_card_code);
        code.setText("QQ00000000000050");
        TextView info = hub.findViewById(R.id.tv_info);
        // This code is expected to be worth 50, which tv_info reports once the code is typed.
        waitUntil(() -> info.getText().toString().equals("此卡面值：50"));
        hub.findViewById(R.id.tv_recharge).performClick();
        // Expected balance text after one redemption, e.g. a balance of 10 becomes ¥60.00.
        String after = "¥" + String.format("%.2f", before + 50);
        waitUntil(() -> popupTexts(hub).contains("充值成功") && texts(hub).contains(after));
        assertEquals(before + 50, MallFlows.balance(app), 0.001);
        // The same code is entered again: it must now be reported unusable, and redeeming it must
        // fail, so the balance rises only once.
        code.setText("");
        code.setText("QQ00000000000050");
        waitUntil(() -> info.getText().toString().equals("亲~此卡不可用"));
        hub.findViewById(R.id.tv_recharge).performClick();
        waitUntil(() -> popupTexts(hub).contains("请正确输入充值卡卡号"));
    }

    @Test
    public void campaignWithGiftIsBoughtToChosenAddress() throws Exception {
        MyApp app = MallFlows.login();
        RechargeHdActivity a = Robolectric.buildActivity(RechargeHdActivity.class).setup().get();
        waitUntil(() -> a.findViewById(R.id.iv_czhd_item) != null);
        a.findViewById(R.id.iv_czhd_item).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RechargeDetailActivity.class.getName(), next.getComponent().getClassName());
        RechargeDetailActivity d = Robolectric.buildActivity(RechargeDetailActivity.class, next).setup().get();
        // The gift name shows once the campaign detail has loaded.
        waitUntil(() -> texts(d).contains("压水器"));
        d.findViewById(R.id.tv_award_address).performClick();
        // Builds the address picker from the intent that the award-address tap started.
        ChangeLocalActivity pick = Robolectric.buildActivity(ChangeLocalActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        ArrayList<View> rows = new ArrayList<>();
        waitUntil(() -> {
            // findViewsWithText appends to rows on each pass, so the wait retries until at least
            // one match exists.
            pick.getWindow().getDecorView().findViewsWithText(rows, "延陵西路", View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty();
        });
        // The match is a text view, so the loop climbs parents to the first view with a click
        // listener, the row. If there is none, the climb reaches a non-View parent and the cast
        // fails.
        View row = rows.get(0);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        d.findViewById(R.id.rb_aliPay).performClick();
        d.findViewById(R.id.tv_recharge).performClick();
        waitUntil(() -> popupTexts(d).contains("您取消了支付"));
        JSONObject o = takeUnpaid(app);
        // The campaign order totals 300.00 and carries the street picked in the list.
        assertEquals("300.00", o.getString("totalPrice"));
        assertEquals("延陵西路", o.getJSONObject("address").getString("street"));
    }
}
