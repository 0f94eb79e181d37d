package com.belrimex.drink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.app.MyApp;

import backend.BackendServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/** Starts the backend stand-in once per JVM and points the app at it before the application is created. */
public abstract class AppTestBase {

    @BeforeClass
    public static void startBackend() throws Exception {
        if (System.getProperty("drink.host") == null) {
            BackendServer server = BackendServer.start(0);
            System.getProperties().put("drink.backend", server);
            System.setProperty("drink.host", "http://127.0.0.1:" + server.port() + "/");
        }
    }

    private final List<Activity> alive = new ArrayList<>();

    /** Notes the activities this test creates and has not destroyed. */
    @Before
    public void trackActivities() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { alive.add(a); }
            public void onActivityDestroyed(Activity a) { alive.remove(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        });
    }

    /**
     * The default bus outlives each test's application: sticky events go, and the screens this test
     * left open leave the bus, so they answer no later test's events.
     */
    @After
    public void clearStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
        for (Activity a : alive) {
            leaveBus(a);
            if (a instanceof FragmentActivity) leaveBus(((FragmentActivity) a).getSupportFragmentManager());
        }
    }

    private static void leaveBus(Object o) {
        if (EventBus.getDefault().isRegistered(o)) EventBus.getDefault().unregister(o);
    }

    private static void leaveBus(FragmentManager m) {
        for (Fragment f : m.getFragments()) {
            leaveBus(f);
            leaveBus(f.getChildFragmentManager());
        }
    }

    /** Runs the main looper until the condition holds (network replies come on other threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The last SMS code the stand-in sent to a phone (the server may come from another test sandbox). */
    public static String smsCode(String tel) throws Exception {
        Object server = System.getProperties().get("drink.backend");
        return (String) server.getClass().getMethod("smsCode", String.class).invoke(server, tel);
    }

    /** Posts a form to a route of the stand-in and returns the answer's text. */
    public static String post(String route, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiConfig.getApiPostUrl(route)).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Logs the stand-in's demo account in as LoginActivity does: "loginUser" preferences and the app's user. */
    public static MyApp loginDemo() throws Exception {
        JSONObject data = new JSONObject(post(ApiConfig.Login.lient_client_login,
                "userName=13800000000&password=123456&loginType=0&token=4")).getJSONObject("data");
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit()
                .putString("id", data.getString("id")).putString("ak", data.getString("ak"))
                .putString("sn", data.getString("sn")).putString("token", data.getString("token"))
                .putString("username", "13800000000").commit();
        app.setUser(null);
        return app;
    }
}
