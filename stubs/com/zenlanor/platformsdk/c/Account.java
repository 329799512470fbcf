// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the local
// account of the stand-in. The sign-in server can't be had: any non-empty account and password
// signs in; the user and a token are kept (SharedPreferences) until logout.
package com.zenlanor.platformsdk.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.zenlanor.platformsdk.bean.Token;
import com.zenlanor.platformsdk.bean.User;
import com.zenlanor.platformsdk.d.j;

import java.util.UUID;

public class Account {

    private static final String PREFS = "zenlanor_passport";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Signs in (any non-empty account and password); null when one is empty. */
    public static User signIn(Context context, String account, String password) {
        if (j.a(account) || j.a(password)) {
            return null;
        }
        String uid = String.valueOf(Math.abs((long) account.hashCode()) + 10000000L);
        prefs(context).edit()
                .putString("uid", uid)
                .putString("username", account)
                .putString("nickname", account)
                .putString("ppinf", UUID.randomUUID().toString())
                .putString("ppmdig", UUID.randomUUID().toString())
                .putString("pprdig", UUID.randomUUID().toString())
                .apply();
        return current(context);
    }

    public static void signOut(Context context) {
        prefs(context).edit().clear().apply();
    }

    /** The signed-in user, or null. */
    public static User current(Context context) {
        SharedPreferences p = prefs(context);
        String uid = p.getString("uid", null);
        if (uid == null) {
            return null;
        }
        User user = new User();
        user.setStatus("1");
        user.setUid(uid);
        user.setUsername(p.getString("username", ""));
        user.setNickname(p.getString("nickname", ""));
        return user;
    }

    /** The token of the signed-in user, or null. */
    public static Token token(Context context) {
        SharedPreferences p = prefs(context);
        if (p.getString("uid", null) == null) {
            return null;
        }
        Token token = new Token();
        token.setStatus("1");
        token.setUsername(p.getString("username", ""));
        token.setPpinf17173(p.getString("ppinf", ""));
        token.setPpmdig17173(p.getString("ppmdig", ""));
        token.setPprdig17173(p.getString("pprdig", ""));
        token.setPackageName(context.getPackageName());
        return token;
    }

    public static void setName(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Answers on the main thread. */
    static void ok(final Reply reply, final Object data) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                reply.ok(data);
            }
        });
    }

    static void fail(final Reply reply, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                reply.fail(msg);
            }
        });
    }

    static final String NOT_SIGNED_IN = "未登录";
    static final String NO_SMS = "短信服务不可用";
}
