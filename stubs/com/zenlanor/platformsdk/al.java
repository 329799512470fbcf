// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): a callback adapter of PassportLib.
package com.zenlanor.platformsdk;

import com.zenlanor.platformsdk.callback.MessageCallback;
import com.zenlanor.platformsdk.callback.SessionCallback;

/** Gets a session, then asks for an SMS code. */
class al implements SessionCallback {
    private final String mobile;
    private final MessageCallback callback;

    al(String mobile, MessageCallback callback) {
        this.mobile = mobile;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String sessionId) {
        PassportLib.mSessionId = sessionId;
        PassportLib.getMessageByMobileRegister(mobile, callback);
    }

    @Override
    public void onFail(String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }
}
