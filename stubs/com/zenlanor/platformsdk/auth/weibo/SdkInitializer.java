// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): prepares Weibo sign-in (the Weibo SDK stand-in needs nothing set up).
package com.zenlanor.platformsdk.auth.weibo;

import android.content.Context;

public class SdkInitializer {
    public static void init(Context context) {
    }
}
