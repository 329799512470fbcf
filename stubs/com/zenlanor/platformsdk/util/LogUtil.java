// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): its log
// helper, on only after PassportLib.openLog(true).
package com.zenlanor.platformsdk.util;

import android.util.Log;

public class LogUtil {
    public static boolean enabled = false;

    public static void e(String msg) {
        if (enabled) {
            Log.e("PassportLib", String.valueOf(msg));
        }
    }
}
