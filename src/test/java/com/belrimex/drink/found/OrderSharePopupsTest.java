/*
 * Places a cash-on-delivery order for goods 101 through the backend as the demo account, opens
 * that order's detail screen and walks its red-packet share popups. Starting from the pay-success
 * popup, its share button closes that popup, shows the share icon and opens the share popup.
 * Starting from the share icon, a confirmation popup comes first: cancelling it creates no further
 * popup, and a second tap builds a new confirmation popup whose share button leads to the share
 * popup. Each popup is found by polling the latest recorded popup until it is of the wanted class
 * and showing.
 */
package com.belrimex.drink.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.belrimex.drink.R;
import com.belrimex.drink.core.order.ui.OrderDetailActivity;
import com.belrimex.drink.widget.popupwindow.NewPaySuccessPopup;
import com.belrimex.drink.widget.popupwindow.SharePopupHbToWeChat;
import com.belrimex.drink.widget.popupwindow.ShareRedPacketPopup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The red-packet share popups of a paid order's detail screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderSharePopupsTest extends FoundBase {

    /** A cash-on-delivery order of the logged-in account (paid at once, share "1"). */
    static String cashOrder() throws Exception {
        android.content.SharedPreferences p = RuntimeEnvironment.getApplication()
                .getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        // Takes ak and sn from the preferences that loginDemo left behind. The order is fixed at
        // one item priced 18, pay_id 1, servicer 2, address 401 and no promotion, and the answer's
        // data.order_id is returned.
        return new JSONObject(post("r=v1/order/new-order", "ak=" + p.getString("ak", "") + "&sn=" + p.getString("sn", "")
                + "&goods_id=101&goods_amount=1&goods_price=18&pay_id=1&servicer_id=2&address_id=401&promotion_id=0"))
                .getJSONObject("data").getString("order_id");
    }

    static OrderDetailActivity detail(Intent intent) throws Exception {
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // A non-empty status label is the sign that the order details have loaded.
        waitUntil(() -> text(a, R.id.tv_order_status).length() > 0);
        return a;
    }

    static PopupWindow shown(Class<?> kind) throws Exception {
        // Polls because the popups open after asynchronous work. Matching both the class and the
        // showing state skips a dismissed popup that is still the latest one.
        waitUntil(() -> kind.isInstance(latestPopup()) && latestPopup().isShowing());
        return latestPopup();
    }

    @Test
    public void paySuccessPopupLeadsStraightToWeChatShare() throws Exception {
        loginDemo();
        OrderDetailActivity a = detail(new Intent().putExtra("oId", cashOrder()).putExtra("pay_success", true)
                .putExtra("pay_name", "货到付款").putExtra("order_price", "18.00"));
        PopupWindow paid = shown(NewPaySuccessPopup.class);
        assertEquals("货到付款", text(paid.getContentView(), R.id.tv_payMode));
        // The expected amount is the order_price extra with the currency sign in front.
        assertEquals("¥18.00", text(paid.getContentView(), R.id.tv_conditional));
        paid.getContentView().findViewById(R.id.tv_share).performClick();
        assertFalse(paid.isShowing());
        // The share icon must already be visible once the pay-success popup hands over to the
        // share popup.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_share_red_packet).getVisibility());
        PopupWindow share = shown(SharePopupHbToWeChat.class);
        share.getContentView().findViewById(R.id.iv_wechat).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void shareIconAsksFirstThenOpensWeChatShare() throws Exception {
        loginDemo();
        OrderDetailActivity a = detail(new Intent().putExtra("oId", cashOrder()).putExtra("status", 4));
        a.findViewById(R.id.iv_share_red_packet).performClick();
        PopupWindow ask = shown(ShareRedPacketPopup.class);
        ask.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(ask.isShowing());
        // Cancelling opened nothing new, so the dismissed popup is still the latest one.
        assertTrue(latestPopup() == ask);

        a.findViewById(R.id.iv_share_red_packet).performClick();
        PopupWindow again = shown(ShareRedPacketPopup.class);
        // The second tap must build a fresh popup object instead of showing the first one again.
        assertTrue(again != ask);
        again.getContentView().findViewById(R.id.tv_share).performClick();
        assertFalse(again.isShowing());
        PopupWindow share = shown(SharePopupHbToWeChat.class);
        share.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertFalse(share.isShowing());
    }
}
