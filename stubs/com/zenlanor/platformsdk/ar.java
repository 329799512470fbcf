// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): a callback adapter of PassportLib.
package com.zenlanor.platformsdk;

import com.zenlanor.platformsdk.callback.LoginCallback;
import com.zenlanor.platformsdk.callback.SessionCallback;

/** Gets a session, then signs in. */
class ar implements SessionCallback {
    private final String account;
    private final String password;
    private final String validcode;
    private final LoginCallback callback;

    ar(String account, String password, String validcode, LoginCallback callback) {
        this.account = account;
        this.password = password;
        this.validcode = validcode;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String sessionId) {
        PassportLib.mSessionId = sessionId;
        PassportLib.Login(account, password, validcode, callback);
    }

    @Override
    public void onFail(String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }
}
