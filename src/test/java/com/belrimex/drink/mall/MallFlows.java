/*
 * Logs in the demo account and writes a fixed city and coordinates into the in-memory user and the
 * currentCity preference. auth and balance read the stored ak and sn to query the server for the
 * account.
 */
package com.belrimex.drink.mall;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrimex.drink.AppTestBase;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.data.bean.User;
import com.belrimex.drink.util.PreferencesUtils;

import org.json.JSONObject;

/** Shared steps of the mall tests: the demo login plus the location MainActivity would have set. */
final class MallFlows {
    private MallFlows() {
    }

    static MyApp login() throws Exception {
        MyApp app = AppTestBase.loginDemo();
        User.DataBean d = app.getUser_2().getData();
        d.setCity("常州市");
        d.setLat(31.81668);
        d.setLng(119.98061);
        PreferencesUtils.getInstance(app.getPackageName()).putString("currentCity", "常州市");
        return app;
    }

    static String auth(MyApp app) {
        SharedPreferences p = app.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        // A missing key becomes an empty value, so the request is still sent.
        return "ak=" + p.getString("ak", "") + "&sn=" + p.getString("sn", "");
    }

    static double balance(MyApp app) throws Exception {
        return new JSONObject(AppTestBase.post("r=client/get-client-info", auth(app)))
                .getJSONObject("data").getJSONObject("balance").getDouble("balance");
    }
}
