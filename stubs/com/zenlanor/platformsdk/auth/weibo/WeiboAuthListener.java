// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): hands the Weibo authorisation to the sign-in's PlatformActionListener.
package com.zenlanor.platformsdk.auth.weibo;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;
import com.zenlanor.platformsdk.PassportUILib;

public class WeiboAuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {
    private final WeiboLoginManager manager;

    public WeiboAuthListener(WeiboLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Bundle values) {
        if (manager.mPlatformActionListener != null) {
            manager.mPlatformActionListener.onComplete(PassportUILib.PLATFORM_WEIBO,
                    values.getString("access_token"), values.getString("uid"));
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        if (manager.mPlatformActionListener != null) {
            manager.mPlatformActionListener.onError(PassportUILib.PLATFORM_WEIBO, e.getMessage());
        }
    }

    @Override
    public void onCancel() {
        if (manager.mPlatformActionListener != null) {
            manager.mPlatformActionListener.onCancel(PassportUILib.PLATFORM_WEIBO);
        }
    }
}
