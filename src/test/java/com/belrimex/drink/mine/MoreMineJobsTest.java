/*
 * Two red-packet scenarios run through the real screens and are then checked against the server.
 * In the first, a new user's raw packet list is handed to the picking screen. One packet is
 * selected, and the review screen is opened from the intent the picking screen started. The first
 * share target in the popup is used, and the test checks the result and the share count the server
 * reports. In the second, two users log in in turn. The first user's ak and sn are kept so that
 * user's list can be read later. The gift screen is opened from a deep link that carries the first
 * user's number.
 */
package com.belrimex.drink.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.core.mine.newhb.NewHbActivity;
import com.belrimex.drink.core.mine.newhb.NewHbyxActivity;
import com.belrimex.drink.core.mine.newhb.NewHbzsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreMineJobsTest extends MineTestBase {

    @Test
    public void reviewSelectedRedPacketsThenShare() throws Exception {
        loginNew(newTel());
        // The response goes into the "resultall" extra unparsed, exactly as the server sent it.
        String all = asUserRaw(ApiConfig.Ticket.ticket_get_list, "type=1&status=0&page=0&pageSize=10");
        Activity pick = Robolectric.buildActivity(NewHbActivity.class, new Intent().putExtra("resultall", all)).setup().get();
        waitUntil(() -> pick.findViewById(R.id.new_hb_xc) != null);
        pick.findViewById(R.id.new_hb_xc).performClick();
        // A single click on new_hb_xc brings the selected count to "1".
        assertEquals("1", WalletTest.text(pick, R.id.newhb_text));
        pick.findViewById(R.id.btn_newhb_yx).performClick();
        // The test does not build this intent itself, so any extras the picking screen put on it
        // reach NewHbyxActivity unchanged.
        Intent next = shadowOf(pick).getNextStartedActivity();
        assertEquals(NewHbyxActivity.class.getName(), next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(NewHbyxActivity.class, next).setup().get();
        a.findViewById(R.id.btn_newhb_zs).performClick();
        // Share targets fill the popup's list after the popup appears, so the wait needs both the
        // popup and at least one row before the first row is clicked.
        waitUntil(() -> popup() != null && ((RecyclerView) popup().findViewById(R.id.rv_share)).getChildCount() > 0);
        ((RecyclerView) popup().findViewById(R.id.rv_share)).getChildAt(0).performClick();
        waitUntil(a::isFinishing);
        // A finished share returns result code 1 with style "clean", and the server's check_share
        // count then reads "1".
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("clean", shadowOf(a).getResultIntent().getStringExtra("style"));
        assertEquals("1", new JSONObject(asUserRaw(ApiConfig.Ticket.check_share, "")).getJSONObject("data").getString("num"));
    }

    @Test
    public void askedRedPacketIsGivenThroughTheRequestLink() throws Exception {
        String asker = newTel();
        loginNew(asker);
        SharedPreferences keys = RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", 0);
        // These keys are read now because the next loginNew writes the second user into the same
        // "loginUser" preferences.
        String askerKeys = "ak=" + keys.getString("ak", "") + "&sn=" + keys.getString("sn", "");
        loginNew(newTel());
        // The asker's number travels in the URI fragment. Resolving the intent checks that the
        // manifest routes this link to NewHbzsActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("drink://appskip#phone=" + asker));
        ResolveInfo to = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(NewHbzsActivity.class.getName(), to.activityInfo.name);
        Activity a = Robolectric.buildActivity(NewHbzsActivity.class, link).setup().get();
        waitUntil(() -> a.findViewById(R.id.new_hb_xc) != null);
        a.findViewById(R.id.new_hb_xc).performClick();
        // The confirm popup names the asker's number, which shows the number was taken from the
        // link.
        waitUntil(() -> popup() != null && find(popup(), "您好友" + asker + "账户") != null);
        popup().findViewById(R.id.diolog_ok).performClick();
        waitUntil(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The list is read with the asker's saved keys through post, because the giver is now the
        // logged-in user.
        JSONObject got = new JSONObject(post(ApiConfig.Ticket.ticket_get_list, askerKeys + "&type=1&status=0&page=0&pageSize=10"));
        assertEquals("3", got.getJSONObject("data").getString("rows")); // the 2 new-user packets and the gift
    }
}
