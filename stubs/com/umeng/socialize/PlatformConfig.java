// Stand-in for the Umeng social (share/sign-in) SDK 6.x (closed, not served by any registry): the platform keys are only kept.
package com.umeng.socialize;

public class PlatformConfig {
    static String sWeixinId;
    static String sQQZoneId;
    static String sSinaWeiboKey;

    public static void setWeixin(String appId, String appSecret) {
        sWeixinId = appId;
    }

    public static void setQQZone(String appId, String appKey) {
        sQQZoneId = appId;
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        sSinaWeiboKey = appKey;
    }
}
