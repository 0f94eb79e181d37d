/*
 * Shared helpers for the foundation tests. loginNew registers a fresh phone number through the
 * backend, writes the session keys the app reads into the loginUser preferences, sets the app's
 * held user to null and then locates it. located sets city and coordinates on the current user, so
 * tests call it after any login. openConfirm opens the order screen the way the product page does
 * and returns only once its data are shown. The remaining helpers read a TextView's text or the
 * latest popup the shadow application recorded.
 */
package com.belrimex.drink.found;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrimex.drink.AppTestBase;
import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.core.mall.ui.ConfirmActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the foundations tests: own accounts, the located user, the order screen. */
abstract class FoundBase extends AppTestBase {

    /** Registers a fresh account (balance 0, new-client red packets) and logs it in as LoginActivity does. */
    static MyApp loginNew() throws Exception {
        // Builds the number from "139" plus the last eight digits of the microsecond clock,
        // zero-padded, so each run gets a new number. For example, nanoTime 1234567890123456 gives
        // micros 1234567890123, mod 100000000 gives 67890123, and the number is 13967890123.
        String tel = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        // A code has to be requested for the number before registering; registration then submits
        // the code that smsCode returns for it.
        post(ApiConfig.Message.send_single_sms, "tel=" + tel + "&smsType=1&action=0");
        JSONObject d = new JSONObject(post("r=register/client-register", "userName=" + tel
                + "&password=123456&captcha=" + smsCode(tel) + "&token=4")).getJSONObject("data");
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the keys are already stored when the user is dropped and
        // located runs.
        app.getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit().putString("id", d.getString("id"))
                .putString("ak", d.getString("ak")).putString("sn", d.getString("sn"))
                .putString("token", d.getString("token")).putString("username", tel).commit();
        app.setUser(null);
        return located(app);
    }

    /** The place MainActivity stores when locating fails (the stand-in has no location service). */
    static MyApp located(MyApp app) {
        app.getUser_2().getData().setCity("常州市");
        app.getUser_2().getData().setLat(31.816680);
        app.getUser_2().getData().setLng(119.980610);
        return app;
    }

    /** ConfirmActivity as ProductDetailActivity.gotoSure opens it, after its data have loaded. */
    static ConfirmActivity openConfirm(int gId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmActivity.class)
                .putExtra("type", 272).putExtra("gId", gId);
        final ConfirmActivity a = Robolectric.buildActivity(ConfirmActivity.class, intent).setup().get();
        // Two waits in order: first the item count label takes its prefix, then the loading view
        // hides and the delivery time label is filled. Callers therefore get a screen whose data
        // have fully loaded.
        waitUntil(() -> text(a, R.id.tv_small_count).startsWith("共"));
        waitUntil(() -> !a.findViewById(R.id.loadView).isShown() && text(a, R.id.tv_over_time).length() > 0);
        return a;
    }

    /**
     * Casts to TextView, so an id that names another kind of view throws ClassCastException.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns only the most recently created popup; an earlier one is reachable only if the caller
     * kept a reference to it.
     */
    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
