// Stands in for ShareSDK's PlatformDb (the signed-in account; empty, as sign-in always refuses).
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }
}
