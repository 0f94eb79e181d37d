// Stands in for ShareSDK's PlatformDb (the signed-in account): a plain identity per platform, its user
// id and name made from the platform's name.
package cn.sharesdk.framework;

import java.util.Locale;

public class PlatformDb {
    private final String platform;

    PlatformDb(String platform) {
        this.platform = platform;
    }

    public String getUserId() {
        return platform.toLowerCase(Locale.US) + "-openid";
    }

    public String getUserName() {
        return platform + "用户";
    }
}
