// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): a callback adapter of PassportLib.
package com.zenlanor.platformsdk;

import com.zenlanor.platformsdk.c.Reply;
import com.zenlanor.platformsdk.callback.CheckAccountBindMobileCallback;


/** Hands the mobile binding to a CheckAccountBindMobileCallback. */
class r implements Reply {
    private final CheckAccountBindMobileCallback callback;

    r(CheckAccountBindMobileCallback callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void ok(Object data) {
        if (callback != null) {
            callback.onSuccess(Boolean.TRUE.equals(data));
        }
    }

    @Override
    public void fail(String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }
}
