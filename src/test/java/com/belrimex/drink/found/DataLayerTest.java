package com.belrimex.drink.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belrimex.drink.R;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.core.login.ui.LoginActivity;
import com.belrimex.drink.core.mall.ui.ConfirmActivity;
import com.belrimex.drink.data.DataManager;
import com.belrimex.drink.data.bean.Ad;
import com.belrimex.drink.data.bean.SearchHistory;
import com.belrimex.drink.error.ComException;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the data layer: expired sessions, list answers, local storage. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends FoundBase {

    @Test
    public void expiredSessionOpensLoginAgain() throws Exception {
        MyApp app = located(loginDemo());
        app.getUser_2().getData().setSn("expired");
        Intent intent = new Intent(app, ConfirmActivity.class).putExtra("type", 272).putExtra("gId", 101);
        Robolectric.buildActivity(ConfirmActivity.class, intent).setup();
        Intent[] login = new Intent[1];
        waitUntil(() -> (login[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
        assertTrue(login[0].getBooleanExtra("reLogin", false));
    }

    @Test
    public void listAnswerErrorsReachCallerWithServerCode() throws Exception {
        MyApp app = located(loginDemo());
        try {
            app.getDataManager().matchServiceByGoodsAddress(101, 99999, "0", "0").blockingFirst();
            throw new AssertionError("no error");
        } catch (ComException e) {
            assertTrue(e.getErrorCode() > 200);
            assertTrue(e.getMessage().length() > 0);
        }
        assertTrue(app.getDataManager().matchServiceByGoodsAddress(101, 0, "31.8", "119.97").blockingFirst().size() > 0);
    }

    @Test
    public void storageKeepsOneHistoryRowPerKeywordAndOneSplashAd() {
        DataManager dm = ((MyApp) RuntimeEnvironment.getApplication()).getDataManager();
        dm.deleteSearchHistories().blockingFirst();
        dm.insertSearchHistory(history("山泉水", 1)).blockingFirst();
        dm.insertSearchHistory(history("纯净水", 2)).blockingFirst();
        dm.insertSearchHistory(history("山泉水", 3)).blockingFirst();
        List<SearchHistory> list = dm.querySearchHistories().blockingFirst();
        assertEquals(2, list.size());
        assertEquals("山泉水", list.get(0).getName());
        dm.deleteSearchHistories().blockingFirst();
        assertTrue(dm.querySearchHistories().blockingFirst().isEmpty());

        dm.insertSplashAd(ad("a.png"));
        dm.insertSplashAd(ad("b.png"));
        assertEquals("b.png", dm.querySplashAd().blockingFirst().getPhotoUrl());
        assertTrue(dm.querySplashAd("a.png").isEmpty().blockingGet());
    }

    private static SearchHistory history(String name, long time) {
        SearchHistory h = new SearchHistory();
        h.setName(name);
        h.setTime(time);
        return h;
    }

    private static Ad ad(String url) {
        Ad ad = new Ad();
        ad.setPhotoUrl(url);
        return ad;
    }
}
