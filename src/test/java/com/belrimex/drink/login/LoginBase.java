/*
 * Shared helpers for the login-area tests, built on AppTestBase. They make fresh phone numbers,
 * create accounts and log them in by posting to server routes, and fail fast on any answer whose
 * status is not 200. loginAs copies the login answer into the "loginUser" preferences and resets
 * the app's user to null. The view helpers find views by id or by shown text, tap, type, read text
 * and started intents, and wait on conditions through waitUntil.
 */
package com.belrimex.drink.login;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrimex.drink.AppTestBase;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.R;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.core.MainActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of this area's tests: own phone numbers, SMS codes from the stand-in, popups. */
public abstract class LoginBase extends AppTestBase {

    static String newPhone() {
        // The result is "139" followed by the last eight digits of nanoTime, zero-padded. For
        // example, 1234567890123 % 100000000 = 67890123, which gives "13967890123". Two numbers
        // clash only when their nanoTime values differ by a multiple of 100000000.
        return "139" + String.format("%08d", Math.abs(System.nanoTime()) % 100000000L);
    }

    static String code(String tel) throws Exception {
        // Waits until a code for this number has arrived, then reads it again to return it.
        waitUntil(() -> smsCode(tel) != null);
        return smsCode(tel);
    }

    static JSONObject ok(String answer) throws Exception {
        JSONObject o = new JSONObject(answer);
        // Any status other than 200 fails the test with the whole answer as the message. An answer
        // with no "status" key throws a JSONException instead.
        if (o.getInt("status") != 200) throw new AssertionError(answer);
        return o;
    }

    /** A new account made through the stand-in's routes; answers its login data. */
    static JSONObject register(String tel, String pwd) throws Exception {
        // A code is requested for the number first; the register call then sends whatever code
        // arrives for it.
        ok(post(ApiConfig.Message.send_single_sms, "tel=" + tel + "&action=0&smsType=0"));
        return ok(post("r=register/client-register", "userName=" + tel + "&password=" + pwd + "&captcha="
                + code(tel) + "&token=4")).getJSONObject("data");
    }

    /** Logs the account in as LoginActivity leaves it: "loginUser" preferences, then the app's user. */
    static JSONObject loginAs(String tel, String pwd) throws Exception {
        JSONObject d = ok(post(ApiConfig.Login.lient_client_login, "userName=" + tel + "&password=" + pwd
                + "&loginType=0&token=4")).getJSONObject("data");
        // commit writes synchronously, so the id, ak, sn, token and username are in place before
        // any screen reads them.
        app().getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit().putString("id", d.getString("id"))
                .putString("ak", d.getString("ak")).putString("sn", d.getString("sn"))
                .putString("token", d.getString("token")).putString("username", tel).commit();
        app().setUser(null);
        return d;
    }

    /** MainActivity with location granted, run until its pages are built. */
    static MainActivity startMain() throws Exception {
        // Location permission is granted before the activity is built, so MainActivity already has
        // it during creation.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A pager adapter being set is taken as the sign that the main pages are built.
        waitUntil(() -> ((ViewPager) main.findViewById(R.id.content_main)).getAdapter() != null);
        return main;
    }

    static void menu(Activity a, int id) {
        // findItem returns null for an id not in the toolbar menu, and the lines below then throw.
        MenuItem item = ((Toolbar) a.findViewById(R.id.tb)).getMenu().findItem(id);
        // Items with an action view are tapped through that view, since their action view is what
        // takes the tap. Other items go through performIdentifierAction.
        if (item.getActionView() != null) item.getActionView().performClick();
        else ((Toolbar) a.findViewById(R.id.tb)).getMenu().performIdentifierAction(id, 0);
    }

    /** The shown TextView whose text contains the given text, or null. */
    static TextView findText(View v, String text) {
        // A view that is not shown is skipped together with its children, so hidden text never
        // matches. The first containing match in depth-first order is returned.
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Waits for the text to show, then taps it (or the nearest parent that listens for taps). */
    static void clickText(Activity a, String text) throws Exception {
        waitUntil(() -> findText(a.getWindow().getDecorView(), text) != null);
        View v = findText(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    static MyApp app() {
        return (MyApp) RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when nothing was started or a different class was started. The intent is consumed
        // either way.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("started " + intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks a view of the code-channel chooser popup (voice / SMS). */
    static void popupClick(int id) throws Exception {
        // The popup must exist and be showing before its content is searched.
        waitUntil(() -> shadowOf(app()).getLatestPopupWindow() != null
                && shadowOf(app()).getLatestPopupWindow().isShowing());
        View v = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id);
        v.performClick();
    }

    static void waitText(Activity a, int id, String expected) throws Exception {
        try {
            waitUntil(() -> text(a, id).contains(expected));
        } catch (AssertionError e) {
            // The generic timeout is replaced with the expected text and the text currently shown.
            throw new AssertionError("wanted " + expected + ", shows " + text(a, id));
        }
    }
}
