package com.evnolin.android.component.passport.util;

public class PhoneUtil {
    /**
     * "13812345678" -> "138****5678"; null and numbers shorter than 7 digits stay as they are.
     */
    public static String hideMiddle(String mobile) {
        if (mobile == null || mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }
}
