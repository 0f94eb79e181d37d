/*
 * Robolectric tests of the order list, order detail and appraisal screens for the demo account.
 * Each test creates its own order on the server and moves it forward with a test endpoint. It then
 * drives a screen and compares the outcome with the server's record from info. login stores the
 * account's ak and sn in the static auth that order and info prefix to their requests, so it must
 * run first; InvoiceTest calls it for the same reason. The static helpers for text search, order
 * cards, dialogs, popups and dialed numbers are also used by InvoiceTest.
 */
package com.belrimex.drink.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrimex.drink.AppTestBase;
import com.belrimex.drink.R;
import com.belrimex.drink.activity.AppraiseActivity;
import com.belrimex.drink.core.order.ui.OrderActivity;
import com.belrimex.drink.core.order.ui.OrderDetailActivity;

import host.Launch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderTest extends AppTestBase {
    /**
     * The value is written by login and read by order and info. Being static, it is shared with
     * InvoiceTest, and the latest login wins.
     */
    static String auth;

    @Before
    public void login() throws Exception {
        loginDemo();
        android.content.SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", 0);
        auth = "ak=" + p.getString("ak", "") + "&sn=" + p.getString("sn", "");
    }

    /** A station order of the demo account (pay 1 cash = osId 4, 22 Alipay = osId 1), advanced by the station. */
    static String order(String pay, int advance) throws Exception {
        // The goods, servicer and address ids are fixed, so every order is one item 101 at price
        // 18.
        String oId = new JSONObject(post("r=v1/order/new-order", auth + "&goods_id=101&goods_amount=1&goods_price=18&pay_id="
                + pay + "&servicer_id=2&address_id=401&promotion_id=0")).getJSONObject("data").getString("order_id");
        // Each call moves the order one step. The tests use 0 for a new order, 1 for an accepted
        // one and 2 for one that can be appraised or reordered.
        for (int i = 0; i < advance; i++) post("r=test/advance-order", "oId=" + oId);
        return oId;
    }

    static JSONObject info(String oId) throws Exception {
        // Only the "data" object of the response is returned.
        return new JSONObject(post("r=order/get-order-info", auth + "&id=" + oId)).getJSONObject("data");
    }

    static View find(View root, String text) {
        // Depth-first search over the view tree, matching the whole trimmed text. The first match
        // in child order wins, and null is returned when there is none.
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The order card of oId on the tab opened with this status. */
    static View card(Activity[] out, int status, String oId) throws Exception {
        Activity a = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("status", status)).setup().get();
        out[0] = a;
        // The one-element array lets the lambda pass the card out of the wait.
        View[] card = new View[1];
        waitUntil(() -> {
            View v = find(a.getWindow().getDecorView(), "订单编号：" + oId);
            while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            card[0] = v;
            return v != null;
        });
        return card[0];
    }

    static Activity detail(String oId, int status) throws Exception {
        Activity a = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("oId", oId).putExtra("status", status)).setup().get();
        TextView state = a.findViewById(R.id.tv_order_status);
        waitUntil(() -> state.getText().length() > 0);
        return a;
    }

    static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String dialed(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        // For "tel:4000000000" the scheme-specific part is "4000000000".
        return i.getData().getSchemeSpecificPart();
    }

    @Test
    public void tabListsOwnOrders() throws Exception {
        String oId = order("1", 0);
        Activity[] a = new Activity[1];
        // Status 4 opens the third tab (index 2), the one for orders awaiting acceptance, where a
        // new order offers cancel as its first action.
        View card = card(a, 4, oId);
        assertEquals("待接单", ((android.support.design.widget.TabLayout) a[0].findViewById(R.id.tab)).getTabAt(2).getText());
        assertEquals(2, ((android.support.v4.view.ViewPager) a[0].findViewById(R.id.vp)).getCurrentItem());
        assertEquals("取消订单", ((TextView) card.findViewById(R.id.action1)).getText().toString());
    }

    @Test
    public void cancelFromListCancelsOrder() throws Exception {
        String oId = order("1", 0);
        Activity[] a = new Activity[1];
        card(a, 4, oId).findViewById(R.id.action1).performClick();
        positive();
        // Both conditions must hold: the server reports "0" and the card has left the list.
        waitUntil(() -> info(oId).getString("oStatus").equals("0")
                && find(a[0].getWindow().getDecorView(), "订单编号：" + oId) == null);
    }

    @Test
    public void cancelRulesForAcceptedOrder() throws Exception {
        String oId = order("1", 1);
        Activity[] a = new Activity[1];
        // For an accepted order, the cancel button leads to a notice and then the service phone
        // number instead. The order stays at status "1".
        card(a, 5, oId).findViewById(R.id.action1).performClick();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("联系客服", notice.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        positive();
        assertEquals("电话咨询", shadowOf((Dialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        positive();
        assertEquals("4000000000", dialed(a[0]));
        assertEquals("1", info(oId).getString("oStatus"));
    }

    @Test
    public void urgeFromList() throws Exception {
        String oId = order("1", 1);
        Activity[] a = new Activity[1];
        card(a, 5, oId).findViewById(R.id.action2).performClick();
        // Urging shows a message in the list and sets the order's urge flag to "1" on the server.
        waitUntil(() -> find(a[0].getWindow().getDecorView(), "亲，已经帮您催单啦！") != null);
        assertEquals("1", info(oId).getString("urge"));
    }

    @Test
    public void detailShowsOrder() throws Exception {
        String oId = order("1", 0);
        Activity a = detail(oId, 4);
        assertEquals("货到付款，等待接单", ((TextView) a.findViewById(R.id.tv_order_status)).getText().toString());
        assertEquals("货到付款", ((TextView) a.findViewById(R.id.tv_pay_mode)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tv_id)).getText().toString().endsWith(oId));
        // The first product name the server lists for the order must appear in the product
        // section.
        assertTrue(find(a.findViewById(R.id.line_product), info(oId).getJSONArray("orderList").getJSONObject(0).getString("gName")) != null);
        post("r=test/advance-order", "oId=" + oId);
        ((OrderDetailActivity) a).onRefresh();
        TextView state = a.findViewById(R.id.tv_order_status);
        waitUntil(() -> !state.getText().toString().equals("货到付款，等待接单"));
        assertEquals("订单编号：" + oId, ((TextView) a.findViewById(R.id.tv_id)).getText().toString());
    }

    @Test
    public void payFromDetailOffersRetryWhenUnpaid() throws Exception {
        // Pay method "22" leaves the order unpaid at osId "1" after payment is cancelled, and a
        // retry popup is shown.
        String oId = order("22", 0);
        Activity a = detail(oId, 1);
        a.findViewById(R.id.tv_action2).performClick();
        waitUntil(() -> {
            PopupWindow p = popup();
            return p != null && p.isShowing() && find(p.getContentView(), "支付已取消，请重新支付") != null;
        });
        assertEquals("1", info(oId).getString("osId"));
    }

    @Test
    public void reorderOpensProduct() throws Exception {
        // An order advanced twice and opened with status 9 offers reorder. The product screen is
        // asked for gId 101, the goods id used by order.
        Activity a = detail(order("1", 2), 9);
        a.findViewById(R.id.tv_action1).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("com.belrimex.drink.core.mall.ui.ProductDetailActivity", i.getComponent().getClassName());
        assertEquals(101, i.getIntExtra("gId", 0));
    }

    @Test
    public void callServiceFromDetail() throws Exception {
        Activity a = detail(order("1", 0), 4);
        a.findViewById(R.id.iv_call).performClick();
        positive();
        assertEquals("4000000000", dialed(a));
    }

    @Test
    public void callCourier() throws Exception {
        String oId = order("1", 1);
        Activity a = detail(oId, 5);
        a.findViewById(R.id.tv_call_deliver).performClick();
        positive();
        // The number dialed must be the eTel the server holds for the order.
        assertEquals(info(oId).getString("eTel"), dialed(a));
    }

    @Test
    public void trackingSteps() throws Exception {
        Activity a = detail(order("1", 1), 5);
        a.findViewById(R.id.rl_order_tracking).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // For an accepted order, the tracking dialog shows its fourth step.
        assertTrue(d.findViewById(R.id.line_fourth).getVisibility() == View.VISIBLE);
    }

    @Test
    public void appraiseFinishedOrder() throws Exception {
        String oId = order("1", 2);
        Activity a = Robolectric.buildActivity(AppraiseActivity.class, new Intent().putExtra("oid", oId)).setup().get();
        // The first rating starts at "5.0", so submitting without touching it is allowed.
        assertEquals("5.0", ((TextView) a.findViewById(R.id.ratingbar_one_text)).getText().toString());
        a.findViewById(R.id.appraise_ok).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        positive();
        assertTrue(a.isFinishing());
        // After appraisal, the server moves the order to osId "11".
        assertEquals("11", info(oId).getString("osId"));
    }

    @Test
    public void detailOfUnknownOrderShowsServerMessage() throws Exception {
        // No order "1" exists, so the server's message is shown and the screen stays open.
        Activity a = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("oId", "1")).setup().get();
        waitUntil(() -> Launch.visibleTexts(a.getWindow().getDecorView()).contains("订单不存在"));
        assertFalse(a.isFinishing());
    }
}
