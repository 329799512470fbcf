// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): captcha pictures (none without the server).
package com.zenlanor.platformsdk.c;

import android.content.Context;

public class i {
    public i(Context context) {
    }

    public void b(String session, Reply reply) {
        Account.fail(reply, "验证码服务不可用");
    }
}
