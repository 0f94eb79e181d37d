/*
 * Robolectric tests that drive real app screens against a backend reached through post calls. They
 * cover the update prompt, the home popup ad, home shortcuts, fast reorder and set-meal confirm
 * pages, new-user red packets, avatar upload and the guide pager. Login, registration, polling and
 * text lookup come from LoginBase. Results are checked through the intents and services
 * Robolectric records as started, or by asking the server again. Most tests register a fresh phone
 * number; the version test instead changes shared server state and restores it in a finally block.
 */
package com.belrimex.drink.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.PopupWindow;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.core.MainActivity;
import com.belrimex.drink.core.main.ui.MainRedFragment;
import com.belrimex.drink.core.main.ui.PromotionActivity;
import com.belrimex.drink.core.mall.ui.ConfirmActivity;
import com.belrimex.drink.core.mall.ui.RechargeHdActivity;
import com.belrimex.drink.core.mine.version.VersionActivity;
import com.belrimex.drink.core.setting.SettingActivity;
import com.belrimex.drink.core.splash.ui.GuideFragment;
import com.belrimex.drink.core.splash.ui.SplashActivity;
import com.belrimex.drink.data.DataManager;
import com.belrimex.drink.data.bean.Product;
import com.belrimex.drink.data.bean.RegPro;
import com.belrimex.drink.activity.MyWalletSpActivity;
import com.belrimex.drink.server.UpdateServer;
import com.belrimex.drink.util.PreferencesUtils;
import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreJobsTest extends LoginBase {

    /**
     * Builds the query prefix that identifies the account from the object loginAs returns, e.g. ak
     * "a1", sn "s2", id "7" gives "ak=a1&sn=s2&cId=7". Values are not URL-encoded, and getString
     * throws if any of the three keys is missing.
     */
    static String auth(JSONObject d) throws Exception {
        return "ak=" + d.getString("ak") + "&sn=" + d.getString("sn") + "&cId=" + d.getString("id");
    }

    /**
     * A dismissed dialog stays the latest one Robolectric knows of, so it is mapped to null here
     * and cannot satisfy a later wait.
     */
    static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * Used as a waitUntil condition: it turns true only once the dialog is up and a view with that
     * exact text is inside its decor view.
     */
    static boolean dialogShows(String text) {
        return shownDialog() != null && findText(shownDialog().getWindow().getDecorView(), text) != null;
    }

    @Test
    public void newerServerVersionPromptsUpdate() throws Exception {
        // Remembers the server's current version so the finally block can put it back for other
        // tests.
        String vno = ok(post("r=file/get-system-version", "name=drink")).getJSONObject("data").getString("sv_vno");
        try {
            // sv_update=0 publishes an optional update; the second publish below uses 1 and
            // expects the dialog to lose its cancel button.
            ok(post("r=test/publish-version", "sv_vno=99.1&sv_update=0&sv_text=修复若干问题&sv_url=http://127.0.0.1:1/a.apk"));
            startMain();
            waitUntil(() -> dialogShows("修复若干问题"));
            // The data layer must report the same version the dialog showed; blockingFirst waits
            // for the first emitted value.
            assertEquals("99.1", DataManager.newInstance().queryVersion().blockingFirst().getSv_vno());
            ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the work the click posted to the main looper before the started service is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(UpdateServer.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

            ok(post("r=test/publish-version", "sv_vno=99.2&sv_update=1&sv_text=必须更新"));
            startMain();
            waitUntil(() -> dialogShows("必须更新"));
            AlertDialog forced = (AlertDialog) shownDialog();
            // A forced update hides the negative button, so the dialog offers no way to decline.
            assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(shadowOf(app()).getNextStartedService());
            // Even after the update service starts, the forced dialog stays open.
            assertTrue(forced.isShowing());
        } finally {
            // Restores the remembered version as optional with a neutral text, whether or not the
            // assertions above passed.
            post("r=test/publish-version", "sv_vno=" + vno + "&sv_update=0&sv_text=当前已是最新版本");
        }
    }

    @Test
    public void flipAdShowsOncePerAdAndFollowsLink() throws Exception {
        loginAs("13800000000", "123456");
        MainActivity main = startMain();
        // The ad is a PopupWindow, not a Dialog, so it is looked up through the application
        // shadow.
        waitUntil(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing());
        PopupWindow ad = shadowOf(app()).getLatestPopupWindow();
        assertNotNull(ad.getContentView().findViewById(R.id.iv_x));
        // Tapping the ad body, not its iv_x close view, must both dismiss it and open the wallet
        // screen it links to.
        ad.getContentView().performClick();
        assertFalse(ad.isShowing());
        assertEquals(MyWalletSpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A second MainActivity for the same ad: after the home grid appears, a short real-time
        // sleep and a wait whose condition is true at once give any second popup a chance to be
        // created.
        MainActivity again = startMain();
        waitUntil(() -> HomeAndPositionTest.grid(again.getWindow().getDecorView()) != null);
        Thread.sleep(500);
        waitUntil(() -> true);
        // The same PopupWindow object is still the latest, so no second ad popup was made for the
        // already seen ad.
        assertSame(ad, shadowOf(app()).getLatestPopupWindow());
    }

    @Test
    public void homeShortcutsOpenFastReorderAndRechargeCampaigns() throws Exception {
        loginAs("13800000000", "123456");
        MainActivity main = startMain();
        HomeAndPositionTest.cell(main, 8); // 再来一单
        Intent reorder = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), reorder.getComponent().getClassName());
        // Fast reorder opens ConfirmActivity with type 273, the value the next test and
        // MoreMallJobsTest pass directly.
        assertEquals(273, reorder.getIntExtra("type", 0));
        HomeAndPositionTest.cell(main, 9); // 充值活动
        assertEquals(RechargeHdActivity.class.getName(), HomeAndPositionTest.started(main));
    }

    @Test
    public void fastReorderWithoutOrderSaysSoAboveBarAtBottom() throws Exception {
        // A fresh account has no past orders, which is the case this test needs.
        String tel = newPhone();
        register(tel, "abc123");
        loginAs(tel, "abc123");
        Activity a = Robolectric.buildActivity(ConfirmActivity.class, new Intent().putExtra("type", 273)).setup().get();
        waitUntil(() -> findText(a.getWindow().getDecorView(), "您尚未下过订单，请先前往商城下单") != null);
        Rect bar = new Rect(), screen = new Rect();
        ((View) a.findViewById(R.id.bt_sure).getParent()).getGlobalVisibleRect(bar);
        a.findViewById(android.R.id.content).getGlobalVisibleRect(screen);
        assertEquals(screen.bottom, bar.bottom);
    }

    @Test
    public void newUserRedPacketsShowOnHome() throws Exception {
        String tel = newPhone();
        // Registers by hand instead of register() so the raw registration response is kept for the
        // event below.
        ok(post(ApiConfig.Message.send_single_sms, "tel=" + tel + "&action=0&smsType=0"));
        String answer = post("r=register/client-register", "userName=" + tel + "&password=abc123&captcha=" + code(tel) + "&token=4");
        loginAs(tel, "abc123");
        // Posted sticky because MainActivity does not exist yet; EventBus hands sticky events to
        // subscribers that register later.
        EventBus.getDefault().postSticky(new Gson().fromJson(answer, RegPro.class));
        MainActivity m = startMain();
        // The first fragment of MainActivity is taken as home; the red packet view is the first
        // child fragment it adds, so the test waits for that child before casting it.
        Fragment home = m.getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> !home.getChildFragmentManager().getFragments().isEmpty());
        Dialog red = ((MainRedFragment) home.getChildFragmentManager().getFragments().get(0)).getDialog();
        View v = red.getWindow().getDecorView();
        waitUntil(() -> findText(v, "新人红包") != null);
        // Each expected text is checked separately, and the missing text is the failure message.
        for (String t : new String[]{"桶装水红包", "距离红包失效还有30天", "1张"}) assertNotNull(t, findText(v, t));
        ((View) red.findViewById(R.id.fl).getParent()).performClick();
        waitUntil(() -> !red.isShowing());
    }

    @Test
    public void setMealPackageLeadsToConfirm() throws Exception {
        String tel = newPhone();
        register(tel, "abc123");
        loginAs(tel, "abc123");
        PromotionActivity p = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        waitText(p, R.id.tv_discount_count, "优惠：20.00");
        waitUntil(() -> findText(p.getWindow().getDecorView(), "桶装水压水器") != null);
        assertEquals("需付款：¥82.00", text(p, R.id.tv_pay_count));
        click(p, R.id.bt_sure);
        Intent buy = shadowOf(p).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), buy.getComponent().getClassName());
        // 0x110 is 272, the same type ConfirmOrderTest.confirm uses, here with the set-meal flag
        // added.
        assertEquals(0x110, buy.getIntExtra("type", 0));
        assertTrue(buy.getBooleanExtra(ConfirmActivity.IS_SET_MEAL, false));
        assertEquals(701, ((Product.DataBean.ProListBean) buy.getParcelableExtra("pro")).getPId());
        // The set meal carries its main product in "pro" and two products in the "products" list.
        assertEquals(2, buy.getParcelableArrayListExtra("products").size());
        Activity confirm = Robolectric.buildActivity(ConfirmActivity.class, buy).setup().get();
        // On the set-meal confirm page the quantity row ll_count is hidden.
        assertEquals(View.GONE, confirm.findViewById(R.id.ll_count).getVisibility());
    }

    @Test
    public void avatarFromAlbumIsUploaded() throws Exception {
        String tel = newPhone();
        register(tel, "abc123");
        JSONObject d = loginAs(tel, "abc123");
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Waits for the settings screen's dialog to close before tapping, so the tap is not made
        // while it is still open.
        waitUntil(() -> !set.getDialog().isShowing());
        click(set, R.id.my_set_photo);
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        View album = findText(pop.getContentView(), "从相册选择");
        while (!album.hasOnClickListeners()) album = (View) album.getParent();
        album.performClick();
        Intent pick = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // A real 400×300 RGB PNG in a temp file stands for the photo picked from the album.
        File img = File.createTempFile("album", ".png");
        img.deleteOnExit();
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", img);
        // Delivers the pick result as if the gallery had returned that file's URI.
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        // The upload is proven from the server side: polling stops once the account's photoUrl
        // starts with "upload/".
        waitUntil(() -> ok(post("r=client/get-client-info", auth(d) + "&inviteCode=1"))
                .getJSONObject("data").getString("photoUrl").startsWith("upload/"));
        waitUntil(() -> !set.getDialog().isShowing());
    }

    /**
     * Returns the GuideFragment among the activity's fragments, or null when none is attached.
     */
    static Fragment guide(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof GuideFragment) return f;
        return null;
    }

    /** Opens the guide from the version screen and taps its last page. */
    static FragmentActivity guideToEnd() throws Exception {
        // Opens the guide from VersionActivity through tv_splash and waits until the guide
        // fragment has a view.
        FragmentActivity v = Robolectric.buildActivity(VersionActivity.class).setup().get();
        click(v, R.id.tv_splash);
        waitUntil(() -> guide(v) != null && guide(v).getView() != null);
        ViewPager vp = guide(v).getView().findViewById(R.id.vp);
        assertEquals(4, vp.getAdapter().getCount());
        // Jumps straight to the last of the four pages (index 3) without animation.
        vp.setCurrentItem(3, false);
        waitUntil(() -> true);
        // Child fragments can be null; the page whose "position" argument is 3 is the one whose
        // image is tapped.
        for (Fragment f : guide(v).getChildFragmentManager().getFragments())
            if (f != null && f.getArguments().getInt("position") == 3) f.getView().findViewById(R.id.iv).performClick();
        waitUntil(() -> true);
        return v;
    }

    @Test
    public void guideEndsInMainFirstTimeOnlyThenCloses() throws Exception {
        // Preferences are opened under the app_name string, the store in which the GUIDE flag is
        // then looked for.
        PreferencesUtils pref = PreferencesUtils.getInstance(app().getString(R.string.app_name));
        FragmentActivity first = guideToEnd();
        // First pass: the last page starts MainActivity, finishes the version screen and stores
        // GUIDE as true.
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertTrue(pref.getBoolean(SplashActivity.GUIDE, false));
        // Second pass with GUIDE already stored: no activity is started, the guide fragment is
        // gone and the version screen stays open.
        FragmentActivity later = guideToEnd();
        assertEquals(null, shadowOf(later).getNextStartedActivity());
        assertEquals(null, guide(later));
        assertFalse(later.isFinishing());
    }
}
