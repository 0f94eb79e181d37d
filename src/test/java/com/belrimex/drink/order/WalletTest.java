/*
 * Tests the wallet screens under Robolectric against live backend data. They cover the overview
 * counts, the red packet tabs, using, claiming and asking for red packets, the help page, and the
 * goods a red packet applies to. Most tests first call earnRedPacket, which places and rates an
 * order through OrderTest's helpers so the account holds at least one red packet. The open and
 * goodsFor helpers build the screen and wait for its list. Expected values are either fetched from
 * the same endpoints the screens use or fixed texts of the demo data.
 */
package com.belrimex.drink.order;

import static com.belrimex.drink.order.OrderTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrimex.drink.AppTestBase;
import com.belrimex.drink.R;
import com.belrimex.drink.activity.GoodsListByRedPacketActivity;
import com.belrimex.drink.activity.MyRedPacketListActivity;
import com.belrimex.drink.activity.MyWalletActivity;
import com.belrimex.drink.activity.MyWalletSpActivity;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.event.ChangePageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletTest extends AppTestBase {
    int pages;

    @Before
    public void login() throws Exception {
        // Runs OrderTest's login before every test, so the wallet calls carry a signed-in account.
        new OrderTest().login();
    }

    /** Rating a delivered order puts a general red packet into the wallet (all red packets lead to the shop tab). */
    static void earnRedPacket() throws Exception {
        // Orders with OrderTest's helper and then rates that order; the rating is what adds a
        // general red packet.
        String oId = OrderTest.order("1", 2);
        post("r=order/rate-order", OrderTest.auth + "&oId=" + oId + "&rows=0&rate=1&anonym=0&text=ok");
    }

    /**
     * The type extra picks the kind of ticket listed. The tests pass "1" for red packets and "0"
     * for the electronic water-ticket screen.
     */
    static Activity open(Class<? extends Activity> c, String type) throws Exception {
        Activity a = Robolectric.buildActivity(c, new Intent().putExtra("type", type)).setup().get();
        android.view.ViewGroup list = a.findViewById(R.id.my_wallet_recycler);
        // Returns only once the recycler holds a row, so callers can click the first child at
        // once.
        waitUntil(() -> list.getChildCount() > 0);
        return a;
    }

    static PopupWindow popup() {
        return OrderTest.popup();
    }

    @Test
    public void overviewShowsCounts() throws Exception {
        Activity a = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView balance = a.findViewById(R.id.my_wallet_ye_count);
        // The balance label ends with 元 only after the data has loaded, so this waits out the
        // request.
        waitUntil(() -> balance.getText().toString().endsWith("元"));
        // Fetches the same ticket-index data the screen shows, so the expected texts follow the
        // account rather than fixed numbers.
        JSONObject d = new JSONObject(post("r=ticket/ticket-index", OrderTest.auth)).getJSONObject("data");
        assertEquals(d.getString("balance") + "元", balance.getText().toString());
        assertEquals(d.getString("couponCount") + "张", ((TextView) a.findViewById(R.id.my_wallet_hb_count)).getText().toString());
        Rect label = new Rect(), count = new Rect();
        find(a.findViewById(R.id.my_wallet_hb), "红包").getGlobalVisibleRect(label);
        // getGlobalVisibleRect returns true only if the count is visible. The rectangles must not
        // overlap, so the red packet count must not be drawn over its label.
        assertTrue(a.findViewById(R.id.my_wallet_hb_count).getGlobalVisibleRect(count) && !Rect.intersects(label, count));
        assertEquals(d.getString("waterCount") + "张", ((TextView) a.findViewById(R.id.my_wallet_sp_count)).getText().toString());
        a.findViewById(R.id.my_wallet_dzsp).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MyWalletSpActivity.class.getName(), i.getComponent().getClassName());
        // The electronic water-ticket entry opens MyWalletSpActivity with type "0".
        assertEquals("0", i.getStringExtra("type"));
    }

    @Test
    public void redPacketTabs() throws Exception {
        earnRedPacket();
        Activity a = open(MyWalletSpActivity.class, "1");
        // Type "1" titles the screen 红包.
        assertEquals("红包", ((TextView) a.findViewById(R.id.titlebar_name)).getText().toString());
        a.findViewById(R.id.my_wallet_over_ok).performClick();
        // Switching to the expired tab shows the empty text, because the packet just earned has
        // not expired.
        waitUntil(() -> find(a.getWindow().getDecorView(), "暂无已过期红包") != null);
    }

    /**
     * Records the last ChangePageEvent posted on the default EventBus.
     */
    public static class PageListener {
        ChangePageEvent got;

        @Subscribe
        public void on(ChangePageEvent e) {
            got = e;
        }
    }

    @Test
    public void useRedPacketGoesToShop() throws Exception {
        earnRedPacket();
        Activity a = open(MyRedPacketListActivity.class, "1");
        PageListener listener = new PageListener();
        // The listener is registered only after the list has loaded, so got can only come from the
        // click below.
        EventBus.getDefault().register(listener);
        ((android.view.ViewGroup) a.findViewById(R.id.my_wallet_recycler)).getChildAt(0).findViewById(R.id.ll_red_packet).performClick();
        // The assertion can run right after the click because a default @Subscribe method is
        // called on the posting thread, before post returns.
        assertTrue(listener.got != null);
    }

    @Test
    public void claimAllOpensNewPackets() throws Exception {
        earnRedPacket();
        Activity a = open(MyWalletSpActivity.class, "1");
        View claim = a.findViewById(R.id.wallet_sp_zengosng);
        // The claim-all button is visible only when there are packets to claim, which
        // earnRedPacket provides.
        assertEquals(View.VISIBLE, claim.getVisibility());
        claim.performClick();
        // The claim request completes asynchronously, so the test waits until an activity has been
        // started.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("com.belrimex.drink.core.mine.newhb.NewHbActivity", i.getComponent().getClassName());
        // The started screen receives the whole claim response as JSON, and its data.list must
        // hold at least one packet.
        assertTrue(new JSONObject(i.getStringExtra("resultall")).getJSONObject("data").getJSONArray("list").length() > 0);
    }

    @Test
    public void askFriendForRedPacket() throws Exception {
        earnRedPacket();
        Activity a = open(MyWalletSpActivity.class, "1");
        a.findViewById(R.id.titlebar_right).performClick();
        View ask = popup().getContentView();
        assertTrue(find(ask, "捎句话") != null);
        ((EditText) ask.findViewById(R.id.popu_diolog_edit)).setText("送我个红包");
        ask.findViewById(R.id.diolog_ok).performClick();
        // After sending, a popup must still be showing but with a different content view, so the
        // ask dialog has been replaced rather than just closed.
        assertTrue(popup().isShowing() && popup().getContentView() != ask);
    }

    @Test
    public void explainOpensWebPage() throws Exception {
        Activity a = Robolectric.buildActivity(MyWalletSpActivity.class, new Intent().putExtra("type", "0")).setup().get();
        a.findViewById(R.id.user_explain).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("电子水票使用说明", i.getStringExtra("title"));
        // Only the end of the URL is checked, so the test does not depend on the configured host.
        assertTrue(i.getStringExtra("url").endsWith("#/explainWater"));
    }

    static Activity goodsFor(String tkId, String conditional, String money) {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        app.getUser_2();
        // Sets the user's location to 常州市 before opening the goods list, because the goods shown
        // depend on the current address.
        app.updateLocation(31.819, 119.975, "天宁区", "常州市");
        return Robolectric.buildActivity(GoodsListByRedPacketActivity.class, new Intent().putExtra("tk_id", tkId)
                .putExtra("conditional", conditional).putExtra("money", money)).setup().get();
    }

    @Test
    public void goodsOfRedPacketWithSearch() throws Exception {
        earnRedPacket();
        // pageSize=100 fetches the whole list in one page.
        org.json.JSONArray l = new JSONObject(post("r=ticket/get-list", OrderTest.auth + "&type=1&status=0&page=0&pageSize=100&spread=0"))
                .getJSONObject("data").getJSONArray("list");
        JSONObject t = null;
        // Keeps the last packet with an empty goods_type, one not tied to particular goods. If
        // there is none, t stays null and the test fails on the next line.
        for (int i = 0; i < l.length(); i++)
            if (l.getJSONObject(i).getString("goods_type").isEmpty()) t = l.getJSONObject(i);
        Activity a = goodsFor(t.getString("tk_id"), "20", "3");
        // tv_condition shows the conditional extra unchanged.
        assertEquals("20", ((TextView) a.findViewById(R.id.tv_condition)).getText().toString());
        android.view.ViewGroup rv = a.findViewById(R.id.rv);
        waitUntil(() -> find(rv, "清泉山泉水 18.9L") != null);
        EditText search = a.findViewById(R.id.et_search);
        search.setText("苏打");
        // Only an Enter key-down is sent; that alone starts the search.
        search.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        // Waits for both the old product to leave and the soda to appear, so the check does not
        // pass on a half-refreshed list.
        waitUntil(() -> find(rv, "清泉山泉水 18.9L") == null && find(rv, "苏打水 350ml×24瓶") != null);
        rv.getChildAt(0).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("com.belrimex.drink.core.mall.ui.ProductDetailActivity", i.getComponent().getClassName());
        // gId is passed as an int extra; 0 is the default when the extra is absent.
        assertEquals(202, i.getIntExtra("gId", 0));

        // A tk_id of "0" with empty condition and money yields no goods. The screen then shows its
        // empty message and hides the ll_top header.
        Activity bad = goodsFor("0", "", "");
        waitUntil(() -> find(bad.getWindow().getDecorView(), "该地址下暂无红包可使用的商品") != null);
        assertEquals(View.GONE, bad.findViewById(R.id.ll_top).getVisibility());
    }
}
