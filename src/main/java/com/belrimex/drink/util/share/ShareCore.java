/*
 * Wraps ShareSDK for two flows. showShare sends a web-page share to a named platform, or copies
 * the link for the copy channel. shareLoad authorizes with a platform and reads the account.
 * Sign-in callbacks are reposted through mainHandler, so OnLoginListener always runs on the UI
 * thread. Share callbacks go straight to the caller's listener on whichever thread ShareSDK uses.
 */
package com.belrimex.drink.util.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belrimex.drink.util.share.login.OnLoginListener;
import com.belrimex.drink.util.share.login.UserInfo;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Sharing and third-party sign-in through ShareSDK.
 */
public class ShareCore {
    private static final String COPY = "copy"; // SharePopup.COPY
    private final Context context;
    /**
     * Bound to the main looper when the object is built. It is used only to move sign-in callbacks
     * onto the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ShareCustomListener extends PlatformActionListener {
        /** Called as soon as a channel is picked, before the platform answers. */
        void channelSelect(String channel);
    }

    public ShareCore(Context context) {
        this.context = context;
    }

    /**
     * Shares a web page to the named platform; "copy" puts the url on the clipboard instead.
     * listener may be null.
     */
    public void showShare(String platformName, String title, String imageUrl, String text, String url, ShareCustomListener listener) {
        // channelSelect fires for every channel, the copy channel included, before any share work
        // starts.
        if (listener != null) listener.channelSelect(platformName);
        // Calling equals on the constant means a null platformName is not treated as copy and
        // throws no exception here.
        if (COPY.equals(platformName)) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is the title and the clip text is the url.
            cm.setPrimaryClip(ClipData.newPlainText(title, url));
            Toast.makeText(context, "链接已复制", Toast.LENGTH_SHORT).show();
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setTitleUrl(url);
        sp.setText(text);
        sp.setImageUrl(imageUrl);
        sp.setUrl(url);
        Platform platform = ShareSDK.getPlatform(platformName);
        // The same listener gets ShareSDK's complete, error and cancel callbacks for this share.
        platform.setPlatformActionListener(listener);
        platform.share(sp);
    }

    /**
     * Signs in with the named platform and reports the account to listener on the main thread.
     */
    public void shareLoad(String platformName, final OnLoginListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform p, int action, final HashMap<String, Object> res) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onRegister runs only when onLogin returns true. Its id and nickname are
                        // read from the platform's local store, which authorization has just
                        // filled.
                        if (listener.onLogin(p.getName(), res)) {
                            listener.onRegister(new UserInfo(p.getDb().getUserId(), p.getDb().getUserName()));
                        }
                    }
                });
            }

            @Override
            public void onError(Platform p, int action, final Throwable t) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf turns a null throwable into the text "null" instead of
                        // throwing.
                        listener.onFailOrCancel(String.valueOf(t));
                    }
                });
            }

            @Override
            public void onCancel(Platform p, int action) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailOrCancel("取消授权");
                    }
                });
            }
        });
        // Asks for the signed-in account's own profile, which starts authorization when needed.
        // The outcome arrives through the listener set above.
        platform.showUser(null);
    }
}
