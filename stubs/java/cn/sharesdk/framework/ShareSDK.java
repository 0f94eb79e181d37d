// Stands in for ShareSDK's cn.sharesdk.framework.ShareSDK: no platform app or account is reachable
// here, so every platform it gives cancels sharing and signs in a plain identity (see Platform).
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
