/*
 * Opens the product page for goods 101 as the located demo account and waits until its promotion
 * row shows. One test taps that row and checks the promotions popup's title and its single entry.
 * The other opens the share sheet from the toolbar menu and expects six channels; the last channel
 * copies the product link to the clipboard, shows a toast and closes the sheet. It then reopens
 * the same sheet instance, and the first channel closes it as well.
 */
package com.belrimex.drink.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.core.mall.ui.ProductDetailActivity;
import com.belrimex.drink.widget.popupwindow.ActPopup;
import com.belrimex.drink.widget.popupwindow.SharePopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The promotions popup and the share sheet of the product page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductPopupsTest extends FoundBase {

    private static ProductDetailActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("gId", 101);
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // The promotion row showing is the point at which the goods data are taken as loaded.
        waitUntil(() -> a.findViewById(R.id.ll_promotion).isShown());
        return a;
    }

    @Test
    public void promotionsPopupListsProductPromotions() throws Exception {
        located(loginDemo());
        ProductDetailActivity a = open();
        a.findViewById(R.id.ll_promotion).performClick();
        // The click creates the popup, so it is the latest one; the cast fails if some other kind
        // of popup appeared.
        ActPopup popup = (ActPopup) latestPopup();
        assertTrue(popup.isShowing());
        assertEquals("活动", text(popup.getContentView(), R.id.tv_title));
        LinearLayout info = popup.getContentView().findViewById(R.id.ll_info);
        // Exactly one entry is expected, matching the single promotion of goods 101.
        assertEquals(1, info.getChildCount());
        assertEquals("山泉水特价16元", ((TextView) info.getChildAt(0)).getText().toString());
    }

    @Test
    public void shareSheetCopiesLinkAndPlatformShareCloses() throws Exception {
        located(loginDemo());
        ProductDetailActivity a = open();
        Toolbar tb = a.findViewById(R.id.tb);
        tb.getMenu().performIdentifierAction(R.id.menu_share, 0);
        SharePopup popup = (SharePopup) latestPopup();
        assertTrue(popup.isShowing());
        // The channels are the rows of the share list, read with ConfirmPopupsTest.rows. Six are
        // expected, and index 5 is the copy-link channel.
        View[] channels = ConfirmPopupsTest.rows((RecyclerView) popup.getContentView().findViewById(R.id.rv_share));
        assertEquals(6, channels.length);
        channels[5].performClick();
        assertFalse(popup.isShowing());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.baidu.com/", cm.getPrimaryClip().getItemAt(0).getText().toString());

        tb.getMenu().performIdentifierAction(R.id.menu_share, 0);
        // The same popup object shows again, so the sheet is reused here, unlike the order
        // screen's confirmation popup.
        assertTrue(popup.isShowing());
        ConfirmPopupsTest.rows((RecyclerView) popup.getContentView().findViewById(R.id.rv_share))[0].performClick();
        assertFalse(popup.isShowing());
    }
}
