/*
 * Robolectric tests for picking an invoice header from the record list. twoHeaders builds a fresh
 * account with an address, an order and two applied headers, then opens the list. The tests delete
 * a row and check the result the screen returns when the title bar button is pressed. Rows are
 * picked by a touch sent to the list through tap, not by performClick.
 */
package com.belrimex.drink.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.core.mine.ui.MyInvoiceRecordActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvoiceRecordTest extends MineTestBase {

    /** A new account's invoice headers 甲公司 and 乙公司, listed newest first. */
    Activity twoHeaders() throws Exception {
        loginNew(newTel());
        // The order below needs an address, so its caId is reused as address_id.
        String caId = asUser(ApiConfig.Address.save_new_address, "contacter=李四&tel=13912345678&street=青果巷"
                + "&district=天宁区&address=1号&aName=家&lat=31.817&lng=119.98").getString("caId");
        // Places one order for the account before the invoice requests are made.
        asUserRaw("r=v1/order/new-order", "goods_id=101&goods_amount=60&goods_price=18&pay_id=1&servicer_id=2"
                + "&promotion_id=0&address_id=" + caId);
        // vatNo is 9132 followed by the name's length. Both names are 3 characters long, so each
        // header gets 91323.
        for (String c : new String[]{"甲公司", "乙公司"})
            asUserRaw(ApiConfig.Invoice.invoice_apply_invoice, "type=1&amount=500&company=" + c + "&vatNo=9132" + c.length()
                    + "&receiver=李四&phone=13912345678&address=青果巷1号");
        Activity a = Robolectric.buildActivity(MyInvoiceRecordActivity.class,
                new Intent().putExtra("type", "1").putExtra("id", "0")).setup().get();
        RecyclerView list = a.findViewById(R.id.id_item_remove_recyclerview);
        waitUntil(() -> list.getChildCount() == 2);
        return a;
    }

    @Test
    public void deleteOneHeaderAndPickTheOther() throws Exception {
        Activity a = twoHeaders();
        RecyclerView list = a.findViewById(R.id.id_item_remove_recyclerview);
        // The list is newest first, so the second applied header is row 0.
        assertEquals("乙公司", text(list.getChildAt(0)));
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        waitUntil(() -> list.getChildCount() == 1);
        JSONArray left = asUser(ApiConfig.Invoice.get_history, "type=1&page=0&pageSize=10").getJSONArray("data");
        assertEquals(1, left.length());
        assertEquals("甲公司", left.getJSONObject(0).getString("company"));

        // Picks the only remaining row. The title bar button must then finish the activity, and
        // the assertion message reports a pick that did not take.
        tap(list, list.getChildAt(0));
        a.findViewById(R.id.titlebar_right).performClick();
        assertTrue("the row tap picked nothing", a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("invoice", result.getStringExtra("address"));
        assertEquals(left.getJSONObject(0).getString("id"), result.getStringExtra("id"));
        assertEquals("甲公司", result.getStringExtra("company"));
        assertEquals("91323", result.getStringExtra("vatNo"));
    }

    @Test
    public void pickedHeaderStaysPickedWhenAnotherIsDeleted() throws Exception {
        Activity a = twoHeaders();
        RecyclerView list = a.findViewById(R.id.id_item_remove_recyclerview);
        // Picks row 1 and then deletes row 0. The pick must stay with its header although that
        // header moves to row 0.
        tap(list, list.getChildAt(1));
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        waitUntil(() -> list.getChildCount() == 1);
        a.findViewById(R.id.titlebar_right).performClick();
        assertEquals("甲公司", shadowOf(a).getResultIntent().getStringExtra("company"));
    }

    static String text(View row) {
        return ((android.widget.TextView) row.findViewById(R.id.content)).getText().toString();
    }

    static void tap(View list, View row) {
        long t = SystemClock.uptimeMillis();
        // Centre of the row in list coordinates, e.g. a row 40 high with top 40 gives y = 60.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // A down and an up at the same point 50 ms apart form a tap for the list's touch handling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
