// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): signs in with account and password (third-party sign-in is not available).
package com.zenlanor.platformsdk.c;

import android.content.Context;

import com.zenlanor.platformsdk.bean.User;

public class p {
    private final Context context;

    public p(Context context) {
        this.context = context;
    }

    public void a(String account, String password, String validcode, String session, Reply reply) {
        User user = Account.signIn(context, account, password);
        if (user == null) {
            Account.fail(reply, "账号或密码错误");
        } else {
            Account.ok(reply, new Object[] {user, Account.token(context)});
        }
    }

    public void a(String accessToken, int openIdType, String openId, Reply reply) {
        Account.fail(reply, "第三方登录不可用");
    }
}
