// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): e-mail requests (no mail without the server).
package com.zenlanor.platformsdk.c;

import android.content.Context;

public class m {
    public m(Context context) {
    }

    public void a(String appId, String email, String captcha, Reply reply) {
        Account.fail(reply, "邮件服务不可用");
    }

    public void a(String account, String password, Reply reply) {
        Account.fail(reply, "邮件服务不可用");
    }
}
