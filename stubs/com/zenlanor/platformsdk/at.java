// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): a callback adapter of PassportLib.
package com.zenlanor.platformsdk;

import com.zenlanor.platformsdk.c.Reply;
import com.zenlanor.platformsdk.bean.Token;
import com.zenlanor.platformsdk.bean.User;
import com.zenlanor.platformsdk.callback.LoginCallback;


/** Hands a sign-in to a LoginCallback. */
class at implements Reply {
    private final LoginCallback callback;

    at(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void ok(Object data) {
        if (callback != null) {
            Object[] pair = (Object[]) data;
            callback.onSuccess((User) pair[0], (Token) pair[1]);
        }
    }

    @Override
    public void fail(String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }
}
