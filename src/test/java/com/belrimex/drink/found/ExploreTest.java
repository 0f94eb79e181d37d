package com.belrimex.drink.found;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belrimex.drink.AppTestBase;
import com.belrimex.drink.R;
import com.belrimex.drink.core.mall.ui.ConfirmActivity;

import host.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreTest extends AppTestBase {
    @Test
    public void explore() throws Exception {
        loginDemo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmActivity.class).putExtra("type", 272).putExtra("gId", 101);
        ConfirmActivity a = Robolectric.buildActivity(ConfirmActivity.class, intent).setup().get();
        for (int i = 0; i < 30; i++) Launch.idle(100);
        System.out.println("TEXTS " + Launch.visibleTexts(a.getWindow().getDecorView()));
        a.findViewById(R.id.fl_delivery_time).performClick();
        System.out.println("POPUP " + shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
