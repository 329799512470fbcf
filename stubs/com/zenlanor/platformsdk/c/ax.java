// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): asks whether an account exists (only the kept account is known).
package com.zenlanor.platformsdk.c;

import android.content.Context;

import com.zenlanor.platformsdk.bean.User;

public class ax {
    private final Context context;

    public ax(Context context) {
        this.context = context;
    }

    public void a(String account, Reply reply) {
        User user = Account.current(context);
        if (user != null && account.equals(user.getUsername())) {
            Account.ok(reply, null);
        } else {
            Account.fail(reply, "账号不存在");
        }
    }
}
