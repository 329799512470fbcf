// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): a callback adapter of PassportLib.
package com.zenlanor.platformsdk;

import com.zenlanor.platformsdk.c.Reply;
import com.zenlanor.platformsdk.callback.UserInfoCallback;
import com.zenlanor.platformsdk.bean.User;

/** Hands the user to a UserInfoCallback. */
class y implements Reply {
    private final UserInfoCallback callback;

    y(UserInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void ok(Object data) {
        if (callback != null) {
            callback.onSuccess((User) data);
        }
    }

    @Override
    public void fail(String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }
}
