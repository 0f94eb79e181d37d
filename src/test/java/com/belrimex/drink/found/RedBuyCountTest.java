/*
 * Logs in a freshly registered account, opens the red-packet purchase screen and works the plus
 * and minus buttons of the first row. Two adds and one minus leave a count of 1, a total ending in
 * 5.00 and an enabled pay button. One more minus blanks the count, hides the minus button and
 * disables paying, so the count cannot go below zero.
 */
package com.belrimex.drink.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrimex.drink.R;
import com.belrimex.drink.core.mine.newhb.RedBuyActivity;

import host.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The red-packet buy count: minus takes the amount back and stops at zero. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedBuyCountTest extends FoundBase {

    @Test
    public void minusTakesBackAmountAndStopsAtZero() throws Exception {
        loginNew();
        Activity a = Robolectric.buildActivity(RedBuyActivity.class).setup().get();
        RecyclerView recy = a.findViewById(R.id.recy);
        // Waits until the packet's text is visible in the list, then takes the first child as the
        // row to work on.
        waitUntil(() -> Launch.visibleTexts(recy).contains("8元红包"));
        View row = recy.getChildAt(0);
        row.findViewById(R.id.iv_add).performClick();
        row.findViewById(R.id.iv_add).performClick();
        row.findViewById(R.id.iv_del).performClick();
        assertEquals("1", text(row, R.id.tv_count));
        // Passes the actual total as the failure message, so a mismatch shows what the screen
        // displayed.
        assertTrue(text(a, R.id.tv_show), text(a, R.id.tv_show).endsWith("5.00"));
        assertTrue(a.findViewById(R.id.tv_pay).isEnabled());
        row.findViewById(R.id.iv_del).performClick();
        // A zero count shows as empty text, not "0".
        assertEquals("", text(row, R.id.tv_count));
        assertEquals(View.GONE, row.findViewById(R.id.iv_del).getVisibility());
        assertFalse(a.findViewById(R.id.tv_pay).isEnabled());
    }
}
