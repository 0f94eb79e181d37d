/*
 * Checks two data-layer rules with the located demo account. In one test the stored session value
 * is overwritten, and opening the order screen must then start the login screen flagged as a
 * re-login. In the other, a station lookup whose address id is not usable must fail through the
 * blocking stream with a ComException that carries a server code and a message, and the same
 * lookup with a usable address and coordinates must return a non-empty list.
 */
package com.belrimex.drink.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belrimex.drink.R;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.core.login.ui.LoginActivity;
import com.belrimex.drink.core.mall.ui.ConfirmActivity;
import com.belrimex.drink.error.ComException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules of the data layer: expired sessions, list answers. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends FoundBase {

    @Test
    public void expiredSessionOpensLoginAgain() throws Exception {
        MyApp app = located(loginDemo());
        // Replaces the session value held by the in-memory user, so the first request the order
        // screen makes goes out with a session the test expects to be refused.
        app.getUser_2().getData().setSn("expired");
        Intent intent = new Intent(app, ConfirmActivity.class).putExtra("type", 272).putExtra("gId", 101);
        Robolectric.buildActivity(ConfirmActivity.class, intent).setup();
        Intent[] login = new Intent[1];
        // The one-cell array lets the lambda keep the intent it polled. Polling is needed because
        // the login screen is only started after an asynchronous answer comes back.
        waitUntil(() -> (login[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
        assertTrue(login[0].getBooleanExtra("reLogin", false));
    }

    @Test
    public void listAnswerErrorsReachCallerWithServerCode() throws Exception {
        MyApp app = located(loginDemo());
        try {
            // blockingFirst rethrows the error the stream emits. Reaching the next line means no
            // error came, so the test fails on its own.
            app.getDataManager().matchServiceByGoodsAddress(101, 99999, "0", "0").blockingFirst();
            throw new AssertionError("no error");
        } catch (ComException e) {
            // The code must be above 200, so an ordinary success status cannot pass for an error.
            assertTrue(e.getErrorCode() > 200);
            assertTrue(e.getMessage().length() > 0);
        }
        // Address id 0 with coordinates close to the located place must return at least one
        // station.
        assertTrue(app.getDataManager().matchServiceByGoodsAddress(101, 0, "31.8", "119.97").blockingFirst().size() > 0);
    }
}
