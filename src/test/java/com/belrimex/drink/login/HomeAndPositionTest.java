/*
 * Robolectric tests of the home shortcut grid, the article list and its web page, and the two
 * position screens. The helpers walk the view tree to find the grid, tap a cell by index, and
 * report which activity a screen started, looking first in the activity's own queue and then in
 * the application's. The position tests first seed the app's user data with a city and coordinates
 * through locatedIn. They then drive PositionActivity and PositionSearchActivity, and check that
 * the chosen place reaches the user data and preferences and that the screens finish.
 */
package com.belrimex.drink.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.core.MainActivity;
import com.belrimex.drink.core.location.ui.PositionActivity;
import com.belrimex.drink.core.location.ui.PositionSearchActivity;
import com.belrimex.drink.core.login.ui.LoginActivity;
import com.belrimex.drink.core.main.ui.ArticleActivity;
import com.belrimex.drink.core.main.ui.MainFragment;
import com.belrimex.drink.core.main.ui.PromotionActivity;
import com.belrimex.drink.core.mall.ui.ProductDetailActivity;
import com.belrimex.drink.core.mall.ui.WeeklyBenefitsActivity;
import com.belrimex.drink.core.web.WebActivity;
import com.belrimex.drink.data.bean.User;

import com.warm.library.flow.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeAndPositionTest extends LoginBase {

    /**
     * Each getNextStartedActivity call consumes the intent it returns, so repeated calls walk
     * through the started screens in order. An intent not found on the activity is looked for on
     * the application, and null comes back when both queues are empty.
     */
    static String started(android.app.Activity a) throws Exception {
        waitUntil(() -> true);
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null) i = shadowOf(app()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * Depth-first search over the view tree that returns the first FlowLayout met, or null when
     * the tree holds none.
     */
    static FlowLayout grid(View v) {
        if (v instanceof FlowLayout) return (FlowLayout) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                FlowLayout f = grid(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }

    /** Taps a cell of the home shortcut grid (pictures only, in the stand-in's order). */
    static void cell(MainActivity main, int i) throws Exception {
        // The grid can appear only after the home page has loaded, so this waits for it. An index
        // past the last child gives a null child and the tap throws.
        waitUntil(() -> grid(main.getWindow().getDecorView()) != null);
        grid(main.getWindow().getDecorView()).getChildAt(i).performClick();
    }

    @Test
    public void homeShortcutsFollowTheirLinks() throws Exception {
        MainActivity main = startMain();
        cell(main, 3); // 优惠套餐
        // If no MainFragment is attached, home stays null and the findViewById call below throws;
        // if several are attached, the last one listed wins.
        MainFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MainFragment) home = (MainFragment) f;
        RecyclerView rv = home.getView().findViewById(R.id.rv);
        // The current adapter is kept so the wait below can tell when the refresh has swapped in a
        // new one.
        RecyclerView.Adapter<?> shown = rv.getAdapter();
        home.onRefresh(); // pulled down: the new list keeps one divider
        waitUntil(() -> rv.getAdapter() != shown);
        // A refresh that added a second decoration to the RecyclerView would make this count 2.
        assertEquals(1, rv.getItemDecorationCount());
        // The promotion screen started by cell 3 is read only now; it stays in the queue until
        // consumed, so the refresh in between does not lose it.
        assertEquals(PromotionActivity.class.getName(), started(main));
        cell(main, 5); // 饮水知识
        assertEquals(ArticleActivity.class.getName(), started(main));
        cell(main, 6); // 每周特惠: its cells show whole, price row below 规格 too
        WeeklyBenefitsActivity weekly = next(main, WeeklyBenefitsActivity.class);
        waitUntil(() -> weekly.findViewById(R.id.tv_price) != null);
        assertTrue(AccountScreensTest.whole((TextView) weekly.findViewById(R.id.tv_price)));
        cell(main, 7); // 山泉水
        // The intent is read directly, not through started, so that its extras can still be
        // checked; only the activity's own queue is looked at.
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        // The default of 0 keeps a missing "gId" extra apart from the expected 101.
        assertEquals(101, product.getIntExtra("gId", 0));
        cell(main, 2); // 充值, logged out: login first
        assertEquals(LoginActivity.class.getName(), started(main));
        cell(main, 1); // 瓶装水, a category: the mall tab
        // The category cell switches the content_main pager to page 1 instead of starting a
        // screen.
        waitUntil(() -> ((ViewPager) main.findViewById(R.id.content_main)).getCurrentItem() == 1);
    }

    @Test
    public void articleListOpensSharableWebPage() throws Exception {
        ArticleActivity list = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        clickText(list, "每天喝多少水才健康？");
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getBooleanExtra(WebActivity.SHARE, false));
        // The web page is built from the very intent the list sent, so its title and URL come from
        // that intent's extras.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("每天喝多少水才健康？", text(page, R.id.tv_tb));
        // The URL extra must equal the URL the shadowed WebView was last asked to load.
        assertEquals(web.getStringExtra(WebActivity.URL), shadowOf((android.webkit.WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
    }

    /**
     * Sets city, coordinates and place text on the object returned by getUser_2().getData(), so
     * the position screens start from known values.
     */
    static void locatedIn(String city) {
        User.DataBean u = app().getUser_2().getData();
        u.setCity(city);
        u.setLat(31.81668);
        u.setLng(119.98061);
        u.setLocaInfo("常州市政府");
    }

    @Test
    public void searchPlaceBecomesCurrentLocation() throws Exception {
        locatedIn("常州市");
        PositionActivity pos = Robolectric.buildActivity(PositionActivity.class).setup().get();
        click(pos, R.id.tv_search);
        Intent search = shadowOf(pos).getNextStartedActivity();
        // The search screen gets the current city in its "city" extra.
        assertEquals("常州市", search.getStringExtra("city"));
        PositionSearchActivity s = Robolectric.buildActivity(PositionSearchActivity.class, search).setup().get();
        type(s, R.id.et, "恐龙园");
        click(s, R.id.bt);
        clickText(s, "中华恐龙园");
        assertEquals("中华恐龙园", app().getUser_2().getData().getLocaInfo());
        // With a tolerance of 1e-4, any latitude from 31.8264 to 31.8266 passes.
        assertEquals(31.8265, app().getUser_2().getData().getLat(), 1e-4);
        // The city is read from the preferences file named after the package, under the key
        // "currentCity".
        assertEquals("常州市", app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).getString("currentCity", ""));
        // One pick on the search screen must close both the search screen and the position screen
        // under it.
        assertTrue(s.isFinishing() && pos.isFinishing());
    }

    @Test
    public void nearbyPlaceAndCityListChangePosition() throws Exception {
        locatedIn("常州市");
        PositionActivity pos = Robolectric.buildActivity(PositionActivity.class).setup().get();
        // Tapping tv_loca fills tv_city_now with the current city; tapping that then puts the city
        // into tv_loca.
        click(pos, R.id.tv_loca);
        waitText(pos, R.id.tv_city_now, "常州市");
        click(pos, R.id.tv_city_now);
        assertEquals("常州市", text(pos, R.id.tv_loca));
        clickText(pos, "常州博物馆");
        // The screen closes after the pick, so the check waits for it before reading the new
        // place.
        waitUntil(() -> pos.isFinishing());
        assertEquals("常州博物馆", app().getUser_2().getData().getLocaInfo());
        assertEquals(31.8130, app().getUser_2().getData().getLat(), 1e-4);
    }
}
