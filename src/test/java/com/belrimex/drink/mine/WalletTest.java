/*
 * Robolectric tests of the "mine" tab and the balance screens. A new user is checked against the
 * defaults shown on the tab. The demo account is checked against balance and statement figures
 * read from the server. The QR popup and the customer-service dialog are checked through
 * Robolectric's shadows of popups, dialogs and started activities. The static text helper is also
 * used by the other tests in this package.
 */
package com.belrimex.drink.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.core.mine.ui.MyBalanceActivity;
import com.belrimex.drink.core.mine.ui.MyWalletDetailActivity;

import host.Launch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletTest extends MineTestBase {

    @Test
    public void mineTabShowsProfileAndWalletAndOpensBalance() throws Exception {
        String tel = newTel();
        loginNew(tel);
        Activity main = Launch.toMainScreen();
        main.findViewById(R.id.rb_mine).performClick();
        TextView name = main.findViewById(R.id.mine_name);
        // The default name is "用户" followed by the number from its eighth digit on. For example,
        // 13812345678 gives "用户5678".
        waitUntil(() -> name.getText().toString().equals("用户" + tel.substring(7)));
        waitUntil(() -> text(main, R.id.tv_yue).equals("¥0.00"));
        // A new account starts with a ¥0.00 balance and two red packets.
        assertEquals("2", text(main, R.id.tv_red_packet_num));
        main.findViewById(R.id.ll_pay_yu).performClick();
        assertEquals(MyBalanceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void balanceAndStatement() throws Exception {
        loginDemo();
        // a red packet bought with the balance leaves a line in the statement
        asUser(ApiConfig.Order.save_client_new_order, "payId=2&rows=1&gId0=3&gPid0=851&gAmount0=1&gPrice0=5.00");
        String balance = asUser(ApiConfig.Ticket.ticket_index, "").getString("balance");
        Activity a = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        // The expected text is built from the server's balance with two decimals; for example,
        // "123.4" becomes "¥123.40". Commas are stripped from the shown text before comparing, in
        // case it groups thousands.
        String shown = String.format("¥%.2f", Float.parseFloat(balance));
        waitUntil(() -> text(a, R.id.tv_yu_e).replace(",", "").equals(shown));
        // titlebar_right opens the statement, and its intent is replayed into
        // MyWalletDetailActivity.
        a.findViewById(R.id.titlebar_right).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        Activity d = Robolectric.buildActivity(MyWalletDetailActivity.class, next).setup().get();
        waitUntil(() -> Launch.visibleTexts(d.getWindow().getDecorView()).contains("-5.00"));
        assertTrue(Launch.visibleTexts(d.getWindow().getDecorView()).contains("余额扣除"));
    }

    @Test
    public void qrCodePopup() throws Exception {
        loginDemo();
        Activity main = Launch.toMainScreen();
        main.findViewById(R.id.rb_mine).performClick();
        waitUntil(() -> text(main, R.id.mine_name).equals("演示用户"));
        main.findViewById(R.id.iv_my_qr_code).performClick();
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        assertEquals("演示用户", ((TextView) w.getContentView().findViewById(R.id.qr_code_name)).getText().toString());
        w.getContentView().findViewById(R.id.qr_code_x).performClick();
        assertFalse(w.isShowing());
    }

    @Test
    public void callCustomerService() throws Exception {
        Activity main = Launch.toMainScreen();
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.mine_below_kf).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dial intent is read only after the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The customer-service number is fixed and is also what OrderTest expects to be dialed.
        assertEquals("tel:4000000000", dial.getDataString());
    }

    /**
     * A missing view or a view that is not a TextView throws here, which fails the calling test.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
