// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): a callback adapter of PassportLib.
package com.zenlanor.platformsdk;

import com.zenlanor.platformsdk.callback.PassportLibCallback;
import com.zenlanor.platformsdk.callback.SessionCallback;

/** Gets a session, then registers. */
class ao implements SessionCallback {
    private final String mobile;
    private final String password;
    private final String vcode;
    private final PassportLibCallback callback;

    ao(String mobile, String password, String vcode, PassportLibCallback callback) {
        this.mobile = mobile;
        this.password = password;
        this.vcode = vcode;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String sessionId) {
        PassportLib.mSessionId = sessionId;
        PassportLib.mobileRegister(mobile, password, vcode, callback);
    }

    @Override
    public void onFail(String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }
}
