// Stands in for ShareSDK's cn.sharesdk.framework.Platform: sharing never reaches a platform and reports
// onCancel; sign-in authorizes the platform's plain identity (PlatformDb) and reports onComplete. Both
// answer the listener on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** What to share; nothing is ever sent, so it keeps none of it. */
    public static class ShareParams {
        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setUrl(String url) {
        }
    }

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void share(Platform.ShareParams params) {
        report(ACTION_SHARE, false);
    }

    /** Sign-in: authorized with the platform's plain identity, see getDb(). */
    public void showUser(String account) {
        report(ACTION_USER_INFOR, true);
    }

    private void report(final int action, final boolean complete) {
        final PlatformActionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (complete) l.onComplete(Platform.this, action, new HashMap<String, Object>());
                else l.onCancel(Platform.this, action);
            }
        });
    }
}
