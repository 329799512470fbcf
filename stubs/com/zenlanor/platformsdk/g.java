// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): a callback adapter of PassportLib.
package com.zenlanor.platformsdk;

import com.zenlanor.platformsdk.callback.SessionCallback;
import com.zenlanor.platformsdk.util.LogUtil;

/** Keeps the session id got by init. */
class g implements SessionCallback {
    @Override
    public void onSuccess(String sessionId) {
        PassportLib.mSessionId = sessionId;
    }

    @Override
    public void onFail(String msg) {
        LogUtil.e("session: " + msg);
    }
}
