/*
 * Tests of the order confirm page and the pay-method screen, run as the demo account from
 * MallFlows. confirm opens ConfirmActivity for one product and waits for its data; submit taps the
 * submit button by a real touch, clears the barrel notice if one shows, confirms the pay popup and
 * returns the next started intent. The tests then check the created order and the balance through
 * server queries. These static helpers are reused by ETicketPayTest and MoreMallJobsTest.
 */
package com.belrimex.drink.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrimex.drink.AppTestBase;
import com.belrimex.drink.R;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.core.mall.ui.ChangePayActivity;
import com.belrimex.drink.core.mall.ui.ConfirmActivity;
import com.belrimex.drink.core.order.ui.OrderDetailActivity;
import com.belrimex.drink.event.RechargeEvent;

import host.Launch;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfirmOrderTest extends AppTestBase {

    /** Opens the confirm page for one product and waits until address and station are filled in. */
    static ConfirmActivity confirm(int gId) throws Exception {
        // Type 272 with a gId opens the page for a single product; the wait ends only once the
        // station text and the phone view show.
        Intent intent = new Intent().putExtra("type", 272).putExtra("gId", gId);
        ConfirmActivity a = Robolectric.buildActivity(ConfirmActivity.class, intent).setup().get();
        waitUntil(() -> text(a, R.id.tv_station).length() > 0 && a.findViewById(R.id.tv_phone).isShown());
        return a;
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps "submit" at its place on the screen, where it must show whole. */
    static void tapSubmit(Activity a) {
        // Idling first lets pending layout finish before the button is measured.
        shadowOf(Looper.getMainLooper()).idle();
        View b = a.findViewById(R.id.bt_sure);
        Rect r = new Rect();
        // The visible rect must have the button's full height, so a button that is covered,
        // clipped or off screen fails here instead of being tapped; the rect is the failure
        // message.
        assertTrue(r.toString(), b.getGlobalVisibleRect(r) && r.height() == b.getHeight() && r.height() > 0);
        long t = SystemClock.uptimeMillis();
        // Down and up are sent through the decor view at the button's centre, so normal
        // hit-testing applies and a view lying on top would get the tap instead of performClick
        // bypassing it.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, r.exactCenterX(), r.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps "submit" (and the barrel notice of barrel water), then the pay popup's confirm; returns the next screen. */
    static Intent submit(ConfirmActivity a) throws Exception {
        tapSubmit(a);
        barrelNotice();
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_buy).performClick();
        // A one-element array holds the intent because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static void barrelNotice() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Does nothing unless the latest dialog is showing and contains the notice button, so
        // products without the notice pass straight through.
        if (d != null && d.isShowing() && Launch.visibleTexts(d.getWindow().getDecorView()).contains("我知道了")) {
            List<View> found = new ArrayList<>();
            // findViewsWithText takes an ArrayList, hence the cast; the first match is clicked.
            d.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found, "我知道了", View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
        }
    }

    static JSONObject order(MyApp app, String oId) throws Exception {
        // Reads the order from the server with the stored ak/sn and the given order id.
        return new JSONObject(post("r=order/get-order-info", MallFlows.auth(app) + "&id=" + oId)).getJSONObject("data");
    }

    @Test
    public void balancePaymentPaysOrderAndOpensDetail() throws Exception {
        MyApp app = MallFlows.login();
        double before = MallFlows.balance(app);
        // Product 102 paid from balance must lower the balance by exactly 15, with payId 2 and
        // osId 4 on the order.
        ConfirmActivity a = confirm(102);
        assertEquals("延陵西路99号", text(a, R.id.tv_address));
        assertEquals("天宁清泉水站", text(a, R.id.tv_station));
        Intent next = submit(a);
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(before - 15, MallFlows.balance(app), 0.001);
        JSONObject o = order(app, next.getStringExtra("oId"));
        assertEquals("2", o.getString("payId"));
        assertEquals("4", o.getString("osId"));
    }

    @Test
    public void cashOnDeliveryChosenOnPayScreen() throws Exception {
        MyApp app = MallFlows.login();
        double before = MallFlows.balance(app);
        ConfirmActivity a = confirm(201);
        assertEquals("¥5.00", text(a, R.id.tv_freight_price));
        // Opens the pay-method screen from the intent the confirm page started; tapping the
        // cash-on-delivery row finishes it.
        a.findViewById(R.id.fl_pay_method).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        ChangePayActivity change = Robolectric.buildActivity(ChangePayActivity.class, pay).setup().get();
        assertTrue(Launch.visibleTexts(change.getWindow().getDecorView()).contains("您暂无水票可用"));
        change.findViewById(R.id.ll_pay_huo).performClick();
        assertTrue(change.isFinishing());
        Intent next = submit(a);
        JSONObject o = order(app, next.getStringExtra("oId"));
        // The order is cash on delivery with payId 1 and a collection price of 33.00, and the
        // balance is untouched.
        assertEquals("1", o.getString("payId"));
        assertEquals("33.00", o.getString("collectionPrice"));
        assertEquals(before, MallFlows.balance(app), 0.001);
    }

    @Test
    public void balanceRowOpensOnceRechargeCoversTheOrder() {
        // Total 33 against a balance of 10 and no e-tickets: the balance row starts disabled and
        // holds a view tagged "textView".
        ChangePayActivity change = Robolectric.buildActivity(ChangePayActivity.class, new Intent()
                .putExtra(ChangePayActivity.TOTAL_PRICE, 33f).putExtra(ChangePayActivity.BALANCE, 10f)
                .putStringArrayListExtra(ChangePayActivity.E_TICKET, new ArrayList<>())).setup().get();
        View balanceRow = change.findViewById(R.id.ll_pay_yu);
        assertTrue(!balanceRow.isClickable() && balanceRow.findViewWithTag("textView") != null);
        // After events of 20 and then 60 the row is enabled, the tagged view is gone and the
        // balance shows 60.00, not 80.00, so the last recharge amount replaces the balance rather
        // than adding to it.
        EventBus.getDefault().post(new RechargeEvent(20f));
        EventBus.getDefault().post(new RechargeEvent(60f));
        assertTrue(balanceRow.isClickable() && balanceRow.findViewWithTag("textView") == null);
        assertEquals("60.00", text(change, R.id.tv_balance));
    }

    @Test
    public void unpaidAlipayOrderOffersRetryThenOpensUnpaidDetail() throws Exception {
        MyApp app = MallFlows.login();
        ConfirmActivity a = confirm(101);
        tapSubmit(a);
        // Product 101 first raises a dialog on submit, which barrelNotice then clears.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        barrelNotice();
        PopupWindow payPopup = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertEquals("支付宝支付", ((TextView) payPopup.getContentView().findViewById(R.id.tv_payMode)).getText().toString());
        payPopup.getContentView().findViewById(R.id.tv_buy).performClick();
        // The pay popup is replaced by a new one whose title is the pay-fail string.
        waitUntil(() -> shadowOf(a.getApplication()).getLatestPopupWindow() != payPopup);
        View failed = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(a.getString(R.string.pay_fail), ((TextView) failed.findViewById(R.id.title)).getText().toString());
        // Declining the retry opens the order detail with STATUS 1; the server keeps the order at
        // osId 1 with payId 22.
        failed.findViewById(R.id.negative).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra(OrderDetailActivity.STATUS, 0));
        JSONObject o = order(app, next.getStringExtra("oId"));
        assertEquals("1", o.getString("osId"));
        assertEquals("22", o.getString("payId"));
    }
}
