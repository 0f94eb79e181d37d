package com.belrimex.drink;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belrimex.drink.core.MainActivity;

import host.Launch;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void launcherReachesMainScreenWithHomeFeed() throws Exception {
        Activity main = Launch.toMainScreen();
        assertTrue(main instanceof MainActivity);
        List<String> texts = Launch.visibleTexts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("首页") && texts.contains("商城") && texts.contains("我的"));
        // a proposed product and an article of the stand-in's home feed
        assertTrue(texts.toString(), texts.contains("清泉山泉水 18.9L"));
        assertTrue(texts.toString(), texts.contains("每天喝多少水才健康？"));
    }
}
