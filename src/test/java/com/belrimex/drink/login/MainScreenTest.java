/*
 * Tests of the main screen's toolbar icons, tabs and unread badge, plus the scan-to-bind flow, the
 * mine tab's QR code and the city banner. cameraSees encodes text into a QR image in a temp PNG
 * and names that file in the system property CaptureActivity.SCAN_IMAGE. scan then builds the
 * capture screen from the intent MainActivity sent and hands its result back through
 * receiveResult. The @After method clears that property and "drink.city", so neither carries over
 * into the next test.
 */
package com.belrimex.drink.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.core.MainActivity;
import com.belrimex.drink.core.location.ui.PositionActivity;
import com.belrimex.drink.core.login.ui.LoginActivity;
import com.belrimex.drink.core.login.ui.QrCallbackActivity;
import com.belrimex.drink.core.mall.ui.RechargeActivity;
import com.belrimex.drink.core.message.ui.MessageActivity;
import com.belrimex.drink.core.search.ui.SearchProductActivity;
import com.belrimex.drink.util.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest extends LoginBase {

    @After
    public void noCamera() {
        System.clearProperty(CaptureActivity.SCAN_IMAGE);
        System.clearProperty("drink.city");
    }

    /** Waits until the picture has loaded into the view. */
    static void waitPicture(ImageView v) throws Exception {
        // Any drawable that is not a BitmapDrawable, or none at all, keeps the wait going.
        waitUntil(() -> v.isShown() && v.getDrawable() instanceof BitmapDrawable);
    }

    /** Points the camera stand-in at a QR image holding the text. */
    static void cameraSees(String text) throws Exception {
        // The matrix is 300 by 300. Set modules are painted black (0) and the rest white
        // (0xffffff) at the same coordinates.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 300; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        // The file is removed when the JVM exits; its path is what the system property carries.
        File f = File.createTempFile("scan", ".png");
        f.deleteOnExit();
        ImageIO.write(img, "png", f);
        System.setProperty(CaptureActivity.SCAN_IMAGE, f.getPath());
    }

    /** Taps the scan icon, runs the capture screen and hands its result back. */
    static Intent scan(MainActivity main) {
        menu(main, R.id.menu_code);
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        Activity cap = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        // The capture screen's result code and data are handed back to the main screen as the
        // answer to the original intent.
        shadowOf(main).receiveResult(capture, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
        return capture;
    }

    static Intent waitStarted(Activity a) throws Exception {
        Intent[] got = new Intent[1];
        // The condition itself consumes the intent, so the intent is kept in the array rather than
        // read a second time.
        waitUntil(() -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
        return got[0];
    }

    private static final String QR = "https://h5.example/qr?watererInvite=INV9deliverId=31servicerId=3";

    @Test
    public void scanBindsStationThenRefusesSecondBind() throws Exception {
        String tel = newPhone();
        register(tel, "abc123");
        JSONObject d = loginAs(tel, "abc123");
        cameraSees(QR);
        MainActivity main = startMain();
        scan(main);
        Intent done = waitStarted(main);
        assertEquals(QrCallbackActivity.class.getName(), done.getComponent().getClassName());
        assertTrue(done.getBooleanExtra("bindSuccess", false));
        Activity cb = Robolectric.buildActivity(QrCallbackActivity.class, done).setup().get();
        assertEquals("您已成功绑定钟楼便民水站！", text(cb, R.id.tv_state));
        assertTrue(cb.findViewById(R.id.tv_state).isShown());
        // The server's bind info for the account must show fid "3" after the first scan.
        JSONObject bind = ok(post("r=v1/client/get-bind-info", "ak=" + d.getString("ak") + "&sn=" + d.getString("sn")
                + "&cId=" + d.getString("id"))).getJSONObject("data");
        assertEquals("3", bind.getString("fid"));
        scan(main);
        done = waitStarted(main);
        // The default of true makes a missing "bindSuccess" extra fail this check.
        assertTrue(!done.getBooleanExtra("bindSuccess", true));
        assertEquals("绑定失败，用户已与该水站形成绑定！", done.getStringExtra("content"));
        Activity refused = Robolectric.buildActivity(QrCallbackActivity.class, done).setup().get();
        // The refused screen shows tv_content and hides tv_state.
        assertTrue(refused.findViewById(R.id.tv_content).isShown() && !refused.findViewById(R.id.tv_state).isShown());
    }

    @Test
    public void mineQrCodeShowsClientCode() throws Exception {
        JSONObject d = loginAs("13800000000", "123456");
        MainActivity main = startMain();
        click(main, R.id.rb_mine);
        click(main, R.id.iv_my_qr_code);
        // The QR image sits in the popup that iv_my_qr_code opened.
        ImageView qr = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.qr_code_image);
        waitPicture(qr);
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The pixels are copied row by row with the width as the stride, which is the layout
        // RGBLuminanceSource reads.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        BinaryBitmap bin = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)));
        // The decoded QR text must equal the account id from the login answer.
        assertEquals(d.getString("id"), new QRCodeReader().decode(bin).getText());
    }

    @Test
    public void cityBannerOutsideChangzhouLeadsToRechargeCampaigns() throws Exception {
        // The city is set before the main screen starts, so that the banner is the one for this
        // city.
        System.setProperty("drink.city", "南京市");
        loginAs("13800000000", "123456");
        MainActivity main = startMain();
        click(main, R.id.rb_mine);
        ImageView banner = main.findViewById(R.id.iv_banner);
        waitPicture(banner);
        banner.performClick();
        RechargeActivity recharge = next(main, RechargeActivity.class);
        // The campaign list is built after the screen opens, so the test waits for its item view
        // and then for the item's picture.
        waitUntil(() -> recharge.findViewById(R.id.iv_czhd_item) != null);
        waitPicture(recharge.findViewById(R.id.iv_czhd_item));
    }

    @Test
    public void guestScanOrMessagesAskForLogin() throws Exception {
        MainActivity main = startMain();
        // Logged out, each icon must open login from the application's queue, and the main
        // screen's own queue must stay empty afterwards.
        for (int id : new int[]{R.id.menu_code, R.id.menu_message}) {
            menu(main, id);
            waitUntil(() -> true);
            assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void toolbarTabsAndUnreadBadge() throws Exception {
        String tel = newPhone();
        register(tel, "abc123");
        JSONObject d = loginAs(tel, "abc123");
        // The unread count is taken from the server before the screen starts, so the badge has a
        // known value to match.
        String unread = ok(post("r=sitemessage/clientlist", "ak=" + d.getString("ak") + "&sn=" + d.getString("sn")
                + "&page=1&page_size=10&platform=4")).getJSONObject("data").getString("unread_amount");
        MainActivity main = startMain();
        // The badge is child 1 of the message item's action view.
        TextView badge = (TextView) ((ViewGroup) ((android.support.v7.widget.Toolbar) main.findViewById(R.id.tb))
                .getMenu().findItem(R.id.menu_message).getActionView()).getChildAt(1);
        waitUntil(() -> unread.equals(badge.getText().toString()));
        assertTrue(text(main, R.id.tv_location).length() > 0);
        // The mall, mine and main radio buttons map to pager pages 1, 2 and 0.
        click(main, R.id.rb_mall);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.content_main)).getCurrentItem());
        click(main, R.id.rb_mine);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.content_main)).getCurrentItem());
        click(main, R.id.rb_main);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.content_main)).getCurrentItem());
        menu(main, R.id.menu_message);
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu(main, R.id.menu_search);
        assertEquals(SearchProductActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.tv_location);
        assertEquals(PositionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
