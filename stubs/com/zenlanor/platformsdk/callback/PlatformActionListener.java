// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the answer of a third-party sign-in.
package com.zenlanor.platformsdk.callback;

public interface PlatformActionListener {
    void onComplete(int platform, String accessToken, String openId);
    void onError(int platform, String msg);
    void onCancel(int platform);
}
