// Host part of the README's start command, not part of the app: it stands in for the device. It starts the backend
// stand-in, launches the launcher activity under Robolectric, grants what the permission dialog asks for, runs the
// main looper until the main screen shows the home feed, prints the visible texts and saves a screenshot.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.belrimex.drink.core.MainActivity;
import com.belrimex.drink.core.splash.ui.SplashActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @BeforeClass
    public static void backend() throws Exception {
        if (System.getProperty("drink.host") == null) {
            BackendServer server = BackendServer.start(0);
            System.setProperty("drink.host", "http://127.0.0.1:" + server.port() + "/");
        }
    }

    @Test
    public void start() throws Exception {
        Activity main = toMainScreen();
        for (String text : visibleTexts(main.getWindow().getDecorView())) System.out.println(text);
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    /** Splash (permission dialog, ad countdown) to MainActivity, run until its home feed has loaded. */
    public static Activity toMainScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Intent next = null;
        for (int i = 0; i < 200 && (next == null || next.getComponent() == null); i++) {
            idle(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new IllegalStateException("the splash screen did not open the main screen: " + next);
        }
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int i = 0, same = 0, seen = -1; i < 100 && same < 10; i++) {
            idle(100);
            int now = visibleTexts(main.getWindow().getDecorView()).size();
            same = now == seen ? same + 1 : 0;
            seen = now;
        }
        return main;
    }

    /** Lets the other threads work, then runs the main looper over the same time. */
    public static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Texts of the shown TextViews, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(visibleTexts(group.getChildAt(i)));
        }
        return texts;
    }
}
