// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): a callback adapter of PassportLib.
package com.zenlanor.platformsdk;

import com.zenlanor.platformsdk.c.Reply;
import com.zenlanor.platformsdk.callback.AccountStateCallback;
import com.zenlanor.platformsdk.bean.User;

/** Hands the account state to an AccountStateCallback. */
class w implements Reply {
    private final AccountStateCallback callback;

    w(AccountStateCallback callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void ok(Object data) {
        if (callback != null) {
            callback.onLoggedIn((User) data);
        }
    }

    @Override
    public void fail(String msg) {
        if (callback != null) {
            callback.onNeedLogin(msg);
        }
    }
}
