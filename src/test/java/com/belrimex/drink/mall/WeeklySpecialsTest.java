/*
 * Robolectric test for the weekly specials screen. After login it waits for the list, checks the
 * promotion and original prices, then finds the soda row by its text. It waits for that row's
 * picture and checks that a tap opens the product's detail.
 */
package com.belrimex.drink.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.belrimex.drink.AppTestBase;
import com.belrimex.drink.R;
import com.belrimex.drink.core.mall.ui.ProductDetailActivity;
import com.belrimex.drink.core.mall.ui.WeeklyBenefitsActivity;

import host.Launch;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeeklySpecialsTest extends AppTestBase {

    @Test
    public void specialsShowPromotionPricesAndOpenProduct() throws Exception {
        MallFlows.login();
        WeeklyBenefitsActivity a = Robolectric.buildActivity(WeeklyBenefitsActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        // The soda row appearing is the sign that the list has loaded.
        waitUntil(() -> Launch.visibleTexts(root).contains("苏打水 350ml×24瓶"));
        List<String> texts = Launch.visibleTexts(root);
        assertTrue(texts.toString(), texts.contains("清泉山泉水 18.9L") && texts.contains("16.00") && texts.contains("42.00")
                && texts.contains("原价：¥48.00"));
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, "苏打水 350ml×24瓶", View.FIND_VIEWS_WITH_TEXT);
        // The match is the title text view; the loop below climbs to its clickable ancestor, the
        // row.
        View row = found.get(0);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        ImageView photo = row.findViewById(R.id.iv_produce);
        // Waits until the row's image view holds a BitmapDrawable before tapping.
        waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable);
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // The soda row is expected to open product 202.
        assertEquals(202, next.getIntExtra("gId", 0));
    }
}
