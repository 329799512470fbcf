// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): a callback adapter of PassportLib.
package com.zenlanor.platformsdk;

import com.zenlanor.platformsdk.callback.MessageCallback;
import com.zenlanor.platformsdk.callback.SessionCallback;

/** Gets a session, then asks for an SMS code. */
class l implements SessionCallback {
    private final String account;
    private final MessageCallback callback;

    l(String account, MessageCallback callback) {
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String sessionId) {
        PassportLib.mSessionId = sessionId;
        PassportLib.getMessageByFindPassword(account, callback);
    }

    @Override
    public void onFail(String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }
}
