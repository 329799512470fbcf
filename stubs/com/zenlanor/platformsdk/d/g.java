// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): switches its log on and off.
package com.zenlanor.platformsdk.d;

import com.zenlanor.platformsdk.util.LogUtil;

public class g {
    public static void a() {
        LogUtil.enabled = true;
    }

    public static void b() {
        LogUtil.enabled = false;
    }
}
