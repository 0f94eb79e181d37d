/*
 * Drives the app from launch against the test backend, with native graphics mode. One test follows
 * the launcher to the main screen and checks the texts it shows. The other checks that the splash
 * ad picture is drawn and that tapping it opens a web page.
 */
package com.belrimex.drink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.belrimex.drink.core.MainActivity;
import com.belrimex.drink.core.splash.ui.SplashActivity;
import com.belrimex.drink.core.web.WebActivity;

import host.Launch;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void launcherReachesMainScreenWithHomeFeed() throws Exception {
        Activity main = Launch.toMainScreen();
        assertTrue(main instanceof MainActivity);
        List<String> texts = Launch.visibleTexts(main.getWindow().getDecorView());
        // All three bottom tab labels must be visible; on failure, the message lists every text
        // found.
        assertTrue(texts.toString(), texts.contains("首页") && texts.contains("商城") && texts.contains("我的"));
        // a proposed product and an article of the stand-in's home feed
        assertTrue(texts.toString(), texts.contains("清泉山泉水 18.9L"));
        assertTrue(texts.toString(), texts.contains("每天喝多少水才健康？"));
    }

    @Test
    public void splashDrawsAdPictureAndTapOpensItsPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView ad = splash.findViewById(R.id.iv_ad);
        // The picture and its click handler arrive asynchronously, so the test polls until both
        // are in place.
        waitUntil(() -> ad.getDrawable() instanceof BitmapDrawable && ad.hasOnClickListeners());
        ad.performClick();
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // The ad's target, carried in the intent, must be the URL the WebView loaded last.
        assertEquals("about:blank", shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
    }
}
