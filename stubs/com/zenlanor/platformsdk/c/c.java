// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): auto sign-in and the account state.
package com.zenlanor.platformsdk.c;

import android.content.Context;

import com.zenlanor.platformsdk.bean.User;

public class c {
    private final Context context;

    public c(Context context) {
        this.context = context;
    }

    /** autoLogin: the kept user, or "not signed in". */
    public void a(Reply reply) {
        b(reply);
    }

    /** checkAccountState: the kept user, or "not signed in". */
    public void b(Reply reply) {
        User user = Account.current(context);
        if (user != null) {
            Account.ok(reply, user);
        } else {
            Account.fail(reply, Account.NOT_SIGNED_IN);
        }
    }
}
