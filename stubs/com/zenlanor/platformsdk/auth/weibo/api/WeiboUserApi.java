// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the Weibo user requests (held by WeiboLoginManager; none are made without Weibo).
package com.zenlanor.platformsdk.auth.weibo.api;

public class WeiboUserApi {
}
