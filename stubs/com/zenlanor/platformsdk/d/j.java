// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): small checks (network, empty strings) and hashes.
package com.zenlanor.platformsdk.d;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;

public class j {

    /** Whether a network is connected. */
    public static boolean a(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the string is null or empty. */
    public static boolean a(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** MD5 of the string, as 32 hex digits. */
    public static String c(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The number in the string (its digits), or 0. */
    public static int d(String s) {
        if (s == null) {
            return 0;
        }
        String digits = s.replaceAll("[^0-9]", "");
        if (digits.length() == 0) {
            return 0;
        }
        if (digits.length() > 9) {
            digits = digits.substring(digits.length() - 9);
        }
        return Integer.parseInt(digits);
    }
}
