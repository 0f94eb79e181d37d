/*
 * Further mall flows: changing the delivery station, ordering a set meal, fast reorder of a past
 * order and the recharge campaign outside the default city. They reuse ConfirmOrderTest's confirm,
 * tapSubmit and text helpers, RechargeTest's lookups and the MallFlows login. Results are checked
 * on screen or, for the set meal, through the unpaid order on the server.
 */
package com.belrimex.drink.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.belrimex.drink.R;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.core.main.ui.PromotionActivity;
import com.belrimex.drink.core.mall.ui.ConfirmActivity;
import com.belrimex.drink.core.mall.ui.RechargeActivity;
import com.belrimex.drink.core.mall.ui.RechargeDetailActivity;
import com.belrimex.drink.core.web.WebActivity;
import com.belrimex.drink.util.PreferencesUtils;

import host.Launch;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreMallJobsTest extends com.belrimex.drink.AppTestBase {

    @Test
    public void stationListChangesDeliveryStation() throws Exception {
        MallFlows.login();
        ConfirmActivity a = ConfirmOrderTest.confirm(101);
        String before = ConfirmOrderTest.text(a, R.id.tv_station);
        a.findViewById(R.id.fl_station).performClick();
        // The station list needs at least two rows so that a station other than the current one
        // can be picked.
        waitUntil(() -> a.findViewById(R.id.rv) != null && ((RecyclerView) a.findViewById(R.id.rv)).getChildCount() > 1);
        RecyclerView rv = a.findViewById(R.id.rv);
        View other = null;
        for (int i = 0; i < rv.getChildCount(); i++)
            if (!Launch.visibleTexts(rv.getChildAt(i)).contains(before)) other = rv.getChildAt(i);
        String name = ((android.widget.TextView) other.findViewById(R.id.tv_station_name)).getText().toString();
        other.performClick();
        // The chosen name must reach tv_station and the list must be removed from the page.
        waitUntil(() -> name.equals(ConfirmOrderTest.text(a, R.id.tv_station)) && a.findViewById(R.id.rv) == null);
    }

    @Test
    public void setMealIsOrderedFromItsConfirmPage() throws Exception {
        MyApp app = MallFlows.login();
        PromotionActivity p = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        waitUntil(() -> Launch.visibleTexts(p.getWindow().getDecorView()).contains("桶装水压水器"));
        p.findViewById(R.id.bt_sure).performClick();
        ConfirmActivity a = Robolectric.buildActivity(ConfirmActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        waitUntil(() -> ConfirmOrderTest.text(a, R.id.tv_station).length() > 0
                && Launch.visibleTexts(a.getWindow().getDecorView()).contains("桶装水压水器"));
        List<String> texts = Launch.visibleTexts(a.getWindow().getDecorView());
        // The set meal's texts include ¥102.00 and ¥82.00 to pay, which is 102.00 less the 20.00
        // discount the promotion page shows in MoreJobsTest.
        assertTrue(texts.toString(), texts.contains("清泉山泉水 18.9L") && texts.contains("¥102.00")
                && texts.contains("需付款：¥82.00"));
        ConfirmOrderTest.tapSubmit(a);
        PopupWindow pay = shadowOf(a.getApplication()).getLatestPopupWindow();
        pay.getContentView().findViewById(R.id.tv_buy).performClick();
        waitUntil(() -> shadowOf(a.getApplication()).getLatestPopupWindow() != pay);
        // After the pay popup is replaced by a failure popup, its negative button leaves the order
        // unpaid.
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.negative).performClick();
        // The unpaid order on the server must be the one just opened, with two order lines and
        // 82.00 to collect.
        JSONObject o = RechargeTest.takeUnpaid(app);
        assertEquals(shadowOf(a).getNextStartedActivity().getStringExtra("oId"), o.getString("oId"));
        assertEquals(2, o.getJSONArray("orderList").length());
        assertEquals("82.00", o.getString("collectionPrice"));
    }

    @Test
    public void fastReorderConfirmsLastPaidOrder() throws Exception {
        MyApp app = MallFlows.login();
        // Creates a past order through the API so fast reorder has one to copy; the status check
        // includes the full response in its message.
        JSONObject made = new JSONObject(post("r=v1/order/new-order", MallFlows.auth(app)
                + "&goods_id=202&goods_amount=2&goods_price=70&pay_id=1&servicer_id=2&address_id=401&promotion_id=0"));
        assertEquals(made.toString(), 200, made.getInt("status"));
        ConfirmActivity a = Robolectric.buildActivity(ConfirmActivity.class, new Intent().putExtra("type", 273)).setup().get();
        waitUntil(() -> Launch.visibleTexts(a.getWindow().getDecorView()).contains("苏打水 350ml×24瓶")
                && ConfirmOrderTest.text(a, R.id.tv_station).length() > 0);
        assertEquals("延陵西路99号", ConfirmOrderTest.text(a, R.id.tv_address));
        assertEquals("天宁清泉水站", ConfirmOrderTest.text(a, R.id.tv_station));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the promotion notice leaves the bar
        // tapSubmit asserts the button is fully visible, so it runs only after the wait above.
        ConfirmOrderTest.tapSubmit(a);
        assertTrue(shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void campaignTabOutsideChangzhouOpensDetailAndAgreement() throws Exception {
        MyApp app = MallFlows.login();
        // After the MallFlows login sets the default city, the city is switched to another one.
        PreferencesUtils.getInstance(app.getPackageName()).putString("currentCity", "南京市");
        RechargeActivity hub = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        waitUntil(() -> hub.findViewById(R.id.iv_czhd_item) != null && hub.findViewById(R.id.iv_czhd_item).isShown());
        // The campaign item shows while the amount grid rv_money is absent or hidden.
        assertTrue(hub.findViewById(R.id.rv_money) == null || !hub.findViewById(R.id.rv_money).isShown());
        hub.findViewById(R.id.iv_czhd_item).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(RechargeDetailActivity.class.getName(), next.getComponent().getClassName());
        RechargeDetailActivity d = Robolectric.buildActivity(RechargeDetailActivity.class, next).setup().get();
        waitUntil(() -> RechargeTest.texts(d).contains("压水器"));
        d.findViewById(R.id.tv_agreement).performClick();
        Intent web = shadowOf(d).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The agreement link opens WebActivity with a url containing "explainagreement".
        assertTrue(web.getStringExtra("url").contains("explainagreement"));
    }
}
