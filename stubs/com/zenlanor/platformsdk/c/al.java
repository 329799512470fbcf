// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the user's data: user info, names, password, mobile binding.
package com.zenlanor.platformsdk.c;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenlanor.platformsdk.bean.User;

public class al {
    private final Context context;

    public al(Context context) {
        this.context = context;
    }

    private boolean isMe(String account) {
        User user = Account.current(context);
        return user != null && (account.equals(user.getUid()) || account.equals(user.getUsername()));
    }

    /** checkAccountBindMobile: no mobile is bound. */
    public void c(String session, String appId, Reply reply) {
        if (Account.current(context) == null) {
            Account.fail(reply, Account.NOT_SIGNED_IN);
        } else {
            Account.ok(reply, Boolean.FALSE);
        }
    }

    /** modifyUserName */
    public void a(String appId, String newUserName, Reply reply) {
        if (Account.current(context) == null) {
            Account.fail(reply, Account.NOT_SIGNED_IN);
        } else {
            Account.setName(context, "username", newUserName);
            Account.ok(reply, null);
        }
    }

    /** unbindMobile */
    public void b(String appId, String account, String password, String code, Reply reply) {
        Account.fail(reply, Account.NO_SMS);
    }

    /** bindMobile */
    public void a(String account, String password, String mobile, String code, Reply reply) {
        Account.fail(reply, Account.NO_SMS);
    }

    /** changePassword */
    public void a(String appId, String account, String newpwd, String oldpwd, String code, Reply reply) {
        Account.fail(reply, Account.NO_SMS);
    }

    /** findPassword */
    public void a(String account, String newpwd, String code, Reply reply) {
        Account.fail(reply, Account.NO_SMS);
    }

    /** modifyNickName of the signed-in user (by uid or account) */
    public void b(String account, String nickname, Reply reply) {
        if (!isMe(account)) {
            Account.fail(reply, Account.NOT_SIGNED_IN);
        } else {
            Account.setName(context, "nickname", nickname);
            Account.ok(reply, null);
        }
    }

    /** getUserInfo of the signed-in user (by uid or account) */
    public void a(String account, Reply reply) {
        if (!isMe(account)) {
            Account.fail(reply, "用户不存在或未登录");
        } else {
            Account.ok(reply, Account.current(context));
        }
    }

    /** changeUserIcon */
    public void a(Bitmap bitmap, Reply reply) {
        Account.fail(reply, "头像服务不可用");
    }
}
