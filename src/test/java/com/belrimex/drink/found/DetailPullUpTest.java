/*
 * Opens the product page for goods 101, scrolls its lower page to the end and then drags upward
 * across the container with synthetic touch events. It passes when the web view has slid fully
 * into place (translation 0), the product page has moved up by exactly the container's height, and
 * the web view has been loaded with HTML data that contains a paragraph.
 */
package com.belrimex.drink.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belrimex.drink.R;
import com.belrimex.drink.core.mall.ui.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Pulling the product page up past its end brings in the web detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailPullUpTest extends FoundBase {

    @Test
    public void pullUpAtEndShowsAndLoadsWebDetail() throws Exception {
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra(ProductDetailActivity.NAME_GID, 101)).setup().get();
        waitUntil(() -> text(a, R.id.tv_name).length() > 0);
        ViewGroup dl = a.findViewById(R.id.dl);
        WebView wb = a.findViewById(R.id.wb);
        // The container's second child is the scrolling product page. Scrolling it to a huge
        // offset clamps it at its end, which is where the pull-up gesture has to start.
        View page = dl.getChildAt(1);
        page.scrollTo(0, 100000);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, wb.getLayoutParams().height);
        assertTrue(a.findViewById(R.id.bt_buy).isShown());

        long t = SystemClock.uptimeMillis();
        // The gesture starts three quarters of the way down and moves up 40 px per step. Four
        // moves plus the release at y - 200 make a 200 px drag over 50 ms; with an 800 px
        // container it runs from 600 to 400.
        int y = dl.getHeight() * 3 / 4;
        dl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 4; i++)
            dl.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, y - 40 * i, 0));
        dl.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y - 200, 0));
        // Polls because the slide is animated. The end state has the web view at rest and the page
        // shifted up by one full container height.
        waitUntil(() -> wb.getTranslationY() == 0 && page.getTranslationY() == -dl.getHeight());
        assertTrue(shadowOf(wb).getLastLoadDataWithBaseURL().data.contains("<p>"));
    }
}
