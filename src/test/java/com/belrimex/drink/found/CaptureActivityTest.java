/*
 * Writes QR pictures to a temporary PNG and points the scanner at it through a system property,
 * then reads the activity's result right after setup. A picture with a code must give RESULT_OK
 * and the encoded text under the "result" extra. A blank picture must give RESULT_CANCELED and a
 * toast.
 */
package com.belrimex.drink.found;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belrimex.drink.util.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The scanner: the camera's picture is the image file named by drink.scan.image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest extends FoundBase {

    /**
     * The property is global to the JVM, so it is cleared to keep later tests from scanning this
     * file.
     */
    @After
    public void noCamera() {
        System.clearProperty(CaptureActivity.SCAN_IMAGE);
    }

    @Test
    public void scanReturnsQrTextOrCancelsWithoutCode() throws Exception {
        String text = "http://example.com/barrel?list_id=BA202400001";
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // A true BitMatrix module is dark and is painted black (0) on a white (0xFFFFFF)
        // background.
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        File qr = File.createTempFile("scan", ".png");
        ImageIO.write(img, "png", qr);
        System.setProperty(CaptureActivity.SCAN_IMAGE, qr.getPath());
        Activity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(text, shadowOf(scan).getResultIntent().getStringExtra("result"));

        // Overwrites the same file with an all-black image, since a new TYPE_INT_RGB image starts
        // at 0. It holds no code.
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", qr);
        scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
    }
}
