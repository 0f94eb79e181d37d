/*
 * Robolectric tests for the shop tab and product search. The shop tab is opened from the main
 * screen, and its categories, products and category switch are checked through visible texts. A
 * search is submitted with the Enter key to check result rows and the history block. fragmentView
 * and visibleList reach views that live inside fragments.
 */
package com.belrimex.drink.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belrimex.drink.AppTestBase;
import com.belrimex.drink.R;
import com.belrimex.drink.core.mall.ui.ProductDetailActivity;
import com.belrimex.drink.core.mall.ui.ShoppingFragment;
import com.belrimex.drink.core.search.ui.SearchProductActivity;
import com.belrimex.drink.event.GtIdEvent;

import host.Launch;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopSearchTest extends AppTestBase {

    static List<String> texts(Activity a) {
        return Launch.visibleTexts(a.getWindow().getDecorView());
    }

    @Test
    public void shopTabListsCategoriesAndProductsAndOpensDetail() throws Exception {
        Activity main = Launch.toMainScreen();
        main.findViewById(R.id.rb_mall).performClick();
        // Waits for both a category name and a product row to render.
        waitUntil(() -> texts(main).contains("瓶装水") && texts(main).contains("纯净水 18.9L"));
        List<String> t = texts(main);
        assertTrue(t.toString(), t.contains("桶装水") && t.contains("饮水机") && t.contains("纯净水 18.9L"));
        // The soda product is in another category and must not show until that category is chosen.
        assertFalse(t.toString(), t.contains("苏打水 350ml×24瓶"));
        Fragment shop = null;
        // Keeps the last ShoppingFragment found. If there is none, shop stays null and getView
        // below throws.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof ShoppingFragment) shop = f;
        // The first shown list with rows inside the fragment; its first row is expected to be
        // product 101.
        RecyclerView rv = visibleList((ViewGroup) shop.getView());
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("gId", 0));

        // Posting a sticky GtIdEvent with 2 must bring up the soda product. Sticky events stay on
        // the default bus after the test, so they are removed here.
        EventBus.getDefault().postSticky(new GtIdEvent(2));
        waitUntil(() -> texts(main).contains("苏打水 350ml×24瓶"));
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void searchByTypedWordKeepsOneHistoryRowAndClearsIt() throws Exception {
        MallFlows.login();
        Activity a = Robolectric.buildActivity(SearchProductActivity.class).setup().get();
        waitUntil(() -> texts(a).contains("矿泉水"));
        EditText et = a.findViewById(R.id.et_name);
        et.setText("苏打");
        // Submits the query with an Enter key-down event, not a button.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> texts(a).contains("苏打水 350ml×24瓶"));
        // The history entries sit in the fl container of the first fragment.
        ViewGroup history = fragmentView(a).findViewById(R.id.fl);
        waitUntil(() -> Launch.visibleTexts(history).contains("苏打"));
        // The same word is submitted again. The history must still hold one entry, so a repeated
        // word is not added twice.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> true);
        assertEquals(1, history.getChildCount());
        a.findViewById(R.id.tv_delete).performClick();
        waitUntil(() -> history.getChildCount() == 0);
        // A fresh activity shows that the cleared history stays cleared, not just removed from the
        // old view.
        Activity again = Robolectric.buildActivity(SearchProductActivity.class).setup().get();
        waitUntil(() -> texts(again).contains("矿泉水"));
        assertEquals(0, ((ViewGroup) fragmentView(again).findViewById(R.id.fl)).getChildCount());
    }

    private static View fragmentView(Activity a) {
        // Takes fragment 0 of the support manager, which this test expects to hold the history.
        return ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0).getView();
    }

    /**
     * Depth-first search for a shown RecyclerView that already has rows, returning null if there
     * is none. A shown but empty list is skipped, so the search goes on to later siblings.
     */
    private static RecyclerView visibleList(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getChildCount() > 0) return (RecyclerView) v;
            if (v instanceof ViewGroup) {
                RecyclerView r = visibleList((ViewGroup) v);
                if (r != null) return r;
            }
        }
        return null;
    }
}
