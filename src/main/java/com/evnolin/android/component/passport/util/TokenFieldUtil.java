/*
 * Splits the token's ppinf17173 value on literal '|' characters and reads the binding flag and the
 * user ID from fixed positions.
 */
package com.evnolin.android.component.passport.util;

import android.util.Base64;

import com.evnolin.android.component.passport.data.model.Token;

/**
 * Token 字段工具类
 */
public class TokenFieldUtil {

    /**
     * 是否绑定了手机号
     * ppinf17173 最后一个字段为 0 表示未绑定
     */
    public static boolean isBindMobile(Token token) {
        String[] names = getPpinf17173Fields(token);
        // String.split drops trailing empty fields, so a value ending in '|' is judged by its last
        // non-empty field.
        return !names[names.length - 1].equals("0");
    }

    /**
     * 获取用户ID
     */
    public static String uid(Token token) {
        String[] names = getPpinf17173Fields(token);
        String base64Nick = names[3]; // 第 4 个字段为 base64 编码的内容
        String nick = new String(Base64.decode(base64Nick, Base64.DEFAULT)); // 解码后的内容
        String uid = nick.split("\\|")[0]; // 用户ID
        // For the decoded text "a:42|x", the split keeps "a:42" and this step returns "42". With
        // no colon, indexOf gives -1 and the whole segment is kept.
        uid = uid.substring(uid.indexOf(":") + 1); // 去掉冒号及之前的前缀
        return uid;
    }

    /**
     * 获取 ppinf17173 字段内容
     */
    public static String[] getPpinf17173Fields(Token token){
        String ppinf17173 = token.getPpinf17173();
        String[] pppinf17173Array = ppinf17173.split("\\|");
        return pppinf17173Array;
    }
}
