// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): a callback adapter of PassportLib.
package com.zenlanor.platformsdk;

import com.zenlanor.platformsdk.c.Reply;
import com.zenlanor.platformsdk.callback.SessionCallback;


/** Hands a new session id to a SessionCallback. */
class u implements Reply {
    private final SessionCallback callback;

    u(SessionCallback callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void ok(Object data) {
        if (callback != null) {
            callback.onSuccess((String) data);
        }
    }

    @Override
    public void fail(String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }
}
