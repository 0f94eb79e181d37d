/*
 * Pays an order with an electronic water ticket and checks that exactly one ticket is used and the
 * balance stays the same. waterTickets counts the account's tickets by adding the tkList lengths
 * of every type 19 entry, e.g. type 19 entries holding 2 and 3 tickets plus an entry of another
 * type give 5.
 */
package com.belrimex.drink.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belrimex.drink.AppTestBase;
import com.belrimex.drink.R;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.core.mall.ui.ChangePayActivity;
import com.belrimex.drink.core.mall.ui.ConfirmActivity;
import com.belrimex.drink.core.order.ui.OrderDetailActivity;

import host.Launch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ETicketPayTest extends AppTestBase {

    /** The account's unused water tickets (type 19). */
    static int waterTickets(MyApp app) throws Exception {
        // getJSONArray throws if the response has no "data" array.
        JSONArray l = new JSONObject(post("r=ticket/get-client-eticket-list", MallFlows.auth(app))).getJSONArray("data");
        int n = 0;
        for (int i = 0; i < l.length(); i++)
            if (l.getJSONObject(i).getInt("type") == 19) n += l.getJSONObject(i).getJSONArray("tkList").length();
        return n;
    }

    @Test
    public void waterTicketsPayOrder() throws Exception {
        MyApp app = MallFlows.login();
        int before = waterTickets(app);
        double balance = MallFlows.balance(app);
        ConfirmActivity a = ConfirmOrderTest.confirm(101);
        a.findViewById(R.id.fl_pay_method).performClick();
        ChangePayActivity change = Robolectric.buildActivity(ChangePayActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The pay screen must offer exactly the number of tickets the server reported before the
        // order.
        assertTrue(Launch.visibleTexts(change.getWindow().getDecorView()).contains("您有" + before + "张水票可用"));
        // Choosing the ticket row updates the still-open confirm page's pay label to the e-ticket
        // text.
        change.findViewById(R.id.ll_pay_eTicket).performClick();
        assertEquals("电子水票", ConfirmOrderTest.text(a, R.id.tv_pay));
        Intent next = ConfirmOrderTest.submit(a);
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        JSONObject o = ConfirmOrderTest.order(app, next.getStringExtra("oId"));
        // The order is recorded with payId 6 and osId 4, one ticket fewer remains and the balance
        // is unchanged.
        assertEquals("6", o.getString("payId"));
        assertEquals("4", o.getString("osId"));
        assertEquals(before - 1, waterTickets(app));
        assertEquals(balance, MallFlows.balance(app), 0.001);
    }
}
