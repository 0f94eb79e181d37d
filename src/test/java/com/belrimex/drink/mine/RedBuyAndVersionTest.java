/*
 * Robolectric checks of red-packet buying and the update check. The purchase test adds the first
 * item twice and pays. It then lets payment fail and confirms through the server's unpaid order
 * list that the order was still placed. The version test stores a newer version record through
 * DataManager before the screen opens. It then follows the update dialog until UpdateServer is
 * started.
 */
package com.belrimex.drink.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.belrimex.drink.R;
import com.belrimex.drink.core.mine.newhb.RedBuyActivity;
import com.belrimex.drink.core.mine.version.VersionActivity;
import com.belrimex.drink.data.DataManager;
import com.belrimex.drink.data.bean.Version;
import com.belrimex.drink.server.UpdateServer;

import host.Launch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedBuyAndVersionTest extends MineTestBase {

    @Test
    public void buyRedPacketsPlacesUnpaidOrder() throws Exception {
        loginNew(newTel());
        Activity a = Robolectric.buildActivity(RedBuyActivity.class).setup().get();
        RecyclerView recy = a.findViewById(R.id.recy);
        // Offers load asynchronously, so the test waits for the "8元红包" text before checking the
        // validity label.
        waitUntil(() -> Launch.visibleTexts(recy).contains("8元红包"));
        assertTrue(Launch.visibleTexts(recy).contains("有效期60天"));
        // The pay button stays disabled while nothing is added.
        assertTrue(!a.findViewById(R.id.tv_pay).isEnabled());
        recy.getChildAt(0).findViewById(R.id.iv_add).performClick();
        recy.getChildAt(0).findViewById(R.id.iv_add).performClick();
        // Two taps on the first row's add bring the total to 10.00. The shown text is the
        // assertion message, so a failure prints the actual total.
        assertTrue(WalletTest.text(a, R.id.tv_show), WalletTest.text(a, R.id.tv_show).endsWith("10.00"));
        a.findViewById(R.id.tv_pay).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.sure));
        // The purchase is confirmed in a dialog and then fails, shown by the popup with the
        // pay_fail text. The order is still expected on the server.
        waitUntil(() -> popup() != null && find(popup(), a.getString(R.string.pay_fail)) != null);
        // status=1 asks for the unpaid list. Exactly one order must be there, carrying payId "22".
        JSONArray orders = new JSONObject(asUserRaw("r=order/get-client-order-list", "status=1")).getJSONArray("data");
        assertEquals(1, orders.length());
        assertEquals("22", orders.getJSONObject(0).getString("payId"));
    }

    @Test
    public void newerVersionOffersUpdate() throws Exception {
        Version v = new Version();
        v.setSv_vno("36.0");
        v.setSv_text("修复问题");
        v.setSv_update("0");
        v.setSv_url("http://127.0.0.1:1/app.apk");
        // blockingFirst makes the insert complete before the activity reads the stored version.
        DataManager.newInstance().insertVersion(v).blockingFirst();
        Activity a = Robolectric.buildActivity(VersionActivity.class).setup().get();
        // For sv_vno "36.0" the label reads "新版本 V 360", so the version is shown with its dot
        // dropped.
        waitUntil(() -> WalletTest.text(a, R.id.tv_check_version).equals("新版本 V 360"));
        a.findViewById(R.id.tv_check_version).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Confirming the dialog starts a service rather than an activity, so the application's
        // started services are checked.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals(UpdateServer.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
