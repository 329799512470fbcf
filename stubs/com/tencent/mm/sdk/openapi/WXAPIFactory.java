// Stand-in for the old WeChat SDK (libammsdk, package com.tencent.mm.sdk; closed, not served by any registry).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
        };
    }
}
