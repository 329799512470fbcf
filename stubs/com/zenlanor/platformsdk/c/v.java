// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): SMS codes (no SMS without the server).
package com.zenlanor.platformsdk.c;

import android.content.Context;

public class v {
    public v(Context context) {
    }

    public void a(String appId, Reply reply) {
        Account.fail(reply, Account.NO_SMS);
    }

    public void c(String session, String account, Reply reply) {
        Account.fail(reply, Account.NO_SMS);
    }

    public void a(String mobile, String session, Reply reply) {
        Account.fail(reply, Account.NO_SMS);
    }

    public void b(String account, String password, Reply reply) {
        Account.fail(reply, Account.NO_SMS);
    }

    public void b(String appId, Reply reply) {
        Account.fail(reply, Account.NO_SMS);
    }
}
