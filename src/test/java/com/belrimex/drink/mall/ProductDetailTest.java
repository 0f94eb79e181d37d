/*
 * Robolectric tests for the product detail screen. Each test opens the screen with a product id,
 * waits for the name to render, and then checks the visible texts, the reviews list and where the
 * buy button leads. Three cases are covered: a logged-in user, a guest, and an id with no product
 * behind it. open is the shared setup, and login state and product data come from MallFlows and
 * AppTestBase.
 */
package com.belrimex.drink.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belrimex.drink.AppTestBase;
import com.belrimex.drink.R;
import com.belrimex.drink.core.mall.ui.ConfirmActivity;
import com.belrimex.drink.core.mall.ui.ProductDetailActivity;

import host.Launch;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductDetailTest extends AppTestBase {

    /**
     * Starts the activity with the id under NAME_GID. It returns only once the name view shows
     * some text, so callers read loaded product data rather than an empty layout.
     */
    private static ProductDetailActivity open(int gId) throws Exception {
        Intent intent = new Intent().putExtra(ProductDetailActivity.NAME_GID, gId);
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        waitUntil(() -> Launch.visibleTexts(a.findViewById(R.id.tv_name)).size() > 0);
        return a;
    }

    @Test
    public void detailShowsPromotionReviewsAndBuyOpensConfirm() throws Exception {
        MallFlows.login();
        ProductDetailActivity a = open(101);
        List<String> texts = Launch.visibleTexts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("清泉山泉水 18.9L") && texts.contains("¥16.00")
                && texts.contains("原价：¥18.00") && texts.contains("桶装水免运费") && texts.contains("送水很快，水质不错"));
        // Opens the full reviews. The wait checks rv_rate for null before reading it because that
        // list may not exist until this click.
        a.findViewById(R.id.tv_rate_more).performClick();
        waitUntil(() -> a.findViewById(R.id.rv_rate) != null
                && Launch.visibleTexts(a.findViewById(R.id.rv_rate)).contains("王先生"));
        a.onBackPressed();
        a.findViewById(R.id.bt_buy).performClick();
        // The start recorded for this activity must be the confirm screen launched by the buy
        // click.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), next.getComponent().getClassName());
        // Both extras are read with a default of 0, so a missing extra fails these checks instead
        // of passing.
        assertEquals(272, next.getIntExtra("type", 0));
        assertEquals(101, next.getIntExtra("gId", 0));
    }

    @Test
    public void guestBuySendsLoginBroadcastAndUnknownProductBlocksBuy() throws Exception {
        // No MallFlows.login here, so the screen runs as a guest, and product 102 is expected to
        // show no promotion block.
        ProductDetailActivity a = open(102);
        assertEquals(View.GONE, a.findViewById(R.id.ll_promotion).getVisibility());
        a.findViewById(R.id.bt_buy).performClick();
        // A guest's buy starts no activity; instead the last broadcast sent by the application
        // must target the login receiver.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        List<Intent> sent = shadowOf(a.getApplication()).getBroadcastIntents();
        assertEquals("com.belrimex.drink.receiver.LogInReceiver", sent.get(sent.size() - 1).getComponent().getClassName());

        // Id 999 is expected to match no product, so the screen must end with buy disabled. open
        // is not used because its wait on tv_name may never be met for such an id.
        ProductDetailActivity missing = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra(ProductDetailActivity.NAME_GID, 999)).setup().get();
        waitUntil(() -> !missing.findViewById(R.id.bt_buy).isEnabled());
    }
}
