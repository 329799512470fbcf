/*
 * Builds an avatar URL from a uid. The uid's number picks one of three hosts, the first six
 * characters of the uid's MD5 string form three directory levels, and a cache-time query parameter
 * is appended.
 */
package com.evnolin.android.component.passport.util;

import com.evnolin.android.component.common.util.security.MD5Util;
import com.evnolin.android.component.passport.Passport;

/**
 * 根据uid，获取头像的Url
 */

public class AvatarUtil {
    public static String getAvatarUrl(String uid) {
        StringBuilder urlBuilder = new StringBuilder();

        // build prefix
        urlBuilder.append("http://i");

        // build domain
        String domain;
        // uid "10" gives 10 % 3 = 1 and host i1, while "9" gives 0, which maps to i3. Non-numeric
        // or overflowing uids parse as 0 and also land on i3.
        int suffixNum = parseInt(uid) % 3;
        if (suffixNum == 0) {
            domain = "3";
        } else {
            domain = "" + suffixNum;
        }
        urlBuilder.append(domain);
        urlBuilder.append(".avatar-cdn.example/avatar/YWxqaGBf/");

        // build uri
        String md5 = MD5Util.toMd5(uid);
        int length = md5.length();
        // With a digest of six characters or fewer, only the scheme and host prefix is returned.
        if (length > 6) {
            // build dir
            urlBuilder.append(md5.substring(0, 2));
            urlBuilder.append("/");
            urlBuilder.append(md5.substring(2, 4));
            urlBuilder.append("/");
            urlBuilder.append(md5.substring(4, 6));
            urlBuilder.append("/");

            // build name
            urlBuilder.append(uid);

            // build type
            urlBuilder.append("/normal.jpg");

            // build unique
            urlBuilder.append("?cache=");
            urlBuilder.append(Passport.getInstance().getCacheAvatarTime());
        }

        return urlBuilder.toString();
    }

    private static int parseInt(String uid) {
        int result;
        try {
            result = Integer.parseInt(uid);
        } catch (NumberFormatException e) {
            result = 0;
        }
        return result;
    }
}
