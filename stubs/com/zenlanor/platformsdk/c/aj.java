// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the user agreement.
package com.zenlanor.platformsdk.c;

import android.content.Context;

public class aj {
    public aj(Context context) {
    }

    public void a(Reply reply) {
        Account.ok(reply, "本登录为本地替代服务：账号只保存在本机，退出登录即清除。");
    }
}
