// Stands in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo (only its platform name is used).
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
