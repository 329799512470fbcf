// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): token refresh and logout.
package com.zenlanor.platformsdk.c;

import android.content.Context;

import com.zenlanor.platformsdk.bean.Token;

public class ah {
    private final Context context;

    public ah(Context context) {
        this.context = context;
    }

    /** refreshToken: the kept token, or "not signed in". */
    public void a(Reply reply) {
        Token token = Account.token(context);
        if (token != null) {
            Account.ok(reply, token);
        } else {
            Account.fail(reply, Account.NOT_SIGNED_IN);
        }
    }

    /** logout */
    public void a() {
        Account.signOut(context);
    }
}
