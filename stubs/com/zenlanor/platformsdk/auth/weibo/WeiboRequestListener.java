// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the answer of a Weibo user request; a failure goes to the sign-in's PlatformActionListener.
package com.zenlanor.platformsdk.auth.weibo;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.zenlanor.platformsdk.PassportUILib;

public class WeiboRequestListener implements RequestListener {
    private final WeiboLoginManager manager;

    public WeiboRequestListener(WeiboLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(String response) {
    }

    @Override
    public void onWeiboException(WeiboException e) {
        if (manager.mPlatformActionListener != null) {
            manager.mPlatformActionListener.onError(PassportUILib.PLATFORM_WEIBO, e.getMessage());
        }
    }
}
