// Stand-in for the Tencent XG (Xinge) push SDK (closed, not served by any registry): debug switch only.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static boolean sDebug;

    public static void enableDebug(Context context, boolean debug) {
        sDebug = debug;
    }
}
