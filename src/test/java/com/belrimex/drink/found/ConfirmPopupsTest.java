/*
 * Opens the order confirmation screen for a product id through inherited helpers. It works the
 * screen's popups with clicks and synthetic wheel drags, then checks what lands back on the
 * screen. The tests cover the delivery time wheels, the barrel notice followed by the pay popup,
 * the promotion and red packet lists, the quantity stepper and the low balance alert. The two
 * static helpers at the end let list rows and wheels be used without a real window.
 */
package com.belrimex.drink.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.belrimex.drink.R;
import com.belrimex.drink.core.mall.ui.ConfirmActivity;
import com.belrimex.drink.core.mall.ui.RechargeActivity;
import com.belrimex.drink.widget.popupwindow.AlertPopup;
import com.belrimex.drink.widget.popupwindow.ConfirmPayPopup;
import com.belrimex.drink.widget.popupwindow.SelectPopup;
import com.belrimex.drink.widget.popupwindow.SelectPopupNoDivider;
import com.belrimex.drink.widget.popupwindow.TimePopup;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The shared popups as the order confirmation screen uses them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfirmPopupsTest extends FoundBase {

    @Test
    public void deliveryTimePickerGivesShownAndApiTime() throws Exception {
        located(loginDemo());
        ConfirmActivity a = openConfirm(101);
        a.findViewById(R.id.fl_delivery_time).performClick();
        TimePopup popup = (TimePopup) latestPopup();
        assertTrue(popup.isShowing());
        // One row up on the day wheel must move off today, so the shown day is tomorrow or the day
        // after.
        drag(popup.getContentView().findViewById(R.id.wv_left), 1);
        popup.getContentView().findViewById(R.id.bt).performClick();

        assertFalse(popup.isShowing());
        String shown = text(a, R.id.tv_sendTime);
        Matcher m = Pattern.compile("(今天|明天|后天) (\\d\\d):(\\d\\d)").matcher(shown);
        assertTrue(shown, m.matches());
        assertTrue(shown, !m.group(1).equals("今天"));
        Calendar day = Calendar.getInstance();
        // A day word's index in this list is its offset from today; the second word, for example,
        // adds 1 day.
        day.add(Calendar.DAY_OF_MONTH, Arrays.asList("今天", "明天", "后天").indexOf(m.group(1)));
        // The API time is yyyyMMdd, then the shown hour and minute, then seconds "00".
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(day.getTime()) + m.group(2) + m.group(3) + "00",
                popup.getTime().getApiTime());
    }

    @Test
    public void timePickerMinutesFollowShownHourAfterDayChange() {
        // Built outside any screen, so the wheel ranges come only from initView's arguments.
        TimePopup popup = new TimePopup(Robolectric.buildActivity(Activity.class).setup().get());
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 15);
        now.set(Calendar.MINUTE, 0);
        Calendar start = (Calendar) now.clone();
        start.add(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 8);
        Calendar end = (Calendar) now.clone();
        end.set(Calendar.HOUR_OF_DAY, 17);
        end.set(Calendar.MINUTE, 30);
        popup.initView(now, start, end, 19, 8);
        View c = popup.getContentView();
        // Day forward, hour 20 rows, day back, minutes 60 rows. The expected result checks that
        // the minutes follow the hour shown after the day changed back.
        drag(c.findViewById(R.id.wv_left), 1);
        drag(c.findViewById(R.id.wv_middle), 20);
        drag(c.findViewById(R.id.wv_left), -1);
        drag(c.findViewById(R.id.wv_right), 60);
        c.findViewById(R.id.bt).performClick();
        assertEquals("今天 19:30", popup.getTime().getShowTime());
    }

    @Test
    public void barrelNoticeThenPayPopupShowsModeAndAmountAndCancels() throws Exception {
        located(loginDemo());
        ConfirmActivity a = openConfirm(101);
        a.findViewById(R.id.bt_sure).performClick();
        // For product 101, the barrel notice comes before the pay popup.
        Dialog barrel = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", text(barrel.getWindow().getDecorView(), R.id.alertTitle));
        // Acknowledging the notice closes it and opens the pay popup.
        barrel.findViewById(R.id.button1).performClick();
        assertFalse(barrel.isShowing());
        ConfirmPayPopup pay = (ConfirmPayPopup) latestPopup();
        View c = pay.getContentView();
        assertTrue(pay.isShowing());
        assertEquals(text(a, R.id.tv_pay), text(c, R.id.tv_payMode));
        // The popup's amount text only has to match the end of the screen's total text.
        assertTrue(text(a, R.id.tv_pay_count).endsWith(text(c, R.id.tv_conditional)));
        c.findViewById(R.id.tv_cancel).performClick();
        assertFalse(pay.isShowing());
        // Cancelling must neither close the screen nor start another one.
        assertFalse(a.isFinishing());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void promotionPickerChoosesOrDropsPromotion() throws Exception {
        located(loginDemo());
        ConfirmActivity a = openConfirm(101);
        // The screen opens with the promotion already applied and its ¥2.00 discount.
        assertEquals("山泉水特价16元", text(a, R.id.tv_pro));
        assertEquals("优惠：¥2.00", text(a, R.id.tv_discount_count));
        a.findViewById(R.id.ll_pro).performClick();
        SelectPopup popup = (SelectPopup) latestPopup();
        View[] rows = rows(popup.getRecyclerView());
        // Row 1 is the choice that drops the promotion, as the checks below show.
        assertEquals(2, rows.length);
        rows[1].performClick();
        assertFalse(popup.isShowing());
        assertEquals(a.getString(R.string.look_pro), text(a, R.id.tv_pro));
        assertEquals("优惠：¥0.00", text(a, R.id.tv_discount_count));

        a.findViewById(R.id.ll_pro).performClick();
        rows(popup.getRecyclerView())[0].performClick();
        assertEquals("山泉水特价16元", text(a, R.id.tv_pro));
        assertEquals("优惠：¥2.00", text(a, R.id.tv_discount_count));
    }

    @Test
    public void redPacketPickerAppliesUsableRedPacket() throws Exception {
        loginNew();
        ConfirmActivity a = openConfirm(101);
        a.findViewById(R.id.ll_pro).performClick();
        View[] pro = rows(((SelectPopup) latestPopup()).getRecyclerView());
        // Once the promotion is dropped and the count raised to 2, two red packets are reported
        // usable.
        pro[pro.length - 1].performClick();
        a.findViewById(R.id.ll_count).findViewById(R.id.bcl).findViewById(R.id.iv_add).performClick();
        assertEquals("您有【2】张红包可用", text(a, R.id.tv_red));

        a.findViewById(R.id.ll_red_packet).performClick();
        SelectPopupNoDivider popup = (SelectPopupNoDivider) latestPopup();
        View[] rows = rows(popup.getRecyclerView());
        // Of rows 1 and 2, exactly one is enabled; the test does not rely on their order.
        assertEquals(3, rows.length);
        View usable = rows[1].isEnabled() ? rows[1] : rows[2];
        assertFalse((rows[1].isEnabled() ? rows[2] : rows[1]).isEnabled());
        usable.performClick();
        assertFalse(popup.isShowing());
        assertEquals(text(usable, R.id.tv_name), text(a, R.id.tv_red));
        // The chosen red packet's name replaces the usable-count text, and its ¥5.00 discount
        // applies.
        assertEquals("优惠：¥5.00", text(a, R.id.tv_discount_count));
    }

    @Test
    public void stepperChangesCountButNotBelowOne() throws Exception {
        located(loginDemo());
        ConfirmActivity a = openConfirm(101);
        View bcl = a.findViewById(R.id.ll_count).findViewById(R.id.bcl);
        bcl.findViewById(R.id.iv_add).performClick();
        assertEquals("2", text(bcl, R.id.tv_count));
        assertEquals("共2件产品", text(a, R.id.tv_small_count));
        // Two units at ¥18.00 each.
        assertEquals("¥36.00", text(a, R.id.tv_small_total_p));
        bcl.findViewById(R.id.iv_del).performClick();
        // Two decrements from 2 must stop at 1.
        bcl.findViewById(R.id.iv_del).performClick();
        assertEquals("1", text(bcl, R.id.tv_count));
        assertEquals("共1件产品", text(a, R.id.tv_small_count));
    }

    @Test
    public void lowBalanceAlertLeadsToRecharge() throws Exception {
        loginNew();
        ConfirmActivity a = openConfirm(301);
        // The alert appears after network replies, so the test polls for it.
        waitUntil(() -> latestPopup() instanceof AlertPopup && latestPopup().isShowing());
        View alert = latestPopup().getContentView();
        assertEquals(a.getString(R.string.warm_tip), text(alert, R.id.title));
        // Ordering stays disabled while the alert is up.
        assertFalse(a.findViewById(R.id.bt_sure).isEnabled());
        alert.findViewById(R.id.positive).performClick();
        assertFalse(latestPopup().isShowing());
        assertEquals(RechargeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Drags a wheel up by the given number of rows (down when negative). */
    static void drag(View wheel, int rows) {
        // One row is taken as 32 scaled pixels, for example 96 px at a scaled density of 3.
        float step = 32 * wheel.getResources().getDisplayMetrics().scaledDensity;
        long t = SystemClock.uptimeMillis();
        // DOWN at y = rows*step, then UP at y = 0 with the same timestamp, so a positive rows
        // moves the finger up by that many rows.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, rows * step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 0, 0));
    }

    /** The list's rows, laid out as the shown popup would. */
    static View[] rows(RecyclerView rv) {
        View root = rv.getRootView();
        // Measured as a window 1080 px wide and at most 1920 px tall, then laid out. The
        // RecyclerView only creates its child rows during layout, so without this it would have
        // none.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        View[] rows = new View[rv.getChildCount()];
        for (int i = 0; i < rows.length; i++) rows[i] = rv.getChildAt(i);
        return rows;
    }
}
