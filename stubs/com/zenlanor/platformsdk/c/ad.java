// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): registration by mobile (needs an SMS code, so not available).
package com.zenlanor.platformsdk.c;

import android.content.Context;

public class ad {
    public ad(Context context) {
    }

    public void a(String mobile, String password, String vcode, String session, Reply reply) {
        Account.fail(reply, Account.NO_SMS);
    }
}
