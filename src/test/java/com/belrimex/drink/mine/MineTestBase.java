/*
 * Helpers for tests that need an account of their own. newTel makes a number, and loginNew
 * registers it and stores its keys where the app reads them. asUser and asUserRaw then call the
 * backend with those stored keys, so loginNew must run first. The view helpers find text in a view
 * tree, click it, type into fields and fetch the showing popup.
 */
package com.belrimex.drink.mine;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belrimex.drink.AppTestBase;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.app.MyApp;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Own accounts for tests that change account data. */
public abstract class MineTestBase extends AppTestBase {

    static String newTel() {
        // Microseconds of nanoTime, mod 10^9, zero-padded to 9 digits after 17, giving 11 digits.
        // For example, 1234567 becomes 17001234567.
        return "17" + String.format("%09d", (System.nanoTime() / 1000) % 1000000000L);
    }

    /** Registers a new number on the stand-in and logs it in as loginDemo() does. */
    static MyApp loginNew(String tel) throws Exception {
        // Requests an SMS code first so that smsCode(tel) has a captcha to return for
        // registration.
        post(ApiConfig.Message.send_single_sms, "tel=" + tel + "&action=0&voice=0&token=4");
        JSONObject data = new JSONObject(post("r=register/client-register", "userName=" + tel
                + "&password=123456&captcha=" + smsCode(tel) + "&token=4")).getJSONObject("data");
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the keys are stored before anything reads them.
        app.getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit()
                .putString("id", data.getString("id")).putString("ak", data.getString("ak"))
                .putString("sn", data.getString("sn")).putString("token", data.getString("token"))
                .putString("username", tel).commit();
        // Clears the user object the app holds, so it does not keep the previous account.
        app.setUser(null);
        return app;
    }

    /** A route of the stand-in posted with the logged-in user's keys; returns "data". */
    static JSONObject asUser(String route, String form) throws Exception {
        // Throws if the response has no data object.
        return new JSONObject(asUserRaw(route, form)).getJSONObject("data");
    }

    static String asUserRaw(String route, String form) throws Exception {
        android.content.SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", 0);
        // The auth fields come first, and a missing key is sent as an empty string.
        StringBuilder b = new StringBuilder("ak=" + sp.getString("ak", "") + "&sn=" + sp.getString("sn", "")
                + "&cId=" + sp.getString("id", ""));
        // Each value after the first '=' is URL-encoded in UTF-8, and pairs without '=' are
        // dropped. A value holding '&' would be split. For example, road= stays empty and
        // street=青果巷 is sent percent-encoded.
        for (String kv : form.split("&"))
            if (kv.contains("=")) b.append('&').append(kv, 0, kv.indexOf('=') + 1)
                    .append(java.net.URLEncoder.encode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
        return post(route, b.toString());
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Clicks the shown view under root whose text is text. */
    static void click(View root, String text) {
        // Fails with an AssertionError naming the text when nothing matches.
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text);
        v.performClick();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text, hidden ones
     * included; returns null when none matches.
     */
    static View find(View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    static View popup() {
        PopupWindow w = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The newest popup's content only while it is showing, otherwise null.
        return w == null || !w.isShowing() ? null : w.getContentView();
    }
}
