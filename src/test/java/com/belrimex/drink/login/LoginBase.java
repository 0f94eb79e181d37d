package com.belrimex.drink.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrimex.drink.AppTestBase;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.app.MyApp;

import java.io.PrintStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of this area's tests: own phone numbers, SMS codes read from the stand-in's log, popups. */
public abstract class LoginBase extends AppTestBase {
    private static final Pattern CODE = Pattern.compile("SMS code for (\\d+): (\\d+)");
    static final Map<String, String> codes = new ConcurrentHashMap<>();
    private PrintStream out;

    @Before
    public void readCodes() {
        out = System.out;
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String s) {
                Matcher m = CODE.matcher(String.valueOf(s));
                if (m.find()) codes.put(m.group(1), m.group(2));
                super.println(s);
            }
        });
    }

    @After
    public void restoreOut() {
        System.setOut(out);
    }

    static String newPhone() {
        return "139" + String.format("%08d", Math.abs(System.nanoTime()) % 100000000L);
    }

    static String code(String tel) throws Exception {
        waitUntil(() -> codes.containsKey(tel));
        return codes.remove(tel);
    }

    static JSONObject ok(String answer) throws Exception {
        JSONObject o = new JSONObject(answer);
        if (o.getInt("status") != 200) throw new AssertionError(answer);
        return o;
    }

    /** A new account made through the stand-in's routes; answers its login data. */
    static JSONObject register(String tel, String pwd) throws Exception {
        ok(post(ApiConfig.Message.send_single_sms, "tel=" + tel + "&action=0&smsType=0"));
        return ok(post("r=register/client-register", "userName=" + tel + "&password=" + pwd + "&captcha="
                + code(tel) + "&token=4")).getJSONObject("data");
    }

    static MyApp app() {
        return (MyApp) RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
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
        waitUntil(() -> shadowOf(app()).getLatestPopupWindow() != null
                && shadowOf(app()).getLatestPopupWindow().isShowing());
        View v = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id);
        v.performClick();
    }

    static void waitText(Activity a, int id, String expected) throws Exception {
        try {
            waitUntil(() -> text(a, id).contains(expected));
        } catch (AssertionError e) {
            throw new AssertionError("wanted " + expected + ", shows " + text(a, id));
        }
    }
}
