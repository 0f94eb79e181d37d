package com.belrimex.drink;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;

/** Starts the backend stand-in once per JVM and points the app at it before the application is created. */
public abstract class AppTestBase {

    @BeforeClass
    public static void startBackend() throws Exception {
        if (System.getProperty("drink.host") == null) {
            BackendServer server = BackendServer.start(0);
            System.setProperty("drink.host", "http://127.0.0.1:" + server.port() + "/");
        }
    }

    /** Each test builds a new MyApp, which installs the default EventBus once more. */
    @After
    public void clearDefaultEventBus() throws Exception {
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (network replies come on other threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
