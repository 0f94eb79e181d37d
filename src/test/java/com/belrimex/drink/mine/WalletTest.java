package com.belrimex.drink.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.annotation.GraphicsMode;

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
        waitUntil(() -> name.getText().toString().equals("用户" + tel.substring(7)));
        waitUntil(() -> text(main, R.id.tv_yue).equals("¥0.00"));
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
        String shown = String.format("¥%.2f", Float.parseFloat(balance));
        waitUntil(() -> text(a, R.id.tv_yu_e).replace(",", "").equals(shown));
        a.findViewById(R.id.titlebar_right).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        Activity d = Robolectric.buildActivity(MyWalletDetailActivity.class, next).setup().get();
        waitUntil(() -> Launch.visibleTexts(d.getWindow().getDecorView()).contains("-5.00"));
        assertTrue(Launch.visibleTexts(d.getWindow().getDecorView()).contains("余额扣除"));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
