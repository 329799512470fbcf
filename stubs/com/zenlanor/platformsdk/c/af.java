// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): a new session id.
package com.zenlanor.platformsdk.c;

import android.content.Context;

import java.util.UUID;

public class af {
    public af(Context context) {
    }

    public void a(Reply reply) {
        Account.ok(reply, UUID.randomUUID().toString().replace("-", ""));
    }
}
