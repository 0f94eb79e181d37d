/*
 * Closes station 2 through a backend test endpoint, which returns the reopening time, then opens
 * the order screen for goods 201. The delivery time must read that reopening time, reformatted,
 * plus the scheduling suffix, and the time picker row must be disabled. Pressing buy must show a
 * notice dialog with the same text, and dismissing it must bring up the pay popup. The finally
 * block reopens the station whatever the outcome, so later tests find it open.
 */
package com.belrimex.drink.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.belrimex.drink.R;
import com.belrimex.drink.core.mall.ui.ConfirmActivity;
import com.belrimex.drink.widget.popupwindow.ConfirmPayPopup;

import com.gitonway.lee.niftymodaldialogeffects.lib.ShopInformDialog;

import java.text.SimpleDateFormat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A station closed for the day: the order page fixes the delivery time and shows the notice before paying. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StationClosedNoticeTest extends FoundBase {

    @Test
    public void closedStationNoticeThenPay() throws Exception {
        located(loginDemo());
        String reopen = new JSONObject(post("r=test/close-station", "fId=2&closed=1")).getJSONObject("data").getString("reopen");
        try {
            ConfirmActivity a = openConfirm(201);
            assertEquals("天宁清泉水站", text(a, R.id.tv_station));
            // Parses the reopen value as year-month-day hour:minute and re-renders it as month and
            // day plus hour and minute, the form the screen shows.
            String from = new SimpleDateFormat("MM月dd日 HH:mm").format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(reopen));
            waitUntil(() -> text(a, R.id.tv_sendTime).equals(from + "起安排配送"));
            // The time picker row is disabled because the delivery time is fixed by the reopening.
            assertFalse(a.findViewById(R.id.fl_delivery_time).isEnabled());

            a.findViewById(R.id.bt_sure).performClick();
            // The buy click opens the dialog synchronously, so it is the latest dialog.
            Dialog notice = ShadowDialog.getLatestDialog();
            assertTrue(notice instanceof ShopInformDialog && notice.isShowing());
            assertTrue(text(notice.getWindow().getDecorView(), R.id.message).contains(from + "起安排配送"));
            notice.findViewById(R.id.buttonBottom).performClick();
            assertFalse(notice.isShowing());
            assertTrue(latestPopup() instanceof ConfirmPayPopup && latestPopup().isShowing());
        } finally {
            post("r=test/close-station", "fId=2&closed=0");
        }
    }
}
