package com.belrimex.drink.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.core.mine.newhb.NewHbActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftRedPacketTest extends MineTestBase {

    @Test
    public void pickAndShareRedPacket() throws Exception {
        loginNew(newTel());
        String all = asUserRaw(ApiConfig.Ticket.ticket_get_list, "type=1&status=0&page=0&pageSize=10");
        Activity a = Robolectric.buildActivity(NewHbActivity.class, new Intent().putExtra("resultall", all)).setup().get();
        waitUntil(() -> a.findViewById(R.id.new_hb_xc) != null);
        a.findViewById(R.id.new_hb_xc).performClick();
        assertEquals("1", WalletTest.text(a, R.id.newhb_text));
        a.findViewById(R.id.btn_newhb_zs).performClick();
        waitUntil(() -> popup() != null && ((RecyclerView) popup().findViewById(R.id.rv_share)).getChildCount() > 0);
        ((RecyclerView) popup().findViewById(R.id.rv_share)).getChildAt(0).performClick();
        waitUntil(a::isFinishing);
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals("1", new JSONObject(asUserRaw(ApiConfig.Ticket.check_share, "")).getJSONObject("data").getString("num"));
    }
}
