// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): a callback adapter of PassportLib.
package com.zenlanor.platformsdk;

import com.zenlanor.platformsdk.callback.CheckAccountBindMobileCallback;
import com.zenlanor.platformsdk.callback.SessionCallback;

/** Gets a session, then checks the mobile binding. */
class p implements SessionCallback {
    private final String appId;
    private final CheckAccountBindMobileCallback callback;

    p(String appId, CheckAccountBindMobileCallback callback) {
        this.appId = appId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String sessionId) {
        PassportLib.mSessionId = sessionId;
        PassportLib.checkAccountBindMobile(appId, callback);
    }

    @Override
    public void onFail(String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }
}
