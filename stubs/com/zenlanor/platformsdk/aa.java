// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): a callback adapter of PassportLib.
package com.zenlanor.platformsdk;

import com.zenlanor.platformsdk.c.Reply;
import com.zenlanor.platformsdk.callback.PassportLibCallback;


/** Hands a request without data to a PassportLibCallback. */
class aa implements Reply {
    private final PassportLibCallback callback;

    aa(PassportLibCallback callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void ok(Object data) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void fail(String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }
}
